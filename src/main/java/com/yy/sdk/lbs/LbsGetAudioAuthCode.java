/*
 * Runs one voice-code request over the shared LBS link. doRequest registers for the reply uri,
 * arms the timeout and sends an SmsCodeReq. The reply ends at onPacket, or at onTimeout if the
 * timer fires first, and both first drop that registration. Timeouts report 13, replies that
 * cannot be parsed report 15, and a non-200 result reports its own code, all through onError.
 */
package com.yy.sdk.lbs;

import android.content.Context;
import android.os.RemoteException;

import com.yy.iheima.outlets.NetworkTimeouts;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.lbs.LbsGetPinCodeRes;
import com.yy.sdk.proto.lbs.SmsCodeReq;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Asks the LBS to read a verification code to a phone by voice. On 200 the listener gets the phone
 * and the code, any other outcome as an error.
 */
public final class LbsGetAudioAuthCode extends LbsRequest implements PacketListener {
    static final int REQ_URI = 258561;
    static final int RES_URI = 258817;
    private AudioAuthCodeListener callback;
    private String appId;
    private String appSecret;
    private long phone;

    public LbsGetAudioAuthCode(Context context, LbsServiceImpl manager, AudioAuthCodeListener callback, String appId, String appSecret, long phone) {
        super(context, manager);
        this.callback = callback;
        this.appId = appId;
        this.appSecret = appSecret;
        this.phone = phone;
    }

    @Override
    protected final int doRequest() {
        Logger.verbose("yysdk-lbs", "LbsGetAudioAuthCode.doExecute");
        this.manager.setCallback(RES_URI, this);
        SmsCodeReq req = new SmsCodeReq();
        req.appId = this.appId;
        req.appSecret = this.appSecret;
        req.telNo = this.phone;
        // The sequence number comes from the manager's shared counter, so each request built there
        // takes the following value.
        req.seqId = this.manager.nextSequence();
        scheduleTimeout(NetworkTimeouts.requestTimeout);
        this.manager.trySend(PacketCodec.pack(REQ_URI, req), RES_URI);
        return 0;
    }

    @Override
    public final void onTimeout() {
        Logger.error("yysdk-lbs", "LbsGetAudioAuthCode.onTimeout");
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
        LbsGetPinCodeRes res = new LbsGetPinCodeRes();
        try {
            // Only RuntimeException is caught here, unlike LbsCheckVersion, which catches any
            // Exception.
            res.unmarshall(data);
        } catch (RuntimeException e) {
            Logger.error("yysdk-lbs", "LbsGetAudioAuthCode parse res failed", e);
            notifyFailed(15);
            return;
        }
        // The response reuses LbsGetPinCodeRes: uid holds the result code and resultCode holds the
        // spoken code. Any status other than 200 is passed on unchanged as the error reason.
        if (res.uid != 200) {
            notifyFailed(res.uid);
            return;
        }
        try {
            // The code is sent as its decimal string, so a value held as 4821 arrives as "4821".
            // An int cannot keep leading zeros, so 0482 would be stored and sent as "482".
            this.callback.onAudioAuthCode(this.phone, Integer.toString(res.resultCode));
        } catch (RemoteException e) {
            Logger.error("yysdk-lbs", "LbsGetAudioAuthCode notifySuccess error", e);
        }
    }

    private void notifyFailed(int reason) {
        try {
            this.callback.onError(reason);
        } catch (RemoteException e) {
            Logger.error("yysdk-lbs", "LbsGetAudioAuthCode notifyFailed error", e);
        }
    }
}
