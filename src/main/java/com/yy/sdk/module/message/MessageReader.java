/*
 * Base for the packet readers that store incoming chat messages. saveIncoming handles one message:
 * the shared interceptor may consume it, a missed call becomes a call record, and anything else is
 * inserted into message history. saveBatch stores many messages in one provider batch. Both set
 * status by comparing chat ids with MessageManager.getCurrentChatId, and they ask the manager for
 * a notification only when that chat is not open.
 */
package com.yy.sdk.module.message;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.content.MessageHistoryDao;
import com.yy.iheima.datatypes.YYCallRecord;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYMissCallMessage;
import com.yy.iheima.util.Logger;
import com.yy.mosaic.content.HistoryProvider;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.service.NotificationHelper;

import java.util.ArrayList;
import java.util.Vector;

public abstract class MessageReader implements PacketListener {
    protected Context context;
    protected MessageInterceptor interceptor;
    protected MessageManager manager;

    public final void setInterceptor(MessageInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * Status and the notify check use message.chatId. The chatId parameter only feeds the log,
     * printed as its low 32 bits unsigned; for example, 4294967301 logs as 5.
     */
    protected final void saveIncoming(YYMessage message, long chatId) {
        Logger.verbose("yymeet-message", "MsgReader saveMessage sid:" + (((long) (int) chatId) & 4294967295L));
        // An interceptor returning true consumes the message: there is no status change, no
        // storage and no notification.
        if (this.interceptor == null || !this.interceptor.intercept(message)) {
            if (message.chatId == this.manager.getCurrentChatId()) {
                // The status is 7 when the message's chat is open and 8 otherwise, and it is
                // stored with the row.
                message.status = (short) 7;
            } else {
                message.status = (short) 8;
            }
            // saveMissedCall returns true for every YYMissCallMessage, whether stored or skipped,
            // so missed calls never reach the message history table here.
            if (!saveMissedCall(message)) {
                try {
                    MessageHistoryDao.insertMessageIntoChat(this.context, message, message.chatId);
                    if (message.chatId != this.manager.getCurrentChatId()) {
                        this.manager.scheduleNotify(message);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (OperationApplicationException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Turns a YYMissCallMessage into a call record with direction 1, duration 0 and endreason 6.
     * The record's seq comes from getDrscId, and its chatId is the sender uid read as unsigned.
     * The record is skipped when its seq equals the manager's call seq, or when a record for that
     * uid and seq already exists, so a repeated delivery makes no second record. A failed insert
     * is only logged, and the missed-call notification is still shown.
     */
    private boolean saveMissedCall(YYMessage message) {
        if (message instanceof YYMissCallMessage) {
            YYMissCallMessage callMsg = (YYMissCallMessage) message;
            YYCallRecord call = new YYCallRecord();
            call.uid = callMsg.getSenderUid();
            call.seq = callMsg.getDrscId();
            call.direction = (short) 1;
            call.status = callMsg.status;
            call.callType = callMsg.getInitCallType();
            call.duration = 0;
            call.endreason = (short) 6;
            call.chatId = ((long) call.uid) & 4294967295L;
            call.time = callMsg.time;
            Logger.verbose("yymeet-message", "MsgReader saveYYMissCallMessage callType(" + call.callType + ") endreason(" + call.endreason + ")");
            if (this.manager.getCallSeq() == call.seq) {
                Logger.info("yymeet-message", "MsgReader saveYYMissCallMessage return as the seq(" + call.seq + ") is the same for last callsession curDrscId(" + this.manager.getCallSeq() + ")");
            } else if (CallRecordUtils.hasCallRecord(this.context, call.uid, call.seq)) {
                Logger.info("yymeet-message", "MsgReader saveYYMissCallMessage return uid(" + (((long) call.uid) & 4294967295L) + ") seq(" + call.seq + ") curDrscId(" + this.manager.getCallSeq() + ")");
            } else {
                try {
                    CallRecordUtils.insertCallRecord(this.context, call, call.chatId);
                } catch (RemoteException e) {
                    Logger.error("yymeet-message", "MsgReader saveYYMissCallMessage RemoteException");
                    e.printStackTrace();
                } catch (OperationApplicationException e) {
                    Logger.error("yymeet-message", "MsgReader saveYYMissCallMessage OperationApplicationException");
                    e.printStackTrace();
                }
                NotificationHelper.notifyMissCall(this.context, call);
            }
            return true;
        }
        return false;
    }

    /**
     * Unlike saveIncoming, the interceptor's result is ignored and missed calls are stored like
     * any other message. Status comes from the chatId parameter.
     */
    protected final void saveBatch(Vector<YYMessage> batch, long chatId) {
        if (batch != null) {
            for (YYMessage m : batch) {
                if (this.interceptor != null) {
                    this.interceptor.intercept(m);
                }
                if (chatId == this.manager.getCurrentChatId()) {
                    m.status = (short) 7;
                } else {
                    m.status = (short) 8;
                }
            }
        }
        try {
            Context ctx = this.context;
            if (batch != null && batch.size() > 0) {
                // All inserts go in one applyBatch call to the history provider authority. Columns
                // are written by name rather than through MessageHistoryDao; path goes to shared_2
                // and taskId to shared_1.
                ArrayList<ContentProviderOperation> ops = new ArrayList<>();
                for (YYMessage m : batch) {
                    ops.add(ContentProviderOperation.newInsert(HistoryProvider.MESSAGES_URI)
                            .withValue("chat_id", Long.valueOf(m.chatId))
                            .withValue("uid", Integer.valueOf(m.uid))
                            .withValue("seq", Integer.valueOf(m.seq))
                            .withValue("direction", Integer.valueOf(m.direction))
                            .withValue("status", Integer.valueOf(m.status))
                            .withValue("content", m.content)
                            .withValue("shared_2", m.path)
                            .withValue("thumb_path", m.thumbPath)
                            .withValue("shared_1", Long.valueOf(m.taskId))
                            .withValue("time", Long.valueOf(m.time))
                            .withValue("prev_seq", Integer.valueOf(m.prevSeq))
                            .withValue("server_seq", Integer.valueOf(m.serverSeq))
                            .withValue("call_type", Integer.valueOf(m.callType))
                            .withValue("call_endreason", Integer.valueOf(m.callEndreason))
                            .withValue("network_type", Integer.valueOf(m.networkType))
                            .withValue("traffic_total", Integer.valueOf(m.trafficTotal)).build());
                }
                ctx.getContentResolver().applyBatch("com.yy.mosaic.provider.history", ops);
            }
            if (chatId != this.manager.getCurrentChatId()) {
                // Only the batch's last element is offered, chosen by position rather than by
                // time. scheduleNotify then keeps it only if it is newer than any message already
                // pending.
                this.manager.scheduleNotify(batch.lastElement());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }
}
