/*
 * Manages friend relations over a linkd connection: sending contact matching, contact delta
 * updates, add-buddy requests and replies, blacklist edits and fetches, buddy deletion, and
 * neighbor searches, then handling the matching responses and pushed messages. Each request method
 * takes a fresh request id from LinkdManager, records the caller's listener in a pending map keyed
 * by that id, sends the encoded packet, and posts a timeout task on the request handler. onPacket
 * decodes each registered uri, removes the pending entry whose id matches the response, updates
 * RelationStore, and then calls the listener. Offline messages with the add-buddy, add-me and
 * recommend uris go to the same private handlers that live packets use.
 */
package com.yy.sdk.module.friend;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.yy.iheima.contacts.SyncItem;
import com.yy.iheima.contacts.TestNumberGuard;
import com.yy.iheima.content.FriendRequestDao;
import com.yy.iheima.outlets.NetworkTimeouts;
import com.yy.sdk.config.UserConfig;
import com.yy.sdk.contacts.RelationStore;
import com.yy.sdk.linkd.LinkdManager;
import com.yy.sdk.module.userinfo.AppUserInfoMgr;
import com.yy.sdk.module.userinfo.UserInfoConsts;
import com.yy.sdk.offline.OfflineUriHandler;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;
import com.yy.sdk.protocol.friend.ContactRelation;
import com.yy.sdk.protocol.friend.PCS_AddBuddyReqAckV2;
import com.yy.sdk.protocol.friend.PCS_AddBuddyReqV2;
import com.yy.sdk.protocol.friend.AddBuddyRes;
import com.yy.sdk.protocol.friend.PCS_AddMeOpReq;
import com.yy.sdk.protocol.friend.AddMeOpRes;
import com.yy.sdk.protocol.friend.AddMeReq;
import com.yy.sdk.protocol.friend.PCS_AppBlackListReq;
import com.yy.sdk.protocol.friend.PCS_AppBlackListRes;
import com.yy.sdk.protocol.friend.PCS_DelBuddyReq;
import com.yy.sdk.protocol.friend.PCS_DelBuddyRes;
import com.yy.sdk.protocol.friend.PCS_GetAppBlackListReq;
import com.yy.sdk.protocol.friend.PCS_GetAppBlackListRes;
import com.yy.sdk.protocol.friend.PCS_RecommendBuddy;
import com.yy.sdk.protocol.friend.PCS_RecommendBuddyAck;
import com.yy.sdk.protocol.friend.PCS_SyncContactsResV2;
import com.yy.sdk.protocol.friend.PHuanjuCancelFindNeighborAck;
import com.yy.sdk.protocol.friend.PHuanjuCancelFindNeighborReq;
import com.yy.sdk.protocol.friend.PHuanjuFindNeighborAck;
import com.yy.sdk.protocol.friend.PHuanjuFindNeighborReq;
import com.yy.sdk.protocol.friend.PHuanjuFindNeighborRes;
import com.yy.sdk.protocol.e.MsgWithExtra;
import com.yy.sdk.protocol.pic.PicSquareSyncContactsReq;
import com.yy.sdk.protocol.pic.PicSquareSyncContactsRes;
import com.yy.sdk.protocol.pic.PicSquareUpdateContactsReq;
import com.yy.sdk.protocol.pic.PicSquareUpdateContactsRes;
import com.yy.sdk.service.ResultListener;
import com.yy.sdk.util.HandlerThreads;
import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the app buddy service and receives linkd packets through PacketListener and stored
 * messages through OfflineUriHandler. All pending maps are raw HashMaps, and each one is locked on
 * itself around every put and remove shown here, because responses arrive on linkd's callback
 * thread and not on the caller's thread.
 */
public final class BuddyManager extends AppBuddyManagerStub implements OfflineUriHandler, PacketListener {
    /**
     * The one active neighbor search. It is read and written only inside synchronized (this), so a
     * search, its acks and its cancel all see the same registration. A new findNeighbors replaces
     * it.
     */
    ListenerRegistration neighborSession;
    /**
     * Maps a short request id to an AppFriendMarker. The uri 136221 branch of onPacket removes
     * from it.
     */
    private HashMap pendingSyncRequests;
    /**
     * Maps an Integer request id to a FriendRequestEntry. The add-buddy, add-me reply, blacklist
     * update, blacklist fetch and delete-buddy requests all share it, so their ids must not
     * collide within the request id space LinkdManager hands out.
     */
    HashMap pendingCallbacks;
    /**
     * Maps a short request id to the FriendRequestItem of a contact delta update, which is matched
     * by the uri 144413 response.
     */
    HashMap pendingDeltaImports;
    /**
     * Maps a short request id to the AppContactRelationListener of one contact-matching batch.
     * There is one entry per 500-number batch, even though every batch has the same listener.
     */
    HashMap pendingSquareSyncs;
    /**
     * Maps a peer uid, not a request id, to the ENUM_ADD_BUDDY_OP last sent to that peer. A second
     * reply to the same peer before the response arrives overwrites the first.
     */
    private HashMap pendingAddMeOps;
    Context context;
    UserConfig config;
    AppUserInfoMgr moduleManager;
    private LinkdManager linkdClient;
    /**
     * The request handler from HandlerThreads, used only to post the delayed timeout tasks. Each
     * task is given this manager and the request id.
     */
    private Handler handler;

    public BuddyManager(Context context, UserConfig config, LinkdManager lc, AppUserInfoMgr manager) {
        this.pendingSyncRequests = new HashMap();
        this.pendingCallbacks = new HashMap();
        this.pendingDeltaImports = new HashMap();
        this.pendingSquareSyncs = new HashMap();
        this.pendingAddMeOps = new HashMap();
        this.context = context;
        this.config = config;
        this.linkdClient = lc;
        this.moduleManager = manager;
        this.handler = HandlerThreads.getReqHandler();
        // Registers this manager with linkd for each of the thirteen uris listed below. onPacket
        // dispatches on the same values, so adding a handled uri means registering it here as
        // well.
        lc.setCallback(519965, this);
        lc.setCallback(513309, this);
        lc.setCallback(512797, this);
        lc.setCallback(513565, this);
        lc.setCallback(515613, this);
        lc.setCallback(516125, this);
        lc.setCallback(521245, this);
        lc.setCallback(520221, this);
        lc.setCallback(26082, this);
        lc.setCallback(26338, this);
        lc.setCallback(26850, this);
        lc.setCallback(144413, this);
        lc.setCallback(143901, this);
    }

    @Override
    public final List queryRelations(long[] phones, long ownUid, AppContactRelationListener callback) {
        if (phones == null || phones.length == 0) {
            Logger.warn("yysdk-app", "BuddyManager.queryContactRelations fail: no contacts");
            return null;
        }
        int counter = 0;
        List phoneList = new ArrayList();
        List seqList = new ArrayList();
        for (long phone : phones) {
            phoneList.add(Long.valueOf(phone));
            counter++;
            // phones are sent in batches of 500
            if (counter == phones.length || counter != 0 && counter % 500 == 0) {
                // The int request id is cast to short because both this request and its response
                // carry a 16-bit seqId, and pendingSquareSyncs is keyed by Short. Ids that differ
                // only above the low 16 bits land on the same key.
                short seq = (short) this.linkdClient.nextRequestId();
                IntParcel seqPar = new IntParcel();
                seqPar.value = seq;
                seqList.add(seqPar);
                if (Logger.loggable) {
                    Logger.info("yysdk-app", "buddy manager#send contacts:" + phoneList.size() + ",seq:" + seq);
                }
                PicSquareSyncContactsReq req = new PicSquareSyncContactsReq();
                req.uid = this.config.getUid();
                req.seqId = seq;
                req.myPhone = ownUid;
                req.phoneNums = phoneList;
                synchronized (this.pendingSquareSyncs) {
                    // The listener is registered before trySend, so a response that arrives at
                    // once still finds its entry.
                    this.pendingSquareSyncs.put(Short.valueOf(seq), callback);
                }
                ByteBuffer data = PacketCodec.encode(143645, req);
                this.linkdClient.trySend(data, 143645);
                this.handler.postDelayed(new ContactRelationTimeoutTask(this, seq), NetworkTimeouts.requestTimeout);
                // A new list is made rather than clearing the old one, because req.phoneNums still
                // refers to the batch that was just sent.
                phoneList = new ArrayList();
            }
        }
        if (Logger.loggable) {
            Logger.debug("yysdk-app", "BuddyManager.queryContactRelations#seqList:" + seqList);
        }
        return seqList;
    }

    @Override
    public final void updateBuddyGroups(long[] addedPhones, long[] delPhones, long ownUid, ResultListener callback) {
        if (Logger.loggable) {
            Logger.info("yysdk-app", "buddy#importContactDelta,added:" + Arrays.toString(addedPhones) + ",dels:" + Arrays.toString(delPhones));
        }
        // The id is truncated to short to fit seqId and the Short key of pendingDeltaImports.
        short seq = (short) this.linkdClient.nextRequestId();
        PicSquareUpdateContactsReq req = new PicSquareUpdateContactsReq();
        req.myPhone = ownUid;
        req.uid = this.config.getUid();
        req.seqId = seq;
        for (long phone : addedPhones) {
            // Filtering applies only to additions. A test number, or a number equal to ownUid, is
            // never sent as an add. For example, adds [ownUid, X] send only X. Deletions are
            // passed through unfiltered.
            if (!(TestNumberGuard.isTestNumber(phone) || phone == ownUid)) {
                req.adds.add(Long.valueOf(phone));
            }
        }
        for (long phone2 : delPhones) {
            req.dels.add(Long.valueOf(phone2));
        }
        // The contains check puts this fixed number into every delta's deletions exactly once,
        // whether or not the caller listed it.
        if (!req.dels.contains(Long.valueOf(8610000002222L))) {
            req.dels.add(Long.valueOf(8610000002222L));
        }
        FriendRequestItem item = new FriendRequestItem();
        item.seq = seq;
        item.listener = callback;
        synchronized (this.pendingDeltaImports) {
            this.pendingDeltaImports.put(Short.valueOf(seq), item);
        }
        // Unlike the other senders, this one passes trySend the request uri itself.
        this.linkdClient.trySend(PacketCodec.encode(144157, req), 144157);
        this.handler.postDelayed(new DeltaImportTimeoutTask(this, seq), NetworkTimeouts.requestTimeout);
    }

    @Override
    public final void reportEvent(int peerUid, String nickName, String phone, String leftMsg, ResultListener callback) {
        if (Logger.loggable) {
            // The mask prints the uid as unsigned. For example, peerUid -1 logs as 4294967295.
            Logger.info("yysdk-app", "buddy#requestAddBuddy:" + (0xffffffffL & peerUid) + "," + nickName);
        }
        int seq = this.linkdClient.nextRequestId();
        PCS_AddBuddyReqV2 req = new PCS_AddBuddyReqV2();
        req.appId = this.config.getAppId();
        req.uid = this.config.getUid();
        req.peerUid = peerUid;
        req.seqId = seq;
        req.phone = phone;
        req.nickName = nickName;
        req.leftMsg = leftMsg;
        FriendRequestEntry entry = new FriendRequestEntry();
        entry.seq = seq;
        entry.listener = callback;
        synchronized (this.pendingCallbacks) {
            this.pendingCallbacks.put(Integer.valueOf(seq), entry);
        }
        ByteBuffer data = PacketCodec.encode(519709, req);
        // trySend is given 519965, the uri onPacket handles as this request's ack, and not 519709,
        // the uri the packet is encoded under.
        this.linkdClient.trySend(data, 519965);
        this.handler.postDelayed(new AddBuddyTimeoutTask(this, seq), NetworkTimeouts.requestTimeout);
    }

    @Override
    public final void setNote(int peerUid, byte status, String reason, ResultListener callback) {
        if (Logger.loggable) {
            Logger.info("yysdk-app", "buddy#replyAddMeOp:" + (0xffffffffL & peerUid) + "," + status);
        }
        // Without a linkd connection nothing is sent or registered, and the callback gets failure
        // code 3 right away.
        if (this.linkdClient.isConnected()) {
            int seq = this.linkdClient.nextRequestId();
            PCS_AddMeOpReq req = new PCS_AddMeOpReq();
            req.appId = this.config.getAppId();
            req.uid = this.config.getUid();
            req.peerUid = peerUid;
            req.op = ENUM_ADD_BUDDY_OP.fromByte(status);
            req.seqId = seq;
            FriendRequestEntry entry = new FriendRequestEntry();
            entry.seq = seq;
            entry.listener = callback;
            synchronized (this.pendingCallbacks) {
                this.pendingCallbacks.put(Integer.valueOf(seq), entry);
            }
            ByteBuffer data = PacketCodec.encode(513053, req);
            this.linkdClient.trySend(data, 513565);
            synchronized (this.pendingAddMeOps) {
                // Stored after the send. A response is acted on only if this entry for
                // res3.invitor exists when it arrives.
                this.pendingAddMeOps.put(peerUid, ENUM_ADD_BUDDY_OP.fromByte(status));
            }
            this.handler.postDelayed(new AddMeOpTimeoutTask(this, seq), NetworkTimeouts.requestTimeout);
            return;
        }
        Logger.error("yysdk-app", "failed to send AddMeOp due to no linkd conn.");
        if (callback != null) {
            try {
                callback.onFailed(3);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void setVisibility(int[] uids, boolean isAdd, ResultListener callback) {
        if (Logger.loggable) {
            Logger.verbose("yysdk-app", "update blacklist, isAdd=" + isAdd + ", uids=" + Arrays.toString(uids));
        }
        if (uids != null && uids.length > 0) {
            int opSeq = this.linkdClient.nextRequestId();
            PCS_AppBlackListReq req = new PCS_AppBlackListReq();
            req.uid = this.config.getUid();
            req.appId = this.config.getAppId();
            req.seqId = opSeq;
            for (int uid : uids) {
                req.uids.add(Integer.valueOf(uid));
            }
            // Op 1 when isAdd is true, otherwise 2. The response's op, not this value, decides how
            // RelationStore is updated.
            req.op = (byte) (isAdd ? 1 : 2);
            // With a null callback nothing is registered, but the request and its timeout are
            // still sent and posted.
            if (callback != null) {
                FriendRequestEntry entry = new FriendRequestEntry();
                entry.seq = opSeq;
                entry.listener = callback;
                synchronized (this.pendingCallbacks) {
                    this.pendingCallbacks.put(Integer.valueOf(opSeq), entry);
                }
            }
            ByteBuffer data = PacketCodec.encode(515869, req);
            this.linkdClient.trySend(data, 516125);
            this.handler.postDelayed(new BlacklistUpdateTimeoutTask(this, opSeq), NetworkTimeouts.requestTimeout);
        }
    }

    @Override
    public final void registerListener(ResultListener callback) {
        if (Logger.loggable) {
            Logger.verbose("yysdk-app", "getBlackList");
        }
        int opSeq = this.linkdClient.nextRequestId();
        PCS_GetAppBlackListReq req = new PCS_GetAppBlackListReq();
        req.uid = this.config.getUid();
        req.appId = this.config.getAppId();
        req.seqId = opSeq;
        if (callback != null) {
            FriendRequestEntry entry = new FriendRequestEntry();
            entry.seq = opSeq;
            entry.listener = callback;
            synchronized (this.pendingCallbacks) {
                this.pendingCallbacks.put(Integer.valueOf(opSeq), entry);
            }
        }
        ByteBuffer data = PacketCodec.encode(520989, req);
        this.linkdClient.trySend(data, 521245);
        this.handler.postDelayed(new GetBlacklistTimeoutTask(this, opSeq), NetworkTimeouts.requestTimeout);
    }

    @Override
    public final void setFlag(int dstUid, ResultListener callback) {
        if (Logger.loggable) {
            Logger.verbose("yysdk-app", "deleting buddy uid:" + dstUid);
        }
        int opSeq = this.linkdClient.nextRequestId();
        PCS_DelBuddyReq req = new PCS_DelBuddyReq();
        req.uid = this.config.getUid();
        req.appId = this.config.getAppId();
        req.seqId = opSeq;
        req.peerUid = dstUid;
        if (callback != null) {
            FriendRequestEntry entry = new FriendRequestEntry();
            entry.seq = opSeq;
            entry.listener = callback;
            synchronized (this.pendingCallbacks) {
                this.pendingCallbacks.put(Integer.valueOf(opSeq), entry);
            }
        }
        ByteBuffer data = PacketCodec.encode(515357, req);
        this.linkdClient.trySend(data, 515613);
        this.handler.postDelayed(new DelBuddyTimeoutTask(this, opSeq), NetworkTimeouts.requestTimeout);
    }

    @Override
    public final void findNeighbors(int latitude, int longitude, IFindNeighborListener listener) {
        String deviceId = this.config.getDeviceId();
        NeighborBroadcaster broadcaster = new NeighborBroadcaster(listener);
        int seq = this.linkdClient.nextRequestId();
        PHuanjuFindNeighborReq req = new PHuanjuFindNeighborReq();
        req.appId = this.config.getAppId();
        req.uid = this.config.getUid();
        req.deviceId = deviceId;
        req.latitude = latitude;
        req.longitude = longitude;
        req.count = 10;
        req.seqId = seq;
        // Replacing the session drops any earlier search without a cancel request. Later packets
        // for the old id are then logged as invalid and ignored.
        synchronized (this) {
            this.neighborSession = new ListenerRegistration();
            this.neighborSession.seq = seq;
            this.neighborSession.broadcaster = broadcaster;
        }
        ByteBuffer data = PacketCodec.encode(25826, req);
        this.linkdClient.trySend(data, 26082);
        this.handler.postDelayed(new PendingQueryCheckTask(this, seq), NetworkTimeouts.requestTimeout);
    }

    @Override
    public final void clearCache() {
        String deviceId = this.config.getDeviceId();
        ListenerRegistration registration;
        synchronized (this) {
            registration = this.neighborSession;
        }
        if (registration != null) {
            int seq = registration.seq;
            PHuanjuCancelFindNeighborReq req = new PHuanjuCancelFindNeighborReq();
            req.appId = this.config.getAppId();
            req.deviceId = deviceId;
            req.uid = this.config.getUid();
            req.seqId = seq;
            ByteBuffer data = PacketCodec.encode(26594, req);
            this.linkdClient.trySend(data, 26850);
            if (registration.broadcaster != null) {
                registration.broadcaster.removeListener();
            }
        } else {
            Logger.error("yysdk-app", "stopFindingNeighbors, no existing sessions.");
        }
    }

    @Override
    public final void onPacket(int uri, ByteBuffer data, boolean isBroadcast) {
        // The protocol is little-endian. Broadcast packets also carry a header that must be
        // skipped before unmarshall.
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (isBroadcast) {
            PacketCodec.skipHeader(data);
        }
        if (uri == 136221) {
            PCS_SyncContactsResV2 syncRes = new PCS_SyncContactsResV2();
            try {
                syncRes.unmarshall(data);
            } catch (InvalidProtocolData e) {
                Logger.error("yysdk-app", "parse PCS_SyncContactsResV2 failed", e);
                return;
            }
            AppFriendMarker marker;
            synchronized (this.pendingSyncRequests) {
                // The marker is removed whatever the resCode, so a later duplicate with the same
                // seq is only logged. A non-zero resCode, or an empty relations map, ends here
                // without notifying the marker.
                marker = (AppFriendMarker) this.pendingSyncRequests.remove(Short.valueOf(syncRes.seqId));
            }
            if (marker == null) {
                Logger.warn("yysdk-app", "handleSyncContactRes no matched pending ops for seq:" + syncRes.seqId);
            } else if (syncRes.resCode == 0) {
                int size = syncRes.relations.size();
                if (size != 0) {
                    long[] resPhones = new long[size];
                    int[] resUids = new int[size];
                    byte[] resStatus = new byte[size];
                    HashMap uid2status = new HashMap();
                    int index = 0;
                    // The three arrays are filled in map iteration order, so index i of resPhones,
                    // resUids and resStatus describes the same contact. uid2status keeps one
                    // status per uid, so if two phones map to the same uid, the later one wins.
                    for (Map.Entry relation : (Set<Map.Entry>) syncRes.relations.entrySet()) {
                        resPhones[index] = (Long) relation.getKey();
                        resUids[index] = ((ContactRelation) relation.getValue()).uid;
                        resStatus[index] = ((ContactRelation) relation.getValue()).status;
                        uid2status.put(resUids[index], resStatus[index]);
                        index++;
                    }
                    if (Logger.loggable) {
                        Logger.info("yysdk-app", "match friends:" + Arrays.toString(resPhones) + "," + Arrays.toString(resUids));
                    }
                    // User info for every matched uid is fetched first, and BuddySyncCallback
                    // receives the arrays and the marker to finish the result.
                    this.moduleManager.fetchUserInfos(resUids, UserInfoConsts.DEFAULT_FIELDS, new BuddySyncCallback(this, uid2status, marker, resPhones, resStatus, resUids));
                }
            }
        } else if (uri == 519965) {
            PCS_AddBuddyReqAckV2 res = new PCS_AddBuddyReqAckV2();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                Logger.error("yysdk-app", "parse PCS_AddBuddyReqAckV2 failed", e);
                return;
            }
            FriendRequestEntry entry = null;
            synchronized (this.pendingCallbacks) {
                // containsKey and remove run under one lock, so a timeout task and this response
                // cannot both take the entry.
                if (this.pendingCallbacks.containsKey(Integer.valueOf(res.seqId))) {
                    entry = (FriendRequestEntry) this.pendingCallbacks.remove(Integer.valueOf(res.seqId));
                }
            }
            // The outgoing request is recorded for every ack, success or not, and even when no
            // pending entry matched. A null peerName is stored as an empty string.
            RelationStore.getInstance(this.context).addOutgoingRequest(res.peerUid, res.peerName != null ? res.peerName : "", "");
            if (!(entry == null || entry.listener == null)) {
                // Any ack other than ACK_SUCCESS is passed to onFailed as its numeric value.
                if (res.ack == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS) {
                    try {
                        entry.listener.onCompleted();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        entry.listener.onFailed(res.ack.value());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (uri == 513309) {
            AddBuddyRes res2 = new AddBuddyRes();
            try {
                res2.unmarshall(data);
            } catch (InvalidProtocolData e) {
                Logger.error("yysdk-app", "parse PCS_AddBuddyRes failed", e);
                return;
            }
            handleAddBuddyRes(res2);
        } else if (uri == 512797) {
            AddMeReq req = new AddMeReq();
            try {
                req.unmarshall(data);
            } catch (InvalidProtocolData e) {
                Logger.error("yysdk-app", "parse PCS_AddMeReq failed", e);
                return;
            }
            handleAddMeReq(req);
        } else if (uri == 513565) {
            AddMeOpRes res3 = new AddMeOpRes();
            try {
                res3.unmarshall(data);
            } catch (InvalidProtocolData e) {
                Logger.error("yysdk-app", "parse PCS_AddMeOpRes failed", e);
                return;
            }
            if (Logger.loggable) {
                Logger.info("yysdk-app", "handleAddMeOpRes:" + res3.toString());
            }
            ENUM_ADD_BUDDY_OP sentOp = null;
            boolean pendingOp;
            synchronized (this.pendingAddMeOps) {
                // Responses for peers with no recorded reply are ignored completely. Their
                // pendingCallbacks entry is not removed here.
                pendingOp = this.pendingAddMeOps.containsKey(Integer.valueOf(res3.invitor));
                if (pendingOp) {
                    sentOp = (ENUM_ADD_BUDDY_OP) this.pendingAddMeOps.remove(Integer.valueOf(res3.invitor));
                }
            }
            if (pendingOp) {
                RelationStore.getInstance(this.context).updateIncomingRequest(res3.invitor, sentOp);
                FriendRequestEntry entry2 = null;
                synchronized (this.pendingCallbacks) {
                    if (this.pendingCallbacks.containsKey(Integer.valueOf(res3.seqId))) {
                        entry2 = (FriendRequestEntry) this.pendingCallbacks.remove(Integer.valueOf(res3.seqId));
                    }
                }
                // RelationStore already has the sent op before success is checked, so the stored
                // incoming request reflects the op even when the server rejects it.
                if (res3.op == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS) {
                    // Only an accepted request makes a buddy. When addBuddy returns false, the
                    // peer's user info is fetched and AddMeOpCallback carries on with this response.
                    if (sentOp == ENUM_ADD_BUDDY_OP.ACCEPT && !RelationStore.getInstance(this.context).addBuddy(res3.invitor, false, this.moduleManager)) {
                        this.moduleManager.fetchUserInfos(new int[]{res3.invitor}, UserInfoConsts.DEFAULT_FIELDS, new AddMeOpCallback(this, res3));
                    }
                    if (!(entry2 == null || entry2.listener == null)) {
                        try {
                            entry2.listener.onCompleted();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!(entry2 == null || entry2.listener == null)) {
                    try {
                        entry2.listener.onFailed(res3.op.value());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (uri == 515613) {
            PCS_DelBuddyRes res4 = new PCS_DelBuddyRes();
            try {
                res4.unmarshall(data);
            } catch (InvalidProtocolData e) {
                Logger.error("yysdk-app", "parse PCS_DelBuddyRes failed", e);
                return;
            }
            if (Logger.loggable) {
                Logger.info("yysdk-app", "handleDelBuddyRes,uid:" + res4.peerUid + ", ack:" + res4.ack);
            }
            FriendRequestEntry entry3 = null;
            synchronized (this.pendingCallbacks) {
                if (this.pendingCallbacks.containsKey(Integer.valueOf(res4.seqId))) {
                    entry3 = (FriendRequestEntry) this.pendingCallbacks.remove(Integer.valueOf(res4.seqId));
                }
            }
            // On success the buddy is removed from RelationStore before the listener runs, so the
            // listener sees the updated store.
            boolean success = res4.ack == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS;
            if (success) {
                RelationStore.getInstance(this.context).removeBuddy(res4.peerUid);
            }
            if (!(entry3 == null || entry3.listener == null)) {
                try {
                    if (success) {
                        entry3.listener.onCompleted();
                    } else {
                        entry3.listener.onFailed(res4.ack.value());
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (uri == 516125) {
            PCS_AppBlackListRes res5 = new PCS_AppBlackListRes();
            try {
                res5.unmarshall(data);
            } catch (InvalidProtocolData e) {
                Logger.error("yysdk-app", "parse PCS_AppBlackListRes failed", e);
                return;
            }
            if (Logger.loggable) {
                Logger.info("yysdk-app", "handleAppBlackListRes,ack:" + res5.ack);
            }
            // The store is changed with the uids and op echoed in the response, before the pending
            // entry is looked up. It is updated even when no listener is waiting.
            if (res5.ack == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS) {
                RelationStore.getInstance(this.context).updateBlacklist(res5.uids, res5.op);
            }
            FriendRequestEntry entry4 = null;
            synchronized (this.pendingCallbacks) {
                if (this.pendingCallbacks.containsKey(Integer.valueOf(res5.seqId))) {
                    entry4 = (FriendRequestEntry) this.pendingCallbacks.remove(Integer.valueOf(res5.seqId));
                }
            }
            if (!(entry4 == null || entry4.listener == null)) {
                if (res5.ack == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS) {
                    try {
                        entry4.listener.onCompleted();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        entry4.listener.onFailed(res5.ack.value());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (uri == 521245) {
            PCS_GetAppBlackListRes res6 = new PCS_GetAppBlackListRes();
            try {
                res6.unmarshall(data);
            } catch (InvalidProtocolData e) {
                Logger.error("yysdk-app", "parse PCS_GetAppBlackListRes failed", e);
                return;
            }
            if (Logger.loggable) {
                Logger.debug("yysdk-app", "handleGetBlackListRes: " + res6.uids.toString());
            }
            FriendRequestEntry entry5 = null;
            synchronized (this.pendingCallbacks) {
                if (this.pendingCallbacks.containsKey(Integer.valueOf(res6.seqId))) {
                    entry5 = (FriendRequestEntry) this.pendingCallbacks.remove(Integer.valueOf(res6.seqId));
                }
            }
            // A zero resCode replaces the whole local blacklist with the server's list. A non-zero
            // code is passed to onFailed unchanged.
            if (res6.resCode == 0) {
                RelationStore.getInstance(this.context).replaceBlacklist(res6.uids);
                if (!(entry5 == null || entry5.listener == null)) {
                    try {
                        entry5.listener.onCompleted();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } else if (!(entry5 == null || entry5.listener == null)) {
                try {
                    entry5.listener.onFailed(res6.resCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (uri == 520221) {
            PCS_RecommendBuddy req2 = new PCS_RecommendBuddy();
            try {
                req2.unmarshall(data);
            } catch (InvalidProtocolData e) {
                Logger.error("yysdk-app", "parse PCS_RecommendBuddy failed", e);
                return;
            }
            handleRecommendBuddy(req2);
        } else if (uri == 26082) {
            PHuanjuFindNeighborAck ack = new PHuanjuFindNeighborAck();
            try {
                ack.unmarshall(data);
            } catch (InvalidProtocolData e) {
                Logger.error("yysdk-app", "parse PHuanjuFindNeighborAck failed", e);
                return;
            }
            if (Logger.loggable) {
                Logger.info("yysdk-app", "handleFindNeighborAck:" + ack.seqId);
            }
            ListenerRegistration registration;
            synchronized (this) {
                registration = this.neighborSession;
            }
            if (registration != null) {
                // An ack for any id other than the current session's is logged and dropped. acked
                // is set only on a match.
                if (registration.seq != ack.seqId) {
                    Logger.error("yysdk-app", "invalid PHuanjuFindNeighborAck for seq:" + ack.seqId + ",expected seq:" + registration.seq);
                } else {
                    if (registration.broadcaster != null) {
                        registration.broadcaster.notifyRefresh();
                    }
                    registration.acked = true;
                }
            }
        } else if (uri == 26338) {
            PHuanjuFindNeighborRes res7 = new PHuanjuFindNeighborRes();
            try {
                res7.unmarshall(data);
            } catch (InvalidProtocolData e) {
                Logger.error("yysdk-app", "parse PHuanjuFindNeighborRes failed", e);
                return;
            }
            if (Logger.loggable) {
                Logger.info("yysdk-app", "handleFindNeighborRes:" + res7.neighbors);
            }
            ListenerRegistration registration2;
            synchronized (this) {
                registration2 = this.neighborSession;
            }
            // Results follow the same id check as the ack. A session with a null broadcaster
            // accepts results but passes nothing on.
            if (registration2 != null) {
                if (registration2.seq != res7.seqId) {
                    Logger.error("yysdk-app", "invalid PHuanjuFindNeighborRes for seq:" + res7.seqId + ",expected seq:" + registration2.seq);
                } else if (registration2.broadcaster != null) {
                    registration2.broadcaster.notifyNeighbors(res7.neighbors);
                }
            }
        } else if (uri == 26850) {
            PHuanjuCancelFindNeighborAck ack2 = new PHuanjuCancelFindNeighborAck();
            try {
                ack2.unmarshall(data);
            } catch (InvalidProtocolData e) {
                Logger.error("yysdk-app", "parse PHuanjuCancelFindNeighborAck failed", e);
                return;
            }
            if (Logger.loggable) {
                Logger.info("yysdk-app", "handleCancelFindNeighborAck:" + ack2.seqId);
            }
            ListenerRegistration registration3;
            synchronized (this) {
                registration3 = this.neighborSession;
            }
            if (registration3 != null) {
                if (registration3.seq != ack2.seqId) {
                    Logger.error("yysdk-app", "invalid PHuanjuCancelFindNeighborAck for seq:" + ack2.seqId + ",expected seq:" + registration3.seq);
                } else {
                    // The session is cleared only if its id still matches the cancel ack. If
                    // findNeighbors started a new session in the meantime, the new one is kept.
                    synchronized (this) {
                        this.neighborSession = null;
                    }
                }
            }
        } else if (uri == 144413) {
            PicSquareUpdateContactsRes res8 = new PicSquareUpdateContactsRes();
            try {
                res8.unmarshall(data);
            } catch (InvalidProtocolData e) {
                Logger.error("yysdk-app", "parse PCS_UpdateContactsResV2 failed", e);
                return;
            }
            if (Logger.loggable) {
                Logger.info("yysdk-app", "handleDeltaImportRes:" + (int) res8.resCode);
            }
            // The short seqId from the response is boxed as Short, so it matches the key made from
            // the truncated id in updateBuddyGroups.
            FriendRequestItem item = null;
            synchronized (this.pendingDeltaImports) {
                if (this.pendingDeltaImports.containsKey(Short.valueOf(res8.seqId))) {
                    item = (FriendRequestItem) this.pendingDeltaImports.remove(Short.valueOf(res8.seqId));
                }
            }
            if (!(item == null || item.listener == null)) {
                // Any non-zero resCode is reported as failure code 12. The server's own code is
                // not passed on.
                if (res8.resCode == 0) {
                    try {
                        item.listener.onCompleted();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        item.listener.onFailed(12);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (uri == 143901) {
            PicSquareSyncContactsRes res9 = new PicSquareSyncContactsRes();
            try {
                res9.unmarshall(data);
            } catch (InvalidProtocolData e) {
                Logger.error("yysdk-app", "parse PCS_SyncContactsResV3 failed", e);
                return;
            }
            if (Logger.loggable) {
                Logger.info("yysdk-app", "handleSyncSquareContactRes:" + (int) res9.resCode + ",seq:" + (int) res9.seqId);
            }
            AppContactRelationListener lis = null;
            synchronized (this.pendingSquareSyncs) {
                if (this.pendingSquareSyncs.containsKey(Short.valueOf(res9.seqId))) {
                    lis = (AppContactRelationListener) this.pendingSquareSyncs.remove(Short.valueOf(res9.seqId));
                }
            }
            if (lis != null) {
                try {
                    if (res9.resCode == 0) {
                        // On success only the seq is passed, with every relation argument null. On
                        // failure onRelationResult always gets code 12, not res9.resCode. Each
                        // batch id from queryRelations gets its own call.
                        lis.onRelationsUpdated(res9.seqId, null, null, null, null, null);
                    } else {
                        Logger.error("yysdk-app", "handleSyncContactResV3 op failed!!!!");
                        lis.onRelationResult(res9.seqId, 12);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onOfflineMsgs(int uid, List msgs) {
        Iterator iterator = msgs.iterator();
        while (iterator.hasNext()) {
            MsgWithExtra msg = (MsgWithExtra) iterator.next();
            // A null message or payload is skipped, and later messages in the batch are still
            // handled.
            if (msg == null || msg.msgData == null) {
                Logger.error("yysdk-app", "BuddyManager#onOfflineData null msg");
                continue;
            }
            if (Logger.loggable) {
                Logger.verbose("yysdk-app", "BuddyManager#offline uri:" + msg.msgId + ",seqId:" + msg.seqId);
            }
            // Offline payloads are wrapped as they are and get no header skip, unlike broadcast
            // packets in onPacket. They still need little-endian order.
            ByteBuffer buf = ByteBuffer.wrap(msg.msgData);
            buf.order(ByteOrder.LITTLE_ENDIAN);
            int uri = msg.msgId;
            if (uri == 513309) {
                AddBuddyRes res = new AddBuddyRes();
                try {
                    res.unmarshall(buf);
                } catch (InvalidProtocolData e) {
                    Logger.error("yysdk-app", "parse PCS_AddBuddyRes failed", e);
                    // A parse failure drops only that message.
                    continue;
                }
                handleAddBuddyRes(res);
            } else if (uri == 512797) {
                AddMeReq req = new AddMeReq();
                try {
                    req.unmarshall(buf);
                } catch (InvalidProtocolData e) {
                    Logger.error("yysdk-app", "parse PCS_AddMeReq failed", e);
                    continue;
                }
                handleAddMeReq(req);
            } else if (uri == 520221) {
                PCS_RecommendBuddy req2 = new PCS_RecommendBuddy();
                try {
                    req2.unmarshall(buf);
                } catch (InvalidProtocolData e) {
                    Logger.error("yysdk-app", "parse PCS_RecommendBuddy failed", e);
                    continue;
                }
                handleRecommendBuddy(req2);
            } else {
                Logger.error("yysdk-app", "unknown uri:" + msg.msgId);
            }
        }
    }

    /**
     * Applies a peer's answer to a request sent earlier. If the peer accepted and
     * RelationStore.addBuddy returns false, the peer's user info is fetched and AddBuddyCallback
     * carries on with this response.
     */
    private void handleAddBuddyRes(AddBuddyRes response) {
        if (Logger.loggable) {
            Logger.info("yysdk-app", "handleAddBuddyRes:" + response.toString());
        }
        if (response.op == ENUM_ADD_BUDDY_OP.ACCEPT && !RelationStore.getInstance(this.context).addBuddy(response.buddyUid, true, this.moduleManager)) {
            this.moduleManager.fetchUserInfos(new int[]{response.buddyUid}, UserInfoConsts.DEFAULT_FIELDS, new AddBuddyCallback(this, response));
        }
        // Whatever the op, a stored friend request for buddyUid is updated with it. If none is
        // stored, the op only affects the accept path above.
        SyncItem oldItem = FriendRequestDao.getFriendRequest(this.context, response.buddyUid);
        if (oldItem != null) {
            RelationStore.getInstance(this.context).updateRequestItem(oldItem, response.op);
        }
    }

    private void handleAddMeReq(AddMeReq req) {
        if (Logger.loggable) {
            Logger.info("yysdk-app", "handleAddMeReq:" + req.toString());
        }
        // The request is stored before any auto-reply, so the stored item read on the next line
        // includes it. A null name or message is stored as an empty string. Byte arrays become
        // strings in the platform's default charset.
        RelationStore.getInstance(this.context).addIncomingRequest(req.invitor, req.invitorName != null ? new String(req.invitorName) : "", req.leftMsg != null ? new String(req.leftMsg) : "");
        SyncItem item = FriendRequestDao.getFriendRequest(this.context, req.invitor);
        // If the stored request for this sender is handled as accepted (hasHandled 1, which an
        // earlier request of our own also turns into), the request is accepted automatically.
        // That call has no callback, so no result reaches any listener.
        if (item != null && item.hasHandled == 1) {
            setNote(req.invitor, ENUM_ADD_BUDDY_OP.ACCEPT.toByte(), null, null);
        } else if (!this.config.isNeedBuddyCheck()) {
            this.moduleManager.fetchUserInfos(new int[]{req.invitor}, UserInfoConsts.DEFAULT_FIELDS, new AddMeAcceptCallback(this, req));
        }
    }

    /**
     * Acknowledges a pushed buddy recommendation with resCode 0 and the same seqId, then stores it
     * in RelationStore. The ack is sent with send, not trySend, and no timeout is posted. The
     * recommendation is stored after the ack has been sent.
     */
    private void handleRecommendBuddy(PCS_RecommendBuddy req) {
        if (Logger.loggable) {
            Logger.info("yysdk-app", "handleRecommendBuddyMsg,peerUid:" + (0xffffffffL & req.peerUid) + ",nickName:" + req.nickName + ",recomType:" + req.recomType + ",weight:" + (int) req.weight);
        }
        PCS_RecommendBuddyAck res = new PCS_RecommendBuddyAck();
        res.seqId = req.seqId;
        res.uid = this.config.getUid();
        res.peerUid = req.peerUid;
        res.resCode = 0;
        this.linkdClient.send(PacketCodec.encode(521501, res));
        RelationStore.getInstance(this.context).addRecommendation(req.peerUid, req.nickName, req.recomType, req.recomInfo, req.weight);
    }
}
