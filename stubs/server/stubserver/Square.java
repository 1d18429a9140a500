/*
 * Stand-in for the picture square's server (the client end is
 * com.yy.sdk.module.exchange.ExchangeManager), on linkd: Uploadpic posts a card for a picture pair
 * the file server already stores, Getpic pages the other users' cards newest first, GetOnepic
 * answers one card, MarkPic marks a card read for the user who asks, ComplainPic records a report.
 * The packet classes only write requests and only read answers, so both are laid out here.
 */
package stubserver;

import com.yy.sdk.proto.PacketCodec;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class Square {
    /** relation as the client labels it: 2 a hot picture, 3 the user's own. */
    private static final byte HOT = 2;
    private static final byte OWN = 3;

    record Card(long picId, int owner, String oriUrl, String thumbnailUrl, String message, int exchangeTimes) {
    }

    record Report(int uid, long picId, int type, String text, int offender) {
    }

    /** Oldest first; a card's picId is its place in this list plus one. */
    private final List<Card> cards = new ArrayList<>();
    /** The picIds each uid has marked read. */
    private final Map<Integer, Set<Long>> read = new ConcurrentHashMap<>();
    final List<Report> reports = new CopyOnWriteArrayList<>();

    Square(Linkd linkd) {
        linkd.handle(1024391, (link, uri, in) -> upload(link, in));
        linkd.handle(1024903, (link, uri, in) -> page(link, in));
        linkd.handle(1026951, (link, uri, in) -> getOne(link, in));
        linkd.handle(1025415, (link, uri, in) -> mark(link, in));
        linkd.handle(1025927, (link, uri, in) -> complain(link, in));
    }

    /**
     * Uploadpic: owner, seqId, oriUrl, thumbnailUrl, message, source, officialType, extra (a put
     * back's exchange count), picId (the client's, not used); answered owner, seqId, the new picId,
     * resCode (1 when a url is missing).
     */
    private void upload(Link link, ByteBuffer in) {
        int owner = in.getInt();
        int seq = in.getInt();
        String ori = PacketCodec.unmarshallString(in);
        String thumb = PacketCodec.unmarshallString(in);
        String message = PacketCodec.unmarshallString(in);
        in.get();
        in.get();
        int extra = in.getShort();
        long picId = ori.isEmpty() || thumb.isEmpty() ? 0 : post(owner, ori, thumb, message, extra);
        ByteBuffer res = Link.body();
        res.putInt(owner).putInt(seq).putLong(picId).put((byte) (picId != 0 ? 0 : 1));
        link.send(1024647, res);
    }

    /** A new card, newest of all; gives its picId. */
    synchronized long post(int owner, String ori, String thumb, String message, int exchangeTimes) {
        long picId = this.cards.size() + 1;
        this.cards.add(new Card(picId, owner, ori, thumb, message, exchangeTimes));
        StubServer.log("square: card " + picId + " of uid " + (owner & 0xffffffffL) + " posted");
        return picId;
    }

    /**
     * Getpic: uid, seqId, picId (the last card shown, 0 for the newest), count, source (the page
     * offset the last answer gave); answered uid, seqId, the next offset, the cards. Without a
     * picId the offset says how many pages to skip.
     */
    private void page(Link link, ByteBuffer in) {
        int uid = in.getInt();
        int seq = in.getInt();
        long after = in.getLong();
        int count = in.getInt();
        int offset = in.get() & 0xff;
        List<Card> page = new ArrayList<>();
        synchronized (this) {
            int skip = after == 0 ? offset * count : 0;
            for (int i = this.cards.size() - 1; i >= 0 && page.size() < count; i--) {
                Card c = this.cards.get(i);
                if (c.owner != link.uid && (after == 0 || c.picId < after) && skip-- <= 0) {
                    page.add(c);
                }
            }
        }
        ByteBuffer res = Link.body();
        res.putInt(uid).putInt(seq).put((byte) (offset + 1)).putInt(page.size());
        for (Card c : page) {
            putCard(res, c, link.uid);
        }
        link.send(1025159, res);
    }

    /** GetOnepic: uid, seqId, picId; answered uid, seqId, the card, resCode (1 for no such card). */
    private void getOne(Link link, ByteBuffer in) {
        int uid = in.getInt();
        int seq = in.getInt();
        long picId = in.getLong();
        Card c;
        synchronized (this) {
            c = picId > 0 && picId <= this.cards.size() ? this.cards.get((int) picId - 1) : null;
        }
        ByteBuffer res = Link.body();
        res.putInt(uid).putInt(seq);
        putCard(res, c != null ? c : new Card(0, 0, "", "", "", 0), link.uid);
        res.put((byte) (c != null ? 0 : 1));
        link.send(1027207, res);
    }

    /** MarkPic: uid, seqId, picId; answered uid, seqId, resCode. */
    private void mark(Link link, ByteBuffer in) {
        int uid = in.getInt();
        int seq = in.getInt();
        long picId = in.getLong();
        this.read.computeIfAbsent(link.uid, k -> ConcurrentHashMap.newKeySet()).add(picId);
        ByteBuffer res = Link.body();
        res.putInt(uid).putInt(seq).put((byte) 0);
        link.send(1025671, res);
    }

    /** ComplainPic: uid, seqId, picId, type, text, offender; answered uid, seqId, resCode. */
    private void complain(Link link, ByteBuffer in) {
        int uid = in.getInt();
        int seq = in.getInt();
        long picId = in.getLong();
        int type = in.get();
        String text = PacketCodec.unmarshallString(in);
        int offender = in.getInt();
        this.reports.add(new Report(link.uid, picId, type, text, offender));
        ByteBuffer res = Link.body();
        res.putInt(uid).putInt(seq).put((byte) 0);
        link.send(1026183, res);
        StubServer.log("square: uid " + (link.uid & 0xffffffffL) + " reported card " + picId + " (type " + type + ")");
    }

    /** PicInfo: hasRead, oriUrl, thumbnailUrl, relation, source, officialType, exchangeTimes, message, owner, picId. */
    private void putCard(ByteBuffer out, Card c, int viewer) {
        out.put((byte) (this.read.getOrDefault(viewer, Set.of()).contains(c.picId) ? 1 : 0));
        PacketCodec.marshall(out, c.oriUrl);
        PacketCodec.marshall(out, c.thumbnailUrl);
        out.put(c.owner == viewer ? OWN : HOT).put((byte) 0).put((byte) 0).putInt(c.exchangeTimes);
        PacketCodec.marshall(out, c.message);
        out.putInt(c.owner).putLong(c.picId);
    }

}
