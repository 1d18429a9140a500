/*
 * Runs one SMS pin request over the shared LBS link. doRequest registers for the reply uri, arms
 * the timeout and sends an SmsCodeReq with a fresh sequence number. onPacket or onTimeout then
 * ends the request after removing that registration. Results go to a BytesResultListener: the pin
 * as bytes on success, otherwise onResultCode with 13, 15 or the server's code.
 */
package com.yy.sdk.lbs;

import android.content.Context;
import android.os.RemoteException;

import com.yy.iheima.outlets.NetworkTimeouts;
import com.yy.sdk.config.UserConfig;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.lbs.LbsGetPinCodeRes;
import com.yy.sdk.proto.lbs.SmsCodeReq;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.service.BytesResultListener;
import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Asks the LBS to send a pin code to a phone by SMS. On 200 the pin's digits reach the listener as
 * bytes, any other outcome as a result code.
 */
public final class LbsGetPinCode extends LbsRequest implements PacketListener {
    static final int REQ_URI = 256513;
    static final int RES_URI = 256769;
    private BytesResultListener callback;
    private String appId;
    private String appSecret;
    private long phone;

    public LbsGetPinCode(Context context, LbsServiceImpl manager, BytesResultListener callback, String appId, String appSecret, long phone, UserConfig config) {
        super(context, manager);
        this.callback = callback;
        this.appId = appId;
        this.appSecret = appSecret;
        this.phone = phone;
    }

    @Override
    protected final int doRequest() {
        Logger.verbose("yysdk-lbs", "LbsGetPinCode.doExecute");
        this.manager.setCallback(RES_URI, this);
        SmsCodeReq req = new SmsCodeReq();
        req.appId = this.appId;
        req.appSecret = this.appSecret;
        req.telNo = this.phone;
        req.seqId = this.manager.nextSequence();
        // The timer starts before trySend, so a send that never gets a reply still ends in
        // onTimeout with 13.
        scheduleTimeout(NetworkTimeouts.requestTimeout);
        this.manager.trySend(PacketCodec.pack(REQ_URI, req), RES_URI);
        return 0;
    }

    @Override
    public final void onTimeout() {
        Logger.error("yysdk-lbs", "LbsGetPinCode.onTimeout");
        this.manager.sendPacketDirect(RES_URI, this);
        this.manager.disconnect();
        notifyFailed(13);
    }

    @Override
    public final void onPacket(int uri, ByteBuffer data, boolean withHeader) {
        this.manager.sendPacketDirect(RES_URI, this);
        // The timer is cancelled before parsing, so a reply that cannot be parsed reports 15
        // instead of waiting for the timeout.
        cancelTimeout();
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (withHeader) {
            PacketCodec.skipHeader(data);
        }
        LbsGetPinCodeRes res = new LbsGetPinCodeRes();
        try {
            res.unmarshall(data);
        } catch (RuntimeException e) {
            Logger.error("yysdk-lbs", "LbsGetPinCode parse res failed", e);
            notifyFailed(15);
            return;
        }
        // As in the invitation reply, uid carries the result code and resultCode the pin.
        if (res.uid != 200) {
            // The failure is logged with its code and passed to onResultCode unchanged.
            Logger.error("yysdk-lbs", "LbsGetPinCode failed, resCode:" + res.uid);
            notifyFailed(res.uid);
            return;
        }
        try {
            // Integer.toString and then getBytes yield one byte per decimal digit, so pin 4821
            // gives the four bytes of "4821". A negative value would add a leading '-' byte.
            this.callback.onBytesResult(Integer.toString(res.resultCode).getBytes());
        } catch (RemoteException e) {
            Logger.error("yysdk-lbs", "LbsGetPinCode notifySuccess error", e);
        }
    }

    private void notifyFailed(int reason) {
        try {
            this.callback.onResultCode(reason);
        } catch (RemoteException e) {
            Logger.error("yysdk-lbs", "LbsGetPinCode notifyFailed error", e);
        }
    }
}
