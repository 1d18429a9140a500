/*
 * Runs one LBS login and, on success, makes the reply the stored session. doRequest builds a
 * LoginLbsReq from the config, the device and the constructor's credentials, registers for the
 * reply uri, arms the timeout and sends. onPacket or onTimeout then ends the request after
 * removing that registration. Results reach notifyResult as 200 after userData.save(), as 13 on
 * timeout, as 15 for a reply that cannot be parsed, or as the legacy mapping of the server's code.
 */
package com.yy.sdk.lbs;

import android.content.Context;
import android.os.Build;

import com.yy.iheima.outlets.NetworkTimeouts;
import com.yy.sdk.config.SDKUserData;
import com.yy.sdk.config.UserConfig;
import com.yy.sdk.proto.LoginResCode;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.lbs.LoginLbsAuthType;
import com.yy.sdk.proto.lbs.LoginLbsReq;
import com.yy.sdk.proto.lbs.LoginLbsRes;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.protocol.ProtocolUtil;
import com.yy.sdk.service.ResultListener;
import com.yy.sdk.util.DeviceIds;
import com.yy.sdk.util.Logger;
import com.yy.sdk.util.Md5Util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Logs in at the LBS (by cookie, pin code or password) and stores the returned uid, cookie and
 * linkd addresses, as LbsRegisterUser does. Failures reach the callback as legacy codes.
 */
public final class LbsGetLinkd extends LbsRequest implements PacketListener {
    private UserConfig config;
    private ResultListener callback;
    private LoginLbsAuthType authType;
    private int uid;
    private String userId;
    private byte[] token;

    /**
     * Cookie login: name becomes userId and the cookie becomes token, and then uid is set. The
     * other constructor leaves uid at 0.
     */
    public LbsGetLinkd(Context context, LbsServiceImpl manager, UserConfig config, ResultListener callback, LoginLbsAuthType authType, int uid, byte[] cookie, String name) {
        this(context, manager, config, callback, authType, name, cookie);
        this.uid = uid;
    }

    /**
     * Pin and password login call this constructor directly, with userId as the phone or account
     * string and token as the pin or password bytes, so uid stays 0.
     */
    public LbsGetLinkd(Context context, LbsServiceImpl manager, UserConfig config, ResultListener callback, LoginLbsAuthType authType, String userId, byte[] token) {
        super(context, manager);
        this.config = config;
        this.callback = callback;
        this.authType = authType;
        this.userId = userId;
        this.token = token;
    }

    @Override
    protected final int doRequest() {
        Logger.verbose("yysdk-lbs", "LbsGetLinkd.doExecute, auth:" + this.authType);
        this.manager.setCallback(LoginLbsRes.URI, this);
        LoginLbsReq req = new LoginLbsReq();
        req.appId = this.config.getAppIdStr();
        req.appSecret = this.config.getAppSecret();
        req.authType = this.authType;
        req.userId = this.userId;
        req.token = this.token;
        req.uid = this.uid;
        req.deviceId = DeviceIds.getDeviceId(this.context);
        req.sdkVersion = 16910080;
        // The user flag is derived from the bytes of whatever network name Md5Util.getNetworkName
        // reports for the context when the request is built.
        req.userFlag = ProtocolUtil.toUserFlag(ProtocolUtil.toBytes(Md5Util.getNetworkName(this.context)));
        req.curPhone = this.config.getCurPhoneOnSvrValue();
        req.curDev = Build.MODEL;
        scheduleTimeout(NetworkTimeouts.requestTimeout);
        this.manager.trySend(PacketCodec.pack(LoginLbsReq.URI, req), LoginLbsRes.URI);
        return 0;
    }

    @Override
    public final void onTimeout() {
        Logger.error("yysdk-lbs", "LbsGetLinkd.onTimeout");
        this.manager.sendPacketDirect(LoginLbsRes.URI, this);
        this.manager.disconnect();
        notifyResult(this.callback, 13);
    }

    @Override
    public final void onPacket(int uri, ByteBuffer data, boolean withHeader) {
        this.manager.sendPacketDirect(LoginLbsRes.URI, this);
        cancelTimeout();
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (withHeader) {
            PacketCodec.skipHeader(data);
        }
        LoginLbsRes res = new LoginLbsRes();
        try {
            res.unmarshall(data);
        } catch (RuntimeException e) {
            Logger.error("yysdk-lbs", "LbsGetLinkd parse LoginLbsRes failed", e);
            notifyResult(this.callback, 15);
            return;
        }
        Logger.info("yysdk-lbs", "LbsGetLinkd res:" + res);
        if (res.resCode != LoginResCode.SUCCESS) {
            // Any code other than SUCCESS is mapped by LoginResCode.toLegacyCode before reaching
            // the callback, and nothing in userData changes.
            notifyResult(this.callback, LoginResCode.toLegacyCode(res.resCode));
            return;
        }
        SDKUserData userData = this.config.getUserData();
        // Another user's data is cleared before the new values overwrite it.
        if (userData.uid != res.uid) {
            this.config.clearDatabase(this.context);
        }
        userData.uid = res.uid;
        // name takes the userId that was sent. For pin login that is the phone as a decimal
        // string, so phone 5551234 gives "5551234".
        userData.name = this.userId;
        userData.cookie = res.cookie;
        userData.loginTS = res.timestamp;
        // A negative appId in the reply keeps the stored one, while zero or above replaces it.
        if (res.appId >= 0) {
            userData.appId = res.appId;
        }
        userData.clientIp = res.clientIp;
        userData.linkAddrs = Md5Util.convertAddrs(res.ipGroups);
        // Saved before the 200 callback, so a listener that reads the config sees the new uid,
        // cookie and addresses.
        userData.save();
        notifyResult(this.callback, 200);
    }
}
