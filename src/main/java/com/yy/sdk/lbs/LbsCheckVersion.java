/*
 * Runs one version-check round trip over the shared LBS link. doRequest registers this object for
 * the reply uri, arms the timeout and sends. The reply then arrives at onPacket, or at onTimeout
 * if the timer fires first, and both paths begin by removing that registration. A parsed reply is
 * stored in the config before the listener hears of it. Failures reach the listener's onError as
 * 13 on timeout or 15 for a reply that cannot be parsed.
 */
package com.yy.sdk.lbs;

import android.content.Context;
import android.os.Build;
import android.os.RemoteException;

import com.yy.iheima.outlets.NetworkTimeouts;
import com.yy.sdk.config.AppVersion;
import com.yy.sdk.config.UserConfig;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.util.Logger;
import com.yy.sdk.util.Md5Util;

import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Asks the LBS for the newest app version. The reply is kept in the config and handed to the
 * listener as an AppVersion.
 */
public final class LbsCheckVersion extends LbsRequest implements PacketListener {
    static final int REQ_URI = 259585;
    static final int RES_URI = 259841;
    private UserConfig config;
    private CheckVersionListener callback;
    private int appId;
    private int versionCode;
    private String versionName;

    public LbsCheckVersion(Context context, LbsServiceImpl manager, UserConfig config, CheckVersionListener callback, int appId, int versionCode, String versionName) {
        super(context, manager);
        this.config = config;
        this.callback = callback;
        this.appId = appId;
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    @Override
    protected final int doRequest() {
        Logger.verbose("yysdk-lbs", "LbsCheckVersion.doExecute");
        // Registered before sending, so a fast reply already finds its listener.
        this.manager.setCallback(RES_URI, this);
        AppCheckVersion req = new AppCheckVersion();
        req.lang = UserConfig.getLanguageCountry();
        req.channel = UserConfig.getChannelName(this.context);
        req.language = Md5Util.getLanguage();
        req.appId = this.appId;
        req.osVersion = Build.VERSION.SDK_INT;
        req.verCode = this.versionCode;
        req.verName = this.versionName;
        // The timer is armed before trySend, so a request that never gets an answer still ends in
        // onTimeout with 13.
        scheduleTimeout(NetworkTimeouts.requestTimeout);
        this.manager.trySend(PacketCodec.pack(REQ_URI, req), RES_URI);
        return 0;
    }

    @Override
    public final void onTimeout() {
        Logger.error("yysdk-lbs", "LbsCheckVersion.onTimeout");
        this.manager.sendPacketDirect(RES_URI, this);
        // Besides reporting, a timeout tears the link down through disconnect, which also cancels
        // the idle timer.
        this.manager.disconnect();
        notifyFailed(13);
    }

    @Override
    public final void onPacket(int uri, ByteBuffer data, boolean withHeader) {
        this.manager.sendPacketDirect(RES_URI, this);
        cancelTimeout();
        // Reply fields are little-endian. The byte order is set before the header is skipped and
        // the body is unmarshalled.
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (withHeader) {
            PacketCodec.skipHeader(data);
        }
        AppCheckVersionResponse res = new AppCheckVersionResponse();
        AppVersion version = new AppVersion();
        try {
            res.unmarshall(data);
            version.setVersionCode(res.versionCode);
            version.setMiniVersionCode(res.minimum);
            version.setUrl(res.url);
            version.setExplain(res.message);
            // The json part carries what the snapshot check's json carries beside these.
            JSONObject json = new JSONObject(res.jsonData == null || res.jsonData.isEmpty() ? "{}" : res.jsonData);
            // optString returns an empty string for a missing key, and a null or empty jsonData is
            // parsed as {}. An absent json part therefore leaves versionName, lang and md5 empty
            // rather than failing. Malformed json throws JSONException, which the catch turns into
            // 15.
            version.setVersionName(json.optString("versionName"));
            version.setLang(json.optString("lang"));
            version.setMd5(json.optString("md5"));
        } catch (Exception e) {
            Logger.error("yysdk-lbs", "LbsCheckVersion parse res failed", e);
            notifyFailed(15);
            return;
        }
        // The config is updated before the callback, so the stored version is kept even when the
        // listener's binder call fails.
        this.config.setAppVersion(version);
        try {
            this.callback.onVersion(version);
        } catch (RemoteException e) {
            Logger.error("yysdk-lbs", "LbsCheckVersion notifySuccess error", e);
        }
    }

    private void notifyFailed(int reason) {
        try {
            this.callback.onError(reason);
        } catch (RemoteException e) {
            Logger.error("yysdk-lbs", "LbsCheckVersion notifyFailed error", e);
        }
    }
}
