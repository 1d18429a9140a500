/*
 * Stand-in for the group server (service 131; the client end is com.yy.sdk.module.group.GroupManagerImpl,
 * and for group chat the message module's MessageSender and GroupMsgReader): keeps the groups in
 * memory and answers create, invite, join, kick, leave, rename, a member's alias and flags, a
 * user's groups, group names and the owner check, telling the members online of each change, and
 * relays group messages to the members online; keeps each message, so that a member who was away
 * learns at login which groups hold newer messages and fetches them. A group's id on the wire is
 * its sid with the creation time in seconds (gid: sid in the low 32 bits, that time in the high 32
 * bits).
 */
package stubserver;

import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.protocol.group.ApplyInviteGroupChat;
import com.yy.sdk.protocol.group.AppResponse;
import com.yy.sdk.protocol.group.GroupInfo;
import com.yy.sdk.protocol.group.GroupInfos;
import com.yy.sdk.protocol.group.GroupInvite;
import com.yy.sdk.protocol.group.GroupNameUpdate;
import com.yy.sdk.protocol.group.GroupUpdate;
import com.yy.sdk.protocol.group.NamedBlob;
import com.yy.sdk.protocol.group.RemarkInfo;
import com.yy.sdk.protocol.group.ResultHeader;
import com.yy.sdk.protocol.group.UserName;
import com.yy.sdk.protocol.group.UserNameInfo;
import com.yy.sdk.protocol.group.UserNameOpRes;
import com.yy.sdk.protocol.group.UserRemark;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Groups {
    /** Member flags: every member has MEMBER; the creator also OWNER, which the client reads as its role. */
    static final int MEMBER = 65536;
    static final int OWNER = 262144;
    /** Members a group may hold; past it a create or invite answers 788 and leaves the rest out. */
    static final int LIMIT = 50;

    static final class Member {
        int flag;
        byte[] remark;

        Member(int flag) {
            this.flag = flag;
        }
    }

    static final class Group {
        final int sid;
        final int timestamp;
        byte[] name;
        short attr;
        final Map<Integer, Member> members = new LinkedHashMap<>();
        /** The send time of the last message, which the next one carries as its previous time. */
        long lastMessageTime;
        /** Every message, oldest first, in SyncRes's item layout: the sender, type, body and send time. */
        final List<GroupNameUpdate> messages = new ArrayList<>();

        Group(int sid, int timestamp) {
            this.sid = sid;
            this.timestamp = timestamp;
        }

        long gid() {
            return ((long) this.timestamp << 32) | (this.sid & 0xffffffffL);
        }
    }

    /** A request's handler; runs under the lock of the groups. */
    interface Request {
        void run(Link link, ByteBuffer in);
    }

    private final Linkd linkd;
    private final Lbs lbs;
    private final Map<Integer, Group> groups = new HashMap<>();
    private int nextSid = 1;

    Groups(Linkd linkd, Lbs lbs) {
        this.linkd = linkd;
        this.lbs = lbs;
        on(514947, this::create);
        on(516227, this::invite);
        on(515715, this::join);
        on(520067, this::kick);
        on(515459, this::leave);
        on(512387, this::rename);
        on(521603, this::alias);
        on(522115, this::flags);
        on(516995, this::userGroups);
        on(512899, this::names);
        on(520579, this::checkOwner);
        on(517507, this::message);
        on(522883, this::newMessages);
        on(518787, this::offlineMessages);
    }

    private void on(int uri, Request r) {
        this.linkd.handle(uri, (link, u, in) -> {
            synchronized (this) {
                r.run(link, in);
            }
        });
    }

    private Group group(int sid, int timestamp) {
        Group g = this.groups.get(sid);
        return g != null && g.timestamp == timestamp ? g : null;
    }

    private Group group(long gid) {
        return group((int) gid, (int) (gid >>> 32));
    }

    private static boolean isMember(Group g, int uid) {
        return g != null && g.members.containsKey(uid);
    }

    /** A user known to the server, named by phone number as the clients name members. */
    private UserName user(int uid) {
        UserName u = new UserName();
        u.uid = uid;
        Lbs.Account a = this.lbs.account(uid);
        u.userName = a != null ? String.valueOf(a.phone).getBytes() : new byte[0];
        return u;
    }

    private void push(int uid, int uri, Marshallable m) {
        Link link = this.linkd.online.get(uid);
        if (link != null) {
            link.send(uri, m);
        }
    }

    /** A body written by hand (for the packets whose class only reads), sendable to many links. */
    private static Marshallable body(ByteBuffer written) {
        byte[] b = Arrays.copyOf(written.array(), written.position());
        return new Marshallable() {
            @Override
            public ByteBuffer marshall(ByteBuffer bb) {
                return bb.put(b);
            }

            @Override
            public void unmarshall(ByteBuffer bb) {
                throw new UnsupportedOperationException();
            }

            @Override
            public int size() {
                return b.length;
            }
        };
    }

    /**
     * Adds the invited users the server knows, up to LIMIT; gives those left out. Users already
     * in the group are neither added nor left out.
     */
    private List<UserName> add(Group g, Iterable<?> invites, List<UserName> added) {
        List<UserName> left = new ArrayList<>();
        for (Object o : invites) {
            int uid = ((UserName) o).uid;
            if (g.members.containsKey(uid)) {
                continue;
            }
            if (this.lbs.account(uid) != null && g.members.size() < LIMIT) {
                g.members.put(uid, new Member(MEMBER));
                added.add(user(uid));
            } else {
                left.add(user(uid));
            }
        }
        return left;
    }

    /** Tells every member but the inviter who was added: the added users learn of the group so. */
    private void tellInvited(Group g, int invitor, int seqId, List<UserName> added) {
        if (added.isEmpty()) {
            return;
        }
        ApplyInviteGroupChat notice = new ApplyInviteGroupChat();
        notice.appId = Lbs.APP_ID;
        notice.seqId = seqId;
        notice.sid = g.sid;
        notice.timestamp = g.timestamp;
        notice.invitor = invitor;
        notice.vecInvites.addAll(added);
        notice.groupName = g.name;
        for (int uid : g.members.keySet()) {
            if (uid != invitor) {
                push(uid, 516227, notice);
            }
        }
    }

    /** GroupInviteRes and GroupInviteInvitorRes: the same layout, the latter with the inviter. */
    private static ByteBuffer inviteRes(int seqId, int sid, int timestamp, Integer invitor, List<UserName> left, int resCode) {
        ByteBuffer out = Link.body();
        out.putInt(Lbs.APP_ID);
        out.putInt(seqId);
        out.putInt(sid);
        out.putInt(timestamp);
        if (invitor != null) {
            out.putInt(invitor);
        }
        PacketCodec.marshall(out, left, UserName.class);
        PacketCodec.marshall(out, List.of(), UserName.class); // no blacklists here
        out.putInt(resCode);
        out.putInt(LIMIT);
        return out;
    }

    private void create(Link link, ByteBuffer in) {
        GroupInvite req = new GroupInvite();
        req.unmarshall(in);
        Group g = new Group(this.nextSid++, (int) (System.currentTimeMillis() / 1000));
        g.name = req.groupName;
        g.attr = req.groupAttr;
        g.members.put(link.uid, new Member(MEMBER | OWNER));
        this.groups.put(g.sid, g);
        List<UserName> added = new ArrayList<>();
        List<UserName> left = add(g, req.invites, added);
        link.send(515203, inviteRes(req.seqId, g.sid, g.timestamp, null, left, g.members.size() < LIMIT ? 200 : 788));
        tellInvited(g, link.uid, req.seqId, added);
        StubServer.log("group " + g.sid + " created by " + link.uid + ": " + g.members.keySet());
    }

    /** Members invite; a non-member is refused with 403. */
    private void invite(Link link, ByteBuffer in) {
        ApplyInviteGroupChat req = new ApplyInviteGroupChat();
        req.unmarshall(in);
        Group g = group(req.sid, req.timestamp);
        List<UserName> added = new ArrayList<>();
        if (!isMember(g, link.uid)) {
            link.send(516483, inviteRes(req.seqId, req.sid, req.timestamp, link.uid, List.of(), 403));
            return;
        }
        List<UserName> left = add(g, req.vecInvites, added);
        link.send(516483, inviteRes(req.seqId, g.sid, g.timestamp, link.uid, left, left.isEmpty() ? 200 : 788));
        tellInvited(g, link.uid, req.seqId, added);
    }

    /** Anyone who knows a group's id joins it; the members are told as of an invite by the joiner. */
    private void join(Link link, ByteBuffer in) {
        UserNameInfo req = new UserNameInfo();
        req.unmarshall(in);
        Group g = group(req.sid, req.timestamp);
        UserNameOpRes res = new UserNameOpRes();
        res.appId = req.appId;
        res.uid = link.uid;
        res.userName = req.userName;
        res.seqId = req.seqId;
        res.sid = req.sid;
        res.timestamp = req.timestamp;
        res.opRes = (byte) (g != null ? 0 : 1);
        if (g != null && !g.members.containsKey(link.uid)) {
            g.members.put(link.uid, new Member(MEMBER));
            tellInvited(g, link.uid, req.seqId, List.of(user(link.uid)));
        }
        link.send(515971, res);
    }

    /** GroupMemberList's layout. The owner kicks; anyone else gets opRes 1. */
    private void kick(Link link, ByteBuffer in) {
        in.getInt(); // appId
        int sid = in.getInt();
        int timestamp = in.getInt();
        in.getInt(); // the kicker, as the link's uid
        List<UserName> kicked = new ArrayList<>();
        PacketCodec.unmarshallCollection(in, kicked, UserName.class);
        int seqId = in.getInt();
        Group g = group(sid, timestamp);
        boolean owner = isMember(g, link.uid) && (g.members.get(link.uid).flag & OWNER) != 0;
        if (owner) {
            long now = System.currentTimeMillis();
            for (UserName u : kicked) {
                if (u.uid == link.uid || !g.members.containsKey(u.uid)) {
                    continue;
                }
                // ExtendedResultPacket's layout: to the kicked and to the members left
                ByteBuffer out = Link.body();
                out.putInt(200).putInt(sid).putInt(timestamp).putInt(u.uid).putInt(link.uid).putLong(now).putLong(now);
                Marshallable notice = body(out);
                push(u.uid, 521347, notice);
                g.members.remove(u.uid);
                for (int uid : g.members.keySet()) {
                    push(uid, 521347, notice);
                }
            }
        }
        // OpResult's layout
        ByteBuffer res = Link.body();
        res.putInt(Lbs.APP_ID).putInt(sid).putInt(timestamp).putInt(seqId).put((byte) (owner ? 0 : 1));
        link.send(520323, res);
    }

    /** No answer; the members left and the leaver are told by ExtendedStatusPacket. */
    private void leave(Link link, ByteBuffer in) {
        NamedBlob req = new NamedBlob();
        req.unmarshall(in);
        Group g = group(req.seqId, req.sid);
        if (!isMember(g, link.uid)) {
            return;
        }
        g.members.remove(link.uid);
        long now = System.currentTimeMillis();
        ByteBuffer out = Link.body();
        out.putInt(g.sid).putInt(link.uid).putInt(req.tail).putLong(now).putLong(now);
        Marshallable notice = body(out);
        push(link.uid, 2691, notice);
        for (int uid : g.members.keySet()) {
            push(uid, 2691, notice);
        }
        if (g.members.isEmpty()) {
            this.groups.remove(g.sid);
        }
    }

    /** BlobPacket's layout, answered in FlagPacket's (flag 0 done, 1 refused to a non-member). */
    private void rename(Link link, ByteBuffer in) {
        in.getInt(); // uid
        in.getInt(); // appId
        int sid = in.getInt();
        int timestamp = in.getInt();
        int code = in.getInt();
        byte[] name = PacketCodec.unmarshallByteArray(in);
        int seqId = in.getInt();
        Group g = group(sid, timestamp);
        boolean ok = isMember(g, link.uid);
        if (ok) {
            g.name = name;
            // GroupOption's layout, option 1: the name
            long now = System.currentTimeMillis();
            ByteBuffer out = Link.body();
            out.putInt(link.uid).putInt(Lbs.APP_ID).putInt(sid).putInt(timestamp).putInt(seqId).putInt(1);
            PacketCodec.marshall(out, name);
            out.putLong(now).putLong(now);
            Marshallable notice = body(out);
            for (int uid : g.members.keySet()) {
                if (uid != link.uid) {
                    push(uid, 521091, notice);
                }
            }
        }
        ByteBuffer res = Link.body();
        res.putInt(200).putInt(Lbs.APP_ID).putInt(sid).putInt(timestamp).putInt(code).put((byte) (ok ? 0 : 1)).putInt(seqId);
        link.send(512643, res);
    }

    /** Tells the other members a group's member flags and aliases. */
    private void tellMembers(Group g, int except) {
        GroupInfos infos = new GroupInfos();
        infos.gid = g.gid();
        g.members.forEach((uid, m) -> {
            RemarkInfo r = new RemarkInfo();
            r.flag = m.flag;
            r.remark = m.remark != null ? new String(m.remark) : null;
            infos.infos.put(uid, r);
        });
        infos.preTime = infos.sendTime = System.currentTimeMillis();
        for (int uid : g.members.keySet()) {
            if (uid != except) {
                push(uid, 522627, infos);
            }
        }
    }

    /** AppRemark's layout: a member's alias in the group, 200 done, 403 to a non-member. */
    private void alias(Link link, ByteBuffer in) {
        ResultHeader res = new ResultHeader();
        res.appId = in.getInt();
        res.seqId = in.getInt();
        Group g = group(in.getLong());
        byte[] remark = PacketCodec.unmarshallByteArray(in);
        res.resCode = isMember(g, link.uid) ? 200 : 403;
        if (res.resCode == 200) {
            g.members.get(link.uid).remark = remark;
            tellMembers(g, link.uid);
        }
        link.send(521859, res);
    }

    /** Sets (op 0) or clears (op 1) flag bits of the listed members, or of the sender when none is listed. */
    private void flags(Link link, ByteBuffer in) {
        GroupUpdate req = new GroupUpdate();
        req.unmarshall(in);
        Group g = group(req.gid);
        AppResponse res = new AppResponse();
        res.appId = req.appId;
        res.seqId = req.seqId;
        res.resCode = isMember(g, link.uid) ? 200 : 403;
        if (res.resCode == 200) {
            List<?> uids = req.uids.isEmpty() ? List.of(link.uid) : req.uids;
            for (Object uid : uids) {
                Member m = g.members.get((Integer) uid);
                if (m != null) {
                    m.flag = req.updateOp == 0 ? m.flag | req.groupFlag : m.flag & ~req.groupFlag;
                }
            }
            tellMembers(g, link.uid);
        }
        link.send(522371, res);
    }

    private GroupInfo info(Group g) {
        GroupInfo info = new GroupInfo();
        info.sid = g.sid;
        info.timestamp = g.timestamp;
        info.groupAttr = g.attr;
        info.groupName = g.name;
        g.members.forEach((uid, m) -> {
            UserRemark r = new UserRemark();
            r.flag = m.flag;
            r.userName = user(uid).userName;
            r.remark = m.remark;
            info.uids.put(uid, r);
        });
        return info;
    }

    /**
     * UserKeyRequest's layout: type 3 lists all the sender's groups; type 0 the one group named by
     * version, or those listed in ids. Only groups the sender is in are given.
     */
    private void userGroups(Link link, ByteBuffer in) {
        in.getInt(); // uid
        int appId = in.getInt();
        byte[] key = PacketCodec.unmarshallByteArray(in);
        short type = in.getShort();
        long version = in.getLong();
        int seqId = in.getInt();
        Set<Long> ids = new HashSet<>();
        PacketCodec.unmarshallCollection(in, ids, Long.class);
        List<GroupInfo> found = new ArrayList<>();
        for (Group g : this.groups.values()) {
            boolean asked = type == 3 || (version != 0 ? g.gid() == version : ids.contains(g.gid()));
            if (asked && g.members.containsKey(link.uid)) {
                found.add(info(g));
            }
        }
        // GetUserGroupByNameRes's layout, the request's seq in flags
        ByteBuffer res = Link.body();
        res.putInt(link.uid).putInt(appId);
        PacketCodec.marshall(res, key);
        PacketCodec.marshall(res, found, GroupInfo.class);
        res.putInt(seqId);
        link.send(517251, res);
    }

    /** SyncReq's layout: the names of the listed groups the server knows, in SyncMapRes's. */
    private void names(Link link, ByteBuffer in) {
        int uid = in.getInt();
        int appId = in.getInt();
        int result = in.getInt();
        List<Long> gids = new ArrayList<>();
        PacketCodec.unmarshallCollection(in, gids, Long.class);
        int seqId = in.getInt();
        Map<Long, byte[]> names = new LinkedHashMap<>();
        for (long gid : gids) {
            Group g = group(gid);
            if (g != null) {
                names.put(gid, g.name);
            }
        }
        ByteBuffer res = Link.body();
        res.putInt(uid).putInt(appId).putInt(result);
        PacketCodec.marshall(res, names, byte[].class);
        res.putInt(seqId);
        link.send(513155, res);
    }

    /** ProtoHeader's layout, answered in CheckGroupOwnerRes's: 1 the owner, 0 a member, 2 neither. */
    private void checkOwner(Link link, ByteBuffer in) {
        int appId = in.getInt();
        int sid = in.getInt();
        int timestamp = in.getInt();
        in.getInt(); // the user, as the link's uid
        int seqId = in.getInt();
        Group g = group(sid, timestamp);
        int result = !isMember(g, link.uid) ? 2 : (g.members.get(link.uid).flag & OWNER) != 0 ? 1 : 0;
        ByteBuffer res = Link.body();
        res.putInt(appId).putInt(sid).putInt(timestamp).putInt(seqId).put((byte) result);
        link.send(520835, res);
    }

    /**
     * ChannelDataPacket's layout, acked in ConfigPacket's (200 sent, 403 to a non-member) and
     * relayed to the other members online in GroupDetail's, with the previous message's time, and kept.
     */
    private void message(Link link, ByteBuffer in) {
        int sid = in.getInt();
        int timestamp = in.getInt();
        int seq = in.getInt();
        short type = in.getShort();
        byte[] payload = PacketCodec.unmarshallByteArray(in);
        Group g = group(sid, timestamp);
        boolean ok = isMember(g, link.uid);
        if (ok) {
            long now = Math.max(System.currentTimeMillis(), g.lastMessageTime + 1);
            ByteBuffer out = Link.body();
            out.putInt(sid).putInt(timestamp).putInt(link.uid).putShort(type);
            PacketCodec.marshall(out, payload);
            out.putLong(g.lastMessageTime).putLong(now).putShort((short) 0);
            g.lastMessageTime = now;
            GroupNameUpdate kept = new GroupNameUpdate();
            kept.seqId = link.uid;
            kept.attr = type;
            kept.groupName = payload;
            kept.timestamp = now;
            g.messages.add(kept);
            Marshallable relay = body(out);
            for (int uid : g.members.keySet()) {
                if (uid != link.uid) {
                    push(uid, 518019, relay);
                }
            }
        }
        ByteBuffer ack = Link.body();
        ack.putInt(sid).putInt(timestamp).putInt(seq).putInt(ok ? 200 : 403);
        link.send(517763, ack);
    }

    /**
     * LongMapRequest's layout (each group's gid with the time of the last message the client has),
     * answered in GidChangeSet's: those of the groups that hold newer messages for this member.
     */
    private void newMessages(Link link, ByteBuffer in) {
        int appId = in.getInt();
        int seqId = in.getInt();
        Map<Long, Long> asked = new HashMap<>();
        PacketCodec.unmarshallMap(in, asked, Long.class, Long.class);
        List<Long> newer = new ArrayList<>();
        asked.forEach((gid, lastTime) -> {
            Group g = group(gid);
            if (isMember(g, link.uid) && g.lastMessageTime > lastTime) {
                newer.add(gid);
            }
        });
        ByteBuffer res = Link.body();
        res.putInt(appId).putInt(seqId);
        PacketCodec.marshall(res, newer, Long.class);
        link.send(523139, res);
    }

    /**
     * LongShortReq's layout (sid, timestamp, seq, the time of the client's last message, at most how
     * many), answered in SyncRes's: the first of the messages after that time and how many there
     * are; none to a non-member.
     */
    private void offlineMessages(Link link, ByteBuffer in) {
        int sid = in.getInt();
        int timestamp = in.getInt();
        int seq = in.getInt();
        long lastTime = in.getLong();
        int max = in.getShort();
        Group g = group(sid, timestamp);
        List<GroupNameUpdate> after = new ArrayList<>();
        if (isMember(g, link.uid)) {
            for (GroupNameUpdate m : g.messages) {
                if (m.timestamp > lastTime) {
                    after.add(m);
                }
            }
        }
        ByteBuffer res = Link.body();
        res.putInt(sid).putInt(timestamp).putInt(seq).putInt(after.size());
        PacketCodec.marshall(res, after.subList(0, Math.min(max, after.size())), GroupNameUpdate.class);
        link.send(519043, res);
    }
}
