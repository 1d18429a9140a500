/*
 * Sends a phone-number check to the LBS server and reports the answer to an LbsCallback. doRequest
 * registers this task for the response URI, arms a timeout and sends a packed ClientInfoReq. Then
 * onPacket or onTimeout ends the exchange, each beginning with sendPacketDirect on that URI. A 200
 * status goes to onData, and every other outcome goes to onPacket with a code.
 */
package com.yy.sdk.lbs;

import android.content.Context;
import android.os.RemoteException;

import com.yy.iheima.outlets.NetworkTimeouts;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.lbs.ClientInfoReq;
import com.yy.sdk.proto.lbs.LbsNodeStatusRes;
import com.yy.sdk.util.DeviceIds;
import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class CheckTelephoneTask extends LbsRequest implements PacketListener {
    private String phone;
    private String countryCode;
    private long userId;
    private LbsCallback callback;

    public CheckTelephoneTask(Context context, LbsServiceImpl manager, LbsCallback listener, String phone, String countryCode, long userId) {
        super(context, manager);
        this.phone = phone;
        this.countryCode = countryCode;
        this.userId = userId;
        this.callback = listener;
    }

    /**
     * Same failure path as in CheckPinCodeTask: it does nothing without a callback, and a
     * RemoteException is logged so the disconnect that follows it still runs.
     */
    private void notifyFailed(int errCode, byte[] extra) {
        if (this.callback != null) {
            try {
                this.callback.onPacket(errCode, extra);
            } catch (RemoteException e) {
                Logger.error("yysdk-lbs", "LbsCheckTelephone notifyFailed error", e);
            }
        }
    }

    @Override
    protected final int doRequest() {
        Logger.verbose("yysdk-lbs", "LbsCheckTelephone.doExecute");
        // Registered before trySend so an early reply is dispatched to this task.
        this.manager.setCallback(258305, this);
        ClientInfoReq req = new ClientInfoReq();
        // The phone goes in req.model, the country code in req.osVersion and the device id in
        // req.channel.
        req.model = this.phone;
        req.osVersion = this.countryCode;
        req.seqId = this.manager.nextSequence();
        req.telNo = this.userId;
        req.channel = DeviceIds.getDeviceId(this.context);
        // Armed before sending; a missing reply ends in onTimeout, which disconnects and reports
        // 13.
        scheduleTimeout(NetworkTimeouts.requestTimeout);
        this.manager.trySend(PacketCodec.pack(258049, req), 258305);
        return 0;
    }

    @Override
    public final void onTimeout() {
        Logger.error("yysdk-lbs", "LbsCheckTelephone.onTimeout");
        this.manager.sendPacketDirect(258305, this);
        this.manager.disconnect();
        notifyFailed(13, null);
    }

    @Override
    public final void onPacket(int resUri, ByteBuffer payload, boolean strip_header) {
        this.manager.sendPacketDirect(258305, this);
        cancelTimeout();
        // Byte order is fixed before the optional header skip so the skip and unmarshall both read
        // little-endian.
        payload.order(ByteOrder.LITTLE_ENDIAN);
        if (strip_header) {
            PacketCodec.skipHeader(payload);
        }
        byte[] extra;
        LbsNodeStatusRes res = new LbsNodeStatusRes();
        try {
            res.unmarshall(payload);
            // res.seqId is the status: 200 sends res.extra.data to onData, 409 also caches
            // res.extra on the manager, 404 forwards the extra bytes without caching, and anything
            // else is reported with null. For example, seqId 404 with extra bytes B gives
            // onPacket(404, B) and no setCachedInfo call.
            if (res.seqId == 200) {
                Logger.info("yysdk-lbs", "LbsCheckTelephone success!! login info:" + res.extra);
                byte[] loginInfo = res.extra.data;
                if (this.callback != null) {
                    try {
                        this.callback.onData(loginInfo);
                    } catch (RemoteException e) {
                        Logger.error("yysdk-lbs", "LbsCheckTelephone notifySuccess error", e);
                    }
                }
                return;
            }
            Logger.error("yysdk-lbs", "LbsCheckTelephone failed, resCode:" + res.seqId);
            if (res.seqId == 409) {
                Logger.warn("yysdk-lbs", "this phone is already registered:" + this.userId + "->" + res.extra);
                this.manager.setCachedInfo(res.extra);
                if (res.extra != null) {
                    extra = res.extra.data;
                } else {
                    extra = null;
                }
                notifyFailed(res.seqId, extra);
            } else if (res.seqId == 404) {
                Logger.warn("yysdk-lbs", "this phone is not registered:" + this.userId);
                if (res.extra != null) {
                    extra = res.extra.data;
                } else {
                    extra = null;
                }
                notifyFailed(res.seqId, extra);
            } else {
                extra = null;
                notifyFailed(res.seqId, extra);
            }
        } catch (InvalidProtocolData data) {
            Logger.error("yysdk-lbs", "LbsCheckTelephone unmarshall failed", data);
            notifyFailed(15, null);
            this.manager.disconnect();
        } catch (Exception e) {
            Logger.error("yysdk-lbs", "LbsCheckTelephone parse response failed", e);
            notifyFailed(12, null);
            this.manager.disconnect();
        }
    }
}
