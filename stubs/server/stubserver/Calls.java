/*
 * Stand-in for the call servers behind linkd (the client ends are com.yy.sdk.call and
 * com.yy.sdk.module.group.call): it relays what 1:1 callers forward to each other on 2340 (start,
 * alerting, confirm, accept or reject, stop, connection checks and their acks), answers a forward
 * to a user who is not online on 512804, hands out media channels (4552, 5064, 5576, 1480) and
 * runs group calls (start, invite, answer, join, leave, member pushes, member info). The media
 * servers it hands out are made up: no media server runs, only the signalling is real.
 */
package stubserver;

import com.yy.sdk.proto.IpInfo;
import com.yy.sdk.proto.call.ChannelInfo;
import com.yy.sdk.proto.call.JoinMediaChannelReq;
import com.yy.sdk.proto.call.JoinMediaChannelRes;
import com.yy.sdk.proto.call.LeaveMediaChannelReq;
import com.yy.sdk.proto.call.PRequestChannelRes;
import com.yy.sdk.proto.call.PYYMediaServerInfo;
import com.yy.sdk.proto.call.RegetMsListRequest;
import com.yy.sdk.proto.call.RegetMsListResponse;
import com.yy.sdk.proto.call.StartCallRequest;
import com.yy.sdk.proto.linkd.PayloadMessage;
import com.yy.sdk.proto.linkd.SessionInfo;
import com.yy.sdk.protocol.e.EmptyMarshallable;
import com.yy.sdk.protocol.group.AckPacket;
import com.yy.sdk.protocol.group.BatchQueryRes;
import com.yy.sdk.protocol.group.ChannelJoin;
import com.yy.sdk.protocol.group.ExtendedInfoRequest;
import com.yy.sdk.protocol.group.GroupInviteFlag;
import com.yy.sdk.protocol.group.GroupStats;
import com.yy.sdk.protocol.group.IntLongInfo;
import com.yy.sdk.protocol.group.LoginRecordPacket;
import com.yy.sdk.protocol.group.LongShortInfo;
import com.yy.sdk.protocol.group.MultiMapPacket;
import com.yy.sdk.protocol.group.RoomTimestamp;
import com.yy.sdk.protocol.group.ShortHeader;
import com.yy.sdk.protocol.group.TaskRecord;
import com.yy.sdk.protocol.group.UserTimestamp;

import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

final class Calls {
    /** A forward's rescode on 512804: the user it is for is not online. */
    private static final short PEER_OFFLINE = 1;
    /** A group call member's state: the status a member answers an invite with when it takes it. */
    private static final short IN_CALL = 4;

    /** A group call: its media channel and members, and the count of member changes pushed. */
    static final class GroupCall {
        final int sid;
        long transId;
        final Map<Integer, Short> members = new LinkedHashMap<>();

        GroupCall(int sid) {
            this.sid = sid;
        }
    }

    private final Linkd linkd;
    private int lastSid = 0x10000;
    /** The uids in each media channel, by sid. */
    private final Map<Integer, Set<Integer>> channels = new HashMap<>();
    private final Map<Long, GroupCall> groupCalls = new HashMap<>();

    Calls(Linkd linkd) {
        this.linkd = linkd;
        linkd.handle(2340, this::forward);
        linkd.handle(4552, this::requestChannel);
        linkd.handle(5064, this::joinChannel);
        linkd.handle(5576, this::regetServers);
        linkd.handle(1480, this::leaveChannel);
        linkd.handle(16515, this::startGroupCall);
        linkd.handle(17283, this::inviteToGroupCall);
        linkd.handle(17795, this::answerGroupCall);
        linkd.handle(15491, this::joinGroupCall);
        linkd.handle(16003, this::leaveGroupCall);
        linkd.handle(18307, this::groupCallInfo);
        // an invitee's ack of the invite: nothing waits for it
        linkd.handle(17539, (link, uri, in) -> { });
    }

    /** 2340: hands the envelope to the uid in header.cmd, stamped with the sender's uid. */
    private void forward(Link link, int uri, ByteBuffer in) {
        PayloadMessage msg = new PayloadMessage();
        msg.unmarshall(in);
        msg.header.version = link.uid;
        Link to = this.linkd.online.get(msg.header.cmd);
        if (to != null) {
            to.send(2340, msg);
            return;
        }
        SessionInfo ack = new SessionInfo();
        ack.uid = msg.header.cmd;
        ack.sid = msg.header.sequence;
        ack.lang = PEER_OFFLINE;
        link.send(512804, ack);
    }

    /** 4552: a new channel for the caller's users, with media servers for each. */
    private synchronized void requestChannel(Link link, int uri, ByteBuffer in) {
        StartCallRequest req = new StartCallRequest();
        req.unmarshall(in);
        PRequestChannelRes res = new PRequestChannelRes();
        res.sid = ++this.lastSid;
        Set<Integer> uids = new HashSet<>();
        for (ChannelInfo user : req.users) {
            uids.add(user.uid);
            PYYMediaServerInfo ms = new PYYMediaServerInfo();
            ms.uid = user.uid;
            ms.id = res.sid;
            ms.token = token(res.sid, user.uid);
            ms.serverList = servers(res.sid);
            res.msInfos.add(ms);
        }
        this.channels.put(res.sid, uids);
        link.send(4808, res);
    }

    /** 5064: joins an open channel; an unknown one is answered with sid 0 and no servers. */
    private synchronized void joinChannel(Link link, int uri, ByteBuffer in) {
        JoinMediaChannelReq req = new JoinMediaChannelReq();
        req.unmarshall(in);
        JoinMediaChannelRes res = new JoinMediaChannelRes();
        res.reqId = req.reqId;
        Set<Integer> uids = this.channels.get(req.sid);
        if (uids != null) {
            uids.add(link.uid);
            res.sid = req.sid;
            res.id = req.sid;
            res.token = token(req.sid, link.uid);
            res.serverList = servers(req.sid);
            res.backupServerList = servers(req.sid + 1);
        }
        link.send(1224, res);
    }

    /** 5576: the channel's media servers again, or none for a channel that is not open. */
    private synchronized void regetServers(Link link, int uri, ByteBuffer in) {
        RegetMsListRequest req = new RegetMsListRequest();
        req.unmarshall(in);
        RegetMsListResponse res = new RegetMsListResponse();
        res.reqId = req.reqId;
        if (this.channels.containsKey(req.sid)) {
            res.id = req.sid;
            res.version = 1;
            res.serverList = servers(req.sid);
            res.backupServerList = servers(req.sid + 1);
        }
        link.send(5832, res);
    }

    /** 1480: leaves the channel, which closes once empty unless a group call holds it. */
    private synchronized void leaveChannel(Link link, int uri, ByteBuffer in) {
        LeaveMediaChannelReq req = new LeaveMediaChannelReq();
        req.unmarshall(in);
        Set<Integer> uids = this.channels.get(req.sid);
        if (uids != null && uids.remove(link.uid) && uids.isEmpty()
                && this.groupCalls.values().stream().noneMatch(c -> c.sid == req.sid)) {
            this.channels.remove(req.sid);
        }
        link.send(1736, new EmptyMarshallable());
    }

    /** 16515: opens the group's call with the caller in it and invites the uids; one call a group. */
    private synchronized void startGroupCall(Link link, int uri, ByteBuffer in) {
        ChannelJoin req = new ChannelJoin();
        req.uids = new Vector();
        req.members = new Vector();
        req.unmarshall(in);
        TaskRecord res = new TaskRecord();
        res.seqId = req.seqId;
        res.gid = req.gid;
        GroupCall call = this.groupCalls.get(req.gid);
        if (call != null) {
            res.appId = 409;
            res.flag = call.sid;
        } else {
            call = new GroupCall(++this.lastSid);
            call.members.put(link.uid, IN_CALL);
            this.groupCalls.put(req.gid, call);
            this.channels.put(call.sid, new HashSet<>());
            res.appId = 200;
            res.flag = call.sid;
            invite(link.uid, req.gid, call.sid, req.seqId, req.uids);
        }
        link.send(16771, res);
    }

    /** 17283: invites more uids to the group's call (ids; resCode is the seq, appId the sid). */
    private synchronized void inviteToGroupCall(Link link, int uri, ByteBuffer in) {
        BatchQueryRes req = new BatchQueryRes();
        req.unmarshall(in);
        GroupCall call = this.groupCalls.get(req.uid);
        LoginRecordPacket res = new LoginRecordPacket();
        res.appId = req.resCode;
        res.uid = req.uid;
        if (call != null && call.sid == req.appId) {
            res.type = call.sid;
            res.result = 200;
            invite(link.uid, req.uid, call.sid, req.resCode, req.ids);
        } else {
            res.result = 404;
        }
        link.send(19075, res);
    }

    private void invite(int inviter, long gid, int sid, int seqId, Collection<?> uids) {
        GroupInviteFlag push = new GroupInviteFlag();
        push.seqId = seqId;
        push.gid = gid;
        push.sid = sid;
        push.inviter = inviter;
        for (Object uid : uids) {
            Link to = this.linkd.online.get(uid);
            if (to != null && !uid.equals(inviter)) {
                to.send(18051, push);
            }
        }
    }

    /** 17795: an invitee's answer; status 4 takes the call, any other leaves it alone. */
    private synchronized void answerGroupCall(Link link, int uri, ByteBuffer in) {
        LongShortInfo answer = new LongShortInfo();
        answer.unmarshall(in);
        GroupCall call = this.groupCalls.get(answer.gid);
        if (answer.flag == IN_CALL && call != null && call.sid == answer.sid) {
            join(call, answer.gid, link.uid);
        }
    }

    /** 15491: joins the group's call; with no call the answer carries sid 0 and 404. */
    private synchronized void joinGroupCall(Link link, int uri, ByteBuffer in) {
        AckPacket req = new AckPacket();
        req.unmarshall(in);
        GroupCall call = this.groupCalls.get(req.uid);
        GroupStats res = new GroupStats();
        res.seqId = req.appId;
        res.gid = req.uid;
        res.resCode = 404;
        if (call != null) {
            join(call, req.uid, link.uid);
            res.sid = call.sid;
            res.resCode = 200;
        }
        link.send(15747, res);
    }

    private void join(GroupCall call, long gid, int uid) {
        if (call.members.put(uid, IN_CALL) == null) {
            MultiMapPacket push = memberPush(gid, call);
            ShortHeader state = new ShortHeader();
            state.minor = IN_CALL;
            push.attrs.put(uid, state);
            pushToMembers(call, push);
        }
    }

    /** 16003: leaves the group's call, which ends with its last member. */
    private synchronized void leaveGroupCall(Link link, int uri, ByteBuffer in) {
        RoomTimestamp req = new RoomTimestamp();
        req.unmarshall(in);
        GroupCall call = this.groupCalls.get(req.gid);
        if (call != null && call.members.remove(link.uid) != null) {
            if (call.members.isEmpty()) {
                this.groupCalls.remove(req.gid);
                this.channels.remove(call.sid);
            } else {
                MultiMapPacket push = memberPush(req.gid, call);
                push.ranks.put(link.uid, (short) 0);
                pushToMembers(call, push);
            }
        }
        UserTimestamp res = new UserTimestamp();
        res.seqId = req.resCode;
        res.timestamp = req.gid;
        link.send(16259, res);
    }

    /** 18307: the members of the group's call and their states; none once it ended. */
    private synchronized void groupCallInfo(Link link, int uri, ByteBuffer in) {
        IntLongInfo req = new IntLongInfo();
        req.unmarshall(in);
        GroupCall call = this.groupCalls.get(req.timestamp);
        ExtendedInfoRequest res = new ExtendedInfoRequest();
        res.type = req.count;
        res.uid = req.timestamp;
        if (call != null) {
            res.timestamp = call.transId;
            for (Map.Entry<Integer, Short> member : call.members.entrySet()) {
                ShortHeader state = new ShortHeader();
                state.minor = member.getValue();
                res.attributes.put(member.getKey(), state);
            }
        }
        link.send(18563, res);
    }

    /** A member change: each one takes the next transaction id, which clients check for gaps. */
    private static MultiMapPacket memberPush(long gid, GroupCall call) {
        MultiMapPacket push = new MultiMapPacket();
        push.uid = gid;
        push.version = ++call.transId;
        return push;
    }

    private void pushToMembers(GroupCall call, MultiMapPacket push) {
        for (int uid : List.copyOf(call.members.keySet())) {
            Link to = this.linkd.online.get(uid);
            if (to != null && !push.attrs.containsKey(uid)) {
                to.send(20611, push);
            }
        }
    }

    /** Made-up media servers: this machine, ports picked from the channel. */
    private static Vector<IpInfo> servers(int sid) {
        IpInfo ip = new IpInfo();
        ip.setIP(0x0100007F);
        Vector<Short> ports = new Vector<>();
        ports.add((short) (20000 + sid % 10000));
        ip.setTcpPorts(ports);
        ip.setUdpPorts(ports);
        Vector<IpInfo> list = new Vector<>();
        list.add(ip);
        return list;
    }

    private static byte[] token(int sid, int uid) {
        return (sid + ":" + uid).getBytes();
    }
}
