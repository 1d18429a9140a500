/*
 * Resolves the kicker and kicked names after a user-info fetch and, unless the history already
 * holds a matching message, stores the kick notice and reports the new last time to the group
 * notifier. Names given at construction win over fetched ones, and a failed fetch writes nothing.
 */
package com.yy.sdk.module.group;

import com.yy.iheima.content.MessageHistoryDao;

import java.util.HashMap;

/**
 * Writes the kick notice for another member once the unknown kicker or kicked name is fetched.
 */
final class MemberChangeCallback implements GroupDataCallback {
    final GroupDbHandler owner;
    final String kickerName;
    final String kickedName;
    final int kickerUid;
    final int kickedUid;
    final long gid;
    final long pretime;
    final long sendtime;

    MemberChangeCallback(GroupDbHandler owner, String kickerName, String kickedName, int kickerUid, int kickedUid, long gid, long pretime, long sendtime) {
        this.owner = owner;
        this.kickerName = kickerName;
        this.kickedName = kickedName;
        this.kickerUid = kickerUid;
        this.kickedUid = kickedUid;
        this.gid = gid;
        this.pretime = pretime;
        this.sendtime = sendtime;
    }

    @Override
    public final void onResult(HashMap users) {
        // Fetched users are tried first, then stored contacts; a null result for the kicker
        // becomes an empty name below.
        String kicker = this.kickerName != null ? this.kickerName : UserInfoCallbackAdapter.nameOf(this.owner.context, users, this.kickerUid);
        String kicked = this.kickedName != null ? this.kickedName : UserInfoCallbackAdapter.nameOf(this.owner.context, users, this.kickedUid);
        // The lookup uses gid, kicker uid and both times, so a kick already in the history is not
        // stored a second time.
        if (!MessageHistoryDao.hasMessage(this.owner.context, this.gid, this.kickerUid, this.pretime, this.sendtime)) {
            // A kicked name still unknown makes saveGroupKickNotice write a leave notice instead.
            this.owner.saveGroupKickNotice(this.gid, this.kickerUid, kicker == null ? "" : kicker, this.kickedUid, kicked, this.pretime, this.sendtime);
            // The notifier is optional; without one, the notice is still stored.
            if (this.owner.groupNotifier != null) {
                this.owner.groupNotifier.onLastTimeUpdated(this.gid, this.sendtime);
            }
        }
    }

    @Override
    public final void onFailure() {
    }
}
