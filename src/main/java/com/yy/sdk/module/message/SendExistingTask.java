/*
 * Requeues a message already stored in history. If its seq is 0, it reloads seq and prevSeq from
 * the stored row by id, and stops with an error log if the row is missing. It then sets status 1
 * or 5 by connectivity, persists the status, and queues a PendingMessage under the same key rules
 * sendMessage uses. Unlike sendMessage, it queues the message even when offline. The resend timer
 * is started only when online, so an offline entry waits for a later call that starts the timer.
 */
package com.yy.sdk.module.message;

import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.MessageHistoryDao;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.util.Logger;
import com.yy.mosaic.content.HistoryProvider;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.Md5Util;

final class SendExistingTask implements Runnable {
    final MessageSender sender;
    final YYMessage message;

    SendExistingTask(MessageSender sender, YYMessage message) {
        this.sender = sender;
        this.message = message;
    }

    @Override
    public final void run() {
        YYMessage msg;
        // A zero seq triggers a reload of seq and prevSeq from the stored row; a nonzero seq is
        // used as it is.
        if (this.message.seq == 0) {
            Cursor c = this.sender.context.getContentResolver().query(HistoryProvider.MESSAGES_URI, null, "_id = ?", new String[]{String.valueOf(this.message.id)}, null);
            if (c == null) {
                msg = null;
            } else {
                // An empty result gives null, and the cursor is closed either way.
                msg = c.moveToFirst() ? MessageHistoryDao.messageFromCursor(c) : null;
                c.close();
            }
            if (msg == null) {
                Logger.error("yymeet-message", "send existing msg not exist! id=" + this.message.id + ",content=" + this.message.content);
                return;
            }
            this.message.seq = msg.seq;
            this.message.prevSeq = msg.prevSeq;
        }
        boolean hasNet = false;
        if (Md5Util.isNetworkAvailable(this.sender.context) && this.sender.link.isConnected()) {
            hasNet = true;
        }
        if (hasNet) {
            // Status 1 when the network and link are both up, 5 otherwise; the stored row is
            // updated to match before queuing.
            this.message.status = 1;
        } else {
            this.message.status = 5;
        }
        try {
            MessageHistoryDao.updateMessage(this.sender.context, this.message);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        PendingMessage task = new PendingMessage();
        task.seq = this.message.seq;
        task.prevSeq = this.message.prevSeq;
        task.message = this.message;
        task.retryCount = 0;
        task.lastSendTime = 0;
        Logger.debug("yymeet-message", "MsgSender#sendExisting seq=" + task.seq + ", id=" + this.message.id + ", prevSeq=" + this.message.prevSeq);
        // When SdkLog.DEBUG is set, a zero seq throws here instead of being queued.
        if (SdkLog.DEBUG && task.seq == 0) {
            throw new IllegalArgumentException("[DEBUG]sending message's seq is zero:" + this.message.content);
        }
        synchronized (this.sender.lock) {
            MessageKey key = new MessageKey();
            key.seq = task.seq;
            key.prevSeq = task.prevSeq;
            // Group-style chats use chatId -1 in the key, matching the keys that the group acks
            // build in onPacket.
            if (ChatUtils.isValidChatId(task.message.chatId)) {
                key.chatId = -1;
            } else {
                key.chatId = (int) task.message.chatId;
            }
            this.sender.pendingMessages.put(key, task);
            this.sender.pendingKeys.add(key);
        }
        // Offline entries stay queued without a timer; online ones start it, which sends one
        // message at once.
        if (!hasNet) {
            Logger.warn("yymeet-message", "MsgSender.addNew LinkD is not connected yet");
        } else {
            this.sender.startResendTimer();
        }
    }
}
