/*
 * Sends group-chat requests to the server and turns the server's replies and pushed notices into
 * callbacks on a GroupDbHandler. Each request method checks the network and the connection, takes
 * an id from nextSeqId, stores a GroupTag in pendingRequests under that id with a payload
 * describing the request, posts a timeout task and hands the encoded packet to protocolClient.
 * Replies come back through onPacket, and offline copies come through the listeners registered in
 * the constructor. Both paths reach dispatchPacket, which picks a branch by uri, removes the
 * matching GroupTag, checks its payload type and reports the outcome to groupListener.
 * ignoreFilter drops repeated notices, and media-call methods forward to GroupCallImpl.
 */
package com.yy.sdk.module.group;

import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.RemoteException;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.GroupDBUtils;
import com.yy.iheima.content.MessageHistoryDao;
import com.yy.iheima.outlets.NetworkTimeouts;
import com.yy.mosaic.content.ChatProvider;
import com.yy.sdk.call.CallManager;
import com.yy.sdk.config.UserConfig;
import com.yy.sdk.module.group.call.GroupCallImpl;
import com.yy.sdk.module.group.data.CreateGroupResInfo;
import com.yy.sdk.module.group.data.GroupMemberStateInfo;
import com.yy.sdk.module.group.data.GroupStateInfo;
import com.yy.sdk.module.group.data.InviteGroupInfo;
import com.yy.sdk.module.group.data.InviteGroupResInfo;
import com.yy.sdk.module.group.data.KickUserResInfo;
import com.yy.sdk.module.group.data.LeaveGroupInfo;
import com.yy.sdk.module.group.data.NotifyKickedInfo;
import com.yy.sdk.module.group.data.UserGroupInfo;
import com.yy.sdk.module.message.LastTimeListener;
import com.yy.sdk.module.message.MessageManager;
import com.yy.sdk.module.message.SignalMsgHandler;
import com.yy.sdk.module.userinfo.AppModuleService;
import com.yy.sdk.offline.OfflineDataDispatcher;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.protocol.ProtocolSink;
import com.yy.sdk.protocol.SeqTracker;
import com.yy.sdk.protocol.group.AppRemark;
import com.yy.sdk.protocol.group.AppResponse;
import com.yy.sdk.protocol.group.ApplyInviteGroupChat;
import com.yy.sdk.protocol.group.BlobPacket;
import com.yy.sdk.protocol.group.ExtendedResultPacket;
import com.yy.sdk.protocol.group.ExtendedStatusPacket;
import com.yy.sdk.protocol.group.FlagPacket;
import com.yy.sdk.protocol.group.GetUserGroupByNameRes;
import com.yy.sdk.protocol.group.GroupInfo;
import com.yy.sdk.protocol.group.GroupInfos;
import com.yy.sdk.protocol.group.GroupInvite;
import com.yy.sdk.protocol.group.GroupInviteInvitorRes;
import com.yy.sdk.protocol.group.GroupInviteRes;
import com.yy.sdk.protocol.group.GroupMemberList;
import com.yy.sdk.protocol.group.GroupOption;
import com.yy.sdk.protocol.group.GroupUpdate;
import com.yy.sdk.protocol.group.KeyStatusPacket;
import com.yy.sdk.protocol.group.NamedBlob;
import com.yy.sdk.protocol.group.OpResult;
import com.yy.sdk.protocol.group.OpStamp;
import com.yy.sdk.protocol.group.ProtoHeader;
import com.yy.sdk.protocol.group.RecordPacket;
import com.yy.sdk.protocol.group.ResultHeader;
import com.yy.sdk.protocol.group.CheckGroupOwnerRes;
import com.yy.sdk.protocol.group.SeqStampExt;
import com.yy.sdk.protocol.group.SyncMapRes;
import com.yy.sdk.protocol.group.SyncReq;
import com.yy.sdk.protocol.group.UserKeyRequest;
import com.yy.sdk.protocol.group.UserName;
import com.yy.sdk.protocol.group.UserNameInfo;
import com.yy.sdk.protocol.group.UserNameOpRes;
import com.yy.sdk.util.HandlerThreads;
import com.yy.sdk.util.Logger;
import com.yy.sdk.util.Md5Util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Implements PacketListener so that protocolClient calls onPacket for each uri registered in the
 * constructor. The same object is also what the offline listeners and timeout tasks call back into
 * through the static entry points below.
 */
public final class GroupManagerImpl extends GroupManagerStub implements PacketListener {
    private Context context;
    /**
     * Receives every result this class reports. It is built in the constructor, and the handlers
     * still test it for null before each use.
     */
    GroupDbHandler groupListener;
    /**
     * Raw map from an Integer sequence id to a GroupTag. Every read and write locks on the map
     * itself, so a reply and its timeout task cannot both take the same entry: whichever removes
     * it first gets the tag and the other gets null.
     */
    HashMap pendingRequests = new HashMap<>();
    private GroupCallImpl mediaCall;
    /**
     * Last sequence id handed out. It is loaded from and saved to the "GroupChat" preferences, so
     * ids keep counting up across restarts. A value of 0 means no id has been issued yet, and
     * nextSeqId then reseeds it.
     */
    private int nextSeq = 0;
    private ProtocolSink protocolClient;
    private UserConfig appConfig;
    private CallManager callManager;
    private OfflineDataDispatcher netManager;
    private SignalMsgHandler pushRegistry;
    private SharedPreferences prefs;
    /**
     * Handler on which every start*Timeout helper posts its delayed timeout task.
     */
    private Handler timeoutHandler = HandlerThreads.getHandler();
    /**
     * Duplicate filter keyed by uri. Handlers act on a notice only when checkAndAddKey returns
     * false for the (uri, key, value) triple they pass. Windows for 516227, 4995 and 2691 are
     * created here and recreated by resubscribe.
     */
    private SeqTracker ignoreFilter = new SeqTracker();

    // Entry points for the listeners registered in the constructor.
    static void dispatchOfflinePacket(GroupManagerImpl manager, int uri, ByteBuffer data, boolean hasHead) {
        // Passes offlineData as true. With that flag several branches skip matching against
        // pendingRequests, or save notices to local storage instead of raising listener callbacks.
        manager.dispatchPacket(uri, data, hasHead, true);
    }

    static void notifyRequestTimeout(GroupManagerImpl manager, long gid) {
        // Reports a timed-out request to the listener as member state 13 for the given gid.
        manager.notifyMemberState(13, gid);
    }

    /**
     * The order of steps matters here. groupListener is created before mediaCall because
     * GroupCallImpl is given it, and nextSeq is restored from preferences before any request can
     * ask for an id. The object then registers itself for 17 uris on protocolClient, one
     * OfflineGroupMsgListener for five uris on pushRegistry, and an OfflineKickNotifyListener for
     * 521347 on netManager.
     */
    public GroupManagerImpl(Context context, UserConfig appConfig, ProtocolSink protocolClient, CallManager callManager, OfflineDataDispatcher netManager, SignalMsgHandler pushRegistry) {
        this.context = context;
        this.appConfig = appConfig;
        this.protocolClient = protocolClient;
        this.callManager = callManager;
        this.netManager = netManager;
        this.pushRegistry = pushRegistry;
        this.groupListener = new GroupDbHandler(context, appConfig, this);
        this.mediaCall = new GroupCallImpl(context, appConfig, protocolClient, this, this.groupListener);
        this.prefs = this.context.getSharedPreferences("GroupChat", Context.MODE_PRIVATE);
        this.nextSeq = this.prefs.getInt("nextSeq", 0);
        this.protocolClient.registerHandler(513155, this);
        this.protocolClient.registerHandler(512643, this);
        this.protocolClient.registerHandler(517251, this);
        this.protocolClient.registerHandler(521091, this);
        this.protocolClient.registerHandler(522371, this);
        this.protocolClient.registerHandler(521859, this);
        this.protocolClient.registerHandler(522627, this);
        this.protocolClient.registerHandler(515203, this);
        this.protocolClient.registerHandler(516227, this);
        this.protocolClient.registerHandler(516483, this);
        this.protocolClient.registerHandler(515971, this);
        this.protocolClient.registerHandler(520323, this);
        this.protocolClient.registerHandler(520835, this);
        this.protocolClient.registerHandler(521347, this);
        this.protocolClient.registerHandler(2691, this);
        this.protocolClient.registerHandler(19587, this);
        this.protocolClient.registerHandler(4995, this);
        // One listener instance serves all five push uris; each one ends up in dispatchPacket with
        // offlineData set.
        OfflineGroupMsgListener msgListener = new OfflineGroupMsgListener(this);
        this.pushRegistry.registerHandler(516227, msgListener);
        this.pushRegistry.registerHandler(2691, msgListener);
        this.pushRegistry.registerHandler(521347, msgListener);
        this.pushRegistry.registerHandler(522627, msgListener);
        this.pushRegistry.registerHandler(521091, msgListener);
        this.netManager.registerHandler(521347, new OfflineKickNotifyListener(this));
        // Only these three notice uris get a window here. resubscribe removes the same three and
        // creates them again.
        this.ignoreFilter.ensureWindow(516227);
        this.ignoreFilter.ensureWindow(4995);
        this.ignoreFilter.ensureWindow(2691);
    }

    /**
     * Parses one packet body and routes it by uri. When hasHead is set, the header is skipped
     * first so that unmarshall starts at the body. Every branch catches InvalidProtocolData and
     * prints it, which drops the packet without a callback. The locals i and i2 are shared result
     * codes: i starts at 1, the failure value, and i2 starts at 0, the success value. Each branch
     * overwrites at most one of them before reporting.
     */
    private void dispatchPacket(int uri, ByteBuffer data, final boolean hasHead, final boolean offlineData) {
        int i = 1;
        int i2 = 0;
        // The byte order is set before skipHeader and unmarshall so that every multi-byte field is
        // read little-endian.
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (hasHead) {
            PacketCodec.skipHeader(data);
        }
        // Create-group response. It is only acted on online, because the pending entry created by
        // createGroup is what carries the caller's name, local id and member list.
        if (uri == 515203) {
            final GroupInviteRes res515203 = new GroupInviteRes();
            try {
                res515203.unmarshall(data);
                Logger.verbose("yysdk-group", "[GroupManager]handleCreateGroupRes res=" + res515203.toString());
                if (!offlineData) {
                    // Taking the tag out here means the pending timeout task later finds nothing
                    // and reports no timeout.
                    GroupTag tag515203 = removePending(res515203.seqId);
                    if (tag515203 == null || !(tag515203.payload instanceof GroupNameEntry)) {
                        Logger.verbose("yysdk-group", "[GroupManager]handleCreateGroupRes return for seqId(" + res515203.seqId + ") not find.");
                    } else {
                        GroupNameEntry gn515203 = (GroupNameEntry) tag515203.payload;
                        CreateGroupResInfo ccgri = new CreateGroupResInfo();
                        ccgri.groupName = gn515203.name;
                        ccgri.code = gn515203.id;
                        ccgri.count = res515203.numberLimit;
                        int errCode = 0;
                        // Maps the server code: 788 is kept as is, 200 gives 0, and any other
                        // value gives 1. For example, resCode 200 with sid 5 reports 0 with a
                        // filled gid. resCode 200 with sid 0 falls to the last else and reports 1.
                        // resCode 788 with sid 0 reports 788.
                        if (res515203.resCode == 788) {
                            errCode = 788;
                        } else if (res515203.resCode != 200) {
                            errCode = 1;
                        }
                        if (res515203.sid != 0) {
                            // inviteGroup splits a gid of this kind back into its parts, taking
                            // the low 32 bits as sid and the high 32 bits as timestamp.
                            ccgri.gid = ChatUtils.buildChatId(res515203.sid, res515203.timestamp);
                            Logger.error("yysdk-group", "[GroupManager]handleCreateGroupRes gid=" + ccgri.gid);
                            ccgri.sid = res515203.sid;
                            ccgri.flag = res515203.timestamp;
                            // The members Vector is the same object that createGroup passed in
                            // as previousList, and it is changed in place here. Integer.valueOf
                            // forces Vector.remove(Object); passing a plain int would remove by
                            // index.
                            if (!(res515203.vecNotInvited == null || res515203.vecNotInvited.isEmpty())) {
                                ccgri.statusList = new ArrayList();
                                ccgri.flagList = new ArrayList();
                                Iterator it = res515203.vecNotInvited.iterator();
                                while (it.hasNext()) {
                                    UserName u = (UserName) it.next();
                                    ccgri.statusList.add(Integer.valueOf(u.uid));
                                    ccgri.flagList.add(new String(u.userName));
                                    gn515203.members.remove(Integer.valueOf(u.uid));
                                }
                            }
                            if (!(res515203.vecBlacklist == null || res515203.vecBlacklist.isEmpty())) {
                                ccgri.extraList = new ArrayList();
                                ccgri.tagList = new ArrayList();
                                Iterator it = res515203.vecBlacklist.iterator();
                                while (it.hasNext()) {
                                    UserName u = (UserName) it.next();
                                    ccgri.extraList.add(Integer.valueOf(u.uid));
                                    ccgri.tagList.add(new String(u.userName));
                                    gn515203.members.remove(Integer.valueOf(u.uid));
                                }
                            }
                            // After the two removal loops, members holds only the requested uids
                            // the server neither refused nor blacklisted. Those are copied into
                            // the result in their original order.
                            if (gn515203.members.size() > 0) {
                                ccgri.nameList = new ArrayList();
                                while (i2 < gn515203.members.size()) {
                                    ccgri.uidList.add(gn515203.members.get(i2));
                                    i2++;
                                }
                            }
                            // With a nonzero sid the mapped code is reported as is, so a 200 reply
                            // gives 0.
                            i = errCode;
                        } else if (errCode != 0) {
                            i = errCode;
                        } else {
                            i = 1;
                        }
                        if (this.groupListener != null) {
                            try {
                                // ccgri is always passed, even on failure. In that case only
                                // groupName, code and count are set.
                                this.groupListener.onCreateGroupResult(i, ccgri);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 516227) {
            // Invite notice. It is parsed here, and all filtering and routing happens in
            // handleInviteGroup.
            final ApplyInviteGroupChat invite516227 = new ApplyInviteGroupChat();
            try {
                invite516227.unmarshall(data);
                handleInviteGroup(invite516227, offlineData);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 516483) {
            // Reply to this user's own invite request. handleInviteGroupRes ignores offline
            // copies.
            final GroupInviteInvitorRes res516483 = new GroupInviteInvitorRes();
            try {
                res516483.unmarshall(data);
                handleInviteGroupRes(res516483, offlineData);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 4995) {
            // The log names uid as the group and appId as the user who left, and the fields below
            // are filled the same way.
            final KeyStatusPacket packet4995 = new KeyStatusPacket();
            try {
                packet4995.unmarshall(data);
                Logger.verbose("yysdk-group", "[GroupManager]handleLeaveGroupV2: uid=" + (packet4995.appId & 4294967295L) + ", gid=" + packet4995.uid);
                // checkAndAddKey runs before the offline test. An offline copy therefore still
                // records its (type, appId) key, and a later online copy with the same key is
                // dropped.
                if (!this.ignoreFilter.checkAndAddKey(4995, packet4995.type, packet4995.appId) && !offlineData) {
                    LeaveGroupInfo lve = new LeaveGroupInfo();
                    lve.gid = packet4995.uid;
                    // sid is the low 32 bits of the gid. For example, gid 0x0000000500000007 gives
                    // sid 7.
                    lve.sid = (int) (lve.gid & 4294967295L);
                    lve.flag = packet4995.appId;
                    // This packet carries no times, so both pretime and sendtime get the local
                    // clock.
                    lve.pretime = System.currentTimeMillis();
                    lve.sendtime = lve.pretime;
                    if (this.groupListener != null) {
                        try {
                            this.groupListener.onLeaveGroup(lve);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 2691) {
            // Leave notice in the older form. It carries only the sid, so gid stays 0 for online
            // callbacks, and the times come from the packet.
            final ExtendedStatusPacket packet2691 = new ExtendedStatusPacket();
            try {
                packet2691.unmarshall(data);
                Logger.verbose("yysdk-group", "[GroupManager]handleLeaveGroup: uid=" + (packet2691.type & 4294967295L) + ", sid=" + packet2691.appId + ", offline=" + offlineData);
                // Deduplicated on (flags, type) for both online and offline copies, so the second
                // arrival of the same notice is ignored.
                if (!this.ignoreFilter.checkAndAddKey(2691, packet2691.flags, packet2691.type)) {
                    LeaveGroupInfo groupLeaveInfo = new LeaveGroupInfo();
                    groupLeaveInfo.gid = 0;
                    groupLeaveInfo.sid = packet2691.appId;
                    groupLeaveInfo.flag = packet2691.type;
                    groupLeaveInfo.pretime = packet2691.startTime;
                    groupLeaveInfo.sendtime = packet2691.endTime;
                    // A sendtime of 0 from the packet is replaced by the local clock, so the
                    // notice still gets a usable time.
                    if (groupLeaveInfo.sendtime == 0) {
                        groupLeaveInfo.sendtime = System.currentTimeMillis();
                    }
                    if (this.groupListener != null) {
                        // Offline copies are saved as history notices instead of raising
                        // onLeaveGroup.
                        if (offlineData) {
                            // The gid is rebuilt from the locally stored group's timeStamp. A
                            // group not stored locally, or a leave by the current user, saves
                            // nothing.
                            com.yy.sdk.module.group.GroupInfo gi = GroupDBUtils.getGroup(this.context, groupLeaveInfo.sid);
                            if (groupLeaveInfo.flag != this.appConfig.getUid() && gi != null) {
                                long gid = ChatUtils.buildChatId(groupLeaveInfo.sid, gi.timeStamp);
                                // The notice is saved only if history has no message from that
                                // user at those times, so a replayed offline batch does not create
                                // duplicates.
                                if (!MessageHistoryDao.hasMessage(this.context, gid, groupLeaveInfo.flag, groupLeaveInfo.pretime, groupLeaveInfo.sendtime)) {
                                    this.groupListener.saveGroupLeaverNotice(gid, groupLeaveInfo.flag, groupLeaveInfo.pretime, groupLeaveInfo.sendtime);
                                }
                            }
                        } else {
                            try {
                                this.groupListener.onLeaveGroup(groupLeaveInfo);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 515971) {
            final UserNameOpRes nipre515971 = new UserNameOpRes();
            try {
                nipre515971.unmarshall(data);
                Logger.verbose("yysdk-group", "handleOnJoinGroupChatRes PCS_AppJoinGroupChatRes:" + nipre515971.toString());
                // Only responses about the current user are handled. The payload must be the Long
                // stored by requestJoinGroup.
                if (!offlineData && nipre515971.uid == this.appConfig.getUid()) {
                    GroupTag tag515971 = removePending(nipre515971.seqId);
                    if (tag515971 == null || !(tag515971.payload instanceof Long)) {
                        Logger.verbose("yysdk-group", "[GroupManager]handleOnJoinGroupChatRes return for seqId(" + (nipre515971.seqId & 4294967295L) + ") not find.");
                    } else if (this.groupListener != null) {
                        try {
                            long gid;
                            // opRes 0 reports 0 with the joined group's gid. Any other value
                            // reports 16 with gid 0.
                            if (nipre515971.opRes == 0) {
                                gid = ChatUtils.buildChatId(nipre515971.sid, nipre515971.timestamp);
                            } else {
                                gid = 0;
                                i2 = 16;
                            }
                            this.groupListener.onGroupSyncRequired(i2, gid);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 520323) {
            final OpResult pkt520323 = new OpResult();
            try {
                pkt520323.unmarshall(data);
                Logger.verbose("yysdk-group", "recv PCS_AppKickUserFromGroupChatRes:" + pkt520323.toString());
                Logger.verbose("yysdk-group", "[GroupManager]handleAppKickUserFromGroupChatRes seqId:" + (pkt520323.seqId & 4294967295L));
                // Kick results are matched only online, against the GroupUserList stored by
                // kickMembers.
                if (!offlineData) {
                    GroupTag tag520323 = removePending(pkt520323.seqId);
                    if (tag520323 == null || !(tag520323.payload instanceof GroupUserList)) {
                        Logger.verbose("yysdk-group", "[GroupManager]handleAppKickUserFromGroupChatRes return for seqId(" + (pkt520323.seqId & 4294967295L) + ") not find.");
                    } else {
                        // The stored list holds the uids passed to kickMembers, in their original
                        // order.
                        GroupUserList gul = (GroupUserList) tag520323.payload;
                        KickUserResInfo kuri = new KickUserResInfo();
                        kuri.gid = ChatUtils.buildChatId(pkt520323.sid, pkt520323.timestamp);
                        kuri.sid = pkt520323.sid;
                        // Any nonzero opRes is reported as 8. Otherwise the code stays 0.
                        if (pkt520323.opRes != 0) {
                            i2 = 8;
                        }
                        if (this.groupListener != null) {
                            try {
                                // The kicked uids are handed over for user-info lookup and as
                                // pending uids before the result callback fires.
                                this.groupListener.fetchUnknownUserInfos(gul.users);
                                this.groupListener.setPendingUids(gul.users);
                                this.groupListener.onKickUserResult(i2, kuri);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 520835) {
            // This branch has no offline test, so any copy whose seqId still has a Long entry
            // pending is accepted.
            final CheckGroupOwnerRes header = new CheckGroupOwnerRes();
            try {
                header.unmarshall(data);
                Logger.verbose("yysdk-group", "recv PCS_AppCheckGroupOwnerRes:" + header.toString());
                Logger.verbose("yysdk-group", "[GroupManager]handleGetGroupRoleRes");
                GroupTag groupTag = removePending(header.seqId);
                if (groupTag == null || !(groupTag.payload instanceof Long)) {
                    Logger.verbose("yysdk-group", "[GroupManager]handleGetGroupRoleRes return for seqId(" + (header.seqId & 4294967295L) + ") not find.");
                } else if (this.groupListener != null) {
                    try {
                        // The server's result field is passed through unchanged, together with the
                        // gid rebuilt from sid and timestamp.
                        this.groupListener.onGroupVersionChanged(ChatUtils.buildChatId(header.sid, header.timestamp), header.result);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 521347) {
            // Kick notice. type holds the kicked uid, flags the kicker, appId the sid and uid the
            // timestamp, as the gid built below shows.
            final ExtendedResultPacket pkt521347 = new ExtendedResultPacket();
            try {
                pkt521347.unmarshall(data);
                Logger.verbose("yysdk-group", "recv PCS_NotifiAppKickUserFromGroupChat:" + pkt521347.toString());
                Logger.verbose("yysdk-group", "[GroupManager]handleNotifiAppKickUserFromGroupChat kickedUid:" + (pkt521347.type & 4294967295L) + ", admin:" + (pkt521347.flags & 4294967295L) + ", offline=" + offlineData);
                // Notices where the current user is the kicker are skipped; those kicks are
                // reported through the 520323 reply branch.
                if (pkt521347.flags != this.appConfig.getUid()) {
                    // The group is fetched from the server if it has no local chat row, before the
                    // kick is reported.
                    checkGroupById(pkt521347.appId, pkt521347.uid);
                    NotifyKickedInfo nfi = new NotifyKickedInfo();
                    nfi.gid = ChatUtils.buildChatId(pkt521347.appId, pkt521347.uid);
                    nfi.sid = pkt521347.appId;
                    nfi.kickedUid = pkt521347.type;
                    nfi.kickerUid = pkt521347.flags;
                    nfi.pretime = pkt521347.startTime;
                    nfi.sendtime = pkt521347.endTime;
                    if (nfi.sendtime == 0) {
                        nfi.sendtime = System.currentTimeMillis();
                    }
                    if (this.groupListener != null) {
                        // Offline notices go to handleKicked, which is not a remote call. Online
                        // notices go to onKicked, which can throw RemoteException.
                        if (offlineData) {
                            this.groupListener.handleKicked(nfi);
                        } else {
                            try {
                                this.groupListener.onKicked(nfi);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 517251) {
            // Group list reply for fetchMyGroups and batchFetchMyGroups. Both share the same uri
            // and are told apart by the pending payload type.
            final GetUserGroupByNameRes groupByNameRes = new GetUserGroupByNameRes();
            try {
                groupByNameRes.unmarshall(data);
                handleFetchGroupResult(groupByNameRes);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 513155) {
            // Group name reply for pullGroupName.
            final SyncMapRes syncMapRes = new SyncMapRes();
            try {
                syncMapRes.unmarshall(data);
                handleFetchNameResult(syncMapRes);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 512643) {
            final FlagPacket flagPacket = new FlagPacket();
            try {
                flagPacket.unmarshall(data);
                Logger.verbose("yysdk-group", "[GroupManager]handleUpdateNameResult seqId:" + (flagPacket.extra & 4294967295L));
                // Deduplicated on the sequence id, carried in extra, together with the current
                // uid. The pending entry is a GroupInfoRecord whose info is the string sent by
                // updateGroupName.
                if (!this.ignoreFilter.checkAndAddKey(512643, flagPacket.extra, this.appConfig.getUid())) {
                    Logger.verbose("yysdk-group", "updateGroupName gid=" + ChatUtils.buildChatId(flagPacket.uid, flagPacket.seq) + ", opRes=" + flagPacket.flag);
                    GroupTag groupTag2 = removePending(flagPacket.extra);
                    if (groupTag2 == null || !(groupTag2.payload instanceof GroupInfoRecord)) {
                        Logger.verbose("yysdk-group", "[GroupManager]response return for seqId(" + (flagPacket.extra & 4294967295L) + ") not find.");
                    } else {
                        GroupInfoRecord record2 = (GroupInfoRecord) groupTag2.payload;
                        // Any nonzero flag is reported as 1. The name given to the callback is the
                        // one stored at request time, not one taken from the reply.
                        if (flagPacket.flag != (short) 0) {
                            i2 = 1;
                        }
                        if (this.groupListener != null) {
                            try {
                                this.groupListener.onGroupNameChanged(i2, ChatUtils.buildChatId(flagPacket.uid, flagPacket.seq), record2.info);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 521091) {
            final GroupOption packet521091 = new GroupOption();
            try {
                packet521091.unmarshall(data);
                Logger.verbose("yysdk-group", "[GroupManager]handleUpdateGroupInfoNotify notify:" + packet521091.toString());
                // Acted on only when option is 1 and the change came from another user. Offline
                // and online copies are treated the same way.
                if (packet521091.uid != this.appConfig.getUid() && packet521091.option == (short) 1 && this.groupListener != null) {
                    try {
                        this.groupListener.onGroupDataReceived(ChatUtils.buildChatId(packet521091.sid, packet521091.flag), packet521091.groupName);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 19587) {
            // pullGroupChatStatus stores no pending entry, so this reply is reported directly
            // without any sequence id matching.
            SeqStampExt ben19587 = new SeqStampExt();
            try {
                ben19587.unmarshall(data);
                Logger.verbose("yysdk-group", "[GroupManager] handleGetGroupStatusRes: gid=" + ben19587.stamp + ", sid=" + (ben19587.type & 4294967295L) + ", status=" + ben19587.result);
                GroupStateInfo status = new GroupStateInfo();
                status.gid = ben19587.stamp;
                status.sid = ben19587.type;
                status.status = ben19587.result;
                if (this.groupListener != null) {
                    try {
                        this.groupListener.onGroupStateChanged(status);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 522371) {
            // Reply to updateGroupFlag. i starts at 1 and becomes 0 only on resCode 200.
            final AppResponse ren522371 = new AppResponse();
            try {
                ren522371.unmarshall(data);
                Logger.verbose("yysdk-group", "[GroupManager]handleUpdateGroupFlagRes res=" + ren522371.toString());
                GroupTag gt522371 = removePending(ren522371.seqId);
                if (gt522371 == null || !(gt522371.payload instanceof GroupRoleInfo)) {
                    Logger.verbose("yysdk-group", "[GroupManager]response return for seqId(" + (ren522371.seqId & 4294967295L) + ") not find.");
                } else {
                    GroupRoleInfo gri = (GroupRoleInfo) gt522371.payload;
                    if (ren522371.resCode == (short) 200) {
                        i = 0;
                    }
                    if (this.groupListener != null) {
                        try {
                            // role, state and uids are echoed from the GroupRoleInfo stored at
                            // request time; uids may be null.
                            this.groupListener.onGroupMembersUpdated(i, gri.groupId, gri.role, gri.state, gri.uids);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 521859) {
            // Reply to updateGroupAlias. The stored GroupNameRecord supplies the gid and the
            // requested alias for the callback.
            final ResultHeader head521859 = new ResultHeader();
            try {
                head521859.unmarshall(data);
                Logger.verbose("yysdk-group", "handleUpdateGroupRemarkRes res=" + head521859.toString());
                GroupTag tag521859 = removePending(head521859.seqId);
                if (tag521859 == null || !(tag521859.payload instanceof GroupNameRecord)) {
                    Logger.verbose("yysdk-group", "[GroupManager]handleOnJoinGroupChatRes return for seqId(" + head521859.seqId + ") not find.");
                } else {
                    GroupNameRecord groupNameRecord = (GroupNameRecord) tag521859.payload;
                    // Only 200 counts as success and gives 0. Any other code leaves i at 1.
                    if (head521859.resCode == (short) 200) {
                        i = 0;
                    }
                    if (this.groupListener != null) {
                        try {
                            this.groupListener.onGroupAliasChanged(i, groupNameRecord.groupId, groupNameRecord.name);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 522627) {
            // Group member-flag notice, handled the same way for online and offline copies.
            final GroupInfos groupInfos = new GroupInfos();
            try {
                groupInfos.unmarshall(data);
                Logger.verbose("yysdk-group", "handleNotifyGroupUserInfo msg=" + groupInfos.toString());
                // The group is fetched from the server first if no local chat row exists for the
                // gid.
                checkGroupExists(groupInfos.gid);
                // Skipped when history already has a message from the current uid at these times,
                // so repeated copies are applied once.
                if (this.groupListener != null && !MessageHistoryDao.hasMessage(this.context, groupInfos.gid, this.appConfig.getUid(), groupInfos.preTime, groupInfos.sendTime)) {
                    this.groupListener.onGroupMemberFlagsUpdate(groupInfos);
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queries the ChatProvider item for gid. A null cursor, an empty cursor or any exception
     * counts as missing. A missing group triggers fetchMyGroups(gid), which requests that one
     * group with type 0.
     */
    private void checkGroupExists(long gid) {
        boolean groupExist = false;
        try {
            Cursor cursor = this.context.getContentResolver().query(ContentUris.withAppendedId(ChatProvider.CHAT_ITEM_URI, gid), null, null, null, null);
            if (!(cursor == null || cursor.getCount() == 0)) {
                groupExist = true;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            groupExist = false;
        }
        if (!groupExist) {
            fetchMyGroups(gid);
        }
    }

    /**
     * Returns null when the id was never stored, was already answered or has timed out. Callers
     * log that case and drop the packet.
     */
    private GroupTag removePending(int seqId) {
        GroupTag tag;
        synchronized (this.pendingRequests) {
            tag = (GroupTag) this.pendingRequests.remove(Integer.valueOf(seqId));
        }
        return tag;
    }

    /**
     * Sends a GroupMemberStateInfo carrying only gid. The states used in this class are 0 for a
     * fetched group, 2 for no network, 3 for not connected and 13 for a timeout.
     */
    private void notifyMemberState(int state, long gid) {
        if (this.groupListener != null) {
            GroupMemberStateInfo info = new GroupMemberStateInfo();
            info.gid = gid;
            try {
                this.groupListener.onMemberStateChanged(state, info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps each uid in a UserName with only uid set, keeping the array order; an empty array
     * gives an empty Vector.
     */
    private static Vector toMemberVector(int[] uids) {
        Vector<UserName> vector = new Vector();
        for (int i : uids) {
            UserName group1 = new UserName();
            group1.uid = i;
            vector.add(group1);
        }
        return vector;
    }

    /**
     * Rebuilds the gid from sid and timestamp and fetches the group if it is not stored locally.
     */
    public final void checkGroupById(int sid, int timestamp) {
        checkGroupExists(ChatUtils.buildChatId(sid, timestamp));
    }

    /**
     * A group that was just stored from an invite holds only the members the invite named, so the
     * whole group (name and members) is fetched for it.
     */
    final void notifyGroupChanged(long gid) {
        fetchMyGroups(gid);
    }

    /**
     * Skips invites sent by the current user, and repeats of the same (seqId, invitor) pair. The
     * invitor test comes first, so the user's own invites never record a key in ignoreFilter.
     */
    private void handleInviteGroup(ApplyInviteGroupChat invite, boolean isOffline) {
        Logger.verbose("yysdk-group", "[GroupManager]handleInviteGroup res=" + invite.toString() + " offline=" + isOffline);
        if (invite.invitor != this.appConfig.getUid() && !this.ignoreFilter.checkAndAddKey(516227, invite.seqId, invite.invitor)) {
            InviteGroupInfo invite_instance = new InviteGroupInfo();
            invite_instance.gid = ChatUtils.buildChatId(invite.sid, invite.timestamp);
            invite_instance.sid = invite.sid;
            invite_instance.timestamp = invite.timestamp;
            // The invite's own times are used. A sendtime of 0 is replaced by the local clock,
            // which keeps the history check below meaningful.
            invite_instance.pretime = invite.extraLong1;
            invite_instance.sendtime = invite.extraLong2;
            if (invite_instance.sendtime == 0) {
                invite_instance.sendtime = System.currentTimeMillis();
            }
            invite_instance.invitor = invite.invitor;
            invite_instance.groupName = new String(invite.groupName);
            invite_instance.friendUids = new ArrayList();
            invite_instance.friendNames = new ArrayList();
            Iterator it = invite.vecInvites.iterator();
            while (it.hasNext()) {
                UserName u = (UserName) it.next();
                invite_instance.friendUids.add(Integer.valueOf(u.uid));
                invite_instance.friendNames.add(new String(u.userName));
            }
            if (this.groupListener != null) {
                if (isOffline) {
                    // Offline invites are stored only if history has no message from the invitor
                    // at those times. This makes a replayed offline batch idempotent.
                    if (!MessageHistoryDao.hasMessage(this.context, invite_instance.gid, invite_instance.invitor, invite_instance.pretime, invite_instance.sendtime)) {
                        // Chooses between two stores. If the only invited uid is the invitor,
                        // handleInviteGroupChat is used; friendUids [42] with invitor 42 takes
                        // this path. Otherwise saveInviteNotices is used; for example [42, 7]
                        // saves notices for both uids.
                        if (invite_instance.friendUids.size() == 1 && ((Integer) invite_instance.friendUids.get(0)).intValue() == invite_instance.invitor) {
                            this.groupListener.handleInviteGroupChat(invite_instance.sid, invite_instance.invitor, invite_instance.pretime, invite_instance.sendtime);
                        } else {
                            this.groupListener.saveInviteNotices(invite_instance.sid, invite_instance.invitor, invite_instance.friendUids, invite_instance.pretime, invite_instance.sendtime);
                        }
                    }
                } else {
                    try {
                        this.groupListener.onInviteReceived(invite_instance);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Offline copies are ignored entirely, because matching needs the GroupSession stored by
     * inviteGroup. ret starts as failure (1). It keeps 788, becomes 0 on 200, and is forced
     * back to 1 when sid is 0.
     */
    private void handleInviteGroupRes(GroupInviteInvitorRes res, boolean offlineData) {
        Logger.verbose("yysdk-group", "[GroupManager]handleInviteGroupRes res=" + res.toString());
        int ret = 1;
        if (!offlineData) {
            GroupTag tag = removePending(res.seqId);
            if (tag == null || !(tag.payload instanceof GroupSession)) {
                Logger.verbose("yysdk-group", "[GroupManager]handleInviteGroupRes return for seqId(" + res.seqId + ") not find.");
                return;
            }
            GroupSession session = (GroupSession) tag.payload;
            InviteGroupResInfo invite = new InviteGroupResInfo();
            invite.flag = res.numberLimit;
            if (res.resCode == 788) {
                ret = 788;
            } else if (res.resCode == 200) {
                ret = 0;
            }
            if (res.sid == 0) {
                if (ret == 0) {
                    ret = 1;
                }
            } else {
                invite.gid = ChatUtils.buildChatId(res.sid, res.timestamp);
                invite.sid = res.sid;
                invite.timestamp = res.timestamp;
                // users starts as every uid the invite request named. Removing refused and
                // blacklisted uids leaves the accepted ones. For example, members [1, 2, 3] with
                // vecNotInvited [2] and vecBlacklist [3] leave uidList [1].
                List<Integer> users = new ArrayList();
                for (int i = 0; i < session.members.size(); i++) {
                    users.add(Integer.valueOf(((UserName) session.members.get(i)).uid));
                }
                invite.statusList = new ArrayList();
                invite.flagList = new ArrayList();
                Iterator it = res.vecNotInvited.iterator();
                while (it.hasNext()) {
                    UserName u = (UserName) it.next();
                    String name = new String(u.userName);
                    invite.statusList.add(Integer.valueOf(u.uid));
                    invite.flagList.add(name);
                    // The boxed value makes List.remove match by element rather than by index.
                    users.remove(Integer.valueOf(u.uid));
                }
                invite.extraList = new ArrayList();
                invite.tagList = new ArrayList();
                it = res.vecBlacklist.iterator();
                while (it.hasNext()) {
                    UserName u = (UserName) it.next();
                    String name = new String(u.userName);
                    invite.extraList.add(Integer.valueOf(u.uid));
                    invite.tagList.add(name);
                    users.remove(Integer.valueOf(u.uid));
                }
                // The uids left over keep the order they had in the invite request.
                invite.uidList = new ArrayList();
                it = users.iterator();
                while (it.hasNext()) {
                    invite.uidList.add((Integer) it.next());
                }
            }
            if (this.groupListener != null) {
                try {
                    this.groupListener.onInviteGroupResult(ret, invite);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The sequence id travels in res.flags. The reply is deduplicated with the current uid, then
     * matched to its pending tag. A GroupSeqInfo payload supplies the request type: 0 means one
     * gid and 3 means all groups. Any other payload leaves the flag at 0 and takes the
     * single-group path.
     */
    private void handleFetchGroupResult(GetUserGroupByNameRes res) {
        Logger.verbose("yysdk-group", "[GroupManager]handleFetchGroupResult groups size:" + (res.groups == null ? 0 : res.groups.size()) + " seqId:" + (res.flags & 4294967295L));
        if (!this.ignoreFilter.checkAndAddKey(517251, res.flags, this.appConfig.getUid())) {
            long gid;
            GroupTag gt517251 = removePending(res.flags);
            // A missing tag means the request already timed out or was answered, so the groups are
            // not saved either.
            if (gt517251 == null) {
                Logger.verbose("yysdk-group", "[GroupManager]response return for seqId(" + (res.flags & 4294967295L) + ") not find.");
                return;
            }
            boolean isBatchMode = false;
            short currentFlag = (short) 0;
            GroupBatchInfo batchInfo = null;
            if (gt517251.payload instanceof GroupSeqInfo) {
                currentFlag = ((GroupSeqInfo) gt517251.payload).flag;
            } else if (gt517251.payload instanceof GroupBatchInfo) {
                isBatchMode = true;
                batchInfo = (GroupBatchInfo) gt517251.payload;
            }
            // The received groups are saved before any callback, whichever branch runs below.
            if (this.groupListener != null) {
                this.groupListener.saveUserGroups(res.groups);
            }
            Iterator it;
            if (isBatchMode) {
                long[] ids = null;
                if (res.groups.size() > 0) {
                    ids = new long[res.groups.size()];
                    int j = 0;
                    it = res.groups.iterator();
                    while (it.hasNext()) {
                        GroupInfo group = (GroupInfo) it.next();
                        gid = ChatUtils.buildChatId(group.sid, group.timestamp);
                        ids[j] = gid;
                        j++;
                    }
                }
                GroupItem callback = batchInfo.listener;
            } else if (currentFlag == (short) 0 && res.groups.size() > 0) {
                int sid = ((GroupInfo) res.groups.get(0)).sid;
                int timestamp = ((GroupInfo) res.groups.get(0)).timestamp;
                GroupMemberStateInfo info = new GroupMemberStateInfo();
                info.gid = ChatUtils.buildChatId(sid, timestamp);
                info.sid = sid;
                info.extra = new String(((GroupInfo) res.groups.get(0)).groupName);
                info.flag = 2;
                info.uids = new ArrayList();
                // The member uids are the keys of the group's uids map; the map values are not
                // read.
                it = ((GroupInfo) res.groups.get(0)).uids.keySet().iterator();
                while (it.hasNext()) {
                    info.uids.add((Integer) it.next());
                }
                if (this.groupListener != null) {
                    try {
                        this.groupListener.onMemberStateChanged(0, info);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } else if (currentFlag == (short) 3) {
                // Full fetch. Every group becomes one UserGroupInfo. When the list is empty, an
                // empty array is still reported with result 0.
                UserGroupInfo[] groupInfos = new UserGroupInfo[res.groups.size()];
                if (!(res.groups == null || res.groups.isEmpty())) {
                    // The counter named sid is only the array index here. It is not a group sid.
                    int sid = 0;
                    it = res.groups.iterator();
                    while (it.hasNext()) {
                        GroupInfo group = (GroupInfo) it.next();
                        groupInfos[sid] = new UserGroupInfo();
                        groupInfos[sid].gid = ChatUtils.buildChatId(group.sid, group.timestamp);
                        groupInfos[sid].sid = group.sid;
                        groupInfos[sid].timestamp = group.timestamp;
                        groupInfos[sid].groupAttr = group.groupAttr;
                        groupInfos[sid].groupName = new String(group.groupName);
                        groupInfos[sid].uids = new ArrayList();
                        for (Integer intValue : (Set<Integer>) group.uids.keySet()) {
                            groupInfos[sid].uids.add(Integer.valueOf(intValue.intValue()));
                        }
                        Logger.info("yysdk-group", "[groupManager]group sid:" + (((long) group.sid) & 4294967295L) + " , timestamp:" + (((long) group.timestamp) & 4294967295L) + ", name:" + new String(group.groupName) + ", groupAttr:" + group.groupAttr);
                        sid++;
                    }
                }
                if (this.groupListener != null) {
                    try {
                        this.groupListener.onUserGroupsUpdated(0, groupInfos);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The sequence id travels in res.extra and is deduplicated with the current uid. The pending
     * entry is removed only to cancel its timeout, and its payload is not read. An empty map
     * reports null arrays with result 0.
     */
    private void handleFetchNameResult(SyncMapRes res) {
        long[] gidList = null;
        String[] nameList = null;
        Logger.verbose("yysdk-group", "[GroupManager]handleFetchNameResult seqId:" + (res.extra & 4294967295L));
        if (!this.ignoreFilter.checkAndAddKey(513155, res.extra, this.appConfig.getUid())) {
            removePending(res.extra);
            if (!res.values.isEmpty()) {
                gidList = new long[res.values.size()];
                nameList = new String[res.values.size()];
                int j = 0;
                for (Map.Entry kv : (Set<Map.Entry>) res.values.entrySet()) {
                    gidList[j] = (Long) kv.getKey();
                    byte[] nameData = (byte[]) kv.getValue();
                    // Null or empty name bytes become an empty string, so nameList has no null
                    // slots.
                    if (nameData == null || nameData.length <= 0) {
                        nameList[j] = new String();
                    } else {
                        nameList[j] = new String(nameData);
                    }
                    Logger.info("yysdk-group", "[group]gid:" + (((Long) kv.getKey()).longValue() & ~0L) + ", name:" + nameList[j]);
                    j++;
                }
            }
            // gidList and nameList are parallel arrays, filled in the map's iteration order.
            if (this.groupListener != null) {
                try {
                    this.groupListener.onUserNamesUpdated(0, gidList, nameList);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Passes the message sink through to groupListener, which uses it.
     */
    public final void setMessageSink(MessageManager msgManager) {
        this.groupListener.setMessageSink(msgManager);
    }

    /**
     * Passes the user-info fetcher through to groupListener.
     */
    public final void setUserInfoFetcher(AppModuleService userInfoFetcher) {
        this.groupListener.setUserInfoFetcher(userInfoFetcher);
    }

    public final int getCallStatus() {
        return this.callManager.getExistingCallSid();
    }

    public final boolean isCallActive() {
        return this.callManager.isExistCall();
    }

    public final void stopCalls() {
        this.callManager.switchToGroupCall();
    }

    /**
     * Removing and then recreating the three windows discards the keys recorded so far. Notices
     * seen before are then handled again. mediaCall's own filter is reset too.
     */
    public final void resubscribe() {
        this.ignoreFilter.removeWindow(516227);
        this.ignoreFilter.removeWindow(4995);
        this.ignoreFilter.removeWindow(2691);
        this.ignoreFilter.ensureWindow(516227);
        this.ignoreFilter.ensureWindow(4995);
        this.ignoreFilter.ensureWindow(2691);
        this.mediaCall.resetSeqFilter();
    }

    /**
     * The first call seeds the counter from the login timestamp, or from the low 32 bits of the
     * clock if that is 0. Later calls add 1. Every value is written with commit before it is
     * returned. For example, loginTS 1000 yields 1000, 1001 and so on. Past Integer.MAX_VALUE the
     * value wraps to negative numbers. If it reaches 0 by counting up from -1, that 0 is returned
     * once and the next call reseeds.
     */
    public final int nextSeqId() {
        if (this.nextSeq == 0) {
            this.nextSeq = this.appConfig.getUserData().loginTS;
            if (this.nextSeq == 0) {
                this.nextSeq = (int) System.currentTimeMillis();
            }
        } else {
            this.nextSeq++;
        }
        this.prefs.edit().putInt("nextSeq", this.nextSeq).commit();
        return this.nextSeq;
    }

    @Override
    public final void registerEventListener(GroupEventListener listener) {
        this.groupListener.setGroupEventListener(listener);
    }

    /**
     * Returns 2 without network, 3 without a connection, and otherwise 0 once the request is
     * handed to trySend. groupSeqId is the caller's local id, which comes back as code in the
     * create result.
     */
    @Override
    public final int createGroup(int groupSeqId, byte[] groupName, int[] uids) {
        Logger.verbose("yysdk-group", "[GroupManager]createGroup, groupNo=" + (((long) groupSeqId) & 4294967295L) + ", groupName:" + new String(groupName));
        if (!Md5Util.isNetworkAvailable(this.context)) {
            return 2;
        }
        if (!this.protocolClient.isConnected()) {
            return 3;
        }
        GroupInvite invite = new GroupInvite();
        invite.appId = this.appConfig.getAppId();
        invite.seqId = nextSeqId();
        invite.invitor = this.appConfig.getUid();
        invite.groupName = groupName;
        // previousList holds only the caller's uids, not the current user. It is the very Vector
        // stored in the pending entry, and the 515203 reply edits it in place.
        Vector<Integer> previousList = new Vector();
        invite.invites = new Vector();
        for (int i : uids) {
            UserName group1 = new UserName();
            group1.uid = i;
            invite.invites.add(group1);
            previousList.add(Integer.valueOf(group1.uid));
        }
        // The current user is always included in the sent invite list. For example, uids [7, 9]
        // with uid 5 send [7, 9, 5], while previousList stays [7, 9].
        if (!previousList.contains(Integer.valueOf(this.appConfig.getUid()))) {
            UserName group1 = new UserName();
            group1.uid = this.appConfig.getUid();
            invite.invites.add(group1);
        }
        invite.groupAttr = 2;
        // The pending entry is stored before the send, so even an immediate reply finds it.
        startCreateGroupTimeout(invite.seqId, groupSeqId, new String(groupName), previousList);
        this.protocolClient.trySend(PacketCodec.encode(514947, invite), 515203);
        Logger.verbose("yysdk-group", "[GroupManager]create group with " + invite.toString());
        return 0;
    }

    /**
     * Unlike the other requests, the pending entry and timeout are created only when trySend
     * reports true. A false result returns 3 and leaves nothing pending.
     */
    @Override
    public final int inviteGroup(long gid, byte[] groupName, int[] uids) {
        Logger.verbose("yysdk-group", "[GroupManager]inviteGroup, gid=" + gid + ", groupName:" + new String(groupName));
        if (!Md5Util.isNetworkAvailable(this.context)) {
            return 2;
        }
        if (!this.protocolClient.isConnected()) {
            return 3;
        }
        ApplyInviteGroupChat group = new ApplyInviteGroupChat();
        group.appId = this.appConfig.getAppId();
        group.seqId = nextSeqId();
        // Splits the gid: the low 32 bits become sid and the high 32 bits become timestamp. For
        // example, gid 0x0000000300000008 gives sid 8 and timestamp 3.
        group.sid = (int) (4294967295L & gid);
        group.timestamp = (int) (gid >> 32);
        group.invitor = this.appConfig.getUid();
        group.vecInvites = toMemberVector(uids);
        group.groupName = groupName;
        int retVal = 0;
        boolean sent = this.protocolClient.trySend(PacketCodec.encode(516227, group), 516483);
        Logger.verbose("yysdk-group", "[GroupManager]invite group to " + group.toString());
        if (sent) {
            startInviteGroupTimeout(group.seqId, gid, group.sid, group.vecInvites);
        } else {
            retVal = 3;
        }
        return retVal;
    }

    /**
     * The NamedBlob fields are filled as follows: seqId carries the sid, sid carries the high half
     * of the gid, reserved carries the user's uid, and tail carries the sequence id. The request
     * goes out with send, and no branch of dispatchPacket matches the GroupTimestamp entry stored
     * for it.
     */
    @Override
    public final int leaveGroup(long gid) {
        Logger.verbose("yysdk-group", "[GroupManager]leaveGroup, gid=" + gid);
        if (!Md5Util.isNetworkAvailable(this.context)) {
            return 2;
        }
        if (!this.protocolClient.isConnected()) {
            return 3;
        }
        NamedBlob leaveGroup = new NamedBlob();
        leaveGroup.appId = this.appConfig.getAppId();
        leaveGroup.seqId = (int) (4294967295L & gid);
        leaveGroup.sid = (int) (gid >> 32);
        leaveGroup.flag = (short) 1;
        leaveGroup.reserved = this.appConfig.getUid();
        leaveGroup.data = this.appConfig.getName().getBytes();
        leaveGroup.tail = nextSeqId();
        startLeaveGroupTimeout(leaveGroup.tail, gid, leaveGroup.seqId);
        this.protocolClient.send(PacketCodec.encode(515459, leaveGroup));
        Logger.verbose("yysdk-group", "[GroupManager]leave group to sid: " + (((long) leaveGroup.seqId) & 4294967295L));
        return 0;
    }

    /**
     * uids must hold at least one element, because the log line reads uids[0] before any other
     * check. The packet puts the sid in seqId, the high half of the gid in sid, the kicker uid in
     * timestamp and the sequence id in members_reserved.
     */
    @Override
    public final int kickMembers(long gid, int[] uids) {
        Logger.verbose("yysdk-group", "[GroupManager]kickSomeOne, gid=" + gid + ", myUid:" + (this.appConfig.getUid() & 4294967295L) + ", killedUid:" + (((long) uids[0]) & 4294967295L));
        if (!Md5Util.isNetworkAvailable(this.context)) {
            return 2;
        }
        if (!this.protocolClient.isConnected()) {
            return 3;
        }
        GroupMemberList group = new GroupMemberList();
        group.appId = this.appConfig.getAppId();
        group.seqId = (int) (4294967295L & gid);
        group.sid = (int) (gid >> 32);
        group.timestamp = this.appConfig.getUid();
        group.members_reserved = nextSeqId();
        group.vecMembers = toMemberVector(uids);
        // A copy of the uids kept as Integers. It becomes the GroupUserList that the 520323 reply
        // hands to the listener.
        Vector<Integer> killedList = new Vector();
        for (int valueOf : uids) {
            killedList.add(Integer.valueOf(valueOf));
        }
        startKickGroupTimeout(group.members_reserved, gid, group.seqId, killedList);
        this.protocolClient.trySend(PacketCodec.encode(520067, group), 520323);
        Logger.verbose("yysdk-group", "[GroupManager]kick someone form group sid: " + (((long) group.seqId) & 4294967295L) + ", kicker:" + (((long) group.timestamp) & 4294967295L) + ", seqId:" + (4294967295L & ((long) group.members_reserved)));
        return 0;
    }

    @Override
    public final int startMediaGroupCall(long gid, int[] uids) {
        Logger.verbose("yysdk-group", "[GroupManager]startMediaGroupCall, gid=" + gid);
        // Calls from here to kickMediaMembers forward to mediaCall and return its result
        // unchanged.
        return this.mediaCall.startMediaGroupCall(gid, uids);
    }

    @Override
    public final int inviteMediaGroupCall(long gid, int sid, int[] options) {
        Logger.verbose("yysdk-group", "[GroupManager]inviteMediaGroupCall, gid=" + gid);
        return this.mediaCall.inviteMembers(gid, sid, options);
    }

    @Override
    public final int joinMediaGroupCall(long gid) {
        Logger.verbose("yysdk-group", "[GroupManager]joinMediaGroupCall, gid=" + gid);
        return this.mediaCall.joinMediaGroupCall(gid);
    }

    @Override
    public final int leaveMediaGroupCall(long gid) {
        Logger.verbose("yysdk-group", "[GroupManager]leaveMediaGroupCall, gid=" + gid);
        return this.mediaCall.leaveGroupCall(gid);
    }

    @Override
    public final int answerMediaGroupCall(long gid, int sid, boolean accept) {
        Logger.verbose("yysdk-group", "[GroupManager]answerMediaGroupCall, gid=" + gid);
        return this.mediaCall.answerGroupCall(gid, sid, accept);
    }

    @Override
    public final int bindMediaGroupCall(int mediaType, int[] memberIds, int[] sessionInfo) {
        Logger.verbose("yysdk-group", "[GroupManager]bindMediaGroupCall, sid=" + (((long) mediaType) & 4294967295L));
        return this.mediaCall.bindGroupCall(mediaType, memberIds, sessionInfo);
    }

    @Override
    public final int joinMediaChannel(long gid, int sid) {
        Logger.verbose("yysdk-group", "[GroupManager]joinMediaChannel, gid=" + gid);
        return this.mediaCall.joinMediaChannel(gid, sid);
    }

    @Override
    public final int regetMediaChannel(long gid, int sid) {
        return this.mediaCall.regetMediaChannel(sid);
    }

    @Override
    public final int leaveMediaChannel(long gid, int sid) {
        return this.mediaCall.leaveMediaChannel(sid);
    }

    @Override
    public final int kickMediaMembers(long gid, int sid, int[] options) {
        return this.mediaCall.kickMediaMembers(gid, sid, options);
    }

    /**
     * No network check, no pending entry and no timeout. The sequence id only travels in count,
     * and the 19587 reply is reported without matching.
     */
    @Override
    public final void pullGroupChatStatus(long gid) {
        OpStamp tk = new OpStamp();
        tk.stamp = gid;
        tk.count = nextSeqId();
        this.protocolClient.trySend(PacketCodec.encode(19331, tk), 19587);
        Logger.verbose("yysdk-group", "[GroupManager]pullGroupChatStatus gid: " + tk.stamp + ", seqId:" + (tk.count & 4294967295L));
    }

    @Override
    public final void pullMediaGroupInfo(long chatId) {
        Logger.verbose("yysdk-group", "[GroupManager]pullMeidaGroupInfo, gid=" + chatId);
        this.mediaCall.getMediaGroupInfo(chatId);
    }

    /**
     * A value of 0 is refused with a warning. Otherwise the packet is sent with send, and no reply
     * uri is tied to it.
     */
    @Override
    public final void subscribeGroup(long sid) {
        if (sid == 0) {
            Logger.warn("yysdk-group", "[GroupManager]previous gid is 0, do not send subscribe message");
            return;
        }
        RecordPacket record = new RecordPacket();
        record.uid = sid;
        record.appId = 0;
        this.protocolClient.send(PacketCodec.encode(21635, record));
        Logger.verbose("yysdk-group", "subscribe group, gid=" + sid);
    }

    /**
     * mediaCall is tested for null here and in the next two methods, which return false or do
     * nothing in that case.
     */
    @Override
    public final boolean hangUpMediaGroupCall(long sessionId) {
        if (this.mediaCall != null) {
            return this.mediaCall.hangUpGroupCall(sessionId);
        }
        return false;
    }

    public final void pauseMedia() {
        if (this.mediaCall != null) {
            this.mediaCall.releaseCall();
        }
    }

    public final boolean isMediaActive() {
        if (this.mediaCall != null) {
            return this.mediaCall.isInCall();
        }
        return false;
    }

    /**
     * The extra uids sent and stored depend on role. For role 131072 with a non-empty list, the
     * uids are both sent and stored; for example, [4, 6] gives update.uids [4, 6] and stored [4,
     * 6]. For role 65536, only the current uid is stored and none are sent. In every other case,
     * including 131072 with an empty or null list, null is stored.
     */
    @Override
    public final int updateGroupFlag(long groupId, int role, int state, int[] updateUids) {
        Logger.verbose("yysdk-group", "[GroupManager]updateGroupFlag, gid=" + groupId + ", flag:" + role + ", opType:" + state);
        if (!Md5Util.isNetworkAvailable(this.context)) {
            return 2;
        }
        if (!this.protocolClient.isConnected()) {
            return 3;
        }
        GroupUpdate update = new GroupUpdate();
        update.appId = this.appConfig.getAppId();
        update.seqId = nextSeqId();
        update.gid = groupId;
        update.groupFlag = role;
        update.updateOp = (short) state;
        int[] optionData = null;
        if (role != 131072 || updateUids == null || updateUids.length <= 0) {
            if (role == 65536) {
                optionData = new int[]{this.appConfig.getUid()};
            }
        } else {
            optionData = new int[updateUids.length];
            int j = 0;
            for (int valueOf : updateUids) {
                update.uids.add(Integer.valueOf(valueOf));
                optionData[j] = valueOf;
                j++;
            }
        }
        startUserGroupRequestTimeout(update.seqId, groupId, role, state, optionData);
        this.protocolClient.trySend(PacketCodec.encode(522115, update), 522371);
        Logger.verbose("yysdk-group", "[GroupManager]updateGroupFlag " + update.toString());
        return 0;
    }

    /**
     * The alias is sent as bytes in the platform default charset. The original String is kept in
     * the pending GroupNameRecord and returned by the 521859 reply.
     */
    @Override
    public final int updateGroupAlias(long chatId, String groupRemarkName) {
        Logger.verbose("yysdk-group", "[GroupManager]updateGroupAlias, gid=" + (~0L & chatId) + ", groupAlias:" + groupRemarkName);
        if (!Md5Util.isNetworkAvailable(this.context)) {
            return 2;
        }
        if (!this.protocolClient.isConnected()) {
            return 3;
        }
        AppRemark remark = new AppRemark();
        remark.appId = this.appConfig.getAppId();
        remark.seqId = nextSeqId();
        remark.gid = chatId;
        remark.remark = groupRemarkName.getBytes();
        startGroupOperationTimeout(remark.seqId, chatId, groupRemarkName);
        this.protocolClient.trySend(PacketCodec.encode(521603, remark), 521859);
        Logger.verbose("yysdk-group", "updateGroupAlias " + remark.toString());
        return 0;
    }

    /**
     * Sent with send rather than trySend. The stored Long payload is matched by the 515971 branch.
     */
    @Override
    public final int requestJoinGroup(long chatId) {
        Logger.verbose("yysdk-group", "[GroupManager]requestJoinGroup gid:" + chatId);
        if (!Md5Util.isNetworkAvailable(this.context)) {
            return 2;
        }
        if (!this.protocolClient.isConnected()) {
            return 3;
        }
        UserNameInfo userNameInfo = new UserNameInfo();
        userNameInfo.appId = this.appConfig.getAppId();
        userNameInfo.uid = this.appConfig.getUid();
        userNameInfo.userName = this.appConfig.getName().getBytes();
        userNameInfo.seqId = nextSeqId();
        // Same gid split as inviteGroup. The pending entry is a Long, which the 515971
        // handler accepts only for the current user.
        userNameInfo.sid = (int) (4294967295L & chatId);
        userNameInfo.timestamp = (int) (chatId >> 32);
        Logger.verbose("yysdk-group", "requestJoinGroup req=" + userNameInfo.toString());
        startGetGroupInfoTimeout(userNameInfo.seqId, chatId);
        this.protocolClient.send(PacketCodec.encode(515715, userNameInfo));
        return 0;
    }

    public final void setSubscriptionListener(LastTimeListener listener) {
        if (this.groupListener != null) {
            this.groupListener.setGroupNotifier(listener);
        }
    }

    @Override
    public final int getIncomingGroupCallSid(long gid) {
        return this.mediaCall.getIncomingSid(gid);
    }

    @Override
    public final int getGroupCallInviterId(long gid) {
        return this.mediaCall.getInviterId(gid);
    }

    /**
     * gid 0 asks for all groups with type 3, and any other gid asks for that one group with type
     * 0. The type is stored in the pending GroupSeqInfo and decides which branch of
     * handleFetchGroupResult reports the reply.
     */
    @Override
    public final int fetchMyGroups(long gid) {
        Logger.verbose("yysdk-group", "[GroupManager]fetchMyGroups gid:" + gid);
        if (!Md5Util.isNetworkAvailable(this.context)) {
            // Failures are reported to the listener as member state 2 or 3, but only for a
            // specific gid. A full fetch with gid 0 only returns the code.
            if (gid != 0) {
                notifyMemberState(2, gid);
            }
            return 2;
        } else if (this.protocolClient.isConnected()) {
            UserKeyRequest req = new UserKeyRequest();
            req.appId = this.appConfig.getAppId();
            req.uid = this.appConfig.getUid();
            req.key = this.appConfig.getName().getBytes();
            if (gid == 0) {
                req.type = (short) 3;
            } else {
                req.type = (short) 0;
            }
            req.version = gid;
            req.reserved = nextSeqId();
            startGetUserGroupByNameV2Timeout(req.reserved, gid, req.type);
            Logger.verbose("yysdk-group", "fetchMyGroups uid:" + (((long) req.uid) & 4294967295L) + ", appId:" + req.appId + ", seqId:" + (((long) req.reserved) & 4294967295L));
            this.protocolClient.trySend(PacketCodec.encode(516995, req), 517251);
            return 0;
        } else {
            if (gid != 0) {
                notifyMemberState(3, gid);
            }
            return 3;
        }
    }

    /**
     * Asks for several groups at once, with type 0, version 0 and the gids in req.ids. Failure
     * returns 2 or 3 without any listener callback. The stored GroupBatchInfo keeps the gid array
     * and the caller's GroupItem.
     */
    public final int batchFetchMyGroups(long[] gids, GroupItem listener) {
        Logger.verbose("yysdk-group", "[GroupManager]batchFetchMyGroups.");
        if (!Md5Util.isNetworkAvailable(this.context)) {
            return 2;
        }
        if (this.protocolClient.isConnected()) {
            UserKeyRequest req = new UserKeyRequest();
            req.appId = this.appConfig.getAppId();
            req.uid = this.appConfig.getUid();
            req.key = this.appConfig.getName().getBytes();
            req.type = (short) 0;
            req.version = 0;
            req.reserved = nextSeqId();
            for (int i = 0; i < gids.length; i++) {
                req.ids.add(Long.valueOf(gids[i]));
            }
            Logger.verbose("yysdk-group", "[GroupManager]batchFetchMyGroups bb size:" + req.size());
            startBatchGetUserGroupByNameV2Timeout(req.reserved, gids, req.type, listener);
            String s = "";
            for (int i2 = 0; i2 < gids.length; i2++) {
                s = s + gids[i2] + " ";
            }
            Logger.verbose("yysdk-group", "batchFetchMyGroups uid:" + (((long) req.uid) & 4294967295L) + ", appId:" + req.appId + ", seqId:" + (((long) req.reserved) & 4294967295L) + ", gids:" + s);
            this.protocolClient.trySend(PacketCodec.encode(516995, req), 517251);
            return 0;
        }
        return 3;
    }

    /**
     * Hands the given gids to groupListener for deletion.
     */
    public final void notifyGroupSet(HashSet<Long> set) {
        if (this.groupListener != null) {
            this.groupListener.deleteGroups(set);
        }
    }

    /**
     * The BlobPacket fields are filled as follows: type carries the app id, appId carries the uid,
     * uid carries the sid, seq carries the high half of the gid, and extra carries the sequence
     * id. The 512643 reply uses uid and seq to rebuild the gid and extra to find the pending
     * entry.
     */
    @Override
    public final int updateGroupName(long chatId, byte[] groupName) {
        if (!Md5Util.isNetworkAvailable(this.context)) {
            return 2;
        }
        if (!this.protocolClient.isConnected()) {
            return 3;
        }
        BlobPacket blob = new BlobPacket();
        blob.type = this.appConfig.getAppId();
        blob.appId = this.appConfig.getUid();
        blob.code = 1;
        blob.uid = (int) (4294967295L & chatId);
        blob.seq = (int) (chatId >> 32);
        blob.extra = nextSeqId();
        blob.payload = groupName;
        Logger.verbose("yysdk-group", "updateGroupName gid=" + chatId + ", name=" + new String(groupName) + ", seqId:" + (((long) blob.extra) & 4294967295L));
        // The pending record keeps the name as a String, and the 512643 branch reports exactly
        // that text.
        startUpdateNameTimeout(blob.extra, chatId, blob.uid, new String(groupName));
        ByteBuffer out = PacketCodec.encode(512387, blob);
        this.protocolClient.trySend(out, 512643);
        return 0;
    }

    /**
     * The SyncReq fields are filled as follows: type carries the app id, seqNo the uid and trailer
     * the sequence id. The 513155 reply returns that id in extra. An empty chatIdList is still
     * sent, with an empty uids list.
     */
    @Override
    public final int pullGroupName(long[] chatIdList) {
        if (!Md5Util.isNetworkAvailable(this.context)) {
            return 2;
        }
        if (!this.protocolClient.isConnected()) {
            return 3;
        }
        SyncReq hi = new SyncReq();
        hi.type = this.appConfig.getAppId();
        hi.seqNo = this.appConfig.getUid();
        hi.result = 1;
        for (long valueOf : chatIdList) {
            hi.uids.add(Long.valueOf(valueOf));
        }
        hi.trailer = nextSeqId();
        String s = "";
        for (int i = 0; i < chatIdList.length; i++) {
            s = s + chatIdList[i] + " ";
        }
        Logger.verbose("yysdk-group", "pullGroupName gids=" + s + ", seqId:" + (4294967295L & ((long) hi.trailer)));
        startPullGroupNameTimeout(hi.trailer, chatIdList);
        ByteBuffer data = PacketCodec.encode(512899, hi);
        this.protocolClient.trySend(data, 513155);
        return 0;
    }

    /**
     * Returns 2 or 3 on failure, otherwise 0. The 520835 reply reports the server's result for the
     * gid rebuilt from sid and timestamp.
     */
    @Override
    public final int checkGroupOwner(long gid) {
        if (!Md5Util.isNetworkAvailable(this.context)) {
            return 2;
        }
        if (!this.protocolClient.isConnected()) {
            return 3;
        }
        ProtoHeader header = new ProtoHeader();
        header.appId = this.appConfig.getAppId();
        header.sid = (int) (4294967295L & gid);
        header.timestamp = (int) (gid >> 32);
        header.user = this.appConfig.getUid();
        header.seqId = nextSeqId();
        // Stores a Long payload, as requestJoinGroup does. The two are told apart only by
        // their sequence ids and response uris.
        startCheckGroupOwnerTimeout(header.seqId, gid);
        ByteBuffer roleData = PacketCodec.encode(520579, header);
        this.protocolClient.trySend(roleData, 520835);
        Logger.verbose("yysdk-group", "checkGroupOwner form group sid: " + (4294967295L & ((long) header.sid)) + ", timestamp:" + (4294967295L & ((long) header.timestamp)) + ", seqId:" + (4294967295L & ((long) header.seqId)));
        return 0;
    }

    /**
     * Online entry point. Every registered uri arrives here and is dispatched with offlineData
     * false.
     */
    @Override
    public final void onPacket(int uri, ByteBuffer data, boolean hasHead) {
        Logger.verbose("yysdk-group", "onLineData uri=" + uri + " hasHead=" + hasHead);
        dispatchPacket(uri, data, hasHead, false);
    }

    /**
     * The timeout helpers below all share one pattern. Each stores its entry under the map lock,
     * then posts its timeout task after NetworkTimeouts.requestTimeout; the task removes the entry
     * and, if it was still pending, reports the timeout to groupListener. If the response came
     * first, removal finds nothing. A reused seqId overwrites the earlier entry.
     */
    private void startGetGroupInfoTimeout(final int seqId, long gid) {
        // The Long payload holding the gid is what the 515971 join branch requires.
        GroupTag tag = new GroupTag();
        tag.code = seqId;
        tag.payload = Long.valueOf(gid);
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), tag);
        }
        this.timeoutHandler.postDelayed(new GetGroupInfoTimeoutTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    /**
     * The GroupNameRecord payload carries the gid and the alias, for the 521859 branch.
     */
    private void startGroupOperationTimeout(final int seqId, long gid, String name) {
        GroupNameRecord record = new GroupNameRecord();
        record.groupId = gid;
        record.name = name;
        GroupTag tag = new GroupTag();
        tag.code = seqId;
        tag.payload = record;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), tag);
        }
        this.timeoutHandler.postDelayed(new GroupOperationTimeoutTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    /**
     * Also a Long payload. The 520835 branch checks only the type, so it accepts this entry as
     * well as one from requestJoinGroup.
     */
    private void startCheckGroupOwnerTimeout(final int seqId, long gid) {
        Logger.verbose("yysdk-group", "[GroupManager]startCheckGroupOwnerTimeout seqId:" + (((long) seqId) & 4294967295L));
        GroupTag tag = new GroupTag();
        tag.code = seqId;
        tag.payload = Long.valueOf(gid);
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), tag);
        }
        this.timeoutHandler.postDelayed(new CheckGroupOwnerTimeoutTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    /**
     * flag is the request type, 0 or 3. handleFetchGroupResult reads it to choose between
     * reporting one group and reporting all groups.
     */
    private void startGetUserGroupByNameV2Timeout(final int seqId, final long seq, short flag) {
        Logger.verbose("yysdk-group", "[GroupManager]startGetUserGroupByNameV2Timeout seqId:" + (((long) seqId) & 4294967295L));
        GroupSeqInfo gsi = new GroupSeqInfo();
        gsi.seq = seq;
        gsi.flag = flag;
        GroupTag tag = new GroupTag();
        tag.code = seqId;
        tag.payload = gsi;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), tag);
        }
        this.timeoutHandler.postDelayed(new GetUserGroupByNameTimeoutTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    /**
     * The batch payload keeps the requested gids and the caller's GroupItem together under one
     * sequence id.
     */
    private void startBatchGetUserGroupByNameV2Timeout(final int seqId, long[] seq, short flag, GroupItem listener) {
        Logger.verbose("yysdk-group", "[GroupManager]startBatchGetUserGroupByNameV2Timeout seqId:" + (((long) seqId) & 4294967295L));
        GroupBatchInfo info = new GroupBatchInfo();
        info.ids = seq;
        info.flag = flag;
        info.listener = listener;
        GroupTag tag = new GroupTag();
        tag.code = seqId;
        tag.payload = info;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), tag);
        }
        this.timeoutHandler.postDelayed(new BatchGetUserGroupByNameTimeoutTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    /**
     * members is stored by reference, not copied. The 515203 reply removes refused and blacklisted
     * uids from this same Vector.
     */
    private void startCreateGroupTimeout(final int seqId, int groupSeqId, String groupName, Vector inviteUids) {
        Logger.verbose("yysdk-group", "[GroupManager]startCreateGroupTimeout seqId:" + (((long) seqId) & 4294967295L));
        GroupNameEntry nameEntry = new GroupNameEntry();
        nameEntry.id = groupSeqId;
        nameEntry.name = groupName;
        nameEntry.members = inviteUids;
        GroupTag tag = new GroupTag();
        tag.code = seqId;
        tag.payload = nameEntry;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), tag);
        }
        this.timeoutHandler.postDelayed(new CreateGroupTimeoutTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    /**
     * status holds the sid and members the UserName vector that was sent. The 516483 reply builds
     * its accepted-uid list from members.
     */
    private void startInviteGroupTimeout(final int seqId, long gid, int sid, Vector memberList) {
        Logger.verbose("yysdk-group", "[GroupManager]startInviteGroupTimeout seqId:" + (((long) seqId) & 4294967295L));
        GroupSession session = new GroupSession();
        session.sessionId = gid;
        session.status = sid;
        session.members = memberList;
        GroupTag tag = new GroupTag();
        tag.code = seqId;
        tag.payload = session;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), tag);
        }
        this.timeoutHandler.postDelayed(new InviteGroupTimeoutTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    /**
     * timestamp holds the gid and type the sid. This entry is ended only when its timeout task
     * runs.
     */
    private void startLeaveGroupTimeout(final int seqId, long gid, int sid) {
        Logger.verbose("yysdk-group", "[GroupManager]startLeaveGroupTimeout seqId:" + (((long) seqId) & 4294967295L));
        GroupTimestamp timestamp = new GroupTimestamp();
        timestamp.timestamp = gid;
        timestamp.type = sid;
        GroupTag tag = new GroupTag();
        tag.code = seqId;
        tag.payload = timestamp;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), tag);
        }
        this.timeoutHandler.postDelayed(new GenericTimeoutTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    /**
     * count holds the sid and users the kicked uids. The 520323 reply passes users to the
     * listener.
     */
    private void startKickGroupTimeout(final int seqId, long gid, int sid, Vector toKickList) {
        Logger.verbose("yysdk-group", "[GroupManager]startKickGroupTimeout seqId:" + (((long) seqId) & 4294967295L));
        GroupUserList userList = new GroupUserList();
        userList.groupId = gid;
        userList.count = sid;
        userList.users = toKickList;
        GroupTag tag = new GroupTag();
        tag.code = seqId;
        tag.payload = userList;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), tag);
        }
        this.timeoutHandler.postDelayed(new KickUserTimeoutTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    /**
     * The field names differ from the arguments: groupId holds the gid passed in as seq, role
     * holds flag, and uids may be null depending on role.
     */
    private void startUserGroupRequestTimeout(final int seqId, long seq, int flag, int state, int[] uids) {
        GroupRoleInfo roleInfo = new GroupRoleInfo();
        roleInfo.groupId = seq;
        roleInfo.role = flag;
        roleInfo.state = state;
        roleInfo.uids = uids;
        GroupTag tag = new GroupTag();
        tag.code = seqId;
        tag.payload = roleInfo;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), tag);
        }
        this.timeoutHandler.postDelayed(new UserGroupRequestTimeoutTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    /**
     * type holds the sid and info the requested name. The 512643 reply reports info back.
     */
    private void startUpdateNameTimeout(final int seqId, long gid, int sid, String name) {
        Logger.verbose("yysdk-group", "[GroupManager]startUpdateNameTimeout seqId:" + (((long) seqId) & 4294967295L));
        GroupInfoRecord record = new GroupInfoRecord();
        record.groupId = gid;
        record.type = sid;
        record.info = name;
        GroupTag tag = new GroupTag();
        tag.code = seqId;
        tag.payload = record;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), tag);
        }
        this.timeoutHandler.postDelayed(new UpdateGroupNameTimeoutTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    /**
     * The requested gids are kept, but handleFetchNameResult removes this entry without reading
     * them.
     */
    private void startPullGroupNameTimeout(final int seqId, long[] ids) {
        Logger.verbose("yysdk-group", "[GroupManager]startPullGroupNameTimeout seqId:" + (4294967295L & ((long) seqId)));
        GroupIdList gl = new GroupIdList();
        gl.ids = ids;
        GroupTag tag = new GroupTag();
        tag.code = seqId;
        tag.payload = gl;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), tag);
        }
        this.timeoutHandler.postDelayed(new PullGroupNameTimeoutTask(this, seqId), NetworkTimeouts.requestTimeout);
    }
}
