/*
 * Fronts the LBS connection for the SDK. Each request method builds an LbsRequest. If LbsManager
 * reports a connection, the method posts the request straight to the request handler; otherwise it
 * queues the request and posts a Connect task that calls compareSpeed. onLinkState later drains
 * that queue: it posts each request when the link came up, or calls onTimeout on each when it did
 * not. Every request method rearms a delayed DisconnectTask so an idle link gets closed. The class
 * also stores the last LBS login info and an old password behind atomic getters and setters.
 */
package com.yy.sdk.lbs;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.yy.sdk.config.UserConfig;
import com.yy.sdk.proto.lbs.LbsLoginRequest;
import com.yy.sdk.proto.lbs.LbsServerListRes;
import com.yy.sdk.proto.lbs.LoginLbsAuthType;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.protocol.ProtocolSink;
import com.yy.sdk.service.BytesResultListener;
import com.yy.sdk.service.ResultListener;
import com.yy.sdk.util.HandlerThreads;
import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class LbsServiceImpl extends LbsStub implements LbsStateListener, ProtocolSink {
    /**
     * Package-private so the Connect tasks can call compareSpeed on it; send, callbacks, state and
     * connection queries are all forwarded here.
     */
    LbsManager linkManager;
    private Context context;
    private Handler handler;
    /**
     * LbsRequest objects waiting for a connection. Every access synchronizes on the list itself,
     * and the duplicate checks below keep at most one queued request per checked request class.
     */
    private ArrayList pendingRequests;
    private LbsStateListener listener;
    /**
     * A single shared instance, so removeCallbacks can cancel exactly the delayed run that
     * postDelayed armed.
     */
    private Runnable disconnectTask;
    private UserConfig config;
    private AtomicReference cachedInfo;
    private AtomicReference cachedOldPasswd;
    /**
     * Seeded from the low 32 bits of the current time in milliseconds, so the start value can be
     * negative.
     */
    private int sequence;

    public LbsServiceImpl(Context context, UserConfig config) {
        // Requests, Connect tasks and the disconnect timer are all posted to this one handler.
        this.handler = HandlerThreads.getReqHandler();
        this.pendingRequests = new ArrayList();
        this.disconnectTask = new DisconnectTask(this);
        this.cachedInfo = new AtomicReference();
        this.cachedOldPasswd = new AtomicReference();
        this.context = context;
        this.config = config;
        this.linkManager = new LbsManager(this.context, this);
        this.sequence = (int) System.currentTimeMillis();
    }

    @Override
    public final void setState(int state) {
        // Forwards to LbsManager.selectLbs without touching the queue or the disconnect timer.
        this.linkManager.selectLbs(state);
    }

    public final int nextSequence() {
        // Returns the current value, then advances it; for example, a counter seeded at 1000 hands
        // out 1000, 1001, 1002. int overflow wraps, so Integer.MIN_VALUE follows
        // Integer.MAX_VALUE.
        return this.sequence++;
    }

    /**
     * Logs in with the uid, cookie and name held in UserConfig. Returns true when the request was
     * posted or queued, and false when an LbsGetLinkd is already waiting. loginWithPin and
     * getPhoneWithResult also build LbsGetLinkd, so while disconnected any one of the three blocks
     * the other two.
     */
    public final boolean requestLinkdIp(ResultListener callback) {
        Logger.verbose("yysdk-lbs", "requestLinkdIp");
        // Restarts the two-minute idle countdown first, so the link is not closed while this
        // request is in flight or waiting.
        restartDisconnectTimeout();
        Runnable value = new LbsGetLinkd(this.context, this, this.config, callback, LoginLbsAuthType.COOKIE, this.config.getUid(), this.config.getCookie(), this.config.getName());
        // When connected, the request is posted with no duplicate check at all.
        if (isConnected()) {
            this.handler.post(value);
            return true;
        }
        // The scan and the insert happen under one lock, so two callers cannot both queue an
        // LbsGetLinkd.
        synchronized (this.pendingRequests) {
            Iterator it = this.pendingRequests.iterator();
            while (it.hasNext()) {
                if (((LbsRequest) it.next()) instanceof LbsGetLinkd) {
                    Logger.warn("yysdk-lbs", "LbsManager.requestLinkd: a same request is pending, ignore.");
                    return false;
                }
            }
            this.pendingRequests.add(value);
            // Starts connecting; onLinkState then runs the queued request or times it out.
            this.handler.post(new ConnectLinkdTask(this));
            return true;
        }
    }

    public final boolean loginWithPin(long phone, byte[] pincode, ResultListener callback, boolean z) {
        Logger.verbose("yysdk-lbs", "LbsManager.loginWithPin");
        restartDisconnectTimeout();
        // z picks the reset variant of pin login; the phone number is sent as its decimal string.
        LoginLbsAuthType type = z ? LoginLbsAuthType.PINCODE_RESET : LoginLbsAuthType.PIN_CODE;
        Runnable value = new LbsGetLinkd(this.context, this, this.config, callback, type, String.valueOf(phone), pincode);
        if (isConnected()) {
            this.handler.post(value);
            return true;
        }
        synchronized (this.pendingRequests) {
            Iterator it = this.pendingRequests.iterator();
            while (it.hasNext()) {
                if (((LbsRequest) it.next()) instanceof LbsGetLinkd) {
                    Logger.warn("yysdk-lbs", "LbsManager.login:a same request is pending, ignore");
                    return false;
                }
            }
            this.pendingRequests.add(value);
            this.handler.post(new ConnectForPinLoginTask(this));
            return true;
        }
    }

    public final void disconnect() {
        Logger.debug("yysdk-lbs", "disconnect");
        // Also removes the pending disconnect timer, so a manual disconnect leaves nothing
        // scheduled to fire later.
        this.linkManager.disconnectAll();
        Logger.verbose("yysdk-lbs", "stopDisconnectTimeout");
        this.handler.removeCallbacks(this.disconnectTask);
    }

    // Drops the LBS connection after two minutes without a new request
    private void restartDisconnectTimeout() {
        Logger.verbose("yysdk-lbs", "restartDisconnectTimeout");
        this.handler.removeCallbacks(this.disconnectTask);
        this.handler.postDelayed(this.disconnectTask, 120000L);
    }

    @Override
    public final boolean isReady() {
        // Answers with LbsManager.isComparing rather than with the connection state.
        return this.linkManager.isComparing();
    }

    @Override
    public final boolean isConnected() {
        return this.linkManager.isConnected();
    }

    @Override
    public final boolean send(ByteBuffer byteBuffer) {
        return this.linkManager.send(byteBuffer);
    }

    @Override
    public final boolean trySend(ByteBuffer byteBuffer, int reties) {
        return this.linkManager.trySend(byteBuffer, reties);
    }

    @Override
    public final void setCallback(int uri, PacketListener listener) {
        this.linkManager.setCallback(uri, listener);
    }

    public final void sendPacketDirect(int uri, PacketListener listener) {
        this.linkManager.removeListener(uri, listener);
    }

    // Runs the requests queued while connecting, or times them out if the connection failed
    @Override
    public final void onLinkState(boolean isConnected) {
        Logger.info("yysdk-lbs", "onLbsLinkConnect: " + isConnected);
        // The listener is told about every state change, even when nothing is queued.
        if (this.listener != null) {
            this.listener.onLinkState(isConnected);
        }
        ArrayList pendingRequests = new ArrayList();
        // The queue is copied and cleared under the lock, then handled outside it. Requests queued
        // after this point wait for the next state change instead of being handled in this pass.
        synchronized (this.pendingRequests) {
            if (this.pendingRequests.isEmpty()) {
                return;
            }
            pendingRequests.addAll(this.pendingRequests);
            this.pendingRequests.clear();
        }
        Iterator it;
        if (isConnected) {
            it = pendingRequests.iterator();
            while (it.hasNext()) {
                this.handler.post((LbsRequest) it.next());
            }
            return;
        }
        it = pendingRequests.iterator();
        // On failure, onTimeout runs at once on the calling thread; it is not posted to the
        // handler.
        while (it.hasNext()) {
            ((LbsRequest) it.next()).onTimeout();
        }
    }

    @Override
    public final boolean requestBytes(long phone, BytesResultListener callback) {
        Logger.verbose("yysdk-lbs", "LbsManager.getPin for phone:" + phone);
        restartDisconnectTimeout();
        // Asks for a pin code for the phone through LbsGetPinCode, which reports to a
        // BytesResultListener. A queued duplicate is refused with false.
        Runnable value = new LbsGetPinCode(this.context, this, callback, "APP_ID_PLACEHOLDER", "Qjg3Nzg5MTItNkJCQS1BRDE5LUE2OUEtRDQyQzc4NUUzREI4", phone, this.config);
        if (isConnected()) {
            this.handler.post(value);
            return true;
        }
        synchronized (this.pendingRequests) {
            Iterator it = this.pendingRequests.iterator();
            while (it.hasNext()) {
                if (((LbsRequest) it.next()) instanceof LbsGetPinCode) {
                    Logger.warn("yysdk-lbs", "LbsManager.getPin: a same request is pending, ignore");
                    return false;
                }
            }
            this.pendingRequests.add(value);
            this.handler.post(new ConnectForPinTask(this));
            return true;
        }
    }

    @Override
    public final boolean getInvitePin(long phone, int invitersUid, String code, InvitePinListener inviteListener) {
        Logger.verbose("yysdk-lbs", "LbsManager.getPinFromInvitation for phone:" + phone);
        restartDisconnectTimeout();
        // invitersUid is narrowed to short, so only its low 16 bits reach the request, as with the
        // pin code in checkPhone.
        LbsRequest value = new PinCodeFromInvitationRequest(this.context, this, inviteListener, "APP_ID_PLACEHOLDER", "Qjg3Nzg5MTItNkJCQS1BRDE5LUE2OUEtRDQyQzc4NUUzREI4", phone, this.config, (short) invitersUid, code);
        if (isConnected()) {
            this.handler.post(value);
            return true;
        }
        synchronized (this.pendingRequests) {
            Iterator it = this.pendingRequests.iterator();
            while (it.hasNext()) {
                if (((LbsRequest) it.next()) instanceof PinCodeFromInvitationRequest) {
                    Logger.warn("yysdk-lbs", "LbsManager.getPinFromInvitation: a same request is pending, ignore");
                    return false;
                }
            }
            this.pendingRequests.add(value);
            this.handler.post(new ConnectForInvitationTask(this));
            return true;
        }
    }

    @Override
    public final boolean getPhone(String imsi, String lang, PhoneListener phoneListener) {
        Logger.verbose("yysdk-lbs", "LbsManager.retrievePhoneNo.");
        Logger.verbose("yysdk-lbs", "restartDisconnectTimeout");
        // Rearms the disconnect timer by hand with 300000 ms, which is five minutes instead of the
        // usual two.
        this.handler.removeCallbacks(this.disconnectTask);
        this.handler.postDelayed(this.disconnectTask, 300000L);
        Runnable value = new LbsGetCurrentPhone(this.context, this.config, this, imsi, lang, phoneListener);
        if (isConnected()) {
            this.handler.post(value);
            return true;
        }
        synchronized (this.pendingRequests) {
            Iterator it = this.pendingRequests.iterator();
            while (it.hasNext()) {
                if (((LbsRequest) it.next()) instanceof LbsGetCurrentPhone) {
                    Logger.warn("yysdk-lbs", "retrievePhoneNo same request is pending, ignore");
                    return false;
                }
            }
            this.pendingRequests.add(value);
            this.handler.post(new ConnectForPhoneNoTask(this));
            return true;
        }
    }

    @Override
    public final boolean getPhoneWithResult(String uid, String passwd, ResultListener callback) {
        Logger.verbose("yysdk-lbs", "LbsManager.loginWithPassword:" + uid);
        restartDisconnectTimeout();
        // passwd must be non-null; getBytes encodes it with the platform default charset.
        Runnable request = new LbsGetLinkd(this.context, this, this.config, callback, LoginLbsAuthType.PASSWD, uid, passwd.getBytes());
        if (isConnected()) {
            this.handler.post(request);
            return true;
        }
        synchronized (this.pendingRequests) {
            Iterator it = this.pendingRequests.iterator();
            while (it.hasNext()) {
                if (((LbsRequest) it.next()) instanceof LbsGetLinkd) {
                    Logger.warn("yysdk-lbs", "LbsManager.loginWithPassword:a same request is pending, ignore");
                    return false;
                }
            }
            this.pendingRequests.add(request);
            this.handler.post(new ConnectForPasswordLoginTask(this));
            return true;
        }
    }

    @Override
    public final boolean registerUserSimple(long phone, String validNumber0, String validNumber1, boolean registerAgain, String[] fileds, String[] values, ResultListener callback) {
        Logger.verbose("yysdk-lbs", "LbsManager.registerPhone:" + phone + ",registerAgain:" + registerAgain);
        restartDisconnectTimeout();
        HashMap hashMap = null;
        // Pairs fileds[i] with values[i]. values must be at least as long as fileds, or the loop
        // throws ArrayIndexOutOfBoundsException; extra values are ignored, and a repeated field
        // keeps its last value. If either array is null the map stays null, while two empty arrays
        // give an empty map.
        if (fileds != null && values != null) {
            hashMap = new HashMap();
            int len = fileds.length;
            for (int i = 0; i < len; i++) {
                hashMap.put(fileds[i], values[i]);
            }
        }
        // Passes null for the pin code and the country. registerUser also queues an
        // LbsRegisterUser, so only one of the two can wait for a connection at a time.
        LbsRequest value = new LbsRegisterUser(this.context, this, this.config, phone, validNumber0, validNumber1, registerAgain, callback, null, hashMap, null);
        if (isConnected()) {
            this.handler.post(value);
            return true;
        }
        synchronized (this.pendingRequests) {
            Iterator it = this.pendingRequests.iterator();
            while (it.hasNext()) {
                if (((LbsRequest) it.next()) instanceof LbsRegisterUser) {
                    Logger.warn("yysdk-lbs", "LbsManager.registerPhone:a same request is pending, ignore");
                    return false;
                }
            }
            this.pendingRequests.add(value);
            this.handler.post(new ConnectForRegisterTask(this));
            return true;
        }
    }

    @Override
    public final boolean registerUser(long phone, String validNumber0, String validNumber1, boolean registerAgain, String pinCode, String[] fields, String[] datas, String contry, ResultListener listener) {
        Logger.verbose("yysdk-lbs", "LbsManager.registerWithPinCode:" + phone + ",registerAgain:" + registerAgain);
        restartDisconnectTimeout();
        HashMap hashMap = null;
        if (!(fields == null || datas == null)) {
            int i = 0;
            int len = fields.length;
            // The map is created only when fields has at least one entry, so empty arrays leave it
            // null, unlike in registerUserSimple. datas must be at least as long as fields.
            if (len > 0) {
                hashMap = new HashMap();
            }
            while (i < len) {
                hashMap.put(fields[i], datas[i]);
                i++;
            }
        }
        LbsRequest value = new LbsRegisterUser(this.context, this, this.config, phone, validNumber0, validNumber1, registerAgain, listener, pinCode, hashMap, contry);
        if (isConnected()) {
            this.handler.post(value);
            return true;
        }
        synchronized (this.pendingRequests) {
            Iterator it = this.pendingRequests.iterator();
            while (it.hasNext()) {
                if (((LbsRequest) it.next()) instanceof LbsRegisterUser) {
                    Logger.warn("yysdk-lbs", "LbsManager.registerWithPinCode:a same request is pending, ignore");
                    return false;
                }
            }
            this.pendingRequests.add(value);
            this.handler.post(new ConnectForPinRegisterTask(this));
            return true;
        }
    }

    public final void cacheLbsInfo(LbsServerListRes info) {
        // Builds a fresh LbsLoginRequest by copying the server-list response field by field and
        // replaces whatever was cached. Readers see null until this or setCachedInfo runs, and
        // again after clearCachedInfo.
        LbsLoginRequest loginRequest = new LbsLoginRequest();
        loginRequest.uid = info.seqId;
        loginRequest.clientType = info.flagA;
        loginRequest.entries = info.nodes;
        loginRequest.appId = info.flagB;
        loginRequest.netType = info.flagC;
        loginRequest.lastDev = info.lastDev;
        loginRequest.cookie = info.payload;
        this.cachedInfo.set(loginRequest);
    }

    public final void clearCachedInfo() {
        this.cachedInfo.set(null);
    }

    public final void setCachedInfo(LbsLoginRequest lbsLoginRequest) {
        this.cachedInfo.set(lbsLoginRequest);
    }

    public final LbsLoginRequest getCachedInfo() {
        // Returns null when nothing is cached.
        return (LbsLoginRequest) this.cachedInfo.get();
    }

    @Override
    public final boolean checkVersion(int currentVersion, int channel, String packageName, CheckVersionListener callback) {
        Logger.verbose("yysdk-lbs", "checkVersionAsync");
        restartDisconnectTimeout();
        Runnable value = new LbsCheckVersion(this.context, this, this.config, callback, currentVersion, channel, packageName);
        if (isConnected()) {
            this.handler.post(value);
            return true;
        }
        synchronized (this.pendingRequests) {
            Iterator it = this.pendingRequests.iterator();
            while (it.hasNext()) {
                if (((LbsRequest) it.next()) instanceof LbsCheckVersion) {
                    // Unlike the other request methods, this one refuses a duplicate version check
                    // without logging a warning.
                    return false;
                }
            }
            this.pendingRequests.add(value);
            this.handler.post(new ConnectForVersionTask(this));
            return true;
        }
    }

    public final String getCachedOldPasswd() {
        Log.e("mark", "lbs->getCachedOldPasswd");
        // Returns null until setCachedOldPasswd has been called.
        return (String) this.cachedOldPasswd.get();
    }

    public final void setCachedOldPasswd(String passwd) {
        Log.e("mark", "lbs->setCachedOldPasswd");
        this.cachedOldPasswd.set(passwd);
    }

    @Override
    public final boolean checkPhone(long phone, int code, LbsCallback callback) {
        Logger.verbose("yysdk-lbs", "Lbs#checkPin:" + phone + "->" + code);
        restartDisconnectTimeout();
        // code is narrowed to short, so only its low 16 bits reach CheckPinCodeTask: 70000 becomes
        // 4464 (70000 − 65536), and 40000 becomes −25536.
        short pincode = (short) code;
        LbsRequest request = new CheckPinCodeTask(this.context, this, callback, "APP_ID_PLACEHOLDER", "Qjg3Nzg5MTItNkJCQS1BRDE5LUE2OUEtRDQyQzc4NUUzREI4", phone, pincode);
        if (isConnected()) {
            this.handler.post(request);
            return true;
        }
        synchronized (this.pendingRequests) {
            Iterator it = this.pendingRequests.iterator();
            while (it.hasNext()) {
                if (((LbsRequest) it.next()) instanceof CheckPinCodeTask) {
                    Logger.warn("yysdk-lbs", "LbsManager.checkPin:a same request is pending, ignore");
                    return false;
                }
            }
            this.pendingRequests.add(request);
            this.handler.post(new ConnectForPinCheckTask(this));
            return true;
        }
    }

    @Override
    public final boolean cancelCheckPhone(long phone, LbsCallback callback) {
        Logger.verbose("yysdk-lbs", "Lbs#checkDetectedPhone:" + phone);
        restartDisconnectTimeout();
        LbsRequest request = new CheckTelephoneTask(this.context, this, callback, "APP_ID_PLACEHOLDER", "Qjg3Nzg5MTItNkJCQS1BRDE5LUE2OUEtRDQyQzc4NUUzREI4", phone);
        if (isConnected()) {
            this.handler.post(request);
            return true;
        }
        synchronized (this.pendingRequests) {
            Iterator it = this.pendingRequests.iterator();
            while (it.hasNext()) {
                if (((LbsRequest) it.next()) instanceof CheckTelephoneTask) {
                    Logger.warn("yysdk-lbs", "LbsManager.checkDetectedPhone:a same request is pending, ignore");
                    return false;
                }
            }
            this.pendingRequests.add(request);
            this.handler.post(new ConnectForDetectedPhoneTask(this));
            return true;
        }
    }

    @Override
    public final boolean getAudioAuthCode(long phone, AudioAuthCodeListener speechSynth) {
        Logger.verbose("yysdk-lbs", "Lbs#getAudioAuthCode:" + phone);
        restartDisconnectTimeout();
        LbsRequest request = new LbsGetAudioAuthCode(this.context, this, speechSynth, "APP_ID_PLACEHOLDER", "Qjg3Nzg5MTItNkJCQS1BRDE5LUE2OUEtRDQyQzc4NUUzREI4", phone);
        if (isConnected()) {
            this.handler.post(request);
            return true;
        }
        synchronized (this.pendingRequests) {
            Iterator it = this.pendingRequests.iterator();
            while (it.hasNext()) {
                if (((LbsRequest) it.next()) instanceof LbsGetAudioAuthCode) {
                    Logger.warn("yysdk-lbs", "LbsManager.getAudioAuthCode: a same request is pending, ignore");
                    return false;
                }
            }
            this.pendingRequests.add(request);
            this.handler.post(new ConnectForAudioAuthTask(this));
            return true;
        }
    }
}
