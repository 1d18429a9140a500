/*
 * Resolves names for the uids that lack them, appends those users to vecInvite, and then saves the
 * invite-refused notices. onResult looks up each unknown uid and always ends by calling onFailure,
 * so both paths share one save step.
 */
package com.yy.sdk.module.group;

import java.util.HashMap;
import java.util.Vector;

/**
 * Writes the "invite refused" notices once the unknown names are fetched; the entries already
 * named in vecInvite go out with them, and alone when the fetch fails.
 */
final class BlackListInviteCallback implements GroupDataCallback {
    final GroupDbHandler owner;
    final Vector unknownUids;
    final Vector vecInvite;
    final int sid;
    final long seq;
    final long timestamp;

    BlackListInviteCallback(GroupDbHandler owner, Vector unknownUids, Vector vecInvite, int sid, long seq, long timestamp) {
        this.owner = owner;
        this.unknownUids = unknownUids;
        this.vecInvite = vecInvite;
        this.sid = sid;
        this.seq = seq;
        this.timestamp = timestamp;
    }

    @Override
    public final void onResult(HashMap users) {
        for (int i = 0; i < this.unknownUids.size(); i++) {
            int uid = ((Integer) this.unknownUids.get(i)).intValue();
            String name = UserInfoCallbackAdapter.nameOf(this.owner.context, users, uid);
            // A uid whose name cannot be found is dropped rather than saved without a name.
            if (name != null) {
                MemberEntry member = new MemberEntry(this.owner, (byte) 0);
                member.uid = uid;
                member.name = name;
                this.vecInvite.add(member);
            }
        }
        // Reuses the failure path as the save step, so the resolved entries are written together
        // with the ones already named.
        onFailure();
    }

    @Override
    public final void onFailure() {
        // An empty list writes nothing.
        if (this.vecInvite.size() > 0) {
            this.owner.saveInviteRejectNotices(this.sid, this.vecInvite, this.seq, this.timestamp);
        }
    }
}
