/*
 * Runs one user registration against the LBS server. doRequest registers this object as the
 * listener for the reply uri, fills an LbsRegisterReq, arms a timeout and sends the packed
 * request. The request then ends either through onTimeout or when onPacket handles the reply,
 * which cancels the timeout and decodes an LbsServerListRes. On code 200 it stores the returned
 * uid, cookie and link addresses in the user config; on 409 it hands the reply to the manager's
 * cache; in every decoded case it reports the code through notifyResult.
 */
package com.yy.sdk.lbs;

import android.content.Context;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.iheima.outlets.NetworkTimeouts;
import com.yy.sdk.config.SDKUserData;
import com.yy.sdk.config.UserConfig;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.lbs.IpPortGroup;
import com.yy.sdk.proto.lbs.LbsRegisterReq;
import com.yy.sdk.proto.lbs.LbsServerListRes;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.service.ResultListener;
import com.yy.sdk.util.DeviceIds;
import com.yy.sdk.util.Logger;
import com.yy.sdk.util.Md5Util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Sends one registration request to the LBS server and handles its single reply. Results reach the
 * callback as failure codes or a result code.
 */
public final class LbsRegisterUser extends LbsRequest implements PacketListener {
    /**
     * The onFailed calls in this class are skipped when the callback is null.
     */
    private ResultListener callback;
    private UserConfig config;
    private boolean forceRegister;
    private String password;
    /**
     * This value is sent as telNo, and on a 200 reply its decimal text becomes the stored user
     * name.
     */
    private long userName;
    private String account;
    /**
     * When this is non-empty, it is sent as the pin code and sets flag bit 2.
     */
    private String extraInfo;
    /**
     * This map is passed through unchanged as the request's userInfos.
     */
    private HashMap extraParams;
    private String channelId;

    public LbsRegisterUser(Context c, LbsServiceImpl lbs, UserConfig config, long userName, String account, String password, boolean forceRegister, ResultListener callback, String extraInfo, HashMap extraParams, String channelId) {
        super(c, lbs);
        this.config = config;
        this.userName = userName;
        this.account = account;
        this.password = password;
        this.forceRegister = forceRegister;
        this.callback = callback;
        this.extraInfo = extraInfo;
        this.extraParams = extraParams;
        this.channelId = channelId;
    }

    @Override
    protected final int doRequest() {
        Logger.verbose("yysdk-lbs", "LbsRegisterUser.doExecute");
        // The listener is registered under the reply uri before anything is sent, so it is already
        // in place when the reply arrives.
        this.manager.setCallback(771329, this);
        LbsRegisterReq req = new LbsRegisterReq();
        req.appId = this.account;
        req.appSecret = this.password;
        req.devName = Build.MODEL;
        req.deviceId = DeviceIds.getDeviceId(this.context);
        req.telNo = this.userName;
        // Each request takes a fresh sequence number from the manager.
        req.seqId = this.manager.nextSequence();
        // Example of the resulting flag: forced with a pin gives 1|2 = 3, unforced with a pin
        // gives 2, and forced without a pin gives 1.
        req.flag = this.forceRegister ? 1 : 0;
        req.extra = this.channelId;
        if (!TextUtils.isEmpty(this.extraInfo)) {
            req.pinCode = this.extraInfo;
            // bit 2 marks that a pin code is attached
            req.flag |= 2;
        }
        req.userInfos = this.extraParams;
        // The timeout is armed before the send, and each handled reply path below calls
        // cancelTimeout.
        scheduleTimeout(NetworkTimeouts.requestTimeout);
        this.manager.trySend(PacketCodec.pack(770817, req), 771329);
        // This always returns 0; the outcome reaches the caller later through the callback.
        return 0;
    }

    @Override
    public final void onTimeout() {
        // On timeout the manager is given the reply uri and this listener again, the connection is
        // dropped, and then the callback receives failure code 13.
        this.manager.sendPacketDirect(771329, this);
        this.manager.disconnect();
        if (this.callback != null) {
            try {
                this.callback.onFailed(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onPacket(int uri, ByteBuffer data, boolean isMultiple) {
        // The reply's fields are read little-endian, so the byte order is set before any read.
        data.order(ByteOrder.LITTLE_ENDIAN);
        // When isMultiple is set the packet header is still in the buffer, so it is skipped first
        // and unmarshall starts at the body.
        if (isMultiple) {
            PacketCodec.skipHeader(data);
        }
        // Packets with any other uri are ignored.
        if (uri == 771329) {
            LbsServerListRes res = new LbsServerListRes();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData parseError) {
                Logger.error("yysdk-lbs", "parse PAppUserRegisterRes failed", parseError);
                cancelTimeout();
                if (this.callback != null) {
                    try {
                        this.callback.onFailed(15);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            // The mask prints the 32-bit seqId as unsigned, so an int of -1 prints as 4294967295.
            // The code treats seqId as the uid and userId as the result code.
            Logger.info("yysdk-lbs", "handleUserRegisterRes,uid:" + (4294967295L & res.seqId) + ",resCode:" + res.userId);
            cancelTimeout();
            // Codes 200 and 409 both log the returned node list; only 200 updates the stored user
            // data, while 409 caches the reply in the manager instead.
            if (res.userId == 200 || res.userId == 409) {
                Logger.info("yysdk-lbs", "==  LinkD addrs return by LBS  ==");
                Iterator it = res.nodes.iterator();
                while (it.hasNext()) {
                    Logger.info("yysdk-lbs", ((IpPortGroup) it.next()).toString());
                }
                Logger.info("yysdk-lbs", "==  LinkD addrs return by LBS  ==");
                if (res.userId == 200) {
                    SDKUserData userData = this.config.getUserData();
                    // If the stored uid differs from the returned one, the local database is
                    // cleared before the new uid is written.
                    if (userData.uid != res.seqId) {
                        Logger.verbose("yysdk-lbs", "handleUserRegisterRes uid is not consistent with user config. res.uid=" + (res.seqId & 4294967295L) + ", config.uid=" + (userData.uid & 4294967295L));
                        this.config.clearDatabase(this.context);
                    }
                    userData.uid = res.seqId;
                    userData.name = String.valueOf(this.userName);
                    userData.cookie = res.payload;
                    userData.loginTS = res.flagA;
                    // A negative flagB is not stored, so appId keeps its previous value.
                    if (res.flagB < 0) {
                        Logger.warn("yysdk-lbs", "oops appId is negative");
                    } else {
                        userData.appId = res.flagB;
                    }
                    userData.clientIp = res.flagC;
                    userData.linkAddrs = Md5Util.convertAddrs(res.nodes);
                    // Saving happens only after every field has been assigned, and the result is
                    // reported afterwards.
                    userData.save();
                    notifyResult(this.callback, res.userId);
                    return;
                }
                this.manager.cacheLbsInfo(res);
                notifyResult(this.callback, res.userId);
                return;
            }
            // Any other code is logged as an error and is still passed to notifyResult.
            Logger.error("yysdk-lbs", "lbs register user fail: " + res.userId);
            notifyResult(this.callback, res.userId);
        }
    }
}
