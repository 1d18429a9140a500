/*
 * Requests an invitation pin code over an LBS connection and reports the outcome to an
 * InvitePinListener. doRequest registers itself for response uri 256257, builds a LoginPreReq from
 * the constructor arguments, arms the request timeout and sends the encoded request. Both onPacket
 * and onTimeout first call sendPacketDirect with that uri and this object. Failures reach the
 * listener through notifyFailed as an int reason.
 */
package com.yy.sdk.lbs;

import android.content.Context;
import android.os.RemoteException;

import com.yy.iheima.outlets.NetworkTimeouts;
import com.yy.sdk.config.UserConfig;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.lbs.LangHelper;
import com.yy.sdk.proto.lbs.LbsGetPinCodeRes;
import com.yy.sdk.proto.lbs.LoginPreReq;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

public final class PinCodeFromInvitationRequest extends LbsRequest implements PacketListener {
    private String appId;
    private String appSecret;
    private InvitePinListener callback;
    private short appVersion;
    private String channel;
    private UserConfig config;
    private long uid;

    public PinCodeFromInvitationRequest(Context context, LbsServiceImpl linkManager, InvitePinListener callback, String appId, String appSecret, long uid, UserConfig userCfg, short version, String channel) {
        super(context, linkManager);
        this.appId = appId;
        this.appSecret = appSecret;
        this.callback = callback;
        this.uid = uid;
        this.config = userCfg;
        this.appVersion = version;
        this.channel = channel;
    }

    @Override
    protected final int doRequest() {
        Logger.verbose("yysdk-lbs", "LbsGetPinCodeFromInvitation.doExecute");
        this.manager.setCallback(256257, this);
        LoginPreReq loginPreReq = new LoginPreReq();
        // Request fields are filled as they stand: appId goes into devName, appSecret into model,
        // uid into telNo and the version into reserved.
        loginPreReq.devName = this.appId;
        loginPreReq.model = this.appSecret;
        loginPreReq.telNo = this.uid;
        loginPreReq.lang = LangHelper.toLangCode(Locale.getDefault().getLanguage());
        // Each request takes a fresh sequence number from the manager as its reqId.
        loginPreReq.reqId = this.manager.nextSequence();
        // The secret sent here comes from the user config rather than the appSecret field, and it
        // is encoded with the platform default charset.
        loginPreReq.appSecret = this.config.getAppSecret().getBytes();
        loginPreReq.reserved = this.appVersion;
        loginPreReq.channel = this.channel;
        Logger.verbose("yysdk-lbs", "LbsGetPinCodeFromInvitation.doExecute, req:" + loginPreReq);
        // The timeout is armed before sending, so a reply that never arrives still ends in
        // onTimeout.
        scheduleTimeout((long) NetworkTimeouts.requestTimeout);
        this.manager.trySend(PacketCodec.encode(256001, loginPreReq), 256257);
        return 0;
    }

    @Override
    public final void onPacket(int resCode, ByteBuffer data, boolean frame) {
        this.manager.sendPacketDirect(256257, this);
        cancelTimeout();
        // The payload is read little-endian regardless of the buffer's previous order.
        data.order(ByteOrder.LITTLE_ENDIAN);
        // A true frame flag means the buffer still starts with the packet header, which is how
        // DataDispatchTask delivers it.
        if (frame) {
            PacketCodec.skipHeader(data);
        }
        LbsGetPinCodeRes pinRes = new LbsGetPinCodeRes();
        try {
            pinRes.unmarshall(data);
            // A uid field of 200 marks success; any other value is passed to the listener as the
            // failure reason.
            if (pinRes.uid == 200) {
                // The pin is the decimal text of resultCode, so 4821 gives "4821"; the flag,
                // invite code and remaining count come from uFlag, pinCode and pinStatus.
                String pin = Integer.toString(pinRes.resultCode);
                Logger.info("yysdk-lbs", "LbsGetPinCodeFromInvitation, pin=" + pin + ",flag:" + pinRes.uFlag + ",inviteCode:" + pinRes.pinCode + ",remainCount:" + pinRes.pinStatus);
                short flag = pinRes.uFlag;
                String inviteCode = pinRes.pinCode;
                short remainCount = pinRes.pinStatus;
                if (this.callback != null) {
                    try {
                        this.callback.onInvitePin(pin, flag, inviteCode, remainCount);
                    } catch (RemoteException e) {
                        Logger.debug("yysdk-lbs", "LbsGetPinCodeFromInvitation notifySuccess error", e);
                    }
                }
            } else {
                Logger.error("yysdk-lbs", "LbsGetPinCodeFromInvitation failed, resCode:" + pinRes.uid);
                notifyFailed(pinRes.uid);
            }
        } catch (InvalidProtocolData e) {
            Logger.debug("yysdk-lbs", "LbsGetPinCodeFromInvitation unmarshall failed", e);
            // Malformed responses report 15 and other parse exceptions report 12, and both drop
            // the connection, unlike a non-200 result.
            notifyFailed(15);
            this.manager.disconnect();
        } catch (Exception e) {
            Logger.debug("yysdk-lbs", "LbsGetPinCodeFromInvitation parse pin failed", e);
            notifyFailed(12);
            this.manager.disconnect();
        }
    }

    @Override
    public final void onTimeout() {
        Logger.error("yysdk-lbs", "LbsGetPinCodeFromInvitation.onTimeout");
        this.manager.sendPacketDirect(256257, this);
        // The connection is dropped before the listener hears reason 13.
        this.manager.disconnect();
        notifyFailed(13);
    }

    /**
     * Does nothing without a callback; a RemoteException from the listener is logged and not
     * rethrown.
     */
    private void notifyFailed(int reason) {
        if (this.callback != null) {
            try {
                this.callback.onError(reason);
            } catch (RemoteException e) {
                Logger.debug("yysdk-lbs", "LbsGetPinCodeFromInvitation notifyFailed error", e);
            }
        }
    }
}
