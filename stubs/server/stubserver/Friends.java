/*
 * Stand-in for the servers behind linkd that keep the users' relations and profiles (the client
 * ends are com.yy.sdk.module.friend BuddyManager and UserQueryManager, and
 * com.yy.sdk.module.userinfo AppUserInfoMgr): the phonebook upload and its delta, phone-to-uid and
 * name-to-uid, add buddy with the other side's answer pushed (or kept offline), blacklist, delete
 * buddy, user info get, update, buddy list and search, and find neighbours by position. The users
 * are LBS's accounts; the rest lives in memory.
 */
package stubserver;

import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.protocol.e.IntMapRequest;
import com.yy.sdk.protocol.e.MsgListResponse;
import com.yy.sdk.protocol.e.MsgWithExtra;
import com.yy.sdk.protocol.friend.AddMeReq;
import com.yy.sdk.protocol.friend.NeighborInfo;
import com.yy.sdk.protocol.friend.PCS_AddBuddyReqV2;
import com.yy.sdk.protocol.friend.PCS_AppBlackListReq;
import com.yy.sdk.protocol.friend.PCS_AppGetBuddyReq;
import com.yy.sdk.protocol.friend.PCS_AppGetBuddyRes;
import com.yy.sdk.protocol.friend.PCS_DelBuddyReq;
import com.yy.sdk.protocol.friend.PCS_GetAppBlackListReq;
import com.yy.sdk.protocol.friend.PCS_GetAppBlackListRes;
import com.yy.sdk.protocol.friend.PHuanjuCancelFindNeighborAck;
import com.yy.sdk.protocol.friend.PHuanjuCancelFindNeighborReq;
import com.yy.sdk.protocol.friend.PHuanjuFindNeighborAck;
import com.yy.sdk.protocol.friend.PHuanjuFindNeighborReq;
import com.yy.sdk.protocol.friend.PHuanjuFindNeighborRes;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.protocol.userinfo.PCS_AppGetUserInfoReq;
import com.yy.sdk.protocol.userinfo.PCS_AppGetUserInfoRes;
import com.yy.sdk.protocol.userinfo.PCS_AppUpdateUserInfoReq;
import com.yy.sdk.protocol.userinfo.PCS_AppUpdateUserInfoRes;
import com.yy.sdk.protocol.userinfo.PSearchUserInfoReq;
import com.yy.sdk.protocol.userinfo.PSearchUserInfoRes;
import com.yy.sdk.protocol.userinfo.UserIdCountMap;
import com.yy.sdk.protocol.userinfo.UserUidListRes;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers itself with linkd for each uri in URIS and handles every packet while holding the Lbs
 * object's lock. The handler picks its action by uri and reads the request. It updates the
 * in-memory phonebooks, buddies, blacklists, pending add-buddy requests, profile versions or
 * neighbour searches, and replies on the caller's link on a response uri; an unknown uri gets no
 * reply. An add-buddy request is remembered under the invitee with the invitor's seqId, so that
 * the invitee's answer can be pushed back carrying that seqId. push sends to the peer's online
 * link, or else queues the packet in linkd's offline map by uid and uri. A neighbour searcher
 * stays listed until it cancels: each new search is answered with the nearest online searchers by
 * great-circle distance, and each of them is told about the new one.
 */
final class Friends implements Link.Handler {
    static final int[] URIS = {143645, 144157, 520477, 514845, 519709, 513053, 515869, 520989, 515357, 518685,
            518173, 517149, 51485, 25826, 26594};
    // ENUM_ADD_BUDDY_OP and ENUM_ADD_BUDDY_SERVER_OP (their classes need android.util.SparseArray,
    // so the packets that carry them are read and written here field by field)
    private static final byte ACCEPT = 1;
    private static final byte ACK_SUCCESS = 0;
    private static final byte ACK_NO_REGISTER = 1;
    private static final byte ACK_UNKNOWN_FAIL = 2;

    private final Lbs lbs;
    private final Linkd linkd;
    /** The numbers each uid's phonebook uploaded. */
    final Map<Integer, Set<Long>> phonebooks = new HashMap<>();
    final Map<Integer, Set<Integer>> buddies = new HashMap<>();
    final Map<Integer, Set<Integer>> blacklists = new HashMap<>();
    /** Requests waiting for an answer: invitee to (invitor to the invitor's seqId). */
    private final Map<Integer, Map<Integer, Integer>> requests = new HashMap<>();
    private final Map<Integer, Integer> versions = new HashMap<>();
    /** Who is looking for neighbours now: uid to {latitude, longitude, seqId}, in millionths of a degree. */
    private final Map<Integer, int[]> searching = new HashMap<>();

    Friends(Lbs lbs, Linkd linkd) {
        this.lbs = lbs;
        this.linkd = linkd;
        for (int uri : URIS) {
            linkd.handle(uri, this);
        }
    }

    @Override
    public void onPacket(Link link, int uri, ByteBuffer in) {
        StubServer.log("friends: uri " + uri + " from uid " + (link.uid & 0xffffffffL));
        synchronized (this.lbs) {
            handle(link, link.uid, uri, in);
        }
    }

    private static <K, V> Set<V> set(Map<K, Set<V>> map, K key) {
        return map.computeIfAbsent(key, k -> new HashSet<>());
    }

    private void handle(Link link, int me, int uri, ByteBuffer in) {
        ByteBuffer out = Link.body();
        switch (uri) {
            case 143645: // PicSquareSyncContactsReq, a batch of the phonebook
            case 144157: { // PicSquareUpdateContactsReq: added, then deleted numbers
                in.getInt();
                short seq = in.getShort();
                in.getLong();
                List<Long> added = new ArrayList<>();
                List<Long> deleted = new ArrayList<>();
                PacketCodec.unMarshall(in, added, Long.class);
                if (uri == 144157) {
                    PacketCodec.unMarshall(in, deleted, Long.class);
                }
                set(this.phonebooks, me).addAll(added);
                set(this.phonebooks, me).removeAll(deleted);
                out.putInt(me).putShort(seq).put((byte) 0);
                link.send(uri + 256, out);
                return;
            }
            case 520477: { // phones to uids, the request id in resultCode
                UserUidListRes req = new UserUidListRes();
                req.unmarshall(in);
                UserIdCountMap res = new UserIdCountMap();
                res.uid = me;
                res.seqId = req.seqId;
                res.resultCode = req.resultCode;
                for (Object phone : req.uids) {
                    Lbs.Account a = this.lbs.accountByPhone((Long) phone);
                    if (a != null) {
                        res.counts.put(phone, a.uid);
                    }
                }
                link.send(520733, res);
                return;
            }
            case 514845: { // BuddyGroupRequest: names (user name or nick name) to uids
                out.putInt(in.getInt()).putInt(in.getInt()).putInt(in.getInt());
                List<String> names = new ArrayList<>();
                PacketCodec.unMarshall(in, names, String.class);
                Map<String, Integer> found = new HashMap<>();
                for (Lbs.Account a : this.lbs.accounts()) {
                    for (String name : names) {
                        if (name.equals(a.info.get("user_name")) || name.equals(a.info.get("nick_name"))) {
                            found.put(name, a.uid);
                        }
                    }
                }
                PacketCodec.marshall(out, found, Integer.class);
                link.send(515101, out);
                return;
            }
            case 519709: { // add buddy: acked with 519965, the peer asked on 512797
                PCS_AddBuddyReqV2 req = new PCS_AddBuddyReqV2();
                req.unmarshall(in);
                Lbs.Account peer = this.lbs.account(req.peerUid);
                out.putInt(me).putInt(req.appId).putInt(req.seqId).putInt(req.peerUid);
                PacketCodec.marshall(out, peer != null ? peer.info.get("nick_name") : null);
                PacketCodec.marshall(out, req.leftMsg);
                out.put(peer != null ? ACK_SUCCESS : ACK_NO_REGISTER);
                link.send(519965, out);
                if (peer != null) {
                    this.requests.computeIfAbsent(peer.uid, k -> new HashMap<>()).put(me, req.seqId);
                    AddMeReq ask = new AddMeReq();
                    ask.appId = req.appId;
                    ask.invitor = me;
                    ask.invitorName = bytes(nick(me));
                    ask.leftMsg = bytes(req.leftMsg);
                    push(peer.uid, me, 512797, ask.marshall(Link.body()));
                }
                return;
            }
            case 513053: { // PCS_AddMeOpReq: the answer to a request, pushed to its sender on 513309
                in.getInt();
                int appId = in.getInt();
                int seq = in.getInt();
                int invitor = in.getInt();
                byte op = in.get();
                Integer invitorSeq = this.requests.getOrDefault(me, Map.of()).get(invitor);
                if (invitorSeq != null) {
                    this.requests.get(me).remove(invitor);
                    if (op == ACCEPT) {
                        set(this.buddies, me).add(invitor);
                        set(this.buddies, invitor).add(me);
                    }
                    ByteBuffer res = Link.body().putInt(invitor).putInt(appId).putInt(invitorSeq).putInt(me);
                    PacketCodec.marshall(res, bytes(nick(me)));
                    push(invitor, me, 513309, res.put(op));
                }
                out.putInt(invitor).putInt(me).putInt(appId).putInt(seq);
                PacketCodec.marshall(out, bytes(nick(invitor)));
                link.send(513565, out.put(invitorSeq != null ? ACK_SUCCESS : ACK_UNKNOWN_FAIL));
                return;
            }
            case 515869: { // blacklist: op 1 adds, 2 removes
                PCS_AppBlackListReq req = new PCS_AppBlackListReq();
                req.unmarshall(in);
                if (req.op == 1) {
                    set(this.blacklists, me).addAll(req.uids);
                } else {
                    set(this.blacklists, me).removeAll(req.uids);
                }
                out.putInt(req.appId).putInt(me).putInt(req.seqId);
                PacketCodec.marshall(out, req.uids, Integer.class);
                link.send(516125, out.put(req.op).put(ACK_SUCCESS));
                return;
            }
            case 520989: {
                PCS_GetAppBlackListReq req = new PCS_GetAppBlackListReq();
                req.unmarshall(in);
                PCS_GetAppBlackListRes res = new PCS_GetAppBlackListRes();
                res.appId = req.appId;
                res.myUid = me;
                res.seqId = req.seqId;
                res.uids.addAll(set(this.blacklists, me));
                link.send(521245, res);
                return;
            }
            case 515357: { // delete buddy, on both sides; fails for one who is not a buddy
                PCS_DelBuddyReq req = new PCS_DelBuddyReq();
                req.unmarshall(in);
                boolean removed = set(this.buddies, me).remove(req.peerUid);
                set(this.buddies, req.peerUid).remove(me);
                out.putInt(req.appId).putInt(me).putInt(req.seqId).putInt(req.peerUid);
                link.send(515613, out.put(removed ? ACK_SUCCESS : ACK_UNKNOWN_FAIL));
                return;
            }
            case 518685: {
                PCS_AppGetUserInfoReq req = new PCS_AppGetUserInfoReq();
                req.unmarshall(in);
                PCS_AppGetUserInfoRes res = new PCS_AppGetUserInfoRes();
                res.uid = me;
                res.seqId = req.seqId;
                for (Object uid : req.uids) {
                    putInfo(res.userInfos, (Integer) uid, req.infoColumns);
                }
                link.send(518941, res);
                return;
            }
            case 518173: { // update user info: 0 when done
                PCS_AppUpdateUserInfoReq req = new PCS_AppUpdateUserInfoReq();
                req.unmarshall(in);
                this.lbs.account(me).info.putAll(req.infos);
                this.versions.merge(me, 1, Integer::sum);
                PCS_AppUpdateUserInfoRes res = new PCS_AppUpdateUserInfoRes();
                res.seqId = req.seqId;
                link.send(518429, res);
                return;
            }
            case 517149: {
                PCS_AppGetBuddyReq req = new PCS_AppGetBuddyReq();
                req.unmarshall(in);
                PCS_AppGetBuddyRes res = new PCS_AppGetBuddyRes();
                res.appId = req.appId;
                res.myUid = me;
                res.seqId = req.seqId;
                for (int uid : set(this.buddies, me)) {
                    putInfo(res.buddyInfos, uid, req.infoColumns);
                }
                link.send(517405, res);
                return;
            }
            case 51485: { // search by phone, uid, user name or nick name
                PSearchUserInfoReq req = new PSearchUserInfoReq();
                req.unmarshall(in);
                PSearchUserInfoRes res = new PSearchUserInfoRes();
                res.seqId = req.seqId;
                res.key = req.key;
                for (Lbs.Account a : this.lbs.accounts()) {
                    if (req.key.equals(String.valueOf(a.phone)) || req.key.equals(String.valueOf(a.uid))
                            || req.key.equals(a.info.get("user_name")) || req.key.equals(a.info.get("nick_name"))) {
                        putInfo(res.userInfos, a.uid, null);
                    }
                }
                res.resCode = res.userInfos.isEmpty() ? 404 : 200;
                link.send(51741, res);
                return;
            }
            case 25826: { // find neighbours: acked, then the nearest searchers; each of them hears of this one
                PHuanjuFindNeighborReq req = new PHuanjuFindNeighborReq();
                req.unmarshall(in);
                PHuanjuFindNeighborAck ack = new PHuanjuFindNeighborAck();
                ack.appId = req.appId;
                ack.myUid = me;
                ack.seqId = req.seqId;
                link.send(26082, ack);
                int[] here = {req.latitude, req.longitude, req.seqId};
                this.searching.put(me, here);
                List<NeighborInfo> near = new ArrayList<>();
                for (Map.Entry<Integer, int[]> e : this.searching.entrySet()) {
                    Link other = this.linkd.online.get(e.getKey());
                    if (e.getKey() != me && other != null) {
                        near.add(neighbor(e.getKey(), here, e.getValue()));
                        other.send(26338, neighbors(e.getKey(), e.getValue()[2], List.of(neighbor(me, e.getValue(), here))));
                    }
                }
                near.sort(Comparator.comparingInt(n -> n.distance));
                link.send(26338, neighbors(me, req.seqId, near.subList(0, Math.min(req.count, near.size()))));
                return;
            }
            case 26594: {
                PHuanjuCancelFindNeighborReq req = new PHuanjuCancelFindNeighborReq();
                req.unmarshall(in);
                this.searching.remove(me);
                PHuanjuCancelFindNeighborAck ack = new PHuanjuCancelFindNeighborAck();
                ack.seqId = req.seqId;
                link.send(26850, ack);
                return;
            }
            default:
        }
    }

    private String nick(int uid) {
        Lbs.Account a = this.lbs.account(uid);
        return a != null ? a.info.get("nick_name") : null;
    }

    private static byte[] bytes(String s) {
        return s != null ? s.getBytes(StandardCharsets.UTF_8) : null;
    }

    /** uid's profile, its phone as telphone, no password; only the columns asked for, if any. */
    private void putInfo(Map<Object, Object> infos, int uid, Collection<?> columns) {
        Lbs.Account a = this.lbs.account(uid);
        if (a == null) {
            return;
        }
        AppUserInfoMap info = new AppUserInfoMap();
        info.version = this.versions.getOrDefault(uid, 0);
        Map<String, String> all = new HashMap<>(a.info);
        all.remove("user_password");
        all.put("telphone", String.valueOf(a.phone));
        for (Map.Entry<String, String> e : all.entrySet()) {
            if (columns == null || columns.isEmpty() || columns.contains(e.getKey())) {
                info.infos.put(e.getKey(), e.getValue());
            }
        }
        infos.put(uid, info);
    }

    /** The distance in metres between two {latitude, longitude} in millionths of a degree. */
    private NeighborInfo neighbor(int uid, int[] from, int[] to) {
        double lat1 = Math.toRadians(from[0] / 1e6);
        double lat2 = Math.toRadians(to[0] / 1e6);
        double dLng = Math.toRadians((to[1] - from[1]) / 1e6);
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        NeighborInfo n = new NeighborInfo();
        n.uid = uid;
        n.name = nick(uid);
        n.distance = (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
        return n;
    }

    @SuppressWarnings("unchecked")
    private static PHuanjuFindNeighborRes neighbors(int uid, int seq, List<NeighborInfo> list) {
        PHuanjuFindNeighborRes res = new PHuanjuFindNeighborRes();
        res.uid = uid;
        res.seqId = seq;
        res.reason = "";
        res.neighbors.addAll(list);
        return res;
    }

    /** To uid's link, or kept for its next offline request when it has none. */
    @SuppressWarnings("unchecked")
    private void push(int uid, int from, int uri, ByteBuffer written) {
        Link link = this.linkd.online.get(uid);
        if (link != null) {
            link.send(uri, written);
            return;
        }
        MsgWithExtra record = new MsgWithExtra();
        record.uid = from;
        record.msgId = uri;
        record.msgTs = (int) (System.currentTimeMillis() / 1000);
        record.msgData = Arrays.copyOf(written.array(), written.position());
        this.linkd.offline.computeIfAbsent(uid, k -> new IntMapRequest()).msgListMap
                .computeIfAbsent(uri, k -> new MsgListResponse()).msgList.add(record);
    }
}
