package com.yy.sdk.contacts;

import android.content.Context;

import com.yy.iheima.contacts.SyncItem;
import com.yy.sdk.config.UserConfig;
import com.yy.sdk.module.userinfo.AppUserInfoMgr;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The service's local store of buddies, friend requests, the blacklist and user infos. Each call
 * hands on to the storage (SqlBuddyStorage), whose callback names differ from what they do.
 */
public final class RelationStore {
    private static RelationStore sInstance;
    private final ContactsCallback storage;

    private RelationStore(Context context) {
        this.storage = new SqlBuddyStorage(context.getApplicationContext());
    }

    public static synchronized RelationStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RelationStore(context);
        }
        return sInstance;
    }

    /** Adds a buddy from its stored contact info; false when there is none yet. */
    public final boolean addBuddy(int uid, boolean accepted, AppUserInfoMgr mgr) {
        return this.storage.checkRequest(uid, accepted, mgr);
    }

    /** Adds a buddy from a fetched user info. */
    public final void saveBuddyInfo(int uid, AppUserInfoMap info, boolean accepted, AppUserInfoMgr mgr) {
        this.storage.onUserInfo(uid, info, accepted, mgr);
    }

    public final void removeBuddy(int uid) {
        this.storage.onFailed(uid);
    }

    public final void addIncomingRequest(int uid, String name, String leftMsg) {
        this.storage.onInvite(uid, name, leftMsg);
    }

    public final void updateIncomingRequest(int uid, ENUM_ADD_BUDDY_OP op) {
        this.storage.onBuddyOp(uid, op);
    }

    public final void addOutgoingRequest(int uid, String name, String leftMsg) {
        this.storage.onInviteReply(uid, name, leftMsg);
    }

    public final void updateRequestItem(SyncItem item, ENUM_ADD_BUDDY_OP op) {
        this.storage.onContactOp(item, op);
    }

    public final void addRecommendation(int uid, String nickName, int type, AppUserInfoMap info, int weight) {
        this.storage.onAddBuddy(uid, nickName, type, info, weight);
    }

    /** op 1 blocks the uids, any other op unblocks them. */
    public final void updateBlacklist(Vector uids, byte op) {
        this.storage.onUidsWithType(uids, op);
    }

    public final void replaceBlacklist(Vector uids) {
        this.storage.onUids(uids);
    }

    /** The own user's info. */
    public final void saveUserInfo(UserConfig config, AppUserInfoMap info) {
        this.storage.onUserInfoUpdate(config, info);
    }

    public final void saveUserInfos(UserConfig config, Map infos) {
        this.storage.onConfigs(config, new HashMap(infos));
    }

    public final void saveBuddyInfos(HashMap infos) {
        this.storage.onContacts(infos);
    }

    public final void saveOfficialUserInfos(HashMap infos) {
        this.storage.onSync(infos);
    }

    /** uid to Pair(relation type, user info) of a full contact sync. */
    public final void saveRelations(Map relations) {
        this.storage.onContactsChanged(new HashMap(relations));
    }
}
