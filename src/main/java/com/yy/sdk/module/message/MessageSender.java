/*
 * Queues outgoing chat messages, sends them over the protocol link, retries them and records their
 * delivery status from server acks. When the link is up, sendMessage stores a message, assigns its
 * seq and prevSeq, puts a PendingMessage under a MessageKey into pendingMessages and pendingKeys
 * (both guarded by lock), and posts a ResendKickTask to the worker handler. The kick sends one
 * message and schedules ResendTask, which calls sendPending every 100 ms while keys remain.
 * takeNextPending hands out at most one message per tick, waits 1500 ms between retries and fails
 * an entry after five sends. onPacket decodes acks, builds the matching key and posts a
 * StatusUpdateTask, so updateStatus runs on the handler. Per-chat send and ack sequence counters
 * are cached in nextSeqs and ackSeqs under this object's monitor and mirrored to storage through
 * ChatUtils.
 */
package com.yy.sdk.module.message;

import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Pair;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.GroupDBUtils;
import com.yy.iheima.content.MessageHistoryDao;
import com.yy.iheima.content.db.InvalidDataException;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYMissCallMessage;
import com.yy.iheima.datatypes.YYNoticeMessage;
import com.yy.iheima.util.Logger;
import com.yy.mosaic.content.ChatProvider;
import com.yy.sdk.config.UserConfig;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.protocol.ProtocolSink;
import com.yy.sdk.protocol.chat.ChatMessageExt;
import com.yy.sdk.protocol.chat.ChatPayload;
import com.yy.sdk.protocol.chat.ChatText;
import com.yy.sdk.protocol.chat.MultiRouteChatAck;
import com.yy.sdk.protocol.group.ChannelDataPacket;
import com.yy.sdk.protocol.group.ConfigPacket;
import com.yy.sdk.protocol.group.TimedPacket;
import com.yy.sdk.protocol.e.TripleIntMessage;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.HandlerThreads;
import com.yy.sdk.util.Md5Util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public final class MessageSender implements PacketListener {
    /**
     * Supplies the id of the chat currently shown and schedules notifications for the notice
     * messages that updateStatus inserts.
     */
    private MessageManager chatNotifier;
    Context context;

    /**
     * Connection used to send packed requests and to check connectivity; the acks it receives
     * arrive through onPacket.
     */
    ProtocolSink link;
    Handler handler;

    // guards pendingMessages and pendingKeys
    Object lock = new Object();
    /**
     * Maps each MessageKey to its PendingMessage. pendingKeys holds the same keys and is the set
     * takeNextPending iterates, so the two are always changed together under lock.
     */
    HashMap pendingMessages = new HashMap();
    HashSet pendingKeys = new HashSet();
    /**
     * One shared instance, so removeCallbacks in takeNextPending cancels every scheduled tick at
     * once.
     */
    Runnable resendTask = new ResendTask(this);

    /**
     * Both sequence caches are keyed by boxed Long chat ids and are only read or written while
     * holding this object's monitor.
     */
    private HashMap nextSeqs = new HashMap(); // chatid-seq
    private HashMap ackSeqs = new HashMap(); // chatid-ackseq
    private UserConfig config;

    public MessageSender(Context context, ProtocolSink link, UserConfig config, MessageManager chatNotifier) {
        this.context = context;
        this.link = link;
        this.config = config;
        this.chatNotifier = chatNotifier;
        // Every URI registered here is delivered to onPacket, which branches on the URI value.
        this.link.registerListener(3616, this);
        this.link.registerListener(5920, this);
        this.link.registerListener(5408, this);
        this.link.registerListener(436, this);
        this.link.registerListener(517763, this);
        this.link.registerListener(5507, this);
        // Status updates, resend ticks and kicks all run on this worker handler.
        this.handler = HandlerThreads.getWorkerHandler();
    }

    /**
     * Applies an ack or failure result to a queued message. The key is first removed from both
     * collections, then the new status and serverSeq are written to history. For statuses 14 and
     * 13 a YYNoticeMessage is also inserted into the same chat.
     */
    final void updateStatus(MessageKey key, int status, int serverSeq) {
        PendingMessage value = null;
        synchronized (this.lock) {
            this.pendingKeys.remove(key);
            // The entry is removed under the lock before the slow storage work, so a second ack
            // for the same key finds nothing and changes nothing.
            value = (PendingMessage) this.pendingMessages.remove(key);
        }
        // Nothing is written when the key is not queued or when the status is unchanged.
        if (value != null && value.message.status != status) {
            long chatId;
            YYNoticeMessage fakeMessage;
            value.message.status = status;
            // Miss-call messages get only the in-memory status; their serverSeq and stored row are
            // left alone.
            if (!(value.message instanceof YYMissCallMessage)) {
                value.message.serverSeq = serverSeq;
                try {
                    MessageHistoryDao.updateMessage(this.context, value.message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (OperationApplicationException e) {
                    e.printStackTrace();
                } catch (InvalidDataException e) {
                    e.printStackTrace();
                }
                // Status 14 adds a notice that repeats the original content; status 13 below adds
                // one with empty text. Both use seq 0 and direction 0.
                if (status == 14) {
                    chatId = value.message.chatId;
                    String content = value.message.content;
                    fakeMessage = new YYNoticeMessage();
                    fakeMessage.uid = (int) chatId;
                    fakeMessage.direction = 0;
                    fakeMessage.status = 14;
                    fakeMessage.time = System.currentTimeMillis();
                    fakeMessage.chatId = chatId;
                    fakeMessage.seq = 0;
                    fakeMessage.setText(content);
                    try {
                        MessageHistoryDao.insertNewMessageIntoChat(this.context, fakeMessage, fakeMessage.chatId);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (OperationApplicationException e) {
                        e.printStackTrace();
                    }
                    // A notification is scheduled only when the affected chat is not the one
                    // currently shown.
                    if (fakeMessage.chatId != this.chatNotifier.getCurrentChatId()) {
                        this.chatNotifier.scheduleNotify(fakeMessage);
                    }
                } else if (status == 13) {
                    chatId = value.message.chatId;
                    Logger.error("yymeet-message", "saveMsgAckNotFriendAsYYNoticeMessage chatId=" + (~0L & chatId));
                    fakeMessage = new YYNoticeMessage();
                    fakeMessage.uid = (int) chatId;
                    fakeMessage.direction = 0;
                    fakeMessage.status = 13;
                    fakeMessage.time = System.currentTimeMillis();
                    fakeMessage.chatId = chatId;
                    fakeMessage.seq = 0;
                    fakeMessage.setText("");
                    try {
                        MessageHistoryDao.insertNewMessageIntoChat(this.context, fakeMessage, fakeMessage.chatId);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (OperationApplicationException e) {
                        e.printStackTrace();
                    }
                    if (fakeMessage.chatId != this.chatNotifier.getCurrentChatId()) {
                        this.chatNotifier.scheduleNotify(fakeMessage);
                    }
                }
            }
        }
    }

    /**
     * Returns the next send seq for a chat and advances the counter. On first use the counter is
     * loaded from storage: it takes the stored send seq, or the login timestamp if the stored ack
     * seq is 0. For example, with stored send seq 10 and ack seq 7 it returns 10 and stores 11,
     * and the next call returns 11. With ack seq 0 and login timestamp 5000 it returns 5000 and
     * stores 5001.
     */
    private synchronized int nextSeq(long chatId) {
        int sendSeq;

        if (!this.nextSeqs.containsKey(chatId)) {
            sendSeq = ChatUtils.getSendSeq(this.context, chatId);
            if (!this.ackSeqs.containsKey(chatId)) {
                this.ackSeqs.put(chatId, ChatUtils.getAckSeq(this.context, chatId));
            }
            // With no ack seq on record, the counter restarts from the login timestamp rather than
            // from the stored send seq.
            if (((Integer) this.ackSeqs.get(Long.valueOf(chatId))).intValue() == 0) {
                sendSeq = this.config.getLoginTS();
            }
            this.nextSeqs.put(chatId, sendSeq);
        }
        sendSeq = ((Integer) this.nextSeqs.get(Long.valueOf(chatId))).intValue();
        HashMap hashMap = this.nextSeqs;
        int i = sendSeq + 1;
        hashMap.put(chatId, Integer.valueOf(i));
        // The incremented value is persisted on every call, so a restart resumes after the last
        // number handed out.
        ChatUtils.setSendSeq(this.context, chatId, i);
        return sendSeq;
    }

    /**
     * Gives the caller a (seq, prevSeq) pair by the same rules sendMessage uses. Chats for which
     * isValidChatId is true get the login timestamp plus the narrowed messageId and -1. Other
     * chats get nextSeq and the cached ack seq. The method shares its monitor with nextSeq, which
     * is reentrant.
     */
    public final synchronized Pair allocateSeqPair(long chatId, long messageId) {
        Pair pair;
        if (ChatUtils.isValidChatId(chatId)) {
            pair = Pair.create(this.config.getLoginTS() + (int) messageId, -1);
        } else {
            int seq = nextSeq(chatId);
            if (!this.ackSeqs.containsKey(chatId)) {
                this.ackSeqs.put(chatId, ChatUtils.getAckSeq(this.context, chatId));
            }
            int ackSeq = ((Integer) this.ackSeqs.get(chatId)).intValue();
            // A stored ack seq of 0 is reported as prevSeq -1; for example, an ack seq of 42 gives
            // 42, and 0 gives -1.
            int prevSeq = ackSeq == 0 ? -1 : ackSeq;
            pair = Pair.create(seq, prevSeq);
        }
        return pair;
    }

    /**
     * Schedules the first resend tick 100 ms out, then sends one pending message immediately.
     */
    final void startResendTimer() {
        this.handler.postDelayed(this.resendTask, 100);
        Logger.debug("yymeet-message", "MsgSender.startResendTimer");
        sendPending();
    }

    /**
     * Scans pendingKeys in hash-set order under the lock and returns the first entry that is due,
     * with its retryCount and lastSendTime already updated, or null. When the set is empty it
     * cancels the resend timer instead. An entry is due when it has never been sent, or when at
     * least 1500 ms have passed since its last send.
     */
    private PendingMessage takeNextPending() {
        long now = System.currentTimeMillis();
        PendingMessage task = null;
        ArrayList<MessageKey> toRemove = new ArrayList();
        PendingMessage pending;
        MessageKey key;
        synchronized (this.lock) {
            if (this.pendingKeys.isEmpty()) {
                if (this.handler != null) {
                    this.handler.removeCallbacks(this.resendTask);
                    Logger.debug("yymeet-message", "MsgSender.stopResendTimer");
                }
                pending = null;
            } else {
                Iterator iterator = this.pendingKeys.iterator();
                while (iterator.hasNext()) {
                    key = (MessageKey) iterator.next();
                    pending = (PendingMessage) this.pendingMessages.get(key);
                    // Entries that are missing or have already been sent five times are collected
                    // here and marked failed after the lock is released.
                    if (pending == null || pending.retryCount >= 5) {
                        toRemove.add(key);
                        continue;
                    }
                    // Example: with retryCount 1 and lastSendTime 10000, the entry is skipped
                    // until now reaches 11500.
                    if (pending.retryCount != 0) {
                        if (pending.lastSendTime + 1500 > now) {
                            continue;
                        }
                    }
                    task = pending;
                    task.retryCount++;
                    task.lastSendTime = now;
                    // The loop stops at the first due entry, so each tick sends at most one
                    // message and later keys wait for the next tick.
                    break;
                }
                pending = task;
            }
        }
        // messages out of retries are marked as failed
        Iterator removeIterator = toRemove.iterator();
        // updateStatus takes the lock itself and writes to storage, so it runs here, outside the
        // synchronized block, with status 5.
        while (removeIterator.hasNext()) {
            updateStatus((MessageKey) removeIterator.next(), 5, 0);
        }
        return pending;
    }

    /**
     * Sends the next due message and returns false only when nothing was due. Group-style chats
     * send a ChannelDataPacket and others send a ChatMessageExt. The stored status is then raised
     * to 2 if it was lower.
     */
    final boolean sendPending() {
        // The initial 3 is the code kept for detected type 2; the branches below map type 0 to 1,
        // type 1 to 2, type 3 to 4 and any other type to 1.
        int callNomalFlag = 3;
        boolean done = false;
        PendingMessage pending = takeNextPending();
        if (pending == null) {
            return done;
        }
        if (ChatUtils.isValidChatId(pending.message.chatId)) {
            Logger.verbose("yymeet-message", "MsgSender doSendGroupMsg sid:" + (((int) (pending.message.chatId & 4294967295L)) & 4294967295L));
            ChannelDataPacket group_after_merge = new ChannelDataPacket();
            // The group id is the low 32 bits of chatId.
            group_after_merge.uid = (int) (pending.message.chatId & 4294967295L);
            group_after_merge.appId = GroupDBUtils.getGroupTimestamp(this.context, group_after_merge.uid);
            group_after_merge.seq = pending.message.seq;
            int type = YYMessage.detectType(pending.message.content);
            if (type == 0) {
                callNomalFlag = 1;
            } else if (type == 1) {
                callNomalFlag = 2;
            } else if (type != 2) {
                if (type == 3) {
                    callNomalFlag = 4;
                } else {
                    callNomalFlag = 1;
                }
            }
            group_after_merge.code = (short) callNomalFlag;
            ChatText text = new ChatText();
            text.attachment = pending.message.content;
            // The message seq doubles as the payload send time.
            text.sendTime = pending.message.seq;
            byte[] data = new byte[text.size()];
            ByteBuffer bb = ByteBuffer.wrap(data);
            // Buffer is sized exactly by size() and marshalled little-endian, the same byte order
            // onPacket reads with.
            bb.order(ByteOrder.LITTLE_ENDIAN);
            text.marshall(bb);
            group_after_merge.payload = data;
            this.link.send(PacketCodec.pack(517507, group_after_merge));
            Logger.debug("yymeet-message", "MsgSender.send group nomal seq=" + pending.seq + ", content:" + pending.message.content);
        } else {
            ChatMessageExt senddata = new ChatMessageExt();
            senddata.read = true;
            senddata.chatType = 2;
            senddata.fromUid = pending.message.uid;
            // Milliseconds are narrowed to int, so only their low 32 bits are sent.
            senddata.timestamp = (int) System.currentTimeMillis();
            // The queued seq and prevSeq travel in appId and trailer.
            senddata.appId = pending.seq;
            senddata.trailer = pending.prevSeq;
            ChatText payload = new ChatText();
            payload.attachment = pending.message.content;
            byte[] payloadData = new byte[payload.size()];
            ByteBuffer payloadBB = ByteBuffer.wrap(payloadData);
            payloadBB.order(ByteOrder.LITTLE_ENDIAN);
            payload.marshall(payloadBB);
            senddata.payload = payloadData;
            // The recipient uid is chatId narrowed to int.
            senddata.toUid = (int) pending.message.chatId;
            senddata.extraInt = UserConfig.getVersionCode(this.context);
            senddata.extraShort = Md5Util.getLanguage();
            Logger.info("yymeet-message", "doSendMsg lang:" + (int) senddata.extraShort);
            this.link.send(PacketCodec.pack(3360, senddata));
            Logger.debug("yymeet-message", "MsgSender.send 1v1 chat message seq=" + pending.seq);
        }
        // Only statuses below 2 are raised to 2 and persisted, so resending an already sent
        // message writes nothing.
        if (pending.message.status >= 2) {
            return true;
        }
        pending.message.status = 2;
        if (pending.message instanceof YYMissCallMessage) {
            return true;
        }
        // Storage errors are logged, and the call still reports that a message was sent.
        try {
            MessageHistoryDao.updateMessage(this.context, pending.message);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return true;
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            return true;
        } catch (InvalidDataException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Defers updateStatus to the worker handler, so its storage work does not run in onPacket's
     * calling thread.
     */
    private void postStatusUpdate(MessageKey key, int status, int serverSeq) {
        this.handler.post(new StatusUpdateTask(this, key, status, serverSeq));
    }

    /**
     * Stores a new outgoing message and returns its history row id, or -1 if it was not inserted.
     * The message is queued for sending only when the network and link are both up; otherwise it
     * is stored with status 5 and returned without queuing.
     */
    public final long sendMessage(YYMessage message) {
        int status;
        long msgId = -1;
        // When offline the message gets status 5, and further down it is persisted but never
        // queued.
        if (Md5Util.isNetworkAvailable(this.context) && this.link.isConnected()) {
            message.status = 1;
            status = 1;
        } else {
            message.status = 5;
            status = 0;
        }
        if (!(message instanceof YYMissCallMessage)) {
            try {
                // Group seqs are built from this row id. If the insert fails, or is skipped for a
                // miss-call message, the id stays -1.
                msgId = MessageHistoryDao.insertNewMessageIntoChat(this.context, message, message.chatId);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
        if (ChatUtils.isValidChatId(message.chatId)) {
            // Example: login timestamp 1000 and row id 25 give seq 1025.
            message.seq = this.config.getLoginTS() + ((int) msgId);
            message.prevSeq = -1;
        } else {
            message.seq = nextSeq(message.chatId);
            synchronized (this) {
                if (!this.ackSeqs.containsKey(message.chatId)) {
                    this.ackSeqs.put(message.chatId, ChatUtils.getAckSeq(this.context, message.chatId));
                }
                message.prevSeq = ((Integer) this.ackSeqs.get(message.chatId)).intValue();
            }
            // An ack seq of 0 is sent as prevSeq -1, as in allocateSeqPair.
            if (message.prevSeq == 0) {
                message.prevSeq = -1;
            }
        }
        PendingMessage task = new PendingMessage();
        task.seq = message.seq;
        task.prevSeq = message.prevSeq;
        task.message = message;
        task.retryCount = 0;
        task.lastSendTime = 0;
        Logger.debug("yymeet-message", "MsgSender#send seq=" + task.seq + ", id=" + message.id + ", prevSeq=" + task.prevSeq);
        // When SdkLog.DEBUG is set, a zero seq throws instead of being queued.
        if (SdkLog.DEBUG && task.seq == 0) {
            throw new IllegalArgumentException("sending message's seq is zero:" + message.content);
        } else if (status == 0) {
            Logger.warn("yymeet-message", "MsgSender.addNew LinkD is not connected yet");
            if (task.message instanceof YYMissCallMessage) {
                return msgId;
            }
            try {
                MessageHistoryDao.updateMessage(this.context, task.message);
                return msgId;
            } catch (RemoteException e) {
                e.printStackTrace();
                return msgId;
            } catch (OperationApplicationException e) {
                e.printStackTrace();
                return msgId;
            } catch (InvalidDataException e) {
                e.printStackTrace();
                return msgId;
            }
        } else {
            synchronized (this.lock) {
                MessageKey key = new MessageKey();
                key.seq = task.seq;
                key.prevSeq = task.prevSeq;
                // Group-style keys use chatId -1 because the group acks in onPacket build their
                // keys with chatId -1 and prevSeq -1.
                if (ChatUtils.isValidChatId(task.message.chatId)) {
                    key.chatId = -1;
                } else {
                    key.chatId = (int) task.message.chatId;
                }
                this.pendingMessages.put(key, task);
                this.pendingKeys.add(key);
            }
            // Sending starts on the handler thread, not on the caller's thread.
            this.handler.post(new ResendKickTask(this));
            return msgId;
        }
    }

    /**
     * Requeues a message that is already stored; all the work runs in SendExistingTask on the
     * handler.
     */
    public final void postSend(YYMessage message) {
        this.handler.post(new SendExistingTask(this, message));
    }

    /**
     * Drops every queued message without changing the stored statuses; the next tick finds
     * pendingKeys empty and stops the timer.
     */
    public final void clearPending() {
        synchronized (this.lock) {
            this.pendingMessages.clear();
            this.pendingKeys.clear();
        }
    }

    /**
     * Decodes an ack by URI, builds the MessageKey it refers to and posts the resulting status.
     * URI 5920 also advances the chat's ack seq and next send seq. If unmarshalling fails, the
     * packet is dropped without any status change.
     */
    @Override
    public final void onPacket(int uri, ByteBuffer buffer, boolean isGenericOrExtendedHeader) {
        int callNomalFlag = 3;
        int i = 0;
        // Acks are read little-endian, the same order sendPending marshals with.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        if (isGenericOrExtendedHeader) {
            PacketCodec.skipHeader(buffer);
        }
        MessageKey key;
        if (uri == 3616) {
            ChatPayload ack = new ChatPayload();
            try {
                if (uri == 3616) {
                    ack.unmarshall(buffer);
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }
            Logger.debug("yymeet-message", "MsgSender.removeSend ack normal seq=" + ack.extra + ",sendAck:" + (int) ack.flag);
            key = new MessageKey();
            key.chatId = ack.fromUid;
            key.seq = ack.extra;
            key.prevSeq = -1;
            // Flag 1 maps to status 13, flag 2 to 14, and any other flag to 3.
            switch (ack.flag) {
                case (byte) 1:
                    postStatusUpdate(key, 13, 0);
                    return;
                case 2:
                    postStatusUpdate(key, 14, 0);
                    return;
                default:
                    postStatusUpdate(key, 3, 0);
                    return;
            }
        } else if (uri == 5920) {
            MultiRouteChatAck ack2 = new MultiRouteChatAck();
            try {
                ack2.unmarshall(buffer);
            } catch (InvalidProtocolData e) {
                return;
            }
            key = new MessageKey();
            key.chatId = ack2.toUid;
            key.seq = ack2.msgId;
            // This ack carries prevSeq in its timestamp field, so it can match keys queued with a
            // real prevSeq, unlike the 3616 path, which always uses -1.
            key.prevSeq = ack2.timestamp;
            // Status 0, 1 and 2 map to 3, 13 and 14 with seqNo as the server seq; any other status
            // is only logged, and the ack seq below is still processed.
            switch (ack2.status) {
                case (byte) 0:
                    postStatusUpdate(key, 3, ack2.seqNo);
                    break;
                case (byte) 1:
                    postStatusUpdate(key, 13, ack2.seqNo);
                    break;
                case 2:
                    postStatusUpdate(key, 14, ack2.seqNo);
                    break;
                default:
                    Logger.warn("yymeet-message", "MsgSender unrecognized send ack " + ((int) ack2.status));
                    break;
            }
            // toUid is treated as unsigned; for example, -1 becomes 4294967295, the same long form
            // that the sending side narrowed.
            long chatId = 4294967295L & ((long) ack2.toUid);
            int ackSeq;
            synchronized (this) {
                if (!this.ackSeqs.containsKey(chatId)) {
                    this.ackSeqs.put(chatId, ChatUtils.getAckSeq(this.context, chatId));
                }
                ackSeq = ((Integer) this.ackSeqs.get(chatId)).intValue();
            }
            // Example: cached ack seq 40 and seqNo 45 set the ack seq to 45 in memory and in the
            // chats table, and set the next send seq to 46. A seqNo of 40 or less changes nothing
            // and only logs a warning.
            if (ack2.seqNo > ackSeq) {
                synchronized (this) {
                    this.ackSeqs.put(chatId, Integer.valueOf(ack2.seqNo));
                    ContentValues values = new ContentValues();
                    values.put("ack_seq", Integer.valueOf(ack2.seqNo));
                    this.context.getContentResolver()
                            .update(ChatProvider.CHATS_URI, values, "chat_id = ?", new String[]{String.valueOf(chatId)});
                    if (!this.nextSeqs.containsKey(chatId)) {
                        this.nextSeqs.put(chatId, Integer.valueOf(ChatUtils.getSendSeq(this.context, chatId)));
                    }
                    // The next send seq is moved to just past the acked seq and persisted,
                    // replacing whatever was cached.
                    this.nextSeqs.put(chatId, Integer.valueOf(ack2.seqNo + 1));
                    ChatUtils.setSendSeq(this.context, chatId, ((Integer) this.nextSeqs.get(Long.valueOf(chatId))).intValue());
                }
            } else {
                Logger.warn("yymeet-message", "MsgSender new ack seq is smaller newSeq=" + ack2.seqNo + ", ackSeq=" + ackSeq);
            }
        } else if (uri != 5408) {
            if (uri == 436) {
                TripleIntMessage message = new TripleIntMessage();
                try {
                    if (uri == 436) {
                        message.unmarshall(buffer);
                    }
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                    return;
                }
                Logger.debug("yymeet-message", "MsgSender.removeSend ack force offline seq=" + message.second);
                key = new MessageKey();
                // The key is built from the first two ints as chat id and seq, and the ack is
                // always treated as status 3.
                key.chatId = message.first;
                key.seq = message.second;
                key.prevSeq = -1;
                postStatusUpdate(key, 3, 0);
            } else if (uri == 517763) {
                ConfigPacket ack3 = new ConfigPacket();
                try {
                    if (uri == 517763) {
                        ack3.unmarshall(buffer);
                    }
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                    return;
                }
                Logger.debug("yymeet-message", "MsgSender.removeSend ack group seq=" + ack3.result + " res=" + ack3.limit);
                key = new MessageKey();
                key.seq = ack3.result;
                key.chatId = -1;
                key.prevSeq = -1;
                // Only limit 200 or 453 counts as status 3; any other limit marks the message 5.
                if (ack3.limit == 200 || ack3.limit == 453) {
                    i = 1;
                }
                if (i == 0) {
                    callNomalFlag = 5;
                }
                postStatusUpdate(key, callNomalFlag, 0);
            } else if (uri == 5507) {
                TimedPacket ack4 = new TimedPacket();
                try {
                    ack4.unmarshall(buffer);
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                    return;
                }
                key = new MessageKey();
                key.seq = ack4.seq;
                key.chatId = -1;
                key.prevSeq = -1;
                Logger.debug("yymeet-message", "MsgSender.removeSend ack group seq=" + ack4.seq + " res=" + ack4.limit);
                // For this ack only limit 200 counts as status 3; anything else gives 5.
                if (ack4.limit != 200) {
                    callNomalFlag = 5;
                }
                postStatusUpdate(key, callNomalFlag, 0);
            }
        }
    }
}
