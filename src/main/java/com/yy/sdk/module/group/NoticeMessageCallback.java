/*
 * Takes a pending notice and the leaver's uid. On a successful fetch it fills in the name, picks
 * the status, inserts the notice into its chat and, when needed, schedules a notification. With no
 * name from the fetch or the stored contacts, and on failure, the notice is dropped.
 */
package com.yy.sdk.module.group;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.yy.iheima.content.MessageHistoryDao;
import com.yy.iheima.datatypes.YYNoticeMessage;
import com.yy.mosaic.R;

import java.util.HashMap;

/**
 * Finishes the "left" notice that saveGroupLeaverNotice built for a leaver with no stored name,
 * once the name is fetched: text, status, insert and notification as saveGroupLeaverNotice does.
 */
final class NoticeMessageCallback implements GroupDataCallback {
    final GroupDbHandler owner;
    final int uid;
    final YYNoticeMessage notice;

    NoticeMessageCallback(GroupDbHandler owner, int uid, YYNoticeMessage notice) {
        this.owner = owner;
        this.uid = uid;
        this.notice = notice;
    }

    @Override
    public final void onResult(HashMap users) {
        String nickName = UserInfoCallbackAdapter.nameOf(this.owner.context, users, this.uid);
        if (nickName == null) {
            return;
        }
        this.notice.setText(this.owner.context.getString(R.string.group_notice_left, new Object[]{nickName}));
        // A notification is wanted only when the notice's chat is not the one open now and the
        // leaver is not the uid from config; status 8 marks that case, 7 the other.
        boolean notify = this.notice.chatId != this.owner.messageSink.getCurrentChatId() && this.uid != this.owner.config.getUid();
        this.notice.status = notify ? (byte) 8 : (byte) 7;
        // Insert errors are only printed, and they also skip the notification, which comes after
        // the insert.
        try {
            MessageHistoryDao.insertNewMessageIntoChat(this.owner.context, this.notice, this.notice.chatId);
            if (notify) {
                this.owner.messageSink.scheduleNotify(this.notice);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure() {
    }
}
