/*
 * Stand-in for the instant-message service behind linkd (the client end is
 * com.yy.sdk.module.message: MessageSender, ChatMsgHandler, OneToOneMsgCache, OfficialMsgManager):
 * relays 1:1 chats between users and acks each to its sender; keeps each for its receiver until the
 * receiver acks it, so that a receiver who is away gets it by the offline request; answers a
 * request for missed chats from the chats it relayed; and answers the official-message sync (no
 * official account posts here, so the answer is empty and the client adds its own welcome).
 */
package stubserver;

import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.protocol.chat.ChatMessageExt;
import com.yy.sdk.protocol.chat.ChatPayload;
import com.yy.sdk.protocol.e.IntMapRequest;
import com.yy.sdk.protocol.e.MsgListResponse;
import com.yy.sdk.protocol.e.MsgWithExtra;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Messages implements Link.Handler {
    static final int CHAT = 3360;
    private final Lbs lbs;
    private final Linkd linkd;
    /** The chats relayed to each uid, in order. */
    private final Map<Integer, List<ChatMessageExt>> chats = new HashMap<>();

    Messages(Lbs lbs, Linkd linkd) {
        this.lbs = lbs;
        this.linkd = linkd;
        for (int uri : new int[] {CHAT, 3616, 6176, 522013}) {
            linkd.handle(uri, this);
        }
    }

    @Override
    public synchronized void onPacket(Link link, int uri, ByteBuffer in) {
        switch (uri) {
            case CHAT:
                relay(link, in);
                break;
            case 3616:
                acked(link, in);
                break;
            case 6176:
                missed(link, in);
                break;
            default:
                // the official sync: appId, uid and seq echoed, no messages
                ByteBuffer res = Link.body();
                res.putInt(in.getInt()).putInt(in.getInt()).putInt(in.getInt()).putInt(0);
                link.send(522269, res);
        }
    }

    /**
     * A chat (its seq in appId, the sender's last acked seq in trailer, the text in payload) is
     * stamped with its sender and the server's time in seconds, kept for its receiver and sent on
     * if the receiver is online. The sender's ack (MultiRouteChatAck's layout: its class only
     * reads) has status 0, or 1 for a uid this server doesn't know.
     */
    private void relay(Link link, ByteBuffer in) {
        ChatMessageExt msg = new ChatMessageExt();
        msg.unmarshall(in);
        msg.fromUid = link.uid;
        msg.timestamp = System.currentTimeMillis() / 1000;
        boolean known = this.lbs.account(msg.toUid) != null;
        if (known) {
            this.chats.computeIfAbsent(msg.toUid, k -> new ArrayList<>()).add(msg);
            MsgWithExtra record = new MsgWithExtra();
            record.uid = msg.fromUid;
            record.seqId = msg.appId;
            record.msgId = CHAT;
            record.msgTs = (int) msg.timestamp;
            record.msgData = msg.payload;
            this.linkd.keep(msg.toUid, record);
            Link to = this.linkd.online.get(msg.toUid);
            if (to != null) {
                to.send(CHAT, msg);
            }
        }
        ByteBuffer ack = Link.body();
        ack.putInt(Lbs.APP_ID).putInt(msg.fromUid).putInt(msg.toUid).putInt(msg.appId).putInt(msg.appId);
        ack.put((byte) (known ? 0 : 1)).putInt(msg.trailer);
        link.send(5920, ack);
        StubServer.log("chat " + (msg.fromUid & 0xffffffffL) + " -> " + (msg.toUid & 0xffffffffL) + " seq " + msg.appId
                + (known ? to(msg.toUid) : ": no such user"));
    }

    private String to(int uid) {
        return this.linkd.online.containsKey(uid) ? ", sent" : ", kept for the offline request";
    }

    /** The receiver's ack (seq in extra, the sender in toUid): the chat is no longer kept. */
    private void acked(Link link, ByteBuffer in) {
        ChatPayload ack = new ChatPayload();
        ack.unmarshall(in);
        IntMapRequest kept = this.linkd.offline.get(link.uid);
        MsgListResponse list = kept != null ? kept.msgListMap.get(CHAT) : null;
        if (list != null) {
            list.msgList.removeIf(r -> r.uid == ack.toUid && r.seqId == ack.extra);
        }
    }

    /**
     * ChatHeader's layout (its class only writes): the chats from the peer after the one whose seq
     * is given (all when none has it), at most the count asked, in MissedChatRes's layout with the
     * seq in each ChatMessage's first int.
     */
    private void missed(Link link, ByteBuffer in) {
        in.getInt(); // appId
        in.getInt(); // the asking uid
        int peer = in.getInt();
        int requestId = in.getInt();
        int prevSeq = in.getInt();
        int max = in.getShort();
        List<ChatMessageExt> from = new ArrayList<>();
        for (ChatMessageExt m : this.chats.getOrDefault(link.uid, List.of())) {
            if (m.fromUid == peer) {
                from.add(m);
            }
            if (m.fromUid == peer && m.appId == prevSeq) {
                from.clear();
            }
        }
        from = from.subList(0, Math.min(from.size(), max));
        ByteBuffer res = Link.body();
        res.putInt(200).putInt(link.uid).putInt(peer).putInt(requestId).putInt(from.size());
        for (ChatMessageExt m : from) {
            res.putInt(m.appId);
            PacketCodec.marshall(res, m.payload);
            res.putInt((int) m.timestamp);
        }
        link.send(6432, res);
    }
}
