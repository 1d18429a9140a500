/*
 * Checks a phone number's PIN code with the LBS server and reports the result to an LbsCallback.
 * doRequest registers this task for the response URI, arms a timeout and sends a packed
 * PhoneBindReq. Then onPacket or onTimeout ends the exchange, and each of them first calls
 * sendPacketDirect with that response URI. Success reaches the callback through onData, and every
 * failure reaches it through onPacket with a code.
 */
package com.yy.sdk.lbs;

import android.content.Context;
import android.os.RemoteException;

import com.yy.iheima.outlets.NetworkTimeouts;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.lbs.LbsNodeRes;
import com.yy.sdk.proto.lbs.PhoneBindReq;
import com.yy.sdk.util.DeviceIds;
import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class CheckPinCodeTask extends LbsRequest implements PacketListener {
    private String phone;
    private String pinCode;
    private long userId;
    private short type;
    private LbsCallback callback;

    public CheckPinCodeTask(Context context, LbsServiceImpl manager, LbsCallback listener, String phone, String pincode, long userId, short type) {
        super(context, manager);
        this.phone = phone;
        this.pinCode = pincode;
        this.userId = userId;
        this.type = type;
        this.callback = listener;
    }

    /**
     * Forwards a failure code and optional bytes to callback.onPacket. It does nothing when no
     * callback was given, and a RemoteException is only logged, so callers still run their
     * disconnect afterwards.
     */
    private void notifyFailed(int errCode, byte[] extra) {
        if (this.callback != null) {
            try {
                this.callback.onPacket(errCode, extra);
            } catch (RemoteException e) {
                Logger.error("yysdk-lbs", "LbsCheckPinCode notifyFailed error", e);
            }
        }
    }

    @Override
    protected final int doRequest() {
        Logger.verbose("yysdk-lbs", "LbsCheckPinCode.doExecute");
        // The task is registered before sending, so a reply that arrives right after trySend
        // already finds it; the same URI is passed to trySend.
        this.manager.setCallback(257793, this);
        PhoneBindReq req = new PhoneBindReq();
        req.phone = this.phone;
        req.code = this.pinCode;
        req.telNo = this.userId;
        req.seqId = this.manager.nextSequence();
        req.lang = this.type;
        req.devName = DeviceIds.getDeviceId(this.context);
        Logger.verbose("yysdk-lbs", "LbsCheckPinCode.doExecute, req:" + req);
        // The timeout is armed before the send; onPacket cancels it on any reply, otherwise
        // onTimeout disconnects and reports code 13.
        scheduleTimeout(NetworkTimeouts.requestTimeout);
        this.manager.trySend(PacketCodec.pack(257537, req), 257793);
        return 0;
    }

    /**
     * Mirrors the start of onPacket with the same sendPacketDirect call, then drops the connection
     * before the listener hears 13.
     */
    @Override
    public final void onTimeout() {
        Logger.error("yysdk-lbs", "LbsCheckPinCode.onTimeout");
        this.manager.sendPacketDirect(257793, this);
        this.manager.disconnect();
        notifyFailed(13, null);
    }

    @Override
    public final void onPacket(int resUri, ByteBuffer payload, boolean strip_header) {
        this.manager.sendPacketDirect(257793, this);
        cancelTimeout();
        // Byte order is set before the header skip and unmarshall so both read little-endian
        // fields.
        payload.order(ByteOrder.LITTLE_ENDIAN);
        if (strip_header) {
            PacketCodec.skipHeader(payload);
        }
        byte[] extra;
        LbsNodeRes res = new LbsNodeRes();
        try {
            res.unmarshall(payload);
            // res.seqId holds the status: 200 passes res.extra.data to onData, 409 caches
            // res.extra on the manager and forwards its bytes, and other values go out with no
            // payload. For example, seqId 409 with extra bytes B gives setCachedInfo(extra) and
            // then onPacket(409, B).
            if (res.seqId == 200) {
                Logger.info("yysdk-lbs", "LbsCheckPinCode success!! login info:" + res.extra);
                byte[] loginInfo = res.extra.data;
                if (this.callback != null) {
                    try {
                        this.callback.onData(loginInfo);
                    } catch (RemoteException e) {
                        Logger.error("yysdk-lbs", "LbsCheckPinCode notifySuccess error", e);
                    }
                }
                return;
            }
            Logger.error("yysdk-lbs", "LbsCheckPinCode failed, resCode:" + res.seqId);
            if (res.seqId == 409) {
                Logger.warn("yysdk-lbs", "this phone is already registered:" + this.userId + "->" + res.extra);
                this.manager.setCachedInfo(res.extra);
                if (res.extra != null) {
                    extra = res.extra.data;
                } else {
                    extra = null;
                }
                notifyFailed(res.seqId, extra);
                return;
            }
            extra = null;
            notifyFailed(res.seqId, extra);
        } catch (InvalidProtocolData data) {
            Logger.error("yysdk-lbs", "LbsCheckPinCode unmarshall failed", data);
            notifyFailed(15, null);
            this.manager.disconnect();
        } catch (Exception e) {
            Logger.error("yysdk-lbs", "LbsCheckPinCode parse PCheckPINCodeRes failed", e);
            notifyFailed(12, null);
            this.manager.disconnect();
        }
    }
}
