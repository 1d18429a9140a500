/*
 * Passes incoming one-to-one chat messages to the dispatcher in sequence order for each chat. Each
 * message carries prevSeq, the seq of the message before it. lastSeqMap holds, per chat, the last
 * seq that was delivered; it is loaded from ChatUtils when first needed and written back whenever
 * it moves forward. A message that does not follow on is held in messageCacheMap and a
 * missed-message request goes out through the dispatcher. missedRequests lets
 * handleGetMissedMessageResult match each reply to its request, merge the fetched messages into
 * the cache and flush them.
 */
package com.yy.sdk.module.message;

import android.content.Context;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.datatypes.YYExchangeMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.util.Logger;
import com.yy.sdk.module.exchange.ExchangeListener;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.chat.ChatMessage;
import com.yy.sdk.protocol.chat.ChatText;
import com.yy.sdk.protocol.chat.MissedChatRes;
import com.yy.sdk.util.Md5Util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class OneToOneMsgCache {
    /**
     * chatId to the last delivered seq; a stored value of -1 makes handleMessage and
     * handleMessages deliver without checking order.
     */
    private Map lastSeqMap = null;
    private Context context = null;
    private MessageDispatcher dispatcher = null;
    /**
     * Request id to the pending MissedRequest; an entry is removed when its reply arrives.
     */
    private Map missedRequests = new HashMap();
    /**
     * chatId to the held messages, kept in seq order by insertSorted; flushCachedMessages removes
     * the entry once it is empty.
     */
    private Map messageCacheMap = new HashMap();
    private ExchangeListener exchangeListener = null;
    private int requestSeq = 0;

    public OneToOneMsgCache(Context context, MessageDispatcher dispatcher) {
        this.context = context;
        lastSeqMap = new HashMap();
        this.dispatcher = dispatcher;
    }

    public final void setExchangeListener(ExchangeListener exchangeListener) {
        this.exchangeListener = exchangeListener;
    }

    private void notifyExchange(YYMessage message) {
        if (exchangeListener != null && (message instanceof YYExchangeMessage)) {
            exchangeListener.onExchangeMessage((YYExchangeMessage) message);
        }
    }

    /**
     * prevSeq 0 means no order is tracked, so the message is delivered at once and lastSeq stays
     * as it was. For example, with lastSeq 10, a message with seq 12 and prevSeq 11 is cached; the
     * flush finds nothing with prevSeq 10, delivers nothing and asks for the messages after 10.
     */
    public final void handleMessage(long chatId, YYMessage msg) {
        int prevSeq = msg.prevSeq;
        if (prevSeq == 0) {
            notifyExchange(msg);
            dispatcher.dispatch(msg, chatId);
        } else {
            int lastSeq;
            if (!lastSeqMap.containsKey(Long.valueOf(chatId))) {
                lastSeqMap.put(Long.valueOf(chatId), Integer.valueOf(ChatUtils.getReceiveSeq(context, chatId)));
            }
            lastSeq = ((Integer) lastSeqMap.get(Long.valueOf(chatId))).intValue();
            if (prevSeq == lastSeq || lastSeq == -1) {
                notifyExchange(msg);
                dispatcher.dispatch(msg, chatId);
                lastSeqMap.put(Long.valueOf(chatId), Integer.valueOf(msg.seq));
                ChatUtils.setReceiveSeq(context, chatId, msg.seq);
            } else {
                List messages = (List) messageCacheMap.get(Long.valueOf(chatId));
                if (messages == null) {
                    messages = new ArrayList();
                    messageCacheMap.put(Long.valueOf(chatId), messages);
                }
                insertSorted(msg, messages);
                flushCachedMessages(chatId, 0);
                Logger.verbose("yymeet-message", "One2OneMsgCache checkMessageCache mMessageCacheMap size:" + messageCacheMap.size());
            }
        }
    }

    /**
     * Linear scan that stops before the first entry with a larger seq and prevSeq >= 0; entries
     * with a negative prevSeq, such as the -2 batch ones, never stop it. An entry with the same
     * seq and time counts as a duplicate: it takes the new prevSeq and the message is not added.
     * For example, seqs 3 and 5 plus 4 give index 1.
     */
    private static void insertSorted(YYMessage msg, List sortList) {
        int msgseq = msg.seq;
        int i = 0;
        boolean isExit = false;
        int j = sortList.size();
        do {
            if (i >= j) {
                i = j;
                break;
            }
            if (msgseq < ((YYMessage) sortList.get(i)).seq && ((YYMessage) sortList.get(i)).prevSeq >= 0) {
                break;
            }
            if (msgseq == ((YYMessage) sortList.get(i)).seq && ((YYMessage) sortList.get(i)).time == msg.time) {
                ((YYMessage) sortList.get(i)).prevSeq = msg.prevSeq;
                isExit = true;
            }
            i += 1;
        } while (true);
        if (!isExit) {
            sortList.add(i, msg);
        }
    }

    /**
     * With lastSeq -1 the batch is delivered in the given order and lastSeq is not changed.
     * Otherwise each message is marked prevSeq -2 (predecessor unknown), appended unsorted to the
     * cache and held until a missed-message reply flushes it.
     */
    public final void handleMessages(long chatId, List messages) {
        int lastSeq;
        if (!lastSeqMap.containsKey(Long.valueOf(chatId))) {
            lastSeqMap.put(Long.valueOf(chatId), Integer.valueOf(ChatUtils.getReceiveSeq(context, chatId)));
        }
        lastSeq = ((Integer) lastSeqMap.get(Long.valueOf(chatId))).intValue();
        if (lastSeq == -1) {
            for (YYMessage msg : (List<YYMessage>) messages) {
                notifyExchange(msg);
                dispatcher.dispatch(msg, chatId);
            }
        } else {
            for (YYMessage msg2 : (List<YYMessage>) messages) {
                msg2.prevSeq = -2;
            }
            List list = (List) messageCacheMap.get(Long.valueOf(chatId));
            if (list == null) {
                list = new ArrayList();
                messageCacheMap.put(Long.valueOf(chatId), list);
            }
            list.addAll(messages);
            requestGetMissedMessage((int) chatId, lastSeq);
        }
    }

    /**
     * Replies whose seqNo matches no pending request are ignored. The fetched messages are
     * chained: the first gets the request's prevSeq and each later one gets the seq of the message
     * parsed before it.
     */
    public final void handleGetMissedMessageResult(MissedChatRes pushMsg) {
        int seq;
        int lastSeq;
        if (missedRequests.containsKey(Integer.valueOf(pushMsg.seqNo))) {
            seq = ((MissedRequest) missedRequests.get(Integer.valueOf(pushMsg.seqNo))).prevSeq;
            // Undoes the -1 to 0 mapping made when sending, so the first fetched message links to
            // a stored last seq of -1.
            if (seq == 0) {
                seq = -1;
            }
            missedRequests.remove(Integer.valueOf(pushMsg.seqNo));
            int maxseq = -1;
            long chatId = pushMsg.toUid & 0xffffffffL;
            if (!lastSeqMap.containsKey(Long.valueOf(chatId))) {
                lastSeqMap.put(Long.valueOf(chatId), Integer.valueOf(ChatUtils.getReceiveSeq(context, chatId)));
            }
            lastSeq = ((Integer) lastSeqMap.get(Long.valueOf(chatId))).intValue();
            List list = (List) messageCacheMap.get(Long.valueOf(chatId));
            if (list == null) {
                list = new ArrayList();
                messageCacheMap.put(Long.valueOf(chatId), list);
            }
            List msgList = new ArrayList();
            for (int i = 0; i < pushMsg.messages.size(); i++) {
                ChatMessage chatMessage = (ChatMessage) pushMsg.messages.get(i);
                ChatText imMsgBody = new ChatText();
                ByteBuffer bb = ByteBuffer.wrap(chatMessage.content);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                try {
                    imMsgBody.unmarshall(bb);
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                    // Entries that fail to unmarshall are skipped, so the next parsed message
                    // links to the last one that parsed.
                    continue;
                }
                YYMessage msg = YYMessage.parseFromText(imMsgBody.attachment);
                if (msg == null) {
                    Logger.error("yymeet-message", "One2OneMsgCache.handleGetMissedMessageResult parse failed:" + imMsgBody.attachment);
                } else {
                    msg.uid = pushMsg.toUid;
                    msg.chatId = chatId;
                    msg.seq = chatMessage.fromUid;
                    msg.direction = 1;
                    msg.status = 8;
                    msg.content = imMsgBody.attachment;
                    msg.time = Md5Util.toLocalTime((long) chatMessage.timestamp);
                    msg.serverSeq = msg.seq;
                    msg.prevSeq = seq;
                    seq = msg.seq;
                    if (seq > maxseq) {
                        maxseq = seq;
                    }
                    msgList.add(msg);
                }
            }
            // Only messages newer than lastSeq are cached; older ones have already been delivered.
            for (int i = msgList.size() - 1; i >= 0; i--) {
                if (((YYMessage) msgList.get(i)).seq > lastSeq) {
                    insertSorted((YYMessage) msgList.get(i), list);
                }
            }
            // seq now holds the last parsed message's seq. If that is also the largest, maxseq
            // becomes -1, which tells the flush that the fetch reached the newest message and
            // everything cached is released; an empty reply also gives -1. For example, fetched
            // 11, 12, 13 gives -1.
            if (maxseq == seq) {
                maxseq = -1;
            }
            flushCachedMessages(chatId, maxseq);
        }
    }

    /**
     * -2 messages are taken only when maxMissedSeq is nonzero, and otherwise they end the walk. A
     * message whose prevSeq equals the running lastSendSeq is taken and extends the chain. The
     * walk stops at any other message or after the one whose seq equals maxMissedSeq.
     */
    private void flushCachedMessages(long chatId, int maxMissedSeq) {
        if (!lastSeqMap.containsKey(Long.valueOf(chatId))) {
            lastSeqMap.put(Long.valueOf(chatId), Integer.valueOf(ChatUtils.getReceiveSeq(context, chatId)));
        }
        int seq = 0;
        int lastSendSeq = ((Integer) lastSeqMap.get(Long.valueOf(chatId))).intValue();
        List list = (List) messageCacheMap.get(Long.valueOf(chatId));
        List sendList = new ArrayList();
        // collect the messages that continue the chain from the last delivered seq
        for (YYMessage msg : (List<YYMessage>) list) {
            if (msg.prevSeq == -2) {
                if (maxMissedSeq != 0) {
                    sendList.add(msg);
                    continue;
                }
            } else if (msg.prevSeq == lastSendSeq) {
                seq = msg.seq;
                sendList.add(msg);
                lastSendSeq = msg.seq;
                if (msg.seq != maxMissedSeq) {
                    continue;
                }
            }
            break;
        }

        // Everything still cached is added in list order and the list is emptied, so the cache
        // entry is removed at the end.
        if (maxMissedSeq == -1 && list.size() > 0) {
            Logger.warn("yymeet-message", "All messages retrieved, but cached " + list.size());
            for (Object cached : list) {
                if (!sendList.contains(cached)) {
                    sendList.add(cached);
                }
            }
            list.clear();
        }
        // seq stays 0 unless some message extended the chain; only then is it saved. Messages are
        // dispatched then, or when the gap is closed.
        if (seq != 0) {
            lastSeqMap.put(Long.valueOf(chatId), Integer.valueOf(seq));
            ChatUtils.setReceiveSeq(context, chatId, seq);
        }
        // Messages collected without extending the chain, and without maxMissedSeq -1, stay
        // cached.
        if (seq != 0 || maxMissedSeq == -1) {
            for (YYMessage msg2 : (ArrayList<YYMessage>) sendList) {
                notifyExchange(msg2);
                dispatcher.dispatch(msg2, chatId);
                list.remove(msg2);
            }
        }
        // A gap remains, so the next request starts after the last chained seq.
        if (list.size() > 0) {
            requestGetMissedMessage((int) chatId, lastSendSeq);
        } else {
            messageCacheMap.remove(Long.valueOf(chatId));
        }
    }

    /**
     * A prevSeq of -1 is sent as 0. A pending request for the same chat and prevSeq is left alone
     * if it was sent within the last 5000 ms; if it is older, it keeps its id, gets a new sendTime
     * and is sent again. Otherwise a new request is created.
     */
    private void requestGetMissedMessage(int chatId, int prevSeq) {
        Map.Entry entry = null;
        if (prevSeq == -1) {
            prevSeq = 0;
        }
        long now = System.currentTimeMillis();
        Iterator iterator = missedRequests.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry2 = (Map.Entry) iterator.next();
            if (((MissedRequest) entry2.getValue()).uid == chatId && ((MissedRequest) entry2.getValue()).prevSeq == prevSeq) {
                if (((MissedRequest) entry2.getValue()).sendTime + 5000 >= now) {
                    Logger.verbose("yymeet-message", "One2OneMsgCache requestGetMissedMessage already send");
                    return;
                }
                entry = entry2;
                break;
            }
        }
        MissedRequest request;
        int i;
        if (entry != null) {
            request = (MissedRequest) entry.getValue();
            request.sendTime = now;
        } else {
            request = new MissedRequest();
            i = this.requestSeq;
            // When zero or negative, the counter is seeded from the low 32 bits of the current
            // time in milliseconds and then counts up; for example, a seed of 1234 gives ids 1234,
            // 1235 and so on.
            if (i <= 0) {
                this.requestSeq = (int) System.currentTimeMillis();
            }
            i = this.requestSeq;
            this.requestSeq = i + 1;
            request.requestId = i;
            request.chatId = ((long) chatId) & 0xffffffffL;
            request.uid = chatId;
            request.prevSeq = prevSeq;
            request.sendTime = now;
            missedRequests.put(Integer.valueOf(request.requestId), request);
        }
        this.dispatcher.requestMissedMessages(request.requestId, request.uid, prevSeq);
    }
}
