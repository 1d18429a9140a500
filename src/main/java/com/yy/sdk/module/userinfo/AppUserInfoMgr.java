/*
 * Sends user-info, password, binding, phone, remark and invite-code requests through LinkdManager
 * and routes each reply to the caller's listener. Most request methods take a seqId from
 * nextRequestId, store a record under it in one of three maps, register this object for the reply
 * uri, send the packet and post a delayed task after NetworkTimeouts.requestTimeout. The two phone
 * methods keep their listener in a field instead. onPacket switches on the reply uri, decodes it,
 * removes the record by seqId under that map's lock, may save users to RelationStore, then calls
 * the listener. A notice on 774401, registered at construction, clears a matching stored phone
 * number.
 */
package com.yy.sdk.module.userinfo;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.iheima.outlets.NetworkTimeouts;
import com.yy.sdk.config.UserConfig;
import com.yy.sdk.linkd.LinkdManager;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.invite.PCS_GetInviteCodeConsumCountReq;
import com.yy.sdk.proto.invite.PCS_GetInviteCodeConsumCountRes;
import com.yy.sdk.proto.lbs.LangHelper;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.protocol.friend.PCS_AppGetBuddyReq;
import com.yy.sdk.protocol.friend.PCS_AppGetBuddyRes;
import com.yy.sdk.protocol.official.PCS_AppGetUserInfoByUidsReq;
import com.yy.sdk.protocol.userinfo.PAppUpdatePasswordReq;
import com.yy.sdk.protocol.userinfo.PAppUpdatePasswordRes;
import com.yy.sdk.protocol.userinfo.PCS_AppGetUserInfoReq;
import com.yy.sdk.protocol.userinfo.PCS_AppGetUserInfoRes;
import com.yy.sdk.protocol.userinfo.PCS_AppUpdateUserBindInfoReq;
import com.yy.sdk.protocol.userinfo.PCS_AppUpdateUserBindInfoRes;
import com.yy.sdk.protocol.userinfo.PCS_AppUpdateUserInfoReq;
import com.yy.sdk.protocol.userinfo.PCS_AppUpdateUserInfoRes;
import com.yy.sdk.protocol.userinfo.PNotifyUnbindPhone;
import com.yy.sdk.protocol.userinfo.PSearchUserInfoReq;
import com.yy.sdk.protocol.userinfo.PSearchUserInfoRes;
import com.yy.sdk.protocol.userinfo.PUpdateBuddyRemarkReq;
import com.yy.sdk.protocol.userinfo.PUpdateBuddyRemarkRes;
import com.yy.sdk.protocol.userinfo.PUpdateTelGetPINReq;
import com.yy.sdk.protocol.userinfo.PUpdateTelGetPINRes;
import com.yy.sdk.protocol.userinfo.PUpdateTelephoneReq;
import com.yy.sdk.protocol.userinfo.PUpdateTelephoneRes;
import com.yy.sdk.contacts.RelationStore;
import com.yy.sdk.util.Logger;
import com.yy.sdk.util.Md5Util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the PacketListener for every uri it registers with setCallback(uri, this), so all
 * replies funnel into the single onPacket dispatcher below.
 */
public final class AppUserInfoMgr extends BaseUserMgr implements PacketListener {
    /**
     * Used only to obtain the RelationStore instance when a user-info reply has to be saved.
     */
    Context context;
    UserConfig config;
    /**
     * Request handler from HandlerThreads; every timeout task in this class is posted here with
     * NetworkTimeouts.requestTimeout as the delay.
     */
    private Handler handler;
    /**
     * Maps seqId to the UserInfoRequest of a fetchInviteCode call; it is locked on its own,
     * separately from the other two maps.
     */
    HashMap inviteCodeRequests = new HashMap();
    LinkdManager sender;
    /**
     * Maps seqId to a PhoneUidRequest for password, user-info update, bind, unbind-email and
     * buddy-remark calls. Keys are autoboxed Integers, so the Integer.valueOf lookups in onPacket
     * match them; access is synchronized on the map itself.
     */
    HashMap pendingCallbacks;
    /**
     * Maps seqId to a UserInfoBatchRequest for fetchUserInfo, fetchOfficialUserInfo, buddy-list
     * and search calls. The flags on each record decide whether onPacket saves the reply before
     * notifying.
     */
    HashMap userInfoRequests;
    /**
     * Holds only one PIN listener at a time: a new requestUpdateTelPin call replaces it, and
     * onPacket nulls it after reporting.
     */
    com.yy.sdk.service.ResultListener telPinCallback;
    /**
     * Holds the listener of the latest updateTelephone call; the reply on 138269 is matched by uri
     * alone, not by seqId.
     */
    com.yy.sdk.service.ResultListener telephoneCallback;

    public AppUserInfoMgr(Context context, UserConfig config, LinkdManager sender) {
        this.context = context;
        this.config = config;
        this.sender = sender;
        this.handler = com.yy.sdk.util.HandlerThreads.getReqHandler();
        this.pendingCallbacks = new HashMap();
        this.userInfoRequests = new HashMap();
        // Registered once here rather than per request, so server unbind-phone notices reach
        // onPacket even when nothing is pending.
        sender.setCallback(774401, this);
    }

    @Override
    public final void updatePassword(byte[] oldPwd, byte[] newPwd, com.yy.sdk.service.ResultListener callback) {
        int seqId = this.sender.nextRequestId();
        // With no old password supplied, the string from getLbsInfo is sent in its place; if that
        // is also null the request goes out with a null oldPassword.
        if (oldPwd == null) {
            String lbsInfo = this.sender.getLbsInfo();
            if (lbsInfo != null) {
                // String.getBytes() with no argument encodes with the platform default charset.
                oldPwd = lbsInfo.getBytes();
            }
        }
        PAppUpdatePasswordReq pCSAppUpdatePasswordReq = new PAppUpdatePasswordReq();
        pCSAppUpdatePasswordReq.uid = this.config.getUid();
        pCSAppUpdatePasswordReq.seqId = seqId;
        pCSAppUpdatePasswordReq.oldPassword = oldPwd;
        pCSAppUpdatePasswordReq.newPassword = newPwd;
        PhoneUidRequest pendingRequest = new PhoneUidRequest();
        pendingRequest.seqId = seqId;
        pendingRequest.callback = callback;
        // The record is stored before the packet is sent, so a reply that arrives at once can
        // still find its seqId.
        synchronized (this.pendingCallbacks) {
            this.pendingCallbacks.put(seqId, pendingRequest);
        }
        // The reply uri is registered before trySend, so the listener is in place by the time a
        // reply can arrive; onPacket handles 52253 as the password reply.
        this.sender.setCallback(52253, this);
        this.sender.trySend(PacketCodec.encode(51997, pCSAppUpdatePasswordReq), 52253);
        // RequestTimeoutTask removes this seqId from pendingCallbacks after the delay and, if the
        // reply has not already taken it, reports failure code 13.
        this.handler.postDelayed(new RequestTimeoutTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    @Override
    public final void updateUserInfo(String[] keys, String[] values, com.yy.sdk.service.ResultListener callback) {
        HashMap data = new HashMap();
        // keys and values are treated as parallel arrays: a shorter values array throws
        // ArrayIndexOutOfBoundsException, extra values are ignored, and a repeated key keeps its
        // last value, e.g. keys {a,a} with values {1,2} sends a=2.
        int count = keys.length;
        for (int i = 0; i < count; i++) {
            data.put(keys[i], values[i]);
        }
        int seqId = this.sender.nextRequestId();
        PCS_AppUpdateUserInfoReq pCSAppUpdateUserInfoReq = new PCS_AppUpdateUserInfoReq();
        pCSAppUpdateUserInfoReq.uid = this.config.getUid();
        pCSAppUpdateUserInfoReq.appId = this.config.getAppId();
        pCSAppUpdateUserInfoReq.seqId = seqId;
        pCSAppUpdateUserInfoReq.infos = data;
        PhoneUidRequest pendingRequest = new PhoneUidRequest();
        pendingRequest.seqId = seqId;
        pendingRequest.callback = callback;
        synchronized (this.pendingCallbacks) {
            this.pendingCallbacks.put(seqId, pendingRequest);
        }
        this.sender.setCallback(518429, this);
        // The reply on 518429 counts as success only when resCode is 0, unlike the 200 checks used
        // by the other replies.
        this.sender.trySend(PacketCodec.encode(518173, pCSAppUpdateUserInfoReq), 518429);
        // PhoneUidCancelTask is posted with this seqId; removing the entry by seqId first in
        // either path keeps the listener from being called twice.
        this.handler.postDelayed(new PhoneUidCancelTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    @Override
    public final void fetchUserInfos(int[] uids, String[] appids, AppUserInfoListener callback) {
        List uidsList = new ArrayList();
        ArrayList appidsList = new ArrayList();
        // Copies the arrays into lists for the request; a null uids or appids array throws
        // NullPointerException here.
        for (int uid : uids) {
            uidsList.add(Integer.valueOf(uid));
        }
        for (String appid : appids) {
            appidsList.add(appid);
        }
        // Always passes sync as true, so the reply is written to RelationStore before the listener
        // sees it.
        fetchUserInfo(uidsList, appidsList, callback, true);
    }

    @Override
    public final void fetchOfficialUserInfo(String[] uids, AppUserInfoListener callback) {
        ArrayList<String> ofuids = new ArrayList();
        for (String uid : uids) {
            ofuids.add(uid);
        }
        if (Logger.loggable) {
            Logger.verbose("yysdk-app", "AppUMgr:fetchOfficialUserInfo");
        }
        int seqId = this.sender.nextRequestId();
        PCS_AppGetUserInfoByUidsReq pCSAppGetUserInfoByUidsReq = new PCS_AppGetUserInfoByUidsReq();
        pCSAppGetUserInfoByUidsReq.uid = this.config.getUid();
        pCSAppGetUserInfoByUidsReq.appId = this.config.getAppId();
        pCSAppGetUserInfoByUidsReq.seqId = seqId;
        pCSAppGetUserInfoByUidsReq.officialUids = ofuids;
        // The reply language comes from Md5Util.getLanguage, not from LangHelper as in
        // requestUpdateTelPin.
        pCSAppGetUserInfoByUidsReq.language = Md5Util.getLanguage();
        UserInfoBatchRequest request = new UserInfoBatchRequest();
        request.seqId = seqId;
        request.notifier = new UserInfoNotifier(callback);
        request.saveToStore = true;
        // official is tested before saveToStore in onPacket, so these results go to
        // saveOfficialUserInfos and never to saveUserInfos.
        request.official = true;
        synchronized (this.userInfoRequests) {
            this.userInfoRequests.put(seqId, request);
        }
        this.sender.setCallback(518941, this);
        // Sent with uri 522781, but the reply comes back on 518941, shared with fetchUserInfo;
        // only the seqId lookup in userInfoRequests tells the two apart.
        this.sender.trySend(PacketCodec.encode(522781, pCSAppGetUserInfoByUidsReq), 518941);
        this.handler.postDelayed(new UserInfoCancelTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    @Override
    public final void syncMyUserInfo(com.yy.sdk.service.ResultListener callback) {
        if (Logger.loggable) {
            Logger.info("yysdk-app", "AppUserMgr#syncMyUserInfo");
        }
        ArrayList uids = new ArrayList();
        // The uid list carries the own uid from config.
        uids.add(Integer.valueOf(this.config.getUid()));
        ArrayList appids = new ArrayList();
        // Asks for the default columns plus current_phone, and passes sync as true so the own
        // record is saved to RelationStore.
        appids.addAll(UserInfoConsts.DEFAULT_COLUMNS);
        appids.add("current_phone");
        // The caller's ResultListener is wrapped in UserInfoListenerProxy because fetchUserInfo
        // reports through an AppUserInfoListener.
        fetchUserInfo(uids, appids, new UserInfoListenerProxy(this, callback), true);
    }

    /**
     * Fetches the given columns for the given uids; sync becomes the record's saveToStore flag,
     * which decides whether onPacket calls saveUserInfos before notifying.
     */
    public final void fetchUserInfo(List uids, ArrayList appids, AppUserInfoListener callback, boolean sync) {
        if (Logger.loggable) {
            Logger.verbose("yysdk-app", "AppUMgr:fetchUserInfo:" + uids);
        }
        int seqId = this.sender.nextRequestId();
        PCS_AppGetUserInfoReq pCSAppGetUserInfoReq = new PCS_AppGetUserInfoReq();
        pCSAppGetUserInfoReq.uid = this.config.getUid();
        pCSAppGetUserInfoReq.appId = this.config.getAppId();
        pCSAppGetUserInfoReq.seqId = seqId;
        pCSAppGetUserInfoReq.uids = uids;
        pCSAppGetUserInfoReq.infoColumns = appids;
        UserInfoBatchRequest request = new UserInfoBatchRequest();
        request.seqId = seqId;
        request.notifier = new UserInfoNotifier(callback);
        request.saveToStore = sync;
        synchronized (this.userInfoRequests) {
            this.userInfoRequests.put(seqId, request);
        }
        this.sender.setCallback(518941, this);
        this.sender.trySend(PacketCodec.encode(518685, pCSAppGetUserInfoReq), 518941);
        // UserInfoFailureTask is posted with this seqId; a reply that arrives first has already
        // removed the record from userInfoRequests.
        this.handler.postDelayed(new UserInfoFailureTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    /**
     * appids may be null, as fetchBuddyListBrief passes; the log then prints "null", and prints
     * the same for an empty list.
     */
    private void fetchBuddyInfos(ArrayList appids, AppUserInfoListener callback, boolean sync) {
        if (Logger.loggable) {
            String str = "yysdk-app";
            StringBuilder append = new StringBuilder("AppUserMgr#fetchBuddyList infoColumns=").append((appids == null || appids.isEmpty()) ? "null" : appids.toString());
            Logger.info(str, append.toString());
        }
        int seqId = this.sender.nextRequestId();
        PCS_AppGetBuddyReq pCSAppGetBuddyReq = new PCS_AppGetBuddyReq();
        pCSAppGetBuddyReq.uid = this.config.getUid();
        pCSAppGetBuddyReq.appId = this.config.getAppId();
        pCSAppGetBuddyReq.seqId = seqId;
        pCSAppGetBuddyReq.infoColumns = appids;
        UserInfoBatchRequest request = new UserInfoBatchRequest();
        request.seqId = seqId;
        request.notifier = new UserInfoNotifier(callback);
        request.saveToStore = sync;
        synchronized (this.userInfoRequests) {
            this.userInfoRequests.put(seqId, request);
        }
        this.sender.setCallback(517405, this);
        // The buddy reply arrives on 517405, and onPacket saves it with saveBuddyInfos when
        // saveToStore is set.
        this.sender.trySend(PacketCodec.encode(517149, pCSAppGetBuddyReq), 517405);
        this.handler.postDelayed(new UserInfoExpireTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    @Override
    public final void fetchBuddyList(AppUserInfoListener callback) {
        // Full list: default columns, saved to RelationStore on reply.
        fetchBuddyInfos(UserInfoConsts.DEFAULT_COLUMNS, callback, true);
    }

    @Override
    public final void fetchBuddyListBrief(AppUserInfoListener callback) {
        // Brief list: no column list and no saving; the reply only goes to the listener.
        fetchBuddyInfos(null, callback, false);
    }

    @Override
    public final void searchUsers(String key, AppUserInfoListener callback) {
        if (Logger.loggable) {
            Logger.debug("yysdk-app", "AppUMgr#searchUsers,key=" + key);
        }
        int seqId = this.sender.nextRequestId();
        PSearchUserInfoReq pCsearchUserInfoReq = new PSearchUserInfoReq();
        pCsearchUserInfoReq.uid = this.config.getUid();
        pCsearchUserInfoReq.seqId = seqId;
        pCsearchUserInfoReq.key = key;
        // Always searches with type 0 on the given key.
        pCsearchUserInfoReq.searchType = 0;
        UserInfoBatchRequest request = new UserInfoBatchRequest();
        request.seqId = seqId;
        request.notifier = new UserInfoNotifier(callback);
        // Search results are never stored locally; onPacket only hands them to the notifier.
        request.saveToStore = false;
        synchronized (this.userInfoRequests) {
            this.userInfoRequests.put(seqId, request);
        }
        this.sender.setCallback(51741, this);
        this.sender.trySend(PacketCodec.encode(51485, pCsearchUserInfoReq), 51741);
        this.handler.postDelayed(new UserInfoRemoveTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    @Override
    public final void bindAccount(String resource, com.yy.sdk.service.ResultListener callback) {
        int seqId = this.sender.nextRequestId();
        PCS_AppUpdateUserBindInfoReq pCsAppUpdateUserBindInfoReq = new PCS_AppUpdateUserBindInfoReq();
        pCsAppUpdateUserBindInfoReq.uid = this.config.getUid();
        // opType 1 carries the value as userName and leaves email null; unbindEmail sends the same
        // request type with opType 4 and the value in email.
        pCsAppUpdateUserBindInfoReq.opType = 1;
        pCsAppUpdateUserBindInfoReq.userName = resource;
        pCsAppUpdateUserBindInfoReq.email = null;
        pCsAppUpdateUserBindInfoReq.seqId = seqId;
        PhoneUidRequest pendingRequest = new PhoneUidRequest();
        pendingRequest.seqId = seqId;
        pendingRequest.callback = callback;
        synchronized (this.pendingCallbacks) {
            this.pendingCallbacks.put(seqId, pendingRequest);
        }
        this.sender.setCallback(137245, this);
        // Bind and unbind-email both send 136989 and both get replies on 137245, told apart only
        // by seqId in pendingCallbacks.
        this.sender.trySend(PacketCodec.encode(136989, pCsAppUpdateUserBindInfoReq), 137245);
        if (Logger.loggable) {
            Logger.info("yysdk-app", "sending bind request, userName:" + resource + "seqId:" + seqId);
        }
        this.handler.postDelayed(new PhoneUidExpireTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    @Override
    public final void unbindEmail(String resource, com.yy.sdk.service.ResultListener callback) {
        int seqId = this.sender.nextRequestId();
        PCS_AppUpdateUserBindInfoReq pCsAppUpdateUserBindInfoReq = new PCS_AppUpdateUserBindInfoReq();
        pCsAppUpdateUserBindInfoReq.uid = this.config.getUid();
        pCsAppUpdateUserBindInfoReq.opType = 4;
        pCsAppUpdateUserBindInfoReq.userName = null;
        pCsAppUpdateUserBindInfoReq.email = resource;
        pCsAppUpdateUserBindInfoReq.seqId = seqId;
        PhoneUidRequest pendingRequest = new PhoneUidRequest();
        pendingRequest.seqId = seqId;
        pendingRequest.callback = callback;
        synchronized (this.pendingCallbacks) {
            this.pendingCallbacks.put(seqId, pendingRequest);
        }
        this.sender.setCallback(137245, this);
        this.sender.trySend(PacketCodec.encode(136989, pCsAppUpdateUserBindInfoReq), 137245);
        if (Logger.loggable) {
            Logger.info("yysdk-app", "sending unbind email request, seqId:" + seqId);
        }
        this.handler.postDelayed(new PhoneUidRemoveTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    @Override
    public final void onPacket(int uri, ByteBuffer buffer, boolean readSeq) {
        // The byte order is set before any read, so the header and every response body below
        // decode as little-endian.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        if (readSeq) {
            // When readSeq is set, the packet header is consumed first so unmarshall starts at the
            // body.
            PacketCodec.readHeader(buffer);
        }
        UserInfoBatchRequest request;
        if (uri == 52253) {
            final PAppUpdatePasswordRes pCSAppUpdatePasswordRes = new PAppUpdatePasswordRes();
            try {
                pCSAppUpdatePasswordRes.unmarshall(buffer);
                if (Logger.loggable) {
                    Logger.debug("yysdk-app", "handleUpdatePassRes:seq=" + pCSAppUpdatePasswordRes.flags + ",resCode=" + pCSAppUpdatePasswordRes.resCode);
                }
                PhoneUidRequest request2;
                synchronized (this.pendingCallbacks) {
                    // The password reply carries its seqId in the field named flags, and that
                    // field is the key used here.
                    request2 = (PhoneUidRequest) this.pendingCallbacks.remove(Integer.valueOf(pCSAppUpdatePasswordRes.flags));
                }
                // resetLbs runs on every password reply that decodes, even when no pending record
                // matches its seqId.
                this.sender.resetLbs();
                if (request2 != null && request2.callback != null) {
                    // 200 completes; any other resCode is passed unchanged to onFailed.
                    if (pCSAppUpdatePasswordRes.resCode == 200) {
                        try {
                            request2.callback.onCompleted();
                            return;
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    try {
                        request2.callback.onFailed(pCSAppUpdatePasswordRes.resCode);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } catch (InvalidProtocolData ex) {
                Logger.error("yysdk-app", "AppUserInfoMgr unmarshall PAppUpdatePasswordRes fail", ex);
            }
        } else if (uri == 518429) {
            PCS_AppUpdateUserInfoRes pCSAppUpdateUserInfoRes = new PCS_AppUpdateUserInfoRes();
            try {
                pCSAppUpdateUserInfoRes.unmarshall(buffer);
                if (Logger.loggable) {
                    Logger.debug("yysdk-app", "handleUpdateUserInfoRes=" + pCSAppUpdateUserInfoRes.seqId + ",resCode=" + pCSAppUpdateUserInfoRes.resCode);
                }
                PhoneUidRequest request3;
                synchronized (this.pendingCallbacks) {
                    // The record is removed under the lock, so a second removal of this seqId,
                    // from a timeout task or a repeated reply, gets null and calls nothing.
                    request3 = (PhoneUidRequest) this.pendingCallbacks.remove(Integer.valueOf(pCSAppUpdateUserInfoRes.seqId));
                }
                if (request3 != null && request3.callback != null) {
                    // Any resCode other than 0 is reported as the fixed code 12, so the server's
                    // own code does not reach the listener.
                    if (pCSAppUpdateUserInfoRes.resCode == (short) 0) {
                        try {
                            request3.callback.onCompleted();
                            return;
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    try {
                        request3.callback.onFailed(12);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } catch (InvalidProtocolData ex) {
                Logger.error("yysdk-app", "AppUserInfoMgr unmarshall PCS_AppUpdateUserInfoRes fail", ex);
            }
        } else if (uri == 518941) {
            final PCS_AppGetUserInfoRes pCSAppGetUserInfoRes = new PCS_AppGetUserInfoRes();
            try {
                pCSAppGetUserInfoRes.unmarshall(buffer);
                if (Logger.loggable) {
                    Logger.debug("yysdk-app", "handleGetUserInfoRes:" + pCSAppGetUserInfoRes.seqId + ", " + pCSAppGetUserInfoRes.toString());
                }
                synchronized (this.userInfoRequests) {
                    // The get-user-info reply shares uri 518941 between fetchUserInfo,
                    // fetchOfficialUserInfo and syncMyUserInfo; an unknown or already-removed
                    // seqId leaves request null, and nothing is saved or notified.
                    request = (UserInfoBatchRequest) this.userInfoRequests.remove(Integer.valueOf(pCSAppGetUserInfoRes.seqId));
                }
                if (request != null && request.official) {
                    RelationStore.getInstance(this.context).saveOfficialUserInfos(pCSAppGetUserInfoRes.userInfos);
                } else if (request != null && request.saveToStore) {
                    RelationStore.getInstance(this.context).saveUserInfos(this.config, pCSAppGetUserInfoRes.userInfos);
                }
                // The notifier runs after any save, so a listener that reads RelationStore already
                // sees the new data.
                if (request != null && request.notifier != null) {
                    request.notifier.notifyUserInfo(pCSAppGetUserInfoRes.userInfos);
                }
            } catch (InvalidProtocolData ex) {
                Logger.error("yysdk-app", "AppUserInfoMgr unmarshall PCS_AppGetUserInfoRes fail", ex);
            }
        } else if (uri == 517405) {
            final PCS_AppGetBuddyRes pCSAppGetBuddyRes = new PCS_AppGetBuddyRes();
            try {
                pCSAppGetBuddyRes.unmarshall(buffer);
                if (Logger.loggable) {
                    Logger.error("yysdk-app", "handleGetBuddyRes:" + pCSAppGetBuddyRes.seqId + "," + pCSAppGetBuddyRes.buddyInfos);
                }
                synchronized (this.userInfoRequests) {
                    request = (UserInfoBatchRequest) this.userInfoRequests.remove(Integer.valueOf(pCSAppGetBuddyRes.seqId));
                }
                // Only fetchBuddyList sets saveToStore; fetchBuddyListBrief replies skip this and
                // go straight to the notifier.
                if (request != null && request.saveToStore) {
                    RelationStore.getInstance(this.context).saveBuddyInfos(pCSAppGetBuddyRes.buddyInfos);
                }
                if (request != null && request.notifier != null) {
                    request.notifier.notifyUserInfo(pCSAppGetBuddyRes.buddyInfos);
                }
            } catch (InvalidProtocolData ex) {
                Logger.error("yysdk-app", "AppUserInfoMgr unmarshall PCS_AppGetBuddyRes fail", ex);
            }
        } else if (uri == 51741) {
            final PSearchUserInfoRes pCsearchUserInfoRes = new PSearchUserInfoRes();
            try {
                pCsearchUserInfoRes.unmarshall(buffer);
                if (Logger.loggable) {
                    Logger.debug("yysdk-app", "handleSearchUserRes:" + pCsearchUserInfoRes.key + "->" + pCsearchUserInfoRes.userInfos);
                }
                synchronized (this.userInfoRequests) {
                    request = (UserInfoBatchRequest) this.userInfoRequests.remove(Integer.valueOf(pCsearchUserInfoRes.seqId));
                }
                // searchUsers records always carry saveToStore false, so their results only reach
                // the notifier.
                if (request != null && request.saveToStore) {
                    RelationStore.getInstance(this.context).saveUserInfos(this.config, pCsearchUserInfoRes.userInfos);
                }
                if (request != null && request.notifier != null) {
                    request.notifier.notifyUserInfo(pCsearchUserInfoRes.userInfos);
                }
            } catch (InvalidProtocolData ex) {
                Logger.error("yysdk-app", "AppUserInfoMgr unmarshall PSearchUserInfoRes fail", ex);
            }
        } else if (uri == 137245) {
            final PCS_AppUpdateUserBindInfoRes pCSAppUpdateUserInfoRes2 = new PCS_AppUpdateUserBindInfoRes();
            try {
                pCSAppUpdateUserInfoRes2.unmarshall(buffer);
                if (Logger.loggable) {
                    Logger.debug("yysdk-app", "handleUserBindInfoRes, resCode:" + pCSAppUpdateUserInfoRes2.resCode + ",seqId:" + pCSAppUpdateUserInfoRes2.seqId);
                }
                PhoneUidRequest request4;
                synchronized (this.pendingCallbacks) {
                    request4 = (PhoneUidRequest) this.pendingCallbacks.remove(Integer.valueOf(pCSAppUpdateUserInfoRes2.seqId));
                }
                if (request4 != null && request4.callback != null) {
                    try {
                        // Bind and unbind-email share this branch: 200 completes, and any other
                        // code goes to onFailed.
                        if (pCSAppUpdateUserInfoRes2.resCode == (short) 200) {
                            request4.callback.onCompleted();
                        } else {
                            request4.callback.onFailed(pCSAppUpdateUserInfoRes2.resCode);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } catch (InvalidProtocolData ex) {
                Logger.error("yysdk-app", "AppUserInfoMgr unmarshall PCS_AppUpdateUserBindInfoRes fail", ex);
            }
        } else if (uri == 137757) {
            PUpdateTelGetPINRes pUpdateTelGetPinRes = new PUpdateTelGetPINRes();
            try {
                pUpdateTelGetPinRes.unmarshall(buffer);
                if (Logger.loggable) {
                    Logger.debug("yysdk-app", "handleUpdateTelGetPinRes " + pUpdateTelGetPinRes.toString());
                }
                // The PIN listener is unregistered after each reply, and requestUpdateTelPin
                // registers it again on its next call.
                this.sender.unregProtoHandler(137757, this);
                if (this.telPinCallback != null) {
                    try {
                        if (pUpdateTelGetPinRes.resCode == (short) 200) {
                            this.telPinCallback.onCompleted();
                        } else {
                            this.telPinCallback.onFailed(pUpdateTelGetPinRes.resCode);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // Cleared after reporting, so a TelPinTimeoutTask that runs later finds null
                    // and reports nothing.
                    this.telPinCallback = null;
                }
            } catch (InvalidProtocolData ex) {
                Logger.error("yysdk-app", "AppUserInfoMgr unmarshall PUpdateTelGetPINRes fail", ex);
            }
        } else if (uri == 138269) {
            PUpdateTelephoneRes pUpdateTelephoneRes = new PUpdateTelephoneRes();
            try {
                pUpdateTelephoneRes.unmarshall(buffer);
                if (Logger.loggable) {
                    Logger.debug("yysdk-app", "handleUpdateTelephoneRes resCode = " + pUpdateTelephoneRes.resCode + ", uid = " + (pUpdateTelephoneRes.uid & ~0));
                }
                // Like the PIN branch, this reply uri is unregistered once answered and registered
                // again by the next updateTelephone call.
                this.sender.unregProtoHandler(138269, this);
                if (this.telephoneCallback != null) {
                    try {
                        if (pUpdateTelephoneRes.resCode == (short) 200) {
                            this.telephoneCallback.onCompleted();
                        } else {
                            this.telephoneCallback.onFailed(pUpdateTelephoneRes.resCode);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // Nulling the field here means a TelephoneTimeoutTask that runs later finds
                    // null and skips its onFailed call.
                    this.telephoneCallback = null;
                }
            } catch (InvalidProtocolData ex) {
                Logger.error("yysdk-app", "AppUserInfoMgr unmarshall PUpdateTelephoneRes fail", ex);
            }
        } else if (uri == 525085) {
            PUpdateBuddyRemarkRes pCSAppUpdateBuddyRemarkRes = new PUpdateBuddyRemarkRes();
            try {
                pCSAppUpdateBuddyRemarkRes.unmarshall(buffer);
                if (Logger.loggable) {
                    // The uid is masked to its unsigned 32-bit value for the log, e.g. -1 prints
                    // as 4294967295.
                    Logger.debug("yysdk-app", "handleUpdateBuddyRemarkRes resCode:" + pCSAppUpdateBuddyRemarkRes.resCode + ",uid:" + (4294967295L & ((long) pCSAppUpdateBuddyRemarkRes.uid)));
                }
                PhoneUidRequest request5;
                synchronized (this.pendingCallbacks) {
                    request5 = (PhoneUidRequest) this.pendingCallbacks.remove(Integer.valueOf(pCSAppUpdateBuddyRemarkRes.seqId));
                }
                if (request5 != null && request5.callback != null) {
                    if (pCSAppUpdateBuddyRemarkRes.resCode == (short) 200) {
                        try {
                            request5.callback.onCompleted();
                            return;
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    try {
                        request5.callback.onFailed(pCSAppUpdateBuddyRemarkRes.resCode);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } catch (InvalidProtocolData ex) {
                Logger.error("yysdk-app", "AppUserInfoMgr unmarshall PUpdateBuddyRemarkRes fail", ex);
            }
        } else if (uri == 774401) {
            PNotifyUnbindPhone pNotifyUnbindPhone = new PNotifyUnbindPhone();
            try {
                pNotifyUnbindPhone.unmarshall(buffer);
                Logger.info("yysdk-app", "handleNotifyUnbindPhone:" + pNotifyUnbindPhone.phoneNumber);
                // The server unbound our phone number: forget it locally and clear bind-status bit 0x10.
                if (pNotifyUnbindPhone.phoneNumber != 0 && this.config.getPhoneNo() == pNotifyUnbindPhone.phoneNumber) {
                    this.config.setPhoneNo(0);
                    // Masking with -17 clears only bit 0x10, e.g. a bind status of 0x1F becomes
                    // 0x0F.
                    this.config.setBindStatus(this.config.getBindStatus() & -17);
                    String.valueOf(pNotifyUnbindPhone.phoneNumber);
                }
            } catch (InvalidProtocolData ex) {
                Logger.error("yysdk-app", "AppUserInfoMgr unmarshall PNotifyUnbindPhone fail", ex);
            }
        } else if (uri == 526365) {
            PCS_GetInviteCodeConsumCountRes pCSGetInviteCodeConsumCountRes = new PCS_GetInviteCodeConsumCountRes();
            try {
                pCSGetInviteCodeConsumCountRes.unmarshall(buffer);
                if (Logger.loggable) {
                    Logger.info("yysdk-app", "#handle invite code:" + pCSGetInviteCodeConsumCountRes.inviteCode + ",remain:" + pCSGetInviteCodeConsumCountRes.remain + ",res:" + pCSGetInviteCodeConsumCountRes.resCode + ",seqId:" + pCSGetInviteCodeConsumCountRes.seqId + ",telno:" + pCSGetInviteCodeConsumCountRes.telNo);
                }
                UserInfoRequest request6;
                synchronized (this.inviteCodeRequests) {
                    // Invite-code replies are matched in their own map, not in pendingCallbacks.
                    request6 = (UserInfoRequest) this.inviteCodeRequests.remove(Integer.valueOf(pCSGetInviteCodeConsumCountRes.seqId));
                }
                if (request6 != null && request6.callback != null) {
                    // TextUtils.isEmpty treats a null code like an empty one; both report only the
                    // resCode through onStatus.
                    if (TextUtils.isEmpty(pCSGetInviteCodeConsumCountRes.inviteCode)) {
                        try {
                            request6.callback.onStatus(pCSGetInviteCodeConsumCountRes.resCode);
                            return;
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    try {
                        // A non-empty code goes to onNamedStatus together with the remaining
                        // count, and the resCode is not passed on.
                        request6.callback.onNamedStatus(pCSGetInviteCodeConsumCountRes.inviteCode, pCSGetInviteCodeConsumCountRes.remain);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } catch (InvalidProtocolData ex) {
                Logger.error("yysdk-app", "AppUserInfoMgr unmarshall PCS_GetInviteCodeConsumCountRes fail", ex);
            }
        }
    }

    @Override
    public final void requestUpdateTelPin(long phoneNumber, com.yy.sdk.service.ResultListener callback) {
        PUpdateTelGetPINReq pUpdateTelGetPinReq = new PUpdateTelGetPINReq();
        pUpdateTelGetPinReq.phoneNumber = phoneNumber;
        pUpdateTelGetPinReq.uid = this.config.getUid();
        // The seqId is not stored anywhere, so the reply on 137757 is matched by uri alone.
        pUpdateTelGetPinReq.seqId = this.sender.nextRequestId();
        // The language sent is the LangHelper code for the default locale's language.
        pUpdateTelGetPinReq.lang = LangHelper.toLangCode(Locale.getDefault().getLanguage());
        this.sender.setCallback(137757, this);
        this.sender.trySend(PacketCodec.encode(137501, pUpdateTelGetPinReq), 137757);
        // The listener is stored in a single field after sending; a call made while another is
        // pending replaces the earlier listener.
        this.telPinCallback = callback;
        // TelPinTimeoutTask unregisters 137757 after the timeout and reports 13 if telPinCallback
        // is still set.
        this.handler.postDelayed(new TelPinTimeoutTask(this), NetworkTimeouts.requestTimeout);
    }

    @Override
    public final void updateTelephone(long phoneNumber, int pincode, com.yy.sdk.service.ResultListener callback) {
        PUpdateTelephoneReq pUpdateTelephoneReq = new PUpdateTelephoneReq();
        pUpdateTelephoneReq.phoneNumber = phoneNumber;
        pUpdateTelephoneReq.uid = this.config.getUid();
        pUpdateTelephoneReq.appId = this.config.getAppId();
        // As with the PIN request, this seqId is not kept and the reply is matched only by uri
        // 138269.
        pUpdateTelephoneReq.seqId = this.sender.nextRequestId();
        pUpdateTelephoneReq.pinCode = pincode;
        this.sender.setCallback(138269, this);
        this.sender.trySend(PacketCodec.encode(138013, pUpdateTelephoneReq), 138269);
        this.telephoneCallback = callback;
        // TelephoneTimeoutTask unregisters 138269 after the timeout and reports 13 if
        // telephoneCallback is still set.
        this.handler.postDelayed(new TelephoneTimeoutTask(this), NetworkTimeouts.requestTimeout);
    }

    @Override
    public final void updateBuddyRemark(int uid, String remark, com.yy.sdk.service.ResultListener callback) {
        int seqId = this.sender.nextRequestId();
        PUpdateBuddyRemarkReq pPCSAppUpdateBuddyRemarkReq = new PUpdateBuddyRemarkReq();
        pPCSAppUpdateBuddyRemarkReq.seqId = seqId;
        // buddyUid is the buddy whose remark changes; uid is the signed-in user from config.
        pPCSAppUpdateBuddyRemarkReq.buddyUid = uid;
        pPCSAppUpdateBuddyRemarkReq.uid = this.config.getUid();
        pPCSAppUpdateBuddyRemarkReq.remark = remark;
        PhoneUidRequest pendingRequest = new PhoneUidRequest();
        pendingRequest.seqId = seqId;
        pendingRequest.callback = callback;
        synchronized (this.pendingCallbacks) {
            this.pendingCallbacks.put(seqId, pendingRequest);
        }
        this.sender.setCallback(525085, this);
        // The reply on 525085 completes on resCode 200 and passes any other code to onFailed.
        this.sender.trySend(PacketCodec.encode(524829, pPCSAppUpdateBuddyRemarkReq), 525085);
        if (Logger.loggable) {
            Logger.info("yysdk-app", "updating buddy remark,uid:" + (4294967295L & ((long) uid)) + ",remark:" + remark);
        }
        // PhoneUidTimeoutTask is posted with this seqId; whichever of reply and task removes the
        // record first is the only one to reach the listener.
        this.handler.postDelayed(new PhoneUidTimeoutTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    @Override
    public final void fetchInviteCode(com.yy.sdk.service.StatusCallback callback) {
        int seqId = this.sender.nextRequestId();
        PCS_GetInviteCodeConsumCountReq pcs_getinvitecode = new PCS_GetInviteCodeConsumCountReq();
        // The request carries the phone number stored in config; after an unbind notice that
        // number is 0.
        pcs_getinvitecode.telNo = this.config.getPhoneNo();
        pcs_getinvitecode.uid = this.config.getUid();
        pcs_getinvitecode.seqId = seqId;
        UserInfoRequest request = new UserInfoRequest();
        request.callback = callback;
        request.seqId = seqId;
        synchronized (this.inviteCodeRequests) {
            this.inviteCodeRequests.put(seqId, request);
        }
        this.sender.setCallback(526365, this);
        this.sender.trySend(PacketCodec.encode(526109, pcs_getinvitecode), 526365);
        if (Logger.loggable) {
            // Masking with 4294967295L prints the seqId as unsigned, e.g. -2 logs as 4294967294.
            Logger.info("yysdk-app", "#fetching my invite code seqId(" + (((long) seqId) & 4294967295L) + ") telNo(" + pcs_getinvitecode.telNo + ")");
        }
        // UserInfoTimeoutTask is posted with this seqId after the usual request timeout.
        this.handler.postDelayed(new UserInfoTimeoutTask(this, seqId), NetworkTimeouts.requestTimeout);
    }
}
