/*
 * Runs at most one group media call at a time over the signalling link. Each public request method
 * checks the network and the connection, builds a packet, arms a timeout and sends it. onPacket
 * then decodes the matching reply or server push, updates the call state and reports to the
 * GroupEventListener. mState, groupId, mCallSid and pendingReqId are shared between the senders
 * and the reply handlers, so a reply is acted on only while the state or request id still matches.
 * A separate UI-alive timer ends the call through onUIAliveTimeout unless it is cancelled first.
 */
package com.yy.sdk.module.group.call;

import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Handler;
import android.os.RemoteException;

import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.datatypes.YYCallRecord;
import com.yy.iheima.outlets.NetworkTimeouts;
import com.yy.mosaic.content.ChatProvider;
import com.yy.sdk.config.UserConfig;
import com.yy.sdk.module.group.GroupEventListener;
import com.yy.sdk.module.group.GroupManagerImpl;
import com.yy.sdk.module.group.data.BindGroupResInfo;
import com.yy.sdk.module.group.data.GroupMemberStateInfo;
import com.yy.sdk.module.group.data.InviteMediaGroupInfo;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.call.JoinMediaChannelReq;
import com.yy.sdk.proto.call.JoinMediaChannelRes;
import com.yy.sdk.proto.call.LeaveMediaChannelReq;
import com.yy.sdk.protocol.e.EmptyMarshallable;
import com.yy.sdk.proto.call.PYYMediaServerInfo;
import com.yy.sdk.proto.call.RegetMsListRequest;
import com.yy.sdk.proto.call.RegetMsListResponse;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.protocol.ProtocolSink;
import com.yy.sdk.protocol.SeqTracker;
import com.yy.sdk.protocol.group.BatchQueryRes;
import com.yy.sdk.protocol.group.BindGroupCallRes;
import com.yy.sdk.protocol.group.BroadcastRequest;
import com.yy.sdk.protocol.group.ChannelJoin;
import com.yy.sdk.protocol.group.ExtendedInfoRequest;
import com.yy.sdk.protocol.group.IntListInfo;
import com.yy.sdk.protocol.group.GroupInviteFlag;
import com.yy.sdk.protocol.group.GroupStats;
import com.yy.sdk.protocol.group.IntLongInfo;
import com.yy.sdk.protocol.group.LoginRecordPacket;
import com.yy.sdk.protocol.group.LongIdInfo;
import com.yy.sdk.protocol.group.LongShortInfo;
import com.yy.sdk.protocol.group.MultiMapPacket;
import com.yy.sdk.protocol.group.AckPacket;
import com.yy.sdk.protocol.group.OpResponse;
import com.yy.sdk.protocol.group.RoomTimestamp;
import com.yy.sdk.protocol.group.ShortHeader;
import com.yy.sdk.protocol.group.TaskRecord;
import com.yy.sdk.protocol.group.UserTimestamp;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.util.HandlerThreads;
import com.yy.sdk.util.Logger;
import com.yy.sdk.util.Md5Util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Set;
import java.util.Vector;

/**
 * The constructor registers one instance as the listener for every reply and push URI it handles.
 * The same instance keeps per-URI duplicate filters in mSeq and the state of the single current
 * call.
 */
public final class GroupCallImpl implements PacketListener {
    /**
     * UI-alive delay in ms, armed when a call is dialled, joined or starts ringing, before the
     * talk state is reached.
     */
    private static final int CONNECT_TIMEOUT = 8000;
    /**
     * Shorter UI-alive delay, armed once the call is talking or after a hang-up. onUIAliveTimeout
     * then tears the call down within 5000 ms unless the timer is cancelled.
     */
    private static final int HANGUP_WAIT_TIME = 5000;
    private static final String TAG = "yysdk-group";
    private Context context;
    /**
     * Group of the current call, or 0 after leaveGroupCall. Pushes and the gid-based getters
     * compare against it, so values for other groups are dropped or give 0.
     */
    long groupId;
    /**
     * Request timeouts are posted and removed on this signal handler. The UI-alive task uses
     * HandlerThreads.getHandler() instead, so each task must be removed from the handler it was
     * posted on.
     */
    private Handler handler = HandlerThreads.getSignalHandler();
    /**
     * Session id of the current call. The bind, media join, reget and leave methods set it, and an
     * invite push also sets it when the call starts ringing.
     */
    int mCallSid;
    /**
     * Reset to 0 for each ringing invite. When it equals 2, joinMediaChannel and regetMediaChannel
     * OR the value 2 into their request flag.
     */
    private int mCallMode = 0;
    private GroupManagerImpl mCallingProxy;
    private UserConfig mConfig;
    /**
     * Sequence id of the last media-channel request: join, reget, leave or kick. A join or reget
     * reply is accepted only if it carries exactly this id, so a newer request makes replies to
     * older ones be dropped. It is reset to 0 once a reply is taken.
     */
    int pendingReqId;
    /**
     * Inviter of the call that is ringing, returned by getInviterId and passed to the listener in
     * the invite info.
     */
    int inviterId;
    /**
     * The uids from the last startMediaGroupCall. leaveGroupCall clears it.
     */
    private Vector mInviteUids = new Vector();
    /**
     * The uids from the last inviteMembers, despite the name. leaveGroupCall clears it.
     */
    private Vector mKickUids = new Vector();
    /**
     * Transaction id of the last member push that was applied. A push is applied as a delta only
     * when its version is exactly one more than this.
     */
    private long mLastTransId;
    /**
     * Per-URI duplicate filter. The handlers treat a true result from checkAndAddKey or
     * checkAndAddSeq as a packet already seen and skip it.
     */
    private SeqTracker mSeq = new SeqTracker();
    GroupEventListener callListener;
    private ProtocolSink mProtoSender;
    /**
     * Current signalling state. It gates which replies are accepted and which public calls are
     * allowed.
     */
    SingnalState mState = SingnalState.GCST_IDLE;
    private Runnable bindTimeoutTask = new BindGroupCallTimeoutTask(this);
    /**
     * Each Pending flag is true while its timeout task is queued on handler. The cancel helpers
     * clear the task and the flag together, and leaveGroupCall checks the flags to cancel only
     * what is queued.
     */
    boolean bindPending = false;
    private Runnable dialTimeoutTask = new StartMediaGroupCallTimeoutTask(this);
    boolean dialingPending = false;
    boolean incomingPending = false;
    private Runnable incomingTimeoutTask = new RegetMediaChannelSignalTimeoutTask(this);
    private Runnable inviteTimeoutTask = new InviteMediaGroupTimeoutTask(this);
    boolean invitePending = false;
    boolean joinMediaPending = false;
    private Runnable joinMediaTimeoutTask = new JoinMediaChannelTimeoutTask(this);
    boolean joinPending = false;
    private Runnable joinTimeoutTask = new JoinGroupCallTimeoutTask(this);
    private Runnable regetTimeoutTask = new RegetMediaChannelTimeoutTask(this);
    boolean regetPending = false;
    /**
     * Posted by startTimeout; when it runs, it reaches onUIAliveTimeout.
     */
    Runnable uiAliveTimeoutTask = new UiAliveTimeoutTask(this);
    /**
     * True while the UI-alive task is queued. startTimeout sets it, cancelTimeout and
     * onUIAliveTimeout clear it.
     */
    boolean uiAliveFlag = false;

    /**
     * A call leaves IDLE by being dialled (DAILING), joined (JOINING) or ringing in (INCOMING). It
     * reaches TALK when the server confirms or the user accepts. END is set only after a dial
     * reply without a 200 result. leaveGroupCall returns every path to IDLE.
     */
    enum SingnalState {
        GCST_DAILING,
        GCST_JOINING,
        GCST_INCOMING,
        GCST_TALK,
        GCST_END,
        GCST_IDLE
    }

    /**
     * Stores the collaborators and subscribes to the reply and push URIs. Nothing is sent here, so
     * the object starts in IDLE with groupId 0.
     */
    public GroupCallImpl(Context con, UserConfig config, ProtocolSink protoSender, GroupManagerImpl callProxy,
                         GroupEventListener callListener) {
        this.context = con;
        this.mConfig = config;
        this.mProtoSender = protoSender;
        this.mCallingProxy = callProxy;
        this.callListener = callListener;
        // The replies and pushes onPacket handles reach it from linkd.
        for (int magic : new int[] {11907, 16771, 18051, 18563, 20611, 16259, 19075, 15747, 1224, 5832, 1736, 6344}) {
            // Every URI maps to this same listener, so onPacket has to dispatch on the magic value
            // it receives.
            protoSender.setCallback(magic, this);
        }
    }

    /**
     * Forgets the sequence ids recorded so far, so packets whose ids were already seen pass the
     * duplicate checks again. It covers eleven of the registered URIs; 1736 is never deduplicated
     * in onPacket.
     */
    public final void resetSeqFilter() {
        this.mSeq.removeWindow(11907);
        this.mSeq.removeWindow(16771);
        this.mSeq.removeWindow(18051);
        this.mSeq.removeWindow(18563);
        this.mSeq.removeWindow(20611);
        this.mSeq.removeWindow(16259);
        this.mSeq.removeWindow(19075);
        this.mSeq.removeWindow(15747);
        this.mSeq.removeWindow(1224);
        this.mSeq.removeWindow(5832);
        this.mSeq.removeWindow(6344);
        // All windows are removed before any is ensured again. Each listed URI therefore ends with
        // an empty window, not its old contents.
        this.mSeq.ensureWindow(11907);
        this.mSeq.ensureWindow(16771);
        this.mSeq.ensureWindow(18051);
        this.mSeq.ensureWindow(18563);
        this.mSeq.ensureWindow(20611);
        this.mSeq.ensureWindow(16259);
        this.mSeq.ensureWindow(19075);
        this.mSeq.ensureWindow(15747);
        this.mSeq.ensureWindow(1224);
        this.mSeq.ensureWindow(5832);
        this.mSeq.ensureWindow(6344);
    }

    /**
     * Boxes each int into a new Vector, keeping array order. An empty array gives an empty Vector;
     * a null array throws NullPointerException in the loop.
     */
    private static Vector toIntegerVector(int[] ia) {
        Vector vec = new Vector();
        for (int i : ia) {
            vec.add(Integer.valueOf(i));
        }
        return vec;
    }

    /**
     * The cancel helpers below remove their queued task and clear its flag. Calling one when
     * nothing is queued only clears the flag, since removeCallbacks ignores tasks that are not
     * queued.
     */
    void cancelDialTimeout() {
        this.handler.removeCallbacks(this.dialTimeoutTask);
        this.dialingPending = false;
    }

    void cancelInviteTimeout() {
        this.handler.removeCallbacks(this.inviteTimeoutTask);
        this.invitePending = false;
    }

    void cancelJoinTimeout() {
        this.handler.removeCallbacks(this.joinTimeoutTask);
        this.joinPending = false;
    }

    void cancelBindTimeout() {
        this.handler.removeCallbacks(this.bindTimeoutTask);
        this.bindPending = false;
    }

    void cancelJoinMediaTimeout() {
        this.handler.removeCallbacks(this.joinMediaTimeoutTask);
        this.joinMediaPending = false;
    }

    void cancelRegetTimeout() {
        this.handler.removeCallbacks(this.regetTimeoutTask);
        this.regetPending = false;
    }

    void cancelIncomingTimeout() {
        this.handler.removeCallbacks(this.incomingTimeoutTask);
        this.incomingPending = false;
    }

    /**
     * Dials a new group call. It returns 2 when Md5Util.isNetworkAvailable is false, 3 when the
     * sender is not connected, 9 unless the state is IDLE, and otherwise 0 after sending. The
     * checks run in that order, so with no network the result is 2 even while another call is
     * active.
     */
    public final int startMediaGroupCall(long groupId, int[] memberIds) {
        int ret = 0;
        if (!Md5Util.isNetworkAvailable(this.context)) {
            ret = 2;
        } else if (!this.mProtoSender.isConnected()) {
            ret = 3;
        } else if (this.mState == SingnalState.GCST_IDLE) {
            ChannelJoin req = new ChannelJoin();
            // Sequence ids come from the proxy's shared counter, so they differ from those of the
            // other request methods.
            req.seqId = this.mCallingProxy.nextSeqId();
            req.gid = groupId;
            req.updateOp = 0;
            req.flag = 0;
            req.uids = toIntegerVector(memberIds);
            // groupId and the invite list are stored before any reply, so leaveGroupCall and
            // hangUpGroupCall can match on gid while the call is still dialling.
            this.groupId = groupId;
            this.mInviteUids = req.uids;
            Logger.verbose(TAG, "[GroupCallImpl] start media group call, groupid=" + groupId + ", member_size="
                    + req.uids.size());
            // Removing before posting keeps at most one dial timeout queued if the method is
            // called again.
            this.handler.removeCallbacks(this.dialTimeoutTask);
            this.handler.postDelayed(this.dialTimeoutTask, NetworkTimeouts.requestTimeout);
            this.dialingPending = true;
            // Arms the 8000 ms UI-alive timer. A successful dial reply cancels it and re-arms it
            // with 5000 ms.
            startTimeout(CONNECT_TIMEOUT);
            // The 16771 reply handler requires DAILING, so the state must be set here before the
            // packet goes out.
            this.mState = SingnalState.GCST_DAILING;
            // The packet is packed with URI 16515. 16771 is passed as the URI whose reply onPacket
            // handles for this request.
            this.mProtoSender.trySend(PacketCodec.pack(16515, req), 16771);
            dumpState();
        } else {
            Logger.error(TAG, "[GroupCallImpl] start media group call err, gid:" + groupId + ", current State: "
                    + this.mState);
            ret = 9;
        }
        return ret;
    }

    /**
     * Invites more members into the group call, with no state check. It returns 2 or 3 on a
     * network or connection failure, else 0. The 19075 reply cancels the timeout armed here and
     * reports through onMediaGroupInvite.
     */
    public final int inviteMembers(long groupId, int parentId, int[] uids) {
        int ret;
        if (!Md5Util.isNetworkAvailable(this.context)) {
            ret = 2;
        } else if (this.mProtoSender.isConnected()) {
            BatchQueryRes req = new BatchQueryRes();
            // The packet fields carry, in order: the sequence id, the group id, the parent id,
            // this user's login timestamp and this user's uid.
            req.resCode = this.mCallingProxy.nextSeqId();
            req.uid = groupId;
            req.appId = parentId;
            req.page = this.mConfig.getLoginTS();
            req.total = this.mConfig.getUid();
            req.ids = toIntegerVector(uids);
            this.groupId = groupId;
            // The invited uids are kept in mKickUids, which leaveGroupCall clears.
            this.mKickUids = req.ids;
            Logger.verbose(TAG, "[GroupCallImpl] invite group to " + req.ids.size() + " invites, seq=" + req.resCode
                    + ", inviter=" + req.total);
            this.handler.removeCallbacks(this.inviteTimeoutTask);
            this.handler.postDelayed(this.inviteTimeoutTask, NetworkTimeouts.requestTimeout);
            this.invitePending = true;
            this.mProtoSender.trySend(PacketCodec.pack(17283, req), 19075);
            ret = 0;
        } else {
            ret = 3;
        }
        return ret;
    }

    /**
     * Joins an existing group call from IDLE. It moves to JOINING and arms both the join timeout
     * and the 8000 ms UI-alive timer, returning the same 2, 3, 9 or 0 codes as
     * startMediaGroupCall. The 15747 reply moves the state to TALK.
     */
    public final int joinMediaGroupCall(long groupId) {
        int ret = 0;
        if (!Md5Util.isNetworkAvailable(this.context)) {
            ret = 2;
        } else if (!this.mProtoSender.isConnected()) {
            ret = 3;
        } else if (this.mState == SingnalState.GCST_IDLE) {
            AckPacket req = new AckPacket();
            req.appId = this.mCallingProxy.nextSeqId();
            req.uid = groupId;
            req.result = 0;
            this.groupId = groupId;
            Logger.verbose(TAG, "[GroupCallImpl]join group call, groupid=" + String.format("0x%X", groupId));
            this.handler.removeCallbacks(this.joinTimeoutTask);
            this.handler.postDelayed(this.joinTimeoutTask, NetworkTimeouts.requestTimeout);
            this.joinPending = true;
            startTimeout(CONNECT_TIMEOUT);
            // The 15747 handler accepts a reply only in JOINING, so the state is set before
            // sending.
            this.mState = SingnalState.GCST_JOINING;
            this.mProtoSender.trySend(PacketCodec.pack(15491, req), 15747);
        } else {
            Logger.error(TAG, "[GroupCallImpl] join media group call err, gid:" + groupId + ", current State: "
                    + this.mState);
            ret = 9;
        }
        return ret;
    }

    /**
     * Leaves the call for gid and resets all call state to IDLE. It returns 9 and does nothing
     * when idle or when gid is not the current group. There is no network check, and the local
     * cleanup runs whatever trySend does with the packet.
     */
    public final int leaveGroupCall(long groupId) {
        int ret = 0;
        if (this.mState == SingnalState.GCST_IDLE || this.groupId != groupId) {
            Logger.error(TAG, "[GroupCallImpl] leave group call return, groupid=" + groupId + ", mGid:"
                    + this.groupId);
            ret = 9;
        } else {
            Logger.verbose(TAG, "[GroupCallImpl] leave group call, gid=" + groupId);
            // END is reached only after a dial reply without a 200 result, so no leave packet is
            // sent then; only the local cleanup runs.
            if (!(this.mState == SingnalState.GCST_END)) {
                RoomTimestamp req = new RoomTimestamp();
                req.gid = groupId;
                req.resCode = this.mCallingProxy.nextSeqId();
                this.mProtoSender.trySend(PacketCodec.pack(16003, req), 16259);
                Logger.verbose(TAG, "[GroupCallImpl] send leave group call, gid=" + (groupId & 0xFFFFFFFFFFFFFFFFL)
                        + ", seqId=" + req.resCode);
            }
            // Every queued timeout is removed so none fires after the call is gone and acts on the
            // reset fields.
            if (this.dialingPending) {
                cancelDialTimeout();
            }
            if (this.joinPending) {
                cancelJoinTimeout();
            }
            if (this.incomingPending) {
                cancelIncomingTimeout();
            }
            if (this.invitePending) {
                cancelInviteTimeout();
            }
            if (this.bindPending) {
                cancelBindTimeout();
            }
            if (this.joinMediaPending) {
                cancelJoinMediaTimeout();
            }
            if (this.regetPending) {
                cancelRegetTimeout();
            }
            // uiAliveFlag shows whether startTimeout left a UI-alive task queued.
            if (this.uiAliveFlag) {
                cancelTimeout();
            }
            // With groupId at 0, later pushes for the old group fail the gid check in
            // handleMediaGroupPush.
            this.groupId = 0;
            this.mCallSid = 0;
            this.pendingReqId = 0;
            this.mInviteUids.clear();
            this.mKickUids.clear();
            this.mState = SingnalState.GCST_IDLE;
        }
        return ret;
    }

    /**
     * Answers a ringing call and is valid only in INCOMING; any other state returns 9. The
     * incoming timeout is cancelled, then status 4 (accept) or 3 (reject) is sent. Accepting moves
     * to TALK. Rejecting cancels the UI-alive timer and returns to IDLE.
     */
    public final int answerGroupCall(long gid, int sid, boolean accept) {
        int ret;
        if (!Md5Util.isNetworkAvailable(this.context)) {
            ret = 2;
        } else if (!this.mProtoSender.isConnected()) {
            ret = 3;
        } else if (this.mState == SingnalState.GCST_INCOMING) {
            Logger.verbose(TAG, "[GroupCallImpl]answer group call, groupid=" + gid + ",accept:" + accept);
            cancelIncomingTimeout();
            // accept true gives 4, false gives 3; the value goes into the response flag.
            short status = (short) (accept ? 4 : 3);
            sendCallResponse(gid, sid, status);
            if (accept) {
                this.mState = SingnalState.GCST_TALK;
            } else {
                cancelTimeout();
                this.mState = SingnalState.GCST_IDLE;
            }
            ret = 0;
        } else {
            Logger.error(TAG, "[GroupCallImpl]answer group call return err, state=" + this.mState + ", groupid=" + gid);
            ret = 9;
        }
        return ret;
    }

    /**
     * Asks the server to bind the session sid to a group, sending the gids and inviter lists, with
     * no state check. groupId is cleared and mCallSid set to sid until the 11907 reply supplies
     * the group on a 200 result.
     */
    public final int bindGroupCall(int sid, int[] inviter, int[] gids) {
        int ret;
        if (!Md5Util.isNetworkAvailable(this.context)) {
            ret = 2;
        } else if (this.mProtoSender.isConnected()) {
            IntListInfo bindReq = new IntListInfo();
            bindReq.seqId = this.mCallingProxy.nextSeqId();
            bindReq.appId = sid;
            bindReq.listA = toIntegerVector(gids);
            bindReq.listB = toIntegerVector(inviter);
            // The group is unknown until the reply, so it is zeroed here rather than left from an
            // earlier call.
            this.groupId = 0;
            this.mCallSid = sid;
            Logger.verbose(TAG, "[GroupCallImpl] bind group call, sid=" + (sid & 0xFFFFFFFFL)
                    + "seq=" + bindReq.seqId + ", member_size=" + bindReq.listA.size() + ", inviter_size="
                    + bindReq.listB.size());
            this.handler.removeCallbacks(this.bindTimeoutTask);
            this.handler.postDelayed(this.bindTimeoutTask, NetworkTimeouts.requestTimeout);
            this.bindPending = true;
            this.mProtoSender.trySend(PacketCodec.pack(11651, bindReq), 11907);
            ret = 0;
        } else {
            ret = 3;
        }
        return ret;
    }

    /**
     * Requests media servers for session sid. ret starts at 2 and changes only when the network is
     * available, which gives the same 2, 3 or 0 codes as the other senders. The 1224 reply is
     * matched on pendingReqId and answered through onMediaServerAssigned.
     */
    public final int joinMediaChannel(long gid, int sid) {
        int ret = 2;
        if (Md5Util.isNetworkAvailable(this.context)) {
            if (!this.mProtoSender.isConnected()) {
                ret = 3;
            } else {
                JoinMediaChannelReq req = new JoinMediaChannelReq();
                req.reqId = this.mCallingProxy.nextSeqId();
                req.sid = sid;
                // The flag starts at 177, and call mode 2 ORs in 2: 177 | 2 gives 179, because
                // that bit is clear in 177.
                req.flag = 177;
                if (this.mCallMode == 2) {
                    req.flag |= 2;
                }
                req.uid = this.mConfig.getUid();
                req.clientIp = this.mConfig.getUserData().clientIp;
                req.mode = 1;
                req.appId = this.mConfig.getUserData().appId;
                // Storing the id here makes the 1224 handler reject replies to any earlier join or
                // reget.
                this.pendingReqId = req.reqId;
                this.mCallSid = sid;
                this.groupId = gid;
                this.handler.removeCallbacks(this.joinMediaTimeoutTask);
                this.handler.postDelayed(this.joinMediaTimeoutTask, NetworkTimeouts.requestTimeout);
                this.joinMediaPending = true;
                this.mProtoSender.trySend(PacketCodec.pack(5064, req), 1224);
                Logger.verbose(TAG, "[GroupCallImpl] joinMediaChannel from:" + (this.mConfig.getUid() & 0xFFFFFFFFL) + " sid:" + (sid & 0xFFFFFFFFL) +
                        " flag:" + ((int) req.flag) + " appid:" + req.appId + " ip:" + req.clientIp);
                ret = 0;
            }
        }
        return ret;
    }

    /**
     * Asks for a fresh media server list for sid. It shares pendingReqId with joinMediaChannel, so
     * issuing one while the other is outstanding makes the earlier reply fail the id check.
     * groupId is not touched; the 5832 handler reports the current groupId and mCallSid.
     */
    public final int regetMediaChannel(int sid) {
        int ret = 2;
        if (Md5Util.isNetworkAvailable(this.context)) {
            if (!this.mProtoSender.isConnected()) {
                ret = 3;
            } else {
                RegetMsListRequest req = new RegetMsListRequest();
                req.reqId = this.mCallingProxy.nextSeqId();
                req.fromUid = this.mConfig.getUid();
                req.uid = this.mConfig.getUid();
                req.clientIp = this.mConfig.getUserData().clientIp;
                req.sid = sid;
                req.flag = 177;
                if (this.mCallMode == 2) {
                    req.flag |= 2;
                }
                this.pendingReqId = req.reqId;
                this.mCallSid = sid;
                this.handler.removeCallbacks(this.regetTimeoutTask);
                this.handler.postDelayed(this.regetTimeoutTask, NetworkTimeouts.requestTimeout);
                this.regetPending = true;
                this.mProtoSender.trySend(PacketCodec.pack(5576, req), 5832);
                Logger.verbose(TAG, "[GroupCallImpl] regetMediaChannel from:" + (this.mConfig.getUid() & 0xFFFFFFFFL)
                        + " sid:" + (sid & 0xFFFFFFFFL));
                ret = 0;
            }
        }
        return ret;
    }

    /**
     * Tells the server this user leaves the media session sid. No timeout is armed and the 1736
     * reply is only decoded. It still overwrites pendingReqId, so a join or reget reply still in
     * flight is then dropped.
     */
    public final int leaveMediaChannel(int sid) {
        int ret;
        if (!Md5Util.isNetworkAvailable(this.context)) {
            ret = 2;
        } else if (this.mProtoSender.isConnected()) {
            LeaveMediaChannelReq req = new LeaveMediaChannelReq();
            req.reqId = this.mCallingProxy.nextSeqId();
            req.fromUid = this.mConfig.getUid();
            req.uid = this.mConfig.getUid();
            req.sid = sid;
            this.pendingReqId = req.reqId;
            this.mCallSid = sid;
            this.mProtoSender.trySend(PacketCodec.pack(1480, req), 1736);
            Logger.verbose(TAG, "[GroupCallImpl] leaveMediaChannel from:" + (this.mConfig.getUid() & 0xFFFFFFFFL)
                    + " sid:" + (sid & 0xFFFFFFFFL));
            ret = 0;
        } else {
            ret = 3;
        }
        return ret;
    }

    /**
     * Asks the server to remove uids from the media session parentId, returning 2, 3 or 0; the
     * 6344 reply is only logged.
     */
    public final int kickMediaMembers(long groupId, int parentId, int[] uids) {
        int ret = 0;
        if (!Md5Util.isNetworkAvailable(this.context)) {
            ret = 2;
        } else if (!this.mProtoSender.isConnected()) {
            ret = 3;
        } else {
            BroadcastRequest req = new BroadcastRequest();
            req.reqId = this.mCallingProxy.nextSeqId();
            req.srcId = this.mConfig.getUid();
            req.sid = parentId;
            // attr takes the upper 32 bits of groupId. For groupId 0x0000000500000007, the shift
            // by 32 gives 5.
            req.attr = (int) (groupId >> 32);
            req.timestamp = this.mConfig.getLoginTS();
            // Each uid is boxed into the request's targets in order; a null uids array throws
            // here.
            for (int i = 0; i < uids.length; i++) {
                req.targets.add(Integer.valueOf(uids[i]));
            }
            this.pendingReqId = req.reqId;
            this.mProtoSender.trySend(PacketCodec.pack(6088, req), 6344);
            Logger.verbose(TAG, "[GroupCallImpl] kickMediaChannel:" + req.toString());
        }
        return ret;
    }

    /**
     * Requests the full member state of gid with no network or connection checks. The 18563 reply
     * goes to handleGetMediaGroupInfoRes. handleMediaGroupPush also calls this to resynchronise
     * after a gap in transaction ids.
     */
    public final void getMediaGroupInfo(long gid) {
        IntLongInfo req = new IntLongInfo();
        req.timestamp = gid;
        req.count = this.mCallingProxy.nextSeqId();
        this.mProtoSender.trySend(PacketCodec.pack(18307, req), 18563);
        Logger.verbose(TAG, "get media group info: gid=" + (req.timestamp & 0xFFFFFFFFFFFFFFFFL));
    }

    /**
     * Writes an incoming group call from inviter into the call log as missed, then posts a
     * missed-call notification. Insert failures are logged and swallowed, so the notification is
     * still posted.
     */
    void saveMissedCall(long gid, int inviter) {
        YYCallRecord r = new YYCallRecord();
        r.uid = inviter;
        // The int cast keeps only the low 32 bits of the time in ms, so seq can be negative.
        r.seq = (int) System.currentTimeMillis();
        r.direction = 1;
        r.status = 8;
        r.callType = 0;
        r.duration = 0;
        r.endreason = YYCallRecord.toRecordCallType(GroupCallEndReason.MISSED_CALL);
        r.chatId = gid;
        r.time = System.currentTimeMillis();
        Logger.verbose(TAG, "[GroupCallImpl] saveMissedCall gid(" + gid + ") uid(" + (inviter & 0xFFFFFFFFL)
                + ") callDuring(0) reason(" + r.endreason + ")");
        try {
            CallRecordUtils.insertCallRecord(this.context, r, r.chatId);
        } catch (RemoteException e) {
            Logger.error(TAG, "[GroupCallImpl] writeLog RemoteException");
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            Logger.error(TAG, "[GroupCallImpl] writeLog OperationApplicationException");
            e.printStackTrace();
        }
        NotificationHelper.notifyMissCall(this.context, r);
    }

    /**
     * Sends the answer to an invite with the given status. Callers pass 4 on accept, 3 on reject
     * and 1 when an invite is declined without the user, as at the end of the invite handling and
     * in onUIAliveTimeout. It uses send rather than trySend and names no reply URI, so no timeout
     * or reply handling follows.
     */
    private void sendCallResponse(long gid, int sid, short accept) {
        LongShortInfo res = new LongShortInfo();
        res.seqId = this.mCallingProxy.nextSeqId();
        res.gid = gid;
        res.sid = sid;
        res.flag = accept;
        this.mProtoSender.send(PacketCodec.pack(17795, res));
        Logger.verbose(TAG, "send res to server, groupid=" + (~0L & gid) + ", seqid=" + res.seqId
                + ", sid=" + sid + ", st=" + (int) res.flag);
    }

    /**
     * Turns a full member-state reply into one GroupMemberStateInfo with flag 0 and hands it to
     * the listener. uids holds the members, and names holds each member's ShortHeader minor value.
     * Unlike pushes, the gid is not compared with groupId here.
     */
    private void handleGetMediaGroupInfoRes(ExtendedInfoRequest req) {
        Logger.verbose(TAG, "GetMediaGroupInfoRes: seqId=" + (req.type & 0xFFFFFFFFL));
        Logger.verbose(TAG, "gid=" + (req.uid & 0xFFFFFFFFFFFFFFFFL) + ", transId=" + (req.timestamp & 0xFFFFFFFFL));
        Logger.verbose(TAG, "addUser size=" + req.attributes.size());
        for (Integer s : (Set<Integer>) req.attributes.keySet()) {
            Logger.verbose(TAG, "uid =" + (s.intValue() & 0xFFFFFFFFL) + ", state = "
                    + ((int) ((ShortHeader) req.attributes.get(s)).minor));
        }
        // The reply is logged before this check, so a repeat is logged but not delivered. The key
        // is the reply's type field together with this user's uid.
        if (!this.mSeq.checkAndAddKey(18563, req.type, this.mConfig.getUid())) {
            Logger.verbose(TAG, "[GroupCallImpl] handleGetMediaGroupInfoRes.");
            GroupMemberStateInfo mi = new GroupMemberStateInfo();
            mi.gid = req.uid;
            mi.uids = new ArrayList();
            mi.names = new ArrayList();
            mi.flag = 0;
            for (Integer s2 : (Set<Integer>) req.attributes.keySet()) {
                mi.uids.add(s2);
                mi.names.add(Short.valueOf(((ShortHeader) req.attributes.get(s2)).minor));
            }
            if (this.callListener != null) {
                try {
                    GroupMemberStateInfo[] miList = new GroupMemberStateInfo[]{mi};
                    this.callListener.onMembersStateChanged(miList);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Applies a member delta push for the current group. Pushes for other groups are dropped. A
     * version other than mLastTransId + 1 triggers a full pull instead. Otherwise the added,
     * changed and deleted maps become up to three GroupMemberStateInfo entries, with flags 1, 2
     * and 3, sent to the listener in one call.
     */
    private void handleMediaGroupPush(MultiMapPacket push) {
        Logger.verbose(TAG, "mediaGroupPush: gid=" + (push.uid & 0xFFFFFFFFFFFFFFFFL)
                + ", transId=" + (push.version & 0xFFFFFFFFL));
        Logger.verbose(TAG, "addUser size=" + push.attrs.size());
        Logger.verbose(TAG, "changeUser size=" + push.extras.size());
        Logger.verbose(TAG, "delUser size=" + push.ranks.size());
        Logger.verbose(TAG, "[GroupCallImpl] handleMediaGroupPush.");
        if (this.groupId != push.uid) {
            Logger.error(TAG, "[GroupCallImpl] handleMediaGroupPush return for mGid(" + this.groupId
                    + ") gid(" + push.uid + ")");
        } else if (this.mLastTransId + 1 != push.version) {
            // A transaction was skipped, so pull the full member state instead of applying the delta.
            Logger.info(TAG, "[GroupCallImpl] handleMediaGroupPush pull currentId(" + this.mLastTransId
                    + ") inTransId(" + push.version + ")");
            // Example: last id 5 and version 7 means id 6 was missed, so the stored id jumps to 7
            // and the full list is fetched; the delta carried by 7 is not applied.
            this.mLastTransId = push.version;
            getMediaGroupInfo(push.uid);
        } else {
            this.mLastTransId = push.version;
            // allSize counts the non-empty maps so the array has no null slots. With 2 added, 0
            // changed and 1 deleted it is 2: added fills slot 0 and deleted slot 1. With all three
            // empty, the listener receives an empty array.
            int allSize = 0;
            if (push.attrs.size() > 0) {
                allSize = 0 + 1;
            }
            if (push.extras.size() > 0) {
                allSize++;
            }
            if (push.ranks.size() > 0) {
                allSize++;
            }
            GroupMemberStateInfo[] stateList = new GroupMemberStateInfo[allSize];
            int sizeNow = 0;
            if (push.attrs.size() > 0) {
                stateList[0] = new GroupMemberStateInfo();
                stateList[0].gid = push.uid;
                stateList[0].uids = new ArrayList();
                stateList[0].names = new ArrayList();
                for (Integer s : (Set<Integer>) push.attrs.keySet()) {
                    stateList[0].uids.add(s);
                    stateList[0].names.add(Short.valueOf(((ShortHeader) push.attrs.get(s)).minor));
                    Logger.verbose(TAG, "add uid =" + (s.intValue() & 0xFFFFFFFFL) + ", state = "
                            + ((int) ((ShortHeader) push.attrs.get(s)).minor));
                }
                stateList[0].flag = 1;
                // sizeNow is the next free slot, so the changed and deleted entries land right
                // after whichever entries exist.
                sizeNow = 0 + 1;
            }
            if (push.extras.size() > 0) {
                stateList[sizeNow] = new GroupMemberStateInfo();
                stateList[sizeNow].gid = push.uid;
                stateList[sizeNow].uids = new ArrayList();
                stateList[sizeNow].names = new ArrayList();
                for (Integer s2 : (Set<Integer>) push.extras.keySet()) {
                    stateList[sizeNow].uids.add(s2);
                    stateList[sizeNow].names.add(Short.valueOf(((ShortHeader) push.extras.get(s2)).minor));
                    Logger.verbose(TAG, "change uid =" + (s2.intValue() & 0xFFFFFFFFL)
                            + ", state = " + ((int) ((ShortHeader) push.extras.get(s2)).minor));
                }
                stateList[sizeNow].flag = 2;
                sizeNow++;
            }
            if (push.ranks.size() > 0) {
                stateList[sizeNow] = new GroupMemberStateInfo();
                stateList[sizeNow].gid = push.uid;
                stateList[sizeNow].uids = new ArrayList();
                stateList[sizeNow].names = new ArrayList();
                for (Integer s3 : (Set<Integer>) push.ranks.keySet()) {
                    stateList[sizeNow].uids.add(s3);
                    // Deleted entries store the map's value directly, not a ShortHeader minor as
                    // in the other two maps.
                    stateList[sizeNow].names.add(push.ranks.get(s3));
                    Logger.verbose(TAG, "del uid =" + (s3.intValue() & 0xFFFFFFFFL));
                }
                // The deleted entry always takes the last slot, so sizeNow needs no further
                // increment.
                stateList[sizeNow].flag = 3;
            }
            if (this.callListener != null) {
                try {
                    this.callListener.onMembersStateChanged(stateList);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the session of the current call, or 0 when gid is not the current group.
     */
    public final int getIncomingSid(long gid) {
        Logger.verbose(TAG, "[GroupCallImpl] getIncomingGroupCallSid gid:" + gid + ", mGid:"
                + (this.groupId & 0xFFFFFFFFL) + ", sid:" + (this.mCallSid & 0xFFFFFFFFL));
        return gid == this.groupId ? this.mCallSid : 0;
    }

    /**
     * Returns the stored inviter when gid is the current group, else 0.
     */
    public final int getInviterId(long gid) {
        return gid == this.groupId ? this.inviterId : 0;
    }

    /**
     * Decodes one packet for a registered URI and dispatches on magic. Each branch catches its own
     * decode error and only prints it, so a malformed packet affects nothing else. A magic not
     * listed here is ignored.
     */
    @Override
    public final void onPacket(int magic, ByteBuffer params, boolean v2Encrypt) {
        // The byte order must be little-endian before unwrapping and unmarshalling.
        params.order(ByteOrder.LITTLE_ENDIAN);
        // Only wrapped packets are unwrapped. For the invite push, an unwrapped packet is treated
        // as an offline message.
        if (v2Encrypt) {
            PacketCodec.unwrap(params);
        }
        // Bind reply, deduplicated by seqId. On 200, groupId and mCallSid take the server's
        // values; otherwise code 1 is reported with the same info. Only when a listener is set,
        // and the proxy's call status equals the bound sid, are the proxy's calls stopped after
        // the listener is told.
        if (magic == 11907) {
            BindGroupCallRes res = new BindGroupCallRes();
            try {
                res.unmarshall(params);
                if (this.mSeq.checkAndAddKey(11907, res.seqId, this.mConfig.getUid())) {
                    return;
                }
                Logger.verbose(TAG, "[GroupCallImpl] handleBindGroupCallRes.");
                cancelBindTimeout();
                int code = 0;
                if (res.resCode != 200) {
                    Logger.error(TAG, "bind group chat failed");
                    code = 1;
                } else {
                    this.groupId = res.gid;
                    this.mCallSid = res.sid;
                }
                if (this.callListener != null) {
                    try {
                        int i;
                        BindGroupResInfo info = new BindGroupResInfo();
                        info.gid = res.gid;
                        info.sid = res.sid;
                        info.ids = new int[res.uids.size()];
                        for (i = 0; i < res.uids.size(); i++) {
                            info.ids[i] = res.uids.get(i);
                        }
                        this.callListener.onBindGroupResult(code, info);
                        if (this.mCallingProxy.getCallStatus() == info.sid) {
                            this.mCallingProxy.stopCalls();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (magic == 16771) {
            TaskRecord res2 = new TaskRecord();
            try {
                res2.unmarshall(params);
                if (this.mSeq.checkAndAddKey(16771, res2.seqId, this.mConfig.getUid())) {
                    Logger.error(TAG, "[GroupCallImpl] handleStartMediaGroupCallRes return for seqId is dup, seqId:"
                            + res2.seqId);
                } else if (this.mState != SingnalState.GCST_DAILING) {
                    Logger.error(TAG, "[GroupCallImpl] handleStartMediaGroupCallRes return for state :" + this.mState
                            + ", gid:" + res2.gid + ", mGid:" + this.groupId);
                } else {
                    Logger.verbose(TAG, "[GroupCallImpl] handleStartMediaGroupCallRes gid:" + res2.gid
                            + ", sid:" + (res2.flag & 0xFFFFFFFFL));
                    cancelDialTimeout();
                    int result = 0;
                    if (res2.appId != 200) {
                        Logger.error(TAG, "bind group chat failed");
                        result = 1;
                    }
                    if (result == 0) {
                        this.mState = SingnalState.GCST_TALK;
                        cancelTimeout();
                        startTimeout(HANGUP_WAIT_TIME);
                    } else {
                        this.mState = SingnalState.GCST_END;
                    }
                    dumpState();
                    if (this.callListener != null) {
                        try {
                            this.callListener.onGroupStatusChanged(result, res2.gid, res2.flag);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (magic == 18051) {
            GroupInviteFlag push = new GroupInviteFlag();
            try {
                push.unmarshall(params);
                // Offline pushes only reach the log line below: no ack, no response and no
                // missed-call record.
                boolean offline = !v2Encrypt;
                if (this.mSeq.checkAndAddKey(18051, push.seqId, push.inviter)) {
                    return;
                }
                Logger.verbose(TAG, "[GroupCallImpl] handleInviteMediaGroup.");
                if (offline) {
                    Logger.verbose(TAG, "offline message, save miss call");
                } else {
                    LongIdInfo rsp = new LongIdInfo();
                    rsp.seqId = push.seqId;
                    rsp.gid = push.gid;
                    rsp.sid = push.sid;
                    // The ack echoes seqId, gid and sid back before any decision is taken about
                    // the call.
                    this.mProtoSender.send(PacketCodec.pack(17539, rsp));
                    Logger.verbose(TAG, "send ack to server, groupid=" + (push.gid & ~0L)
                            + ", seqid=" + push.seqId);
                    Logger.verbose(TAG, "[GroupCallImpl] handleMediaGroupCall gid=" + push.gid + ", sid="
                            + (push.sid & 0xFFFFFFFFL) + ", inviter=" + (push.inviter & 0xFFFFFFFFL));
                    long gid = push.gid;
                    if (!this.mConfig.getUserData().enableGroupMediaCall) {
                        Logger.error(TAG, "[GroupCallImpl] handleMediaGroupCall return for enableGroupMediaCall");
                    } else {
                        Context con = this.context;
                        boolean block = false;
                        // Reads the group's block flag from the chats provider. A missing row or a
                        // null cursor leaves block false, and a non-null cursor is closed either
                        // way.
                        Cursor cursor = con.getContentResolver().query(ChatProvider.CHATS_URI,
                                new String[] { "group_block_media_notify" },
                                "chat_id=\"" + gid + "\"", null, null);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                block = cursor.getInt(cursor.getColumnIndex("group_block_media_notify")) == 1;
                            }
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (block) {
                            Logger.error(TAG, "[GroupCallImpl] handleMediaGroupCall return for loadBlockMediaNotifyByChatId gid(" + push.gid + ")");
                        } else if (this.mState != SingnalState.GCST_IDLE) {
                            Logger.error(TAG, "[GroupCallImpl] handleMediaGroupCall return for state :" + this.mState + ", gid:" + push.gid + ", mGid:" + this.groupId);
                            saveMissedCall(gid, push.inviter);
                        } else if (!Md5Util.isPhoneIdle(this.context)) {
                            saveMissedCall(gid, push.inviter);
                            Logger.verbose(TAG, "[GroupCallImpl] systemphone in call now, so ignore incoming group call");
                        } else {
                            // A positive status from the proxy is a session id. If it equals the
                            // invite's sid, the invite is answered with status 4 and the listener
                            // gets the gid and sid through onGroupSeqUpdated, without ringing.
                            // This happens only when a listener is set; in every case the method
                            // returns without the decline.
                            int callingStatus = this.mCallingProxy.getCallStatus();
                            if (callingStatus > 0) {
                                if (push.sid == callingStatus) {
                                    if (this.callListener != null) {
                                        try {
                                            LongShortInfo longShortInfo = new LongShortInfo();
                                            longShortInfo.seqId = this.mCallingProxy.nextSeqId();
                                            longShortInfo.gid = push.gid;
                                            longShortInfo.sid = push.sid;
                                            longShortInfo.flag = 4;
                                            this.mProtoSender.send(PacketCodec.pack(17795, longShortInfo));
                                            Logger.verbose(TAG, "[GroupCallImpl] bind group, send res to server, groupid=" + (push.gid & ~0L) + ", seqid=" + longShortInfo.seqId + ", sid=" + push.sid + ", st=" + (int) longShortInfo.flag);
                                            this.callListener.onGroupSeqUpdated(push.gid, push.sid);
                                            return;
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                            return;
                                        }
                                    }
                                    return;
                                }
                                // A different session is active, so the invite is recorded as
                                // missed and declined.
                                saveMissedCall(gid, push.inviter);
                                Logger.verbose(TAG, "[GroupCallImpl] 1v1 calling now, so ignore incoming group call");
                            } else if (this.mCallingProxy.isCallActive()) {
                                saveMissedCall(gid, push.inviter);
                                Logger.verbose(TAG, "[GroupCallImpl] 1v1 busy now, so ignore incoming group call");
                            } else {
                                // Rings: state INCOMING, the 8000 ms UI-alive timer and a 90000 ms
                                // incoming timeout. The gid, sid and inviter are stored for
                                // answerGroupCall, getIncomingSid and getInviterId.
                                Logger.verbose(TAG, "[GroupCallImpl] showIncomingGroupCall gid:" + push.gid + ", sid:" + (push.sid & 0xFFFFFFFFL));
                                this.mState = SingnalState.GCST_INCOMING;
                                startTimeout(CONNECT_TIMEOUT);
                                this.handler.removeCallbacks(this.incomingTimeoutTask);
                                this.handler.postDelayed(this.incomingTimeoutTask, 90000L);
                                this.incomingPending = true;
                                this.groupId = push.gid;
                                this.mCallSid = push.sid;
                                this.inviterId = push.inviter;
                                // Each ringing invite resets the call mode, so later media
                                // requests start from the plain flag.
                                this.mCallMode = 0;
                                boolean callbackOK = false;
                                if (this.callListener != null) {
                                    try {
                                        InviteMediaGroupInfo info2 = new InviteMediaGroupInfo();
                                        info2.gid = this.groupId;
                                        info2.sid = this.mCallSid;
                                        // The invite info carries the inviter id in flag and a
                                        // count of 0.
                                        info2.flag = this.inviterId;
                                        info2.count = 0;
                                        this.callListener.onMediaInviteReceived(info2);
                                        callbackOK = true;
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Without a listener the UI is started through a broadcast.
                                if (!callbackOK) {
                                    Intent i = new Intent("com.yy.mosaic.action.INCOMING_CALL");
                                    i.putExtra("groupcall_gid", gid);
                                    i.setPackage(this.context.getPackageName());
                                    Logger.info(TAG, "sending incoming call broadcast to package:"
                                            + this.context.getPackageName());
                                    this.context.sendBroadcast(i);
                                }
                                return;
                            }
                        }
                    }
                    // Reached only after one of the checks above refused the invite; it is
                    // declined with status 1.
                    sendCallResponse(push.gid, push.sid, (short) 1);
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (magic == 18563) {
            // Full member-state reply; all checks are done in handleGetMediaGroupInfoRes.
            ExtendedInfoRequest res3 = new ExtendedInfoRequest();
            try {
                res3.unmarshall(params);
                handleGetMediaGroupInfoRes(res3);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (magic == 20611) {
            // Member delta push; all checks are done in handleMediaGroupPush.
            MultiMapPacket push2 = new MultiMapPacket();
            try {
                push2.unmarshall(params);
                handleMediaGroupPush(push2);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (magic == 16259) {
            // Leave reply: only decoded and logged, since leaveGroupCall already reset the state.
            UserTimestamp res4 = new UserTimestamp();
            try {
                res4.unmarshall(params);
                Logger.verbose(TAG, "handleLeaveMediaGroupRes: gid=" + (res4.timestamp & 0xFFFFFFFFFFFFFFFFL) + ", seqId=" + (res4.seqId & 0xFFFFFFFFL));
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (magic == 19075) {
            // Invite reply, deduplicated on appId. A result of 200 reports code 0, anything else
            // 1; the gid comes from the uid field and the sid from the type field.
            LoginRecordPacket res5 = new LoginRecordPacket();
            try {
                res5.unmarshall(params);
                if (this.mSeq.checkAndAddKey(19075, res5.appId, this.mConfig.getUid())) {
                    return;
                }
                Logger.verbose(TAG, "[GroupCallImpl] handleInviteMediaGroupRes.");
                cancelInviteTimeout();
                int code2 = 0;
                if (res5.result != 200) {
                    code2 = 1;
                }
                if (this.callListener != null) {
                    try {
                        InviteMediaGroupInfo info22 = new InviteMediaGroupInfo();
                        info22.gid = res5.uid;
                        info22.sid = res5.type;
                        this.callListener.onMediaGroupInvite(code2, info22);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (magic == 15747) {
            // Join reply. The state is checked before the duplicate filter, so a reply arriving
            // outside JOINING is not recorded in mSeq. On acceptance the listener hears
            // onGroupUpdated with code 0, then the state becomes TALK and the UI-alive timer is
            // re-armed at 5000 ms.
            GroupStats res6 = new GroupStats();
            try {
                res6.unmarshall(params);
                if (this.mState != SingnalState.GCST_JOINING) {
                    Logger.error(TAG, "[GroupCallImpl] handleJoinMediaGroupCallRes return for state :" + this.mState + ", gid:" + res6.gid + ", mGid:" + this.groupId);
                } else if (this.mSeq.checkAndAddKey(15747, res6.seqId, this.mConfig.getUid())) {
                    Logger.error(TAG, "[GroupCallImpl] handleJoinMediaGroupCallRes return for seqId is dup, seqId:" + res6.seqId);
                } else {
                    Logger.verbose(TAG, "[GroupCallImpl] handleJoinMediaGroupCallRes.");
                    cancelJoinTimeout();
                    if (this.callListener != null) {
                        try {
                            this.callListener.onGroupUpdated(0, res6.gid, res6.sid);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    this.mState = SingnalState.GCST_TALK;
                    dumpState();
                    cancelTimeout();
                    startTimeout(HANGUP_WAIT_TIME);
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (magic == 1224) {
            // Media join reply. It is accepted only when reqId equals pendingReqId and
            // checkAndAddSeq does not report it as seen. pendingReqId is then zeroed, so a second
            // copy fails the first test.
            JoinMediaChannelRes res7 = new JoinMediaChannelRes();
            try {
                res7.unmarshall(params);
                if (res7.reqId != this.pendingReqId || this.mSeq.checkAndAddSeq(1224, res7.reqId)) {
                    Logger.error(TAG, "handleJoinMediaChannelRes res.mReqId:" + res7.reqId + ", curReqId:" + this.pendingReqId);
                    return;
                }
                Logger.verbose(TAG, "[GroupCallImpl] handleJoinMediaChannelRes.");
                cancelJoinMediaTimeout();
                this.pendingReqId = 0;
                PYYMediaServerInfo pyyMedia = null;
                boolean timeout = false;
                // Failure means sid 0, a missing or empty token, or both server lists empty; one
                // non-empty list is enough. Failure reports 1 with null server info.
                if (res7.sid == 0 || res7.token == null || res7.token.length == 0 || (res7.serverList.size() == 0 && res7.backupServerList.size() == 0)) {
                    Logger.error(TAG, "handleJoinMediaChannelRes res:" + res7.toString());
                    timeout = true;
                } else {
                    pyyMedia = new PYYMediaServerInfo();
                    pyyMedia.id = res7.id;
                    pyyMedia.token = res7.token;
                    pyyMedia.flags = res7.flags;
                    pyyMedia.serverList = res7.serverList;
                    pyyMedia.backupServerList = res7.backupServerList;
                }
                dumpState();
                if (this.callListener != null) {
                    try {
                        this.callListener.onMediaServerAssigned(timeout ? 1 : 0, this.groupId, res7.sid, pyyMedia);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (magic == 5832) {
            // Media reget reply, with the same pendingReqId and duplicate checks as the join
            // reply.
            RegetMsListResponse res8 = new RegetMsListResponse();
            try {
                res8.unmarshall(params);
                if (res8.reqId != this.pendingReqId || this.mSeq.checkAndAddSeq(5832, res8.reqId)) {
                    Logger.error(TAG, "handleJoinMediaChannelRes res.mReqId:" + res8.reqId + ", curReqId:" + this.pendingReqId);
                    return;
                }
                Logger.verbose(TAG, "[GroupCallImpl] handleRegetMediaChannelRes.");
                cancelRegetTimeout();
                this.pendingReqId = 0;
                PYYMediaServerInfo pyyMedia2 = null;
                boolean timeout2 = false;
                // Stricter than the join reply: id must be non-zero and both lists non-empty. The
                // report uses the stored groupId and mCallSid.
                if (res8.id == 0 || res8.serverList.size() == 0 || res8.backupServerList.size() == 0) {
                    Logger.error(TAG, "handleRegetMediaChannelRes res:" + res8.toString());
                    timeout2 = true;
                } else {
                    pyyMedia2 = new PYYMediaServerInfo();
                    pyyMedia2.id = res8.id;
                    pyyMedia2.version = res8.version;
                    pyyMedia2.serverList = res8.serverList;
                    pyyMedia2.backupServerList = res8.backupServerList;
                }
                if (this.callListener != null) {
                    try {
                        this.callListener.onMediaServerReassigned(timeout2 ? 1 : 0, this.groupId, this.mCallSid, pyyMedia2);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (magic == 1736) {
            // Media leave reply: decoded only, nothing else follows.
            EmptyMarshallable res9 = new EmptyMarshallable();
            try {
                res9.unmarshall(params);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (magic == 6344) {
            // Kick reply: decoded and logged only.
            OpResponse res10 = new OpResponse();
            try {
                res10.unmarshall(params);
                Logger.info(TAG, "PKickUserFromChannelRes " + res10.toString());
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hangs up the current call and returns false with no effect in END or IDLE, or when gid is
     * not current. Otherwise the listener is told the group was dismissed and the UI-alive timer
     * is re-armed at 5000 ms, so onUIAliveTimeout does the actual leave unless the timer is
     * cancelled first. No packet is sent here.
     */
    public final boolean hangUpGroupCall(long gid) {
        boolean ret;
        if (this.mState == SingnalState.GCST_END || this.mState == SingnalState.GCST_IDLE || this.groupId != gid) {
            dumpState();
            ret = false;
        } else {
            if (this.callListener != null) {
                try {
                    this.callListener.onGroupDismissed(gid);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            cancelTimeout();
            startTimeout(HANGUP_WAIT_TIME);
            ret = true;
        }
        return ret;
    }

    // Runs when the UI did not confirm the call in time: rejects a pending invite and leaves the call.
    void onUIAliveTimeout() {
        Logger.verbose(TAG, "[GroupCallImpl] onUIAliveTimeout");
        // The flag is cleared first so leaveGroupCall does not try to cancel the task that is
        // already running.
        this.uiAliveFlag = false;
        if (this.mState == SingnalState.GCST_INCOMING) {
            // Only a still-ringing call is declined, with status 1; other states just leave.
            sendCallResponse(this.groupId, this.mCallSid, (short) 1);
        }
        // gid is copied before leaveGroupCall zeroes groupId, so the listener still receives the
        // ended group's id.
        long gid = this.groupId;
        leaveGroupCall(gid);
        if (this.callListener != null) {
            try {
                this.callListener.onGroupDetached(GroupCallEndReason.UI_ALIVE_TIMEOUT, gid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the UI-alive task after timeout ms without removing an earlier posting. That is why
     * the callers that re-arm it call cancelTimeout first.
     */
    private void startTimeout(int timeout) {
        this.uiAliveFlag = true;
        HandlerThreads.getHandler().postDelayed(this.uiAliveTimeoutTask, timeout);
    }

    /**
     * Must use the same HandlerThreads handler as startTimeout, or the queued task would not be
     * found.
     */
    private void cancelTimeout() {
        this.uiAliveFlag = false;
        HandlerThreads.getHandler().removeCallbacks(this.uiAliveTimeoutTask);
    }

    /**
     * Logs the state and gid at error level so state transitions show up in error logs.
     */
    void dumpState() {
        Logger.error(TAG, "[GroupCallImpl] dumpState state:" + this.mState + ", gid:" + this.groupId);
    }

    /**
     * Leaves through the proxy's leaveMediaGroupCall only while a call is in progress with a known
     * group; in IDLE, in END or with groupId 0 nothing happens.
     */
    public final void releaseCall() {
        if (this.mState != SingnalState.GCST_END && this.mState != SingnalState.GCST_IDLE && this.groupId != 0) {
            this.mCallingProxy.leaveMediaGroupCall(this.groupId);
        }
    }

    /**
     * True in every state except IDLE, including END after a failed dial.
     */
    public final boolean isInCall() {
        return this.mState != SingnalState.GCST_IDLE;
    }
}
