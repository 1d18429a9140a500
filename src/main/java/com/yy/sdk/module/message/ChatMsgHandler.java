/*
 * Receives one-to-one chat messages by three routes and passes them to a OneToOneMsgCache: live
 * 3360 packets from the protocol sender or the offline push registry, 6432 replies to
 * missed-message requests, and batches of offline MsgWithExtra records. Each live packet is acked
 * with a 3616 packet before its body is decoded. The body is then read as ChatText, and its
 * attachment is parsed into a YYMessage stamped as received. A SeqTracker drops repeats, using
 * window 3360 for live messages and window 180 for offline ones, but messages whose attachment
 * type is 7 bypass it. requestMissedMessages sends the 6176 request whose answer comes back as
 * 6432.
 */
package com.yy.sdk.module.message;

import android.content.Context;

import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.util.Logger;
import com.yy.sdk.config.UserConfig;
import com.yy.sdk.module.exchange.ExchangeListener;
import com.yy.sdk.offline.OfflineDataDispatcher;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.protocol.ProtocolSink;
import com.yy.sdk.protocol.SeqTracker;
import com.yy.sdk.protocol.chat.ChatHeader;
import com.yy.sdk.protocol.chat.ChatMessageExt;
import com.yy.sdk.protocol.chat.ChatPayload;
import com.yy.sdk.protocol.chat.ChatText;
import com.yy.sdk.protocol.chat.MissedChatRes;
import com.yy.sdk.protocol.e.MsgWithExtra;
import com.yy.sdk.util.Md5Util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ChatMsgHandler extends MessageReader implements MessageDispatcher {
    private ProtocolSink protocolSender;
    private OfflineDataDispatcher pushRegistry;
    private UserConfig config;
    private OneToOneMsgCache messageStore;
    /**
     * Dedup windows keyed by message seq and sender uid; checkAndAddKey returns true for a repeat,
     * which the callers log and drop.
     */
    private SeqTracker seqDeduplicator;

    /**
     * Registers for 3360 and 6432 on the sender and for 3360 on the push registry, so pushed and
     * directly received chats take the same onPacket path. It also opens the two windows that the
     * checkAndAddKey calls use.
     */
    public ChatMsgHandler(Context context, ProtocolSink protocolSender, OfflineDataDispatcher pushRegistry, UserConfig config, MessageManager manager) {
        this.context = context;
        this.protocolSender = protocolSender;
        this.pushRegistry = pushRegistry;
        this.config = config;
        this.manager = manager;
        this.messageStore = new OneToOneMsgCache(context, this);
        protocolSender.setCallback(3360, this);
        protocolSender.setCallback(6432, this);
        pushRegistry.registerHandler(3360, this);
        this.seqDeduplicator = new SeqTracker();
        this.seqDeduplicator.ensureWindow(3360);
        this.seqDeduplicator.ensureWindow(180);
    }

    public final void setExchange(ExchangeListener listener) {
        this.messageStore.setExchangeListener(listener);
    }

    /**
     * Drops and recreates both windows, replacing whatever seq state they held; the 519811 key
     * used for missed-message replies is not touched here.
     */
    public final void refreshRegistration() {
        this.seqDeduplicator.removeWindow(3360);
        this.seqDeduplicator.removeWindow(180);
        this.seqDeduplicator.ensureWindow(3360);
        this.seqDeduplicator.ensureWindow(180);
    }

    @Override // com.yy.sdk.protocol.PacketListener
    public final void onPacket(int uri, ByteBuffer payload, boolean hasXor) {
        // Fields are little-endian. When hasXor is true, as SignalMsgHandler always passes, the
        // header is skipped first so unmarshalling starts at the body.
        payload.order(ByteOrder.LITTLE_ENDIAN);
        if (hasXor) {
            PacketCodec.skipHeader(payload);
        }
        if (uri == 3360) {
            ChatMessageExt msg = new ChatMessageExt();
            if (uri == 3360) {
                try {
                    msg.unmarshall(payload);
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                    return;
                }
            }
            // The ack goes out before the body is checked, so the sender is acked even when the
            // text is missing, fails to decode or turns out to be a repeat. It targets the
            // message's fromUid and echoes its appId as extra.
            ChatPayload ack = new ChatPayload();
            ack.toUid = msg.fromUid;
            ack.extra = msg.appId;
            ack.fromUid = this.config.getAppId();
            if (msg.trailer != 0) {
                // Keeps the low six bits, clears bit 7 and sets bit 6; from a flag of 0 this gives
                // 64.
                ack.flag = (byte) (ack.flag & 63 | 64);
            }
            this.protocolSender.send(PacketCodec.encode(3616, ack));
            if (msg.payload == null) {
                Logger.error("yymeet-chat", "handleMultiRouteChatMsg return for msg.text is null.");
            } else {
                ChatText p2 = new ChatText();
                ByteBuffer bodyBuf = ByteBuffer.wrap(msg.payload);
                bodyBuf.order(ByteOrder.LITTLE_ENDIAN);
                try {
                    p2.unmarshall(bodyBuf);
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                    return;
                }
                int msgType = YYMessage.detectType(p2.attachment);
                // A type 7 message short-circuits the check, so it is neither dropped as a repeat
                // nor recorded in the window. Any other message is dropped when its appId and
                // fromUid pair was already seen.
                if (msgType == 7 || !this.seqDeduplicator.checkAndAddKey(3360, msg.appId, msg.fromUid)) {
                    try {
                        // The chat id is the sender uid read as unsigned, so a fromUid of -1 gives
                        // 4294967295 rather than a negative id.
                        long chatId = 4294967295L & msg.fromUid;
                        YYMessage yyMessage = YYMessage.parseFromText(p2.attachment);
                        if (yyMessage == null) {
                            Logger.error("yymeet-message", "One2OneMsgReader.handleMultiRouteChatMsg parse failed:" + p2.attachment);
                            return;
                        }
                        yyMessage.uid = msg.fromUid;
                        yyMessage.chatId = chatId;
                        yyMessage.seq = msg.appId;
                        // Direction 1 and status 8 mark the copy as received; the time is
                        // converted from the packet's seconds.
                        yyMessage.direction = 1;
                        yyMessage.status = 8;
                        yyMessage.content = p2.attachment;
                        yyMessage.time = Md5Util.timeFromSeconds(msg.timestamp);
                        // With a nonzero trailer, the message's own seq also becomes its
                        // serverSeq, and the trailer value is stored as prevSeq.
                        if (msg.trailer != 0) {
                            yyMessage.serverSeq = yyMessage.seq;
                            yyMessage.prevSeq = msg.trailer;
                        }
                        this.messageStore.handleMessage(chatId, yyMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.info("yymeet-group", "handleMultiRouteChatMsg return for seq is duplicate. seqId:" + msg.appId + ", uid:" + msg.fromUid);
                }
            }
        } else if (uri == 6432) {
            MissedChatRes msg2 = new MissedChatRes();
            try {
                msg2.unmarshall(payload);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }
            // Replies are deduplicated by their echoed seqNo under a separate key, 519811, so a
            // reply that arrives twice reaches the cache once.
            if (this.seqDeduplicator.checkAndAddSeq(519811, msg2.seqNo)) {
                Logger.info("yymeet-group", "handleGetMissedGroupChatMessage return for seq is duplicate. seq:" + msg2.seqNo);
            } else {
                this.messageStore.handleGetMissedMessageResult(msg2);
            }
        }
    }

    @Override
    public final void dispatch(YYMessage message, long chatId) {
        saveIncoming(message, chatId);
    }

    /**
     * Asks for the messages of the chat with uid type after seq seqId, at most 150; targetId is the
     * request id that the 6432 reply echoes in seqNo.
     */
    @Override
    public final void requestMissedMessages(int targetId, int type, int seqId) {
        ChatHeader header = new ChatHeader();
        header.appId = this.config.getAppId();
        header.msgId = targetId;
        header.toUid = type;
        header.fromUid = this.config.getUid();
        // seqId travels in the header's timestamp slot and the 150 limit in flags, while toUid
        // holds the chat's uid.
        header.timestamp = seqId;
        header.flags = 150;
        this.protocolSender.send(PacketCodec.encode(6176, header));
    }

    /**
     * Every element must be a MsgWithExtra, since each one is cast. Messages are grouped by chat
     * id, so each chat reaches the cache once as a single list in input order, while the chats
     * themselves follow HashMap order. A null entry, or one that fails to decode or parse, is
     * logged and skipped without stopping the batch.
     */
    public final void processOfflineMessages(List msgs) {
        Map<Long, List<YYMessage>> mappedMessages = new HashMap<>();
        Iterator it = msgs.iterator();
        while (it.hasNext()) {
            MsgWithExtra msg = (MsgWithExtra) it.next();
            if (msg == null || msg.msgData == null) {
                Logger.error("yymeet-message", "processIMText null msg");
            } else {
                ChatText p2 = new ChatText();
                ByteBuffer bodyBuf = ByteBuffer.wrap(msg.msgData);
                bodyBuf.order(ByteOrder.LITTLE_ENDIAN);
                try {
                    p2.unmarshall(bodyBuf);
                    int msgType = YYMessage.detectType(p2.attachment);
                    // Applies the same repeat rule as the live path, but against window 180.
                    if (msgType != 7 && this.seqDeduplicator.checkAndAddKey(180, msg.seqId, msg.uid)) {
                        Logger.info("yymeet-group", "processIMText return for seq is duplicate, seqId:" + msg.seqId + ", uid:" + msg.uid);
                    } else {
                        try {
                            long j = 4294967295L & msg.uid;
                            YYMessage yyMessage = YYMessage.parseFromText(p2.attachment);
                            if (yyMessage == null) {
                                Logger.error("yymeet-message", "One2OneMsgReader.processOfflineIMText parse fail:" + p2.attachment);
                            } else {
                                yyMessage.uid = msg.uid;
                                yyMessage.chatId = j;
                                yyMessage.seq = msg.seqId;
                                yyMessage.direction = 1;
                                yyMessage.status = 8;
                                yyMessage.content = p2.attachment;
                                yyMessage.time = Md5Util.timeFromSeconds((long) msg.msgTs);
                                // An interceptor, when set, may consume the message, and a
                                // consumed message is left out of the batch.
                                if (this.interceptor == null || !this.interceptor.intercept(yyMessage)) {
                                    if (j == this.manager.getCurrentChatId()) {
                                        // Status is 7 when the message belongs to the chat the
                                        // manager reports as current, otherwise 8 as on the live
                                        // path.
                                        yyMessage.status = 7;
                                    } else {
                                        yyMessage.status = 8;
                                    }
                                    if (!mappedMessages.containsKey(j)) {
                                        mappedMessages.put(j, new ArrayList<>());
                                    }
                                    mappedMessages.get(j).add(yyMessage);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (InvalidProtocolData e) {
                    Logger.errorWithThrowable("yymeet-message", "processIMText parse failed:", e);
                }
            }
        }
        for (Map.Entry<Long, List<YYMessage>> entry : mappedMessages.entrySet()) {
            this.messageStore.handleMessages(entry.getKey().longValue(), entry.getValue());
        }
    }
}
