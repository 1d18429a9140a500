/*
 * Merges the fetched contacts into the before and after member lists, then stores the flag-change
 * notice through the same method the failure case uses. The raw lists are changed in place, so the
 * lists handed to the constructor grow as well.
 */
package com.yy.sdk.module.group;

import com.yy.iheima.contacts.ContactInfoStruct;

import java.util.HashMap;
import java.util.List;

/**
 * Writes the member flag-change notice once the names missing from preRaws and afterRaws are
 * fetched; with a failed fetch the notice names only the members already known.
 */
final class MemberListSplitCallback implements GroupDataCallback {
    final GroupDbHandler owner;
    final List<Integer> preInfos;
    final List<ContactInfoStruct> preRaws;
    final List<Integer> afterInfos;
    final List<ContactInfoStruct> afterRaws;
    final long chatId;
    final long seq;
    final long timestamp;

    MemberListSplitCallback(GroupDbHandler owner, List<Integer> preInfos, List<ContactInfoStruct> preRaws, List<Integer> afterInfos, List<ContactInfoStruct> afterRaws, long chatId, long seq, long timestamp) {
        this.owner = owner;
        this.preInfos = preInfos;
        this.preRaws = preRaws;
        this.afterInfos = afterInfos;
        this.afterRaws = afterRaws;
        this.chatId = chatId;
        this.seq = seq;
        this.timestamp = timestamp;
    }

    /**
     * For each uid that has a fetched entry, appends that entry to raws unless raws already holds
     * one with the same uid. Example: uids [5, 7], raws holding uid 5, users holding 5 and 7: only
     * the entry for 7 is added.
     */
    private static void addFetched(HashMap users, List<Integer> uids, List<ContactInfoStruct> raws) {
        for (Integer uid : uids) {
            ContactInfoStruct user = (ContactInfoStruct) users.get(uid);
            boolean known = false;
            for (ContactInfoStruct raw : raws) {
                known |= raw.uid == uid.intValue();
            }
            if (user != null && !known) {
                raws.add(user);
            }
        }
    }

    @Override
    public final void onResult(HashMap users) {
        addFetched(users, this.preInfos, this.preRaws);
        addFetched(users, this.afterInfos, this.afterRaws);
        // onFailure holds the save, so success and failure end in the same write; success only
        // adds the names first.
        onFailure();
    }

    @Override
    public final void onFailure() {
        this.owner.saveGroupMemberChangeNotice(this.chatId, this.preRaws, this.afterRaws, true, this.seq, this.timestamp);
    }
}
