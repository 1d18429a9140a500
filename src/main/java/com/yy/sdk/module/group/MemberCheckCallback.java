package com.yy.sdk.module.group;

import java.util.HashMap;

/**
 * Writes the "joined" notice after the joiner's name was fetched; saveGroupAdminNotice reads the
 * stored contact and falls back to a generic text, so a failed fetch still writes it.
 */
final class MemberCheckCallback implements GroupDataCallback {
    final GroupDbHandler owner;
    final int uid;
    final int sid;
    final long seq;
    final long timestamp;

    MemberCheckCallback(GroupDbHandler owner, int uid, int sid, long seq, long timestamp) {
        this.owner = owner;
        this.uid = uid;
        this.sid = sid;
        this.seq = seq;
        this.timestamp = timestamp;
    }

    @Override
    public final void onResult(HashMap users) {
        this.owner.saveGroupAdminNotice(this.sid, this.uid, this.seq, this.timestamp);
    }

    @Override
    public final void onFailure() {
        this.owner.saveGroupAdminNotice(this.sid, this.uid, this.seq, this.timestamp);
    }
}
