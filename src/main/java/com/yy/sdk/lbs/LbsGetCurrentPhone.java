/*
 * Runs one phone-number lookup over the shared LBS link, by the same steps as the other LBS
 * requests. doRequest registers for the reply uri, arms the timeout and sends, and onPacket or
 * onTimeout finishes the request after removing that registration. The request and reply reuse
 * TokenReq and LbsNodeStatusRes, whose field names do not match what they carry here.
 */
package com.yy.sdk.lbs;

import android.content.Context;
import android.os.RemoteException;

import com.yy.iheima.outlets.NetworkTimeouts;
import com.yy.sdk.config.UserConfig;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.lbs.LbsNodeStatusRes;
import com.yy.sdk.proto.lbs.TokenReq;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Asks the LBS for the phone number of the SIM with this IMSI. On 200 the listener gets the
 * country code and the number, any other outcome as an error.
 */
public final class LbsGetCurrentPhone extends LbsRequest implements PacketListener {
    static final int REQ_URI = 259073;
    static final int RES_URI = 259329;
    /**
     * Read only for the app id string sent with the request.
     */
    private UserConfig config;
    private String imsi;
    private String lang;
    private PhoneListener callback;

    public LbsGetCurrentPhone(Context context, UserConfig config, LbsServiceImpl manager, String imsi, String lang, PhoneListener callback) {
        super(context, manager);
        this.config = config;
        this.imsi = imsi;
        this.lang = lang;
        this.callback = callback;
    }

    @Override
    protected final int doRequest() {
        Logger.verbose("yysdk-lbs", "LbsGetCurrentPhone.doExecute");
        this.manager.setCallback(RES_URI, this);
        TokenReq req = new TokenReq();
        req.appId = this.config.getAppIdStr();
        req.seqId = this.manager.nextSequence();
        // The IMSI travels in the token field and the language in devName.
        req.token = this.imsi;
        req.devName = this.lang;
        scheduleTimeout(NetworkTimeouts.requestTimeout);
        this.manager.trySend(PacketCodec.pack(REQ_URI, req), RES_URI);
        return 0;
    }

    @Override
    public final void onTimeout() {
        Logger.error("yysdk-lbs", "LbsGetCurrentPhone.onTimeout");
        // The listener is removed and the link is disconnected before 13 is reported, as in the
        // timeout path of the other LBS requests.
        this.manager.sendPacketDirect(RES_URI, this);
        this.manager.disconnect();
        notifyFailed(13);
    }

    @Override
    public final void onPacket(int uri, ByteBuffer data, boolean withHeader) {
        this.manager.sendPacketDirect(RES_URI, this);
        cancelTimeout();
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (withHeader) {
            PacketCodec.skipHeader(data);
        }
        LbsNodeStatusRes res = new LbsNodeStatusRes();
        try {
            // A RuntimeException while parsing reports 15, and onPhoneNumber is then never called.
            res.unmarshall(data);
        } catch (RuntimeException e) {
            Logger.error("yysdk-lbs", "LbsGetCurrentPhone parse res failed", e);
            notifyFailed(15);
            return;
        }
        // seqId carries the result code, devName the country code and token the number.
        if (res.seqId != 200) {
            notifyFailed(res.seqId);
            return;
        }
        try {
            // Country code first, then the number, both as strings from the reply. A
            // RemoteException from the listener is only logged.
            this.callback.onPhoneNumber(res.devName, res.token);
        } catch (RemoteException e) {
            Logger.error("yysdk-lbs", "LbsGetCurrentPhone notifySuccess error", e);
        }
    }

    private void notifyFailed(int reason) {
        try {
            this.callback.onError(reason);
        } catch (RemoteException e) {
            Logger.error("yysdk-lbs", "LbsGetCurrentPhone notifyFailed error", e);
        }
    }
}
