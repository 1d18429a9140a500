/*
 * Receives the result of a user lookup and turns it into one group invite notice through
 * saveInvitedYYNoticeMessage. onResult first adds invitees whose names resolved to vecInvite,
 * while onFailure uses only the invitees it already held. Neither writes anything if vecInvite is
 * still empty.
 */
package com.yy.sdk.module.group;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Writes the "invited" notice once the unknown names of the inviter and the invitees are fetched.
 * vecInvite holds the invitees already named; the others of uids are added from the fetch.
 */
final class InviteNoticeCallback implements GroupDataCallback {
    final GroupDbHandler owner;
    final int uid;
    /**
     * Raw list of Integer uids to resolve; it may be null, in which case the loop adds nobody.
     */
    final List uids;
    /**
     * The Vector passed in is changed in place, so the code that built this callback sees the
     * added members.
     */
    final Vector vecInvite;
    final int sid;
    final long seq;
    final long timestamp;

    InviteNoticeCallback(GroupDbHandler owner, int uid, List uids, Vector vecInvite, int sid, long seq, long timestamp) {
        this.owner = owner;
        this.uid = uid;
        this.uids = uids;
        this.vecInvite = vecInvite;
        this.sid = sid;
        this.seq = seq;
        this.timestamp = timestamp;
    }

    @Override
    public final void onResult(HashMap users) {
        for (int i = 0; this.uids != null && i < this.uids.size(); i++) {
            int invitee = ((Integer) this.uids.get(i)).intValue();
            // Skips the inviter and any uid the lookup returned no entry for.
            if (invitee == this.uid || users.get(invitee) == null) {
                continue;
            }
            // An invitee whose name comes back null is left out of the notice.
            String name = UserInfoCallbackAdapter.nameOf(this.owner.context, users, invitee);
            if (name != null) {
                MemberEntry member = new MemberEntry(this.owner, (byte) 0);
                member.uid = invitee;
                member.name = name;
                this.vecInvite.add(member);
            }
        }
        // Saves only if at least one invitee has a name, whether it was held before or came from
        // this lookup.
        if (this.vecInvite.size() > 0) {
            String nameFrom = UserInfoCallbackAdapter.nameOf(this.owner.context, users, this.uid);
            // A null inviter name is stored as an empty string, not as null.
            this.owner.saveInvitedYYNoticeMessage(this.sid, this.uid, nameFrom == null ? "" : nameFrom, this.vecInvite, this.seq, this.timestamp);
        }
    }

    @Override
    public final void onFailure() {
        if (this.vecInvite.size() > 0) {
            // Passes an empty map, so the inviter's name comes only from what nameOf can find
            // without fetched data.
            String nameFrom = UserInfoCallbackAdapter.nameOf(this.owner.context, new HashMap(), this.uid);
            this.owner.saveInvitedYYNoticeMessage(this.sid, this.uid, nameFrom == null ? "" : nameFrom, this.vecInvite, this.seq, this.timestamp);
        }
    }
}
