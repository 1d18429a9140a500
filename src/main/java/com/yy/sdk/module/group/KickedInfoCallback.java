/*
 * Handles the name lookup for a removal event: when the kicker's name resolves, it saves a kick
 * notice and reports the new last-message time, while a failed lookup writes nothing.
 */
package com.yy.sdk.module.group;

import com.yy.iheima.content.GroupDBUtils;
import com.yy.iheima.content.MessageHistoryDao;
import com.yy.sdk.module.group.data.NotifyKickedInfo;

import java.util.HashMap;

/**
 * Writes the "you were removed" notice once the kicker's name has been fetched.
 */
final class KickedInfoCallback implements GroupDataCallback {
    final GroupDbHandler owner;
    final NotifyKickedInfo info;

    KickedInfoCallback(GroupDbHandler owner, NotifyKickedInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final void onResult(HashMap users) {
        String kicker = UserInfoCallbackAdapter.nameOf(this.owner.context, users, this.info.kickerUid);
        // All three must hold: the kicker has a name, the kicked uid is still among the stored
        // members of the group's sid, and no message exists for this gid, kicker, pretime and
        // sendtime, so the same event arriving twice writes one notice.
        if (kicker != null && GroupDBUtils.getGroupUids(this.owner.context, this.info.sid).contains(Integer.valueOf(this.info.kickedUid)) && !MessageHistoryDao.hasMessage(this.owner.context, this.info.gid, this.info.kickerUid, this.info.pretime, this.info.sendtime)) {
            this.owner.saveGroupKickNotice(this.info.gid, this.info.kickerUid, kicker, this.info.kickedUid, "", this.info.pretime, this.info.sendtime);
            // With no notifier the notice is still saved; only the last-time update is skipped.
            if (this.owner.groupNotifier != null) {
                this.owner.groupNotifier.onLastTimeUpdated(this.info.gid, this.info.sendtime);
            }
        }
    }

    @Override
    public final void onFailure() {
    }
}
