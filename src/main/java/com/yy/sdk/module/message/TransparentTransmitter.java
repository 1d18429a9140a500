/*
 * Sends short text messages to another user through linkd and receives theirs. Each outgoing
 * message is a TransparentMsg wrapped in a PayloadMessage with appId 10696 and encoded under uri
 * 2340; the peer answers with a 10952 TransparentMsgAck carrying the same seq. A sent message
 * stays in pendingPackets until its ack arrives or SendCheckTask times it out, being resent in
 * between, and observers hear the outcome through onSendResult. Incoming messages are acked,
 * filtered for repeats per sender uid, and passed to onReceive. pendingPackets is guarded by its
 * own lock and shared with SendCheckTask; checkTaskRunning is guarded by this object's monitor.
 */
package com.yy.sdk.module.message;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yy.iheima.outlets.NetworkTimeouts;
import com.yy.sdk.config.UserConfig;
import com.yy.sdk.linkd.LinkdManager;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.Sized;
import com.yy.sdk.proto.call.TransparentMsg;
import com.yy.sdk.proto.call.TransparentMsgAck;
import com.yy.sdk.proto.linkd.PacketHeader;
import com.yy.sdk.proto.linkd.PayloadMessage;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.util.HandlerThreads;
import com.yy.sdk.util.Logger;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public final class TransparentTransmitter {
    static String TAG = "yysdk-linkd";
    private boolean checkTaskRunning;
    /**
     * Maps sender uid to SeqRecord; dedupeMessage evicts entries when a new uid arrives, keeping
     * it at no more than 101 entries.
     */
    private Map seqRecords;
    LinkedList pendingPackets = new LinkedList();
    PacketListener linkdListener;
    /**
     * Zero means not yet seeded; the first send seeds it from the clock.
     */
    int seqCounter = 0;
    Runnable sendCheckRunnable = new SendCheckTask(this);
    UserConfig config;
    LinkdManager sender;
    RemoteCallbackList callbacks;
    /**
     * Its size() supplies the session sequence put in each outgoing header.
     */
    Sized idGenerator;

    static void handleForwardToPeer(TransparentTransmitter owner, ByteBuffer payload) {
        Logger.verbose(TAG, "TransparentTrasmitter handleForwardToPeer");
        PayloadMessage outerMsg = new PayloadMessage();
        try {
            outerMsg.unmarshall(payload);
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
            return;
        }
        // Only message (10696) and ack (10952) bodies are handled; anything else is rewound and
        // ignored.
        if (outerMsg.body == null || (outerMsg.appId != 10696 && outerMsg.appId != 10952)) {
            ((Buffer) payload).rewind();
            return;
        }
        ByteBuffer innerPayload = ByteBuffer.wrap(outerMsg.body);
        innerPayload.order(ByteOrder.LITTLE_ENDIAN);
        // The header's version field carries the sender's uid, as sendToLinkd fills it for
        // outgoing packets, so the ack and the onReceive callback address that uid.
        int sender = outerMsg.header.version;
        if (outerMsg.appId == 10952) {
            Logger.verbose(TAG, "TransparentTrasmitter PTransparentMsgAck");
            TransparentMsgAck transparentMsgAck = new TransparentMsgAck();
            try {
                transparentMsgAck.unmarshall(innerPayload);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }
            // A result of -1 means no pending packet had this seq, for example one already acked
            // or timed out, so a late or repeated ack gives no second result.
            int msgSeq = owner.removePendingAck(transparentMsgAck.seq);
            if (msgSeq != -1) {
                int n = owner.callbacks.beginBroadcast();
                for (int j = 0; j < n; j++) {
                    ClientObserver listener = (ClientObserver) owner.callbacks.getBroadcastItem(j);
                    try {
                        listener.onSendResult(msgSeq, 200);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                owner.callbacks.finishBroadcast();
                return;
            }
            return;
        }
        Logger.verbose(TAG, "TransparentTrasmitter PTransparentMsg");
        TransparentMsg transparentMsg = new TransparentMsg();
        try {
            transparentMsg.unmarshall(innerPayload);
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
            return;
        }
        // A repeated seq from the same uid yields null: it is acked again, as its first ack may
        // have been lost, but not delivered.
        String txt = owner.dedupeMessage(transparentMsg);
        int recv_seq = transparentMsg.seq;
        Logger.verbose(TAG, "transparentMsgAck to user:" + (4294967295L & sender));
        // The ack is a fresh packet with its own session seq; it echoes the received seq, which
        // removePendingAck on the other side matches.
        int session_seq = owner.idGenerator.size();
        TransparentMsgAck ackMsg = new TransparentMsgAck();
        ackMsg.seq = recv_seq;
        owner.sendToLinkd(10952, ackMsg, session_seq, sender);
        if (txt != null) {
            int i = owner.callbacks.beginBroadcast();
            for (int n2 = 0; n2 < i; n2++) {
                ClientObserver listener2 = (ClientObserver) owner.callbacks.getBroadcastItem(n2);
                try {
                    listener2.onReceive(sender, txt);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            owner.callbacks.finishBroadcast();
        }
    }

    public TransparentTransmitter(UserConfig config, LinkdManager sender, Sized idGenerator) {
        this.seqRecords = new HashMap();
        this.linkdListener = new TransparentMsgListener(this);
        this.config = config;
        this.sender = sender;
        this.idGenerator = idGenerator;
        this.callbacks = new RemoteCallbackList();
        sender.setCallback(2340, this.linkdListener);
    }

    public final void registerCallback(ClientObserver listener) {
        this.callbacks.register(listener);
    }

    public final void unregisterCallback(ClientObserver listener) {
        this.callbacks.unregister(listener);
    }

    // Returns the text of a message not seen before from its sender, or null for a repeated one.
    private String dedupeMessage(TransparentMsg msg) {
        // Milliseconds truncated to int can wrap, which is why a negative age below counts as
        // expired.
        int now = (int) System.currentTimeMillis();
        SeqRecord record = (SeqRecord) this.seqRecords.get(msg.uid);
        boolean exist;
        if (record == null) {
            record = new SeqRecord();
            exist = false;
        } else {
            exist = true;
        }
        if (record.seqList == null) {
            record.seqList = new LinkedList();
        }
        // A repeat is rejected before anything changes, so it does not refresh lastTime.
        if (record.seqList.contains(msg.seq)) {
            return null;
        }
        // The size is checked before adding, so a list never holds more than 201 seqs: at 201 the
        // oldest is removed, and the new seq brings it back to 201.
        if (record.seqList.size() > 200) {
            record.seqList.removeFirst();
        }
        record.seqList.add(Integer.valueOf(msg.seq));
        synchronized (this.seqRecords) {
            LinkedList<Integer> expiredKeys = new LinkedList();
            if (!exist) {
                // 60000 * 1440 ms is one day.
                int timeThreshold = 60000 * 1440;
                // Eviction runs only when a new uid arrives and more than 100 uids are tracked.
                // Every record older than a day, or with a negative age, is removed; if none
                // qualifies, the record seen longest ago is removed instead.
                if (this.seqRecords.size() > 100) {
                    Integer longestExpireTime = 0;
                    Integer longestExpireUid = 0;
                    for (Integer uid : (Set<Integer>) this.seqRecords.keySet()) {
                        int timeDiff = now - ((SeqRecord) this.seqRecords.get(uid)).lastTime;
                        if (timeDiff < 0 || timeDiff > timeThreshold) {
                            expiredKeys.add(uid);
                        } else if (timeDiff > longestExpireTime) {
                            longestExpireTime = Integer.valueOf(timeDiff);
                            longestExpireUid = uid;
                        }
                    }
                    if (expiredKeys.size() == 0) {
                        expiredKeys.add(longestExpireUid);
                    }
                    while (expiredKeys.size() > 0) {
                        Integer uid2 = expiredKeys.removeFirst();
                        this.seqRecords.remove(uid2);
                    }
                }
            }
            // Existing records are put back too, so lastTime is refreshed on every new seq.
            record.lastTime = now;
            this.seqRecords.put(msg.uid, record);
        }
        return msg.msg;
    }

    /**
     * Returns the seq put on the message, the same id later given to onSendResult for its ack or
     * timeout. seqCounter starts from the absolute value of the clock truncated to int, then
     * counts up by one per message.
     */
    public final int sendTransparentMsg(int userId, String msg) {
        Logger.verbose(TAG, "transparentMsg userId=" + (userId & 4294967295L) + ", msg=" + msg);
        int sessionSeq = this.idGenerator.size();
        TransparentMsg outMsg = new TransparentMsg();
        outMsg.uid = this.config.getUid();
        if (this.seqCounter == 0) {
            this.seqCounter = (int) System.currentTimeMillis();
            this.seqCounter = Math.abs(this.seqCounter);
        }
        outMsg.seq = this.seqCounter;
        this.seqCounter++;
        outMsg.msg = msg;
        ByteBuffer data = sendToLinkd(10696, outMsg, sessionSeq, userId);
        PendingPacket pending = new PendingPacket();
        pending.data = data;
        pending.sessionSeq = sessionSeq;
        pending.msgSeq = outMsg.seq;
        pending.sendTime = System.currentTimeMillis();
        // The whole wait is the shared request timeout, split into 3 retry slots, so the first
        // resend is due a third of the way in.
        pending.timeoutMs = NetworkTimeouts.requestTimeout;
        pending.retryCount = 3;
        pending.nextRetryTime = pending.sendTime + pending.timeoutMs / pending.retryCount;
        synchronized (this.pendingPackets) {
            this.pendingPackets.add(pending);
        }
        startSendCheckTask();
        return outMsg.seq;
    }

    /**
     * Marshals pkt into a buffer sized by pkt.size(). It wraps the result with a header whose
     * version is this user's uid, cmd the target userId and sequence the session seq, then encodes
     * it under uri 2340 and sends it. The encoded buffer is returned so a caller can keep it for
     * resending.
     */
    final ByteBuffer sendToLinkd(int appId, Marshallable pkt, int sessionSeq, int userId) {
        int totalSize = pkt.size();
        PayloadMessage outMsg = new PayloadMessage();
        ByteBuffer outBuf = ByteBuffer.allocate(totalSize);
        outBuf.order(ByteOrder.LITTLE_ENDIAN);
        outBuf = pkt.marshall(outBuf);
        ((Buffer) outBuf).rewind();
        outMsg.body = outBuf.array();
        PacketHeader header = new PacketHeader();
        header.setRequest();
        header.clearResponseFlag();
        header.crc = 36;
        header.version = this.config.getUid();
        header.cmd = userId;
        header.sequence = sessionSeq;
        Logger.verbose(TAG, "sendToLinkd userId:" + (userId & 4294967295L) + ", seqId:" + header.sequence);
        outMsg.appId = appId;
        outMsg.header = header;
        ByteBuffer outBuf2 = PacketCodec.encode(2340, outMsg);
        this.sender.send(outBuf2);
        return outBuf2;
    }

    /**
     * The argument is compared with each pending msgSeq, and only the first match is removed. -1
     * is returned when none matches or the argument is itself -1.
     */
    private int removePendingAck(int sessionSeq) {
        int msgSeq = -1;
        synchronized (this.pendingPackets) {
            Iterator it = this.pendingPackets.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                PendingPacket pending = (PendingPacket) it.next();
                if (sessionSeq != -1 && pending.msgSeq == sessionSeq) {
                    msgSeq = pending.msgSeq;
                    it.remove();
                    break;
                }
            }
        }
        return msgSeq;
    }

    /**
     * The flag keeps a single chain of checks scheduled however many messages are sent; the first
     * check runs after one second.
     */
    private synchronized void startSendCheckTask() {
        Logger.verbose(TAG, "startSendCheckTask mCheckTaskRunning=" + this.checkTaskRunning);
        if (!this.checkTaskRunning) {
            HandlerThreads.getDaemonHandler().postDelayed(this.sendCheckRunnable, 1000L);
            this.checkTaskRunning = true;
        }
    }

    /**
     * Clearing the flag lets the next send start a new chain.
     */
    final synchronized void stopSendCheckTask() {
        Logger.verbose(TAG, "stopSendCheckTask mCheckTaskRunning=" + this.checkTaskRunning);
        HandlerThreads.getDaemonHandler().removeCallbacks(this.sendCheckRunnable);
        this.checkTaskRunning = false;
    }
}
