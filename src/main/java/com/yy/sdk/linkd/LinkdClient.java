/*
 * Runs one linkd connection. login() routes the reply uris to this object and opens the
 * connection, and onConnected posts LoginTimeoutTask to send the first login packet. onPacket then
 * sends a second packet after a successful 512535 reply, and marks the client logged in after a
 * successful 513047 reply. Every received packet goes through onData, which resets the ping score
 * and posts a DispatchTask so listeners run on mHandler. Connection loss, ping imbalance and retry
 * exhaustion end in closeConnection, while rejected login replies only report an error code to the
 * waiter.
 */
package com.yy.sdk.linkd;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.RemoteException;
import android.util.SparseArray;

import com.yy.sdk.connection.ConnectionListener;
import com.yy.sdk.connection.NetConnection;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.LoginResCode;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.linkd.EmptyMessage;
import com.yy.sdk.proto.linkd.LoginLinkdRes;
import com.yy.sdk.proto.linkd.PrepareLoginLinkdRes;
import com.yy.sdk.proto.linkd.VersionInfo;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.push.ScreenStateMonitor;
import com.yy.sdk.service.ResultListener;
import com.yy.sdk.service.YYService;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.HandlerThreads;
import com.yy.sdk.util.Logger;
import com.yy.sdk.util.TrafficStats;

import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicInteger;

public final class LinkdClient implements ConnectionListener, PacketListener {
    Context context;
    LoginRequest loginRequest;
    LinkdManager mConfig;
    boolean mConnected;
    private NetConnection mConnection;
    private LinkdConnectionListener mConnectionListener;
    Handler mHandler;
    /**
     * Uri-to-listener routes read by onData; login() and startPingLoop() fill it and
     * closeConnection empties it, so a later login must register them again.
     */
    private SparseArray<PacketListener> mListeners;
    /**
     * True only between a successful 513047 reply and the next close or login error; PingTask
     * sends nothing while it is false.
     */
    boolean mLoggedIn;
    final Runnable mPingTask;
    ScreenStateMonitor mScreenState;
    private boolean mStarted;
    /**
     * Unanswered-ping score: PingTask adds 1, handlePushPing adds 2, and onData resets it to 0; a
     * value above 3 closes the connection with 11.
     */
    final AtomicInteger mTotalPing;
    private Runnable mTryLogin;
    private ResultListener mWaiter;
    private byte[] token;

    public LinkdClient(Context context2, InetSocketAddress address, LinkdManager manager, ScreenStateMonitor screenState) {
        this.mHandler = HandlerThreads.getReqHandler();
        this.mTryLogin = new LoginRetryTask(this);
        this.mTotalPing = new AtomicInteger();
        this.mPingTask = new PingTask(this);
        this.mListeners = new SparseArray<>();
        Logger.verbose("yysdk-linkd", "new LinkdClient(" + address + ", true)");
        this.context = context2;
        this.mConfig = manager;
        this.mConnectionListener = manager;
        this.mScreenState = screenState;
        this.mStarted = true;
        this.mConnection = NetConnection.create(address, this);
    }

    public final boolean isRunning() {
        return this.mStarted;
    }

    @Override
    public final void onConnected() {
        Logger.verbose("yysdk-linkd", "onConnected");
        // Set before posting, so a close that follows is reported with reason 11 rather than 10.
        this.mConnected = true;
        this.mHandler.post(new LoginTimeoutTask(this));
    }

    @Override
    public final void onClosed() {
        Logger.verbose("yysdk-linkd", "onError");
        this.mHandler.post(new ConnErrorTask(this));
    }

    @Override
    public final void onData(ByteBuffer buf) {
        // Any incoming packet counts as proof that the link is alive, so the ping score restarts
        // from zero.
        this.mTotalPing.set(0);
        int uri = PacketCodec.decodeUri(buf);
        if (Logger.loggable) {
            Logger.verbose("yysdk-linkd", "onData uri=" + uri + ", len=" + buf.limit());
        }
        PacketListener listener = this.mListeners.get(uri);
        // The whole packet, header included, is copied so that the posted task owns its own
        // position and limit. A 20-byte packet gives a 20-byte buffer, and flip leaves it at
        // position 0 with limit 20.
        ByteBuffer data = ByteBuffer.allocate(buf.limit());
        // ByteBuffer.allocate starts big-endian, so the copy is switched to little-endian for the
        // unmarshalling done later.
        data.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) buf).rewind();
        data.put(buf);
        ((Buffer) buf).rewind();
        ((Buffer) data).flip();
        if (SdkLog.enabled) {
            TrafficStats.getInstance().recordDownlink(uri, data);
        }
        this.mHandler.post(new DispatchTask(this, listener, uri, data));
    }

    /**
     * Clears the logged-in state and the retry timer, then reports errCode to the waiter if one is
     * still pending.
     */
    private void notifyLoginError(int errCode) {
        this.mLoggedIn = false;
        cancelLoginTimeout();
        if (this.mWaiter != null) {
            try {
                this.mWaiter.onFailed(errCode);
                this.mWaiter = null;
            } catch (RemoteException re) {
                re.printStackTrace();
            }
        }
    }

    /**
     * Stores the token and waiter, routes uris 512535, 513047, 34839 and 128279 to this object's
     * onPacket, and returns connect()'s result; the handshake itself continues from onConnected.
     */
    public final boolean login(byte[] token2, ResultListener waiter) {
        this.token = token2;
        this.mWaiter = waiter;
        putListener(512535, this);
        putListener(513047, this);
        putListener(34839, this);
        putListener(128279, this);
        return this.mConnection.connect();
    }

    /**
     * Arms LoginRetryTask 1000 ms ahead; callers outside that task cancel first, so only one check
     * is pending at a time.
     */
    final void scheduleLoginTimeout() {
        this.mHandler.postDelayed(this.mTryLogin, 1000);
    }

    final void cancelLoginTimeout() {
        this.mHandler.removeCallbacks(this.mTryLogin);
    }

    public final void handlePushPing() {
        // a push ping weighs double against the unanswered-ping budget
        if (this.mTotalPing.addAndGet(2) > 3) {
            Logger.error("yysdk-linkd", "incPushPingCount mismatch");
            SdkLog.record("yysdk-linkd", "close linkd conn as push ping not balance.");
            closeConnection(11);
        }
    }

    public final void startPingLoop() {
        // Registering 791 routes ping replies back here; it is their arrival through onData that
        // resets mTotalPing.
        putListener(791, this);
        this.mHandler.post(this.mPingTask);
    }

    private void stopPingLoop() {
        this.mHandler.removeCallbacks(this.mPingTask);
    }

    public final void scheduleKeepAlive() {
        Context ctx = this.context;
        Intent service = new Intent(ctx, YYService.class);
        service.setAction("com.yy.mosaic.service.KEEPALIVE");
        // Request code 0 and the same action make this PendingIntent match the one cancelKeepAlive
        // builds, so the cancel below drops any earlier alarm before a new one is set.
        PendingIntent pi = PendingIntent.getService(ctx, 0, service, 0);
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
        // Type 0 is AlarmManager.RTC_WAKEUP; the first alarm fires 300000 ms (five minutes) from
        // now and then repeats every 300000 ms.
        am.setRepeating(0, System.currentTimeMillis() + 300000, 300000, pi);
        Logger.info("yymeet-push", "[push-mgr]start keep alives...interv=300000");
        ctx.startService(service);
    }

    private void cancelKeepAlive() {
        Context ctx = this.context;
        Intent service = new Intent(ctx, YYService.class);
        service.setAction("com.yy.mosaic.service.KEEPALIVE");
        ((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getService(ctx, 0, service, 0));
        Logger.info("yymeet-push", "[push-mgr]stop keep alives.");
    }

    @Override
    public final void onPacket(int uri, ByteBuffer data, boolean byMessageHandler) {
        try {
            if (uri == 512535) {
                if (byMessageHandler) {
                    // Packets that arrive via DispatchTask still carry the header copied in
                    // onData; when byMessageHandler is false, the data is taken to be past the
                    // header already.
                    PacketCodec.stripHeader(data);
                }
                PrepareLoginLinkdRes res = new PrepareLoginLinkdRes();
                // Stays false unless the result is SUCCESS and the follow-up send succeeds; in
                // that case no error is reported and the wait moves on to the 513047 reply.
                boolean intercept = false;
                try {
                    res.unmarshall(data);
                    Logger.debug("yysdk-linkd", res.toString());
                    if (res.res == LoginResCode.SUCCESS) {
                        Logger.debug("yysdk-linkd", "logining send PCS_LoginLinkd");
                        ByteBuffer payload = PacketCodec.encode(512791, new EmptyMessage());
                        this.loginRequest = new LoginRequest(payload, LoginRequest.defaultTimeout, LoginRequest.defaultMaxRetries);
                        cancelLoginTimeout();
                        scheduleLoginTimeout();
                        if (sendBuffer(payload)) {
                            intercept = true;
                        }
                    }
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                }
                // Also reached when unmarshalling or the send failed; a SUCCESS result whose send
                // failed matches no case below and reports 16.
                if (!intercept) {
                    if (res.res == LoginResCode.INVALID_COOKIE) {
                        notifyLoginError(22);
                    } else if (res.res == LoginResCode.APP_BLACKLIST) {
                        notifyLoginError(24);
                    } else if (res.res == LoginResCode.USER_BLACKLIST) {
                        notifyLoginError(25);
                    } else if (res.res == LoginResCode.INVALID_APPSECRET) {
                        notifyLoginError(21);
                    } else if (res.res == LoginResCode.USER_AUTH_FAIL) {
                        notifyLoginError(23);
                    } else if (res.res == LoginResCode.RES_EOVERTIMES) {
                        notifyLoginError(453);
                    } else {
                        notifyLoginError(16);
                    }
                }
            } else if (uri == 513047) {
                LoginLinkdRes res2 = new LoginLinkdRes();
                if (byMessageHandler) {
                    PacketCodec.stripHeader(data);
                }
                res2.unmarshall(data);
                Logger.debug("yysdk-linkd", res2.toString());
                // This response holds an int code, so it is compared with getValue(), unlike the
                // enum comparison in the 512535 branch; this is the only place mLoggedIn becomes
                // true.
                if (res2.res == LoginResCode.SUCCESS.getValue()) {
                    this.mLoggedIn = true;
                    cancelLoginTimeout();
                    if (this.mWaiter != null) {
                        try {
                            this.mWaiter.onCompleted();
                            this.mWaiter = null;
                        } catch (RemoteException re) {
                            re.printStackTrace();
                        }
                    }
                } else if (res2.res == LoginResCode.INVALID_COOKIE.getValue()) {
                    // Uses the same code-to-error mapping as the 512535 branch; these failures
                    // report to the waiter without closing the connection.
                    notifyLoginError(22);
                } else if (res2.res == LoginResCode.APP_BLACKLIST.getValue()) {
                    notifyLoginError(24);
                } else if (res2.res == LoginResCode.USER_BLACKLIST.getValue()) {
                    notifyLoginError(25);
                } else if (res2.res == LoginResCode.INVALID_APPSECRET.getValue()) {
                    notifyLoginError(21);
                } else if (res2.res == LoginResCode.USER_AUTH_FAIL.getValue()) {
                    notifyLoginError(23);
                } else if (res2.res == LoginResCode.RES_EOVERTIMES.getValue()) {
                    notifyLoginError(453);
                } else {
                    notifyLoginError(16);
                }
            } else if (uri == 791) {
                // ping replies only need the counter reset already done in onData
            } else {
                // Uri 1047 and a 34839 version reply both close the connection: 17 for the first,
                // 29 for a TYPE_THREE status and 18 for any other status.
                if (uri == 1047) {
                    closeConnection(17);
                } else if (uri == 34839) {
                    VersionInfo verInfo = new VersionInfo();
                    if (byMessageHandler) {
                        PacketCodec.stripHeader(data);
                    }
                    verInfo.unmarshall(data);
                    if (verInfo.status == VersionInfo.TYPE_THREE) {
                        closeConnection(29);
                    } else {
                        closeConnection(18);
                    }
                }
            }
        } catch (InvalidProtocolData e) {
            // Unmarshal failures in the 513047 and 34839 branches end here with only a warning;
            // the 512535 branch catches its own, so it still reports an error.
            Logger.warn("yysdk-linkd", "unmarshal failed uri=0x" + Integer.toHexString(uri), e);
        }
    }

    /**
     * Timers are stopped before the connection closes, so no ping or retry fires against it. A
     * logged-in client reports the reason to the manager; otherwise the reason becomes the
     * waiter's login error, so retry exhaustion before login gives onFailed(13).
     */
    public final void closeConnection(int reason) {
        stopPingLoop();
        cancelKeepAlive();
        cancelLoginTimeout();
        this.mConnection.close();
        this.mListeners.clear();
        if (this.mLoggedIn) {
            SdkLog.record("yysdk-linkd", this);
            if (this.mConnectionListener != null) {
                this.mConnectionListener.onDisconnected(this, reason);
            }
        } else {
            notifyLoginError(reason);
        }
        this.mLoggedIn = false;
    }

    public final boolean sendBuffer(ByteBuffer buffer) {
        if (SdkLog.enabled) {
            TrafficStats.getInstance().recordUplink(buffer);
        }
        return this.mConnection.send(buffer);
    }

    private void putListener(int uri, PacketListener listener) {
        this.mListeners.put(uri, listener);
    }

    public final void onNetworkChanged() {
        if (this.mConfig.isLoggedIn()) {
            stopPingLoop();
            scheduleKeepAlive();
            return;
        }
        cancelKeepAlive();
        startPingLoop();
    }
}
