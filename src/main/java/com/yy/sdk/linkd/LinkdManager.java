/*
 * Keeps one logged-in TCP connection to a linkd server and routes packets through it.
 * parseLinkdIps flattens IP/port lists from the LBS service or stored user data into the shared
 * addrs queue. Each connectLinkd polls one address, opens a LinkdClient and logs in with the
 * stored cookie, and connection callbacks move connState between 0, 1 (connecting) and 2
 * (connected) while notifying listeners. Login entry points queue their ResultListener in
 * pendingCallbacks, reset the queue and the LBS throttle, then call the LBS service;
 * notifyConnectResult later answers and drains that queue. Incoming packets go by uri to
 * in-process and remote listeners.
 */
package com.yy.sdk.linkd;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.yy.iheima.outlets.NetworkTimeouts;
import com.yy.sdk.config.SDKUserData;
import com.yy.sdk.config.UserConfig;
import com.yy.sdk.lbs.LbsServiceImpl;
import com.yy.sdk.power.ForegroundListener;
import com.yy.sdk.push.ScreenStateMonitor;
import com.yy.sdk.push.TrackedWakeLock;
import com.yy.sdk.push.WakeCallback;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.IpInfo;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.lbs.LbsLoginRequest;
import com.yy.sdk.proto.linkd.IntMessage;
import com.yy.sdk.proto.linkd.VectorPayload;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.protocol.ProtoTag;
import com.yy.sdk.protocol.ProtocolSink;
import com.yy.sdk.protocol.RetryQueue;
import com.yy.sdk.service.ResultListener;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.HandlerThreads;
import com.yy.sdk.util.Logger;
import com.yy.sdk.util.Md5Util;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class LinkdManager extends LinkdStub implements LinkdConnectionListener, ForegroundListener, ProtocolSink, PacketListener {
    Context context;
    /**
     * Guards addrs; connect holds it while calling parseLinkdIps, which takes it again
     * reentrantly.
     */
    Object addrLock = new Object();
    /**
     * Queue of candidate server addresses in the order parseLinkdIps interleaves them; null until
     * the first connect or login call creates it, and each connectLinkd attempt removes one
     * address from the head.
     */
    LinkedList addrs;
    LbsServiceImpl lbsManager;
    /**
     * Connection whose login is in progress; a newer attempt or disconnect closes it with reason
     * 19, and startIfNeeded forgets it once the attempt ends.
     */
    LinkdClient connectingConn;
    /**
     * Connection that finished login; send and trySend refuse to queue data while it is null.
     */
    LinkdClient loginConn;

    // callbacks waiting for the result of a connect attempt
    private HashSet pendingCallbacks = new HashSet();
    /**
     * Wake lock held while a login is outstanding; it is released when replaced, when onConnected
     * runs, and when the current connection disconnects.
     */
    private volatile TrackedWakeLock loginCallback = null;
    /**
     * Serializes swapping and releasing loginCallback so one swap cannot leave a lock unreleased
     * or release it twice.
     */
    private Object callbackLock = new Object();

    /**
     * Request handler; connect tasks, queued sends and foreground tasks all run on its thread.
     */
    Handler handler = HandlerThreads.getReqHandler();

    /**
     * Incremented before use, so the first id handed out is 1.
     */
    private AtomicInteger reqSeq = new AtomicInteger(0);
    /**
     * Network type recorded by the last checkNetChange; a differing type reported on the first
     * check clears addrs.
     */
    private int netType = 5;
    private String wifiSsid = null;

    ConnTimeoutTask connectTimeoutTask = new ConnTimeoutTask(this);
    /**
     * Uptime of the last accepted LBS address request; login entry points reset it to 0 so their
     * next request passes the 30 s check once uptime is at least 30 s.
     */
    AtomicLong lastLbsRequestTime = new AtomicLong(0);

    /**
     * 0 disconnected, 1 connecting, 2 connected, as isConnecting and isConnected read it; every
     * change goes through updateConnectState so listeners hear of it.
     */
    private AtomicInteger connState = new AtomicInteger(0);
    private HashSet connStatListeners = new HashSet();

    /**
     * Maps a uri to its list of in-process PacketListeners; onPacket calls each list's members in
     * registration order.
     */
    private HashMap protoHandlers = new HashMap();
    private HashMap wrapProtoHandlers = new HashMap();

    /**
     * Told the uri, or wrapped session id, of every received packet through onResponse.
     */
    RetryQueue linkdProto;
    private PacketListener linkdHandler = new ProtoResponseHandler(this);
    ErrorNotifyTask keepAliveTask = new ErrorNotifyTask(this);

    /**
     * Chooses in onConnected between scheduling keep-alives (true) and starting the ping loop
     * (false).
     */
    volatile boolean loggedIn = false;
    private PacketListener loginPushHandler = new PushResponseHandler(this);
    private PacketListener pushHandler = new GcmTokenResHandler(this);

    /**
     * Maps a uri to a RemoteCallbackList of PushListener; reads and writes lock the map itself.
     */
    private HashMap uriCallbacks = new HashMap();
    /**
     * Maps a wrapped session id to a RemoteCallbackList of StatusListener, filled by
     * registerSyncCallback and read by onPacket.
     */
    private HashMap wrapCallbacks = new HashMap();
    com.yy.sdk.service.ResultListener serviceCallback;
    ScreenStateListener pushListener;
    WakeCallback statListener;
    private boolean foreground;
    private ConnectionListener statusListener;
    UserConfig userConfig;
    private ScreenStateMonitor connectionFactory;

    /**
     * Registers the two push handlers in protoHandlers so onPacket routes uris 12055 and 134685 to
     * them from the start; addrs stays null until a connect call.
     */
    public LinkdManager(Context context, UserConfig userConfig, LbsServiceImpl lbs,
            ScreenStateMonitor factory) {
        this.context = context;
        this.userConfig = userConfig;
        this.lbsManager = lbs;
        this.connectionFactory = factory;

        linkdProto = new RetryQueue(this);

        setCallback(12055, loginPushHandler);
        setCallback(134685, pushHandler);
    }

    /**
     * Example of the throttle: last request at 100000 ms and now 120000 gives 20000 < 30000, so
     * the call is only logged; at 130000 the request goes out and the stored time becomes 130000.
     * Listeners hear of a state change only when requestLinkdIp accepts the request.
     */
    final void doRequestLinkdIp() {
        long now = SystemClock.uptimeMillis();
        // throttle LBS requests to one every 30 seconds
        if (now - lastLbsRequestTime.get() >= 30000) {
            SdkLog.log("yysdk-linkd", "linkdMgr->doRequestLinkdIp() request linkd addr from lbs!!!");
            // The time is stored before LBS is called, so even a rejected request holds back the
            // next one for 30 s.
            lastLbsRequestTime.set(now);
            if (lbsManager.requestLinkdIp(new LinkdIpCallback(this))) {
                notifyConnStatChanged();
            }
        } else {
            Logger.warn("yysdk-linkd", "linkdMgr->doRequestLinkdIp:already requesting linkd ip @"
                    + lastLbsRequestTime.get() + ",now:" + now);
            SdkLog.log("yysdk-linkd", "linkdMgr->doRequestLinkdIp: already requesting link ip, ignore. "
                    + lastLbsRequestTime.get() + ",now:" + now);
        }
    }

    public final int nextRequestId() {
        return reqSeq.incrementAndGet();
    }

    /**
     * Releases any lock still held before storing the new one, so at most one login wake lock is
     * held at a time; passing null simply drops the current one.
     */
    public final void setLoginCallback(TrackedWakeLock callback) {
        synchronized (callbackLock) {
            if (loginCallback != null) {
                loginCallback.release();
            }
            loginCallback = callback;
        }
    }

    void clearLoginCallback() {
        synchronized (callbackLock) {
            if (loginCallback != null) {
                loginCallback.release();
                loginCallback = null;
            }
        }
    }

    public final SDKUserData getUserData() {
        return userConfig.getUserData();
    }

    // the connect attempt is over: the next connectLinkd has no attempt of its own to close
    final void startIfNeeded() {
        connectingConn = null;
    }

    /**
     * Adopts conn as loginConn after a successful login. The login wake lock is released first,
     * then the old loginConn is closed with reason 9; conn is kept only if still running, while
     * the state is set to 2 in both cases.
     */
    synchronized void onConnected(LinkdClient conn) {
        clearLoginCallback();
        if (conn != null) {
            if (loginConn != null) {
                loginConn.closeConnection(9);
            }
            if (conn.isRunning()) {
                loginConn = conn;
            }
            updateConnectState(2);
            Logger.debug("yysdk-linkd", "##linkd onLoginSuccess(),state=" + connState);
            SdkLog.log("yysdk-linkd", "## linkd onLoginSuccess:" + conn);
            // A session already logged in gets keep-alives scheduled; otherwise the connection
            // starts its ping loop.
            if (isLoggedIn()) {
                conn.scheduleKeepAlive();
            } else {
                conn.startPingLoop();
            }
        }
    }

    /**
     * Acts only when conn is the current loginConn or none is set, so a closed stale attempt does
     * not reset the state. Reason 29 drops the cookie and, if an encrypted password is stored,
     * logs in again with the hex digest of the decrypted password and returns early. Only reason
     * 18 reaches statusListener.
     */
    @Override
    public final synchronized void onDisconnected(LinkdClient conn, int reason) {
        Logger.error("yysdk-linkd", "##linkd onDisconnected(), conn=" + conn + ", reason=" + reason);
        SdkLog.log("yysdk-linkd", "## linkd onDisconnected, conn=" + conn + ", reason=" + reason);
        if (loginConn == null || conn == loginConn) {
            loginConn = null;
            updateConnectState(0);
            clearLoginCallback();
            if (reason == 29) {
                userConfig.getUserData().cookie = null;
                if (userConfig.getUserData().encryptedPasswordMd5 != null) {
                    // The re-login result is ignored through LinkdNoopCallback; that callback sits
                    // in pendingCallbacks like any other until notifyConnectResult drains it.
                    connectWithPassword(userConfig.getUserData().name, Md5Util.toHexString(Md5Util.digest(Md5Util
                            .decrypt(userConfig.getUserData().encryptedPasswordMd5, Md5Util.PASSWORD_KEY))),
                            new LinkdNoopCallback(this));
                    return;
                }
                reason = 28;
            }
            if (reason == 18 && statusListener != null) {
                statusListener.onConnectionEvent();
            }
        }
    }

    /**
     * Rebuilds addrs, which must already be non-null; a null ips list leaves the current queue
     * untouched. Each IpInfo becomes its own list of socket addresses, one per TCP port, and the
     * lists are merged round-robin. Example: host A with ports 80 and 443 and host B with 8080
     * give A:80, B:8080, A:443.
     */
    void parseLinkdIps(List ips) {
        if (ips != null) {
            synchronized (addrLock) {
                addrs.clear();
                ArrayList addrList = new ArrayList();
                Iterator it = ips.iterator();
                while (it.hasNext()) {
                    ArrayList portsList = new ArrayList();
                    addrList.add(portsList);
                    IpInfo ipInfo = (IpInfo) it.next();
                    int ip = ipInfo.getIP();
                    Iterator tcpPorts = ipInfo.getTcpPorts().iterator();
                    while (tcpPorts.hasNext()) {
                        try {
                            // Ports arrive as signed shorts; masking with 65535 restores the
                            // unsigned value, so -1 becomes 65535.
                            short port = ((Short) tcpPorts.next()).shortValue();
                            portsList.add(new InetSocketAddress(InetAddress
                                    .getByAddress(Md5Util.intToIpBytes(ip)), port & 65535));
                        } catch (UnknownHostException uhe) {
                            // An address that cannot be built is skipped and the host's other
                            // ports are still tried.
                            Logger.warn("yysdk-linkd", "parse tcp addr", uhe);
                        }
                    }
                }
                // interleave the addresses of all hosts, one port per host per round
                while (!addrList.isEmpty()) {
                    it = addrList.iterator();
                    while (it.hasNext()) {
                        List l2 = (List) it.next();
                        // Each host is dropped from the round as soon as its list empties, which
                        // is what lets the outer loop end.
                        if (l2.isEmpty()) {
                            it.remove();
                        } else {
                            InetSocketAddress remove = (InetSocketAddress) l2.remove(0);
                            Logger.verbose("yysdk-linkd", "tcp addr: " + remove);
                            addrs.add(remove);
                            if (l2.isEmpty()) {
                                it.remove();
                            }
                        }
                    }
                }
                SdkLog.log("yysdk-linkd", "##parse linkd IPs:" + addrs);
            }
        }
    }

    /**
     * Starts one login attempt against the next queued address. When already connected it reports
     * success to every pending listener; while a connect is in progress it only logs, leaving
     * queued listeners for that attempt. A missing cookie fails with 22, which notifyConnectResult
     * turns into a password re-login when it can, and an empty queue fails with 20. The method
     * shares the object monitor with onConnected, onDisconnected and disconnect.
     */
    final synchronized void connectLinkd() {
        if (connState.get() == 2) {
            Logger.error("yysdk-linkd", "already connected.");
            notifyConnectResult(true, 0);
        } else if (connState.get() == 1) {
            Logger.error("yysdk-linkd", "duplicated linkd connect request while connecting/connected: "
                    + connState.get());
            SdkLog.log("yysdk-linkd", "error: duplicate linkd conn request!");
        } else {
            byte[] cookie = userConfig.getUserData().cookie;
            if (cookie == null || cookie.length <= 0) {
                Logger.error("yysdk-linkd", "cannot connect without cookie.");
                SdkLog.log("yysdk-linkd", "error: cannot connect without cookie!");
                notifyConnectResult(false, 22);
                return;
            }
            InetSocketAddress remove;
            synchronized (addrLock) {
                // Polling consumes the address, so a later attempt uses the next one.
                remove = (InetSocketAddress) addrs.poll();
            }
            if (remove == null) {
                Logger.error("yysdk-linkd", "start connecting but no addr");
                SdkLog.log("yysdk-linkd", "start connecting linkd but no addr!!");
                notifyConnectResult(false, 20);
                return;
            }
            // State moves to 1 before the old attempt is closed, so later calls are rejected as
            // duplicates until a connection callback changes it.
            updateConnectState(1);
            Logger.debug("yysdk-linkd", "## linkd start connecting, state=" + connState);
            if (connectingConn != null) {
                connectingConn.closeConnection(19);
            }
            connectingConn = new LinkdClient(this.context, remove, this, this.connectionFactory);
            SdkLog.log("yysdk-linkd", "## linkd start connecting, conn=" + connectingConn + " ->"
                    + remove.toString());
            Log.e("mark", "## linkd start connecting, conn=" + connectingConn + " ->"
                    + remove.toString());
            Log.e("mark", "cookie len:" + cookie.length);
            connectTimeoutTask.setConnection(connectingConn);
            // The timeout covers connecting plus three request round trips; with connectTimeout
            // 10000 and requestTimeout 5000 the task runs after 25000 ms, watching the connection
            // set just above.
            this.handler.postDelayed(connectTimeoutTask, NetworkTimeouts.connectTimeout
                    + 3 * NetworkTimeouts.requestTimeout);
            connectingConn.login(cookie, new ConnectCallback(this));
        }
    }

    /**
     * Answers and empties pendingCallbacks. Reasons 22 and 29 first drop the cookie; if an
     * encrypted password is stored, a password login starts instead and the method returns with
     * queued listeners still pending, otherwise the failure is reported as 28. Example: connect
     * with no cookie and no stored password calls this with 22, and each queued listener gets
     * onFailed(28).
     */
    void notifyConnectResult(boolean success, int reason) {
        if (reason == 22 || reason == 29) {
            userConfig.getUserData().cookie = null;
            if (userConfig.getUserData().encryptedPasswordMd5 != null) {
                connectWithPassword(userConfig.getUserData().name, Md5Util.toHexString(Md5Util.digest(Md5Util.decrypt(
                        userConfig.getUserData().encryptedPasswordMd5, Md5Util.PASSWORD_KEY))),
                        new EmptyConnectCallback(this));
                return;
            }
            reason = 28;
        }
        // Listeners are copied and cleared under the lock, then called outside it, so a listener
        // that calls connect again is queued for a later round rather than notified now; as a set,
        // a listener queued twice is called once.
        LinkedList copy = new LinkedList();
        synchronized (pendingCallbacks) {
            copy.addAll(pendingCallbacks);
            pendingCallbacks.clear();
        }
        Iterator it = copy.iterator();
        while (it.hasNext()) {
            ResultListener callback = (ResultListener) it.next();
            try {
                if (success) {
                    callback.onCompleted();
                } else {
                    callback.onFailed(reason);
                }
            } catch (RemoteException remote) {
                remote.printStackTrace();
            }
        }
    }

    /**
     * The listener is queued before any check, so even the no-cookie failure reaches it. On first
     * use addrs is filled from the stored linkAddrs; checkNetChange may then empty it, and whether
     * any address remains picks ReconnectTask or ResumeTask, both run on the handler thread.
     */
    @Override
    public final void connect(ResultListener callback) {
        boolean z;
        SdkLog.log("yysdk-linkd", "linkdMgr->connect(),l=" + callback);
        synchronized (pendingCallbacks) {
            pendingCallbacks.add(callback);
        }
        byte[] cookie = userConfig.getUserData().cookie;
        if (cookie == null || cookie.length <= 0) {
            Logger.error("yysdk-linkd", "cannot connect without cookie.");
            SdkLog.log("yysdk-linkd", "error: cannot connect without cookie!");
            notifyConnectResult(false, 22);
            return;
        }
        synchronized (addrLock) {
            if (addrs == null) {
                addrs = new LinkedList();
                parseLinkdIps(userConfig.getUserData().linkAddrs);
            }
        }
        checkNetChange();
        synchronized (addrLock) {
            z = !addrs.isEmpty();
        }
        if (z) {
            this.handler.post(new ReconnectTask(this));
        } else {
            this.handler.post(new ResumeTask(this));
        }
    }

    /**
     * Connects without a new LBS login. Addresses are cleared and the throttle reset first. Cached
     * LBS login info, when present, overwrites the stored user data (the database is cleared first
     * if its uid differs), is saved, parsed and connected, then cleared so it is used once.
     * Without cached info, a missing uid, name, address list or cookie fails with 22; otherwise
     * the stored addresses are used.
     */
    public final void connectLinkdDirectly(String userName, ResultListener callback) {
        Logger.debug("yysdk-linkd", "linkd->connectLinkdDirectly...");
        synchronized (pendingCallbacks) {
            pendingCallbacks.add(callback);
        }
        synchronized (addrLock) {
            if (addrs == null) {
                addrs = new LinkedList();
            } else {
                addrs.clear();
            }
            lastLbsRequestTime.set(0);
        }
        checkNetChange();
        LbsLoginRequest info = lbsManager.getCachedInfo();
        if (info != null) {
            Log.e("mark", "cached login info:" + info);
            SDKUserData data = userConfig.getUserData();
            if (data.uid != info.uid) {
                Logger.verbose("yysdk-lbs", "handleUserRegisterRes uid is not consistent with user config. res.uid="
                        + info.uid
                        + ", config.uid="
                        + data.uid);
                userConfig.clearDatabase(context);
            }
            data.uid = info.uid;
            data.name = userName;
            data.cookie = info.cookie;
            data.loginTS = info.clientType;
            // A negative appId is kept out of the user data, leaving the previous value in place.
            if (info.appId < 0) {
                Logger.warn("yysdk-lbs", "oops appId is negative");
            } else {
                data.appId = info.appId;
            }
            data.clientIp = info.netType;
            data.linkAddrs = Md5Util.toIpInfoList(info.entries);
            if (!TextUtils.isEmpty(info.passwd)) {
                userConfig.setPassword(info.passwd);
            }
            data.save();
            parseLinkdIps(data.linkAddrs);
            connectLinkd();
            lbsManager.clearCachedInfo();
        } else if (userConfig.getUserData().uid == 0
                || userConfig.getUserData().name == null
                || userConfig.getUserData().linkAddrs == null
                || userConfig.getUserData().linkAddrs.isEmpty()
                || !userConfig.getUserData().hasCookie()) {
            notifyConnectResult(false, 22);
            Logger.error("yysdk-linkd",
                    "LinkdManager->connectLinkdDirecty failed, no linkd addrs/uid/userName/cookie yet:"
                            + userConfig.getUserData());
        } else {
            parseLinkdIps(userConfig.getUserData().linkAddrs);
            connectLinkd();
        }
    }

    /**
     * Same setup as the other login entry points: queue l, clear addrs, reset the throttle, check
     * the network, then ask LBS to register or log in by phone with a RegisterLbsCallback.
     * Listeners hear of a state change only when LBS accepts the request.
     */
    public final void connectWithPhoneNo(long phoneNo, String checkCode, String countryCode,
            boolean registerUser, String[] uinfoKeys, String[] uinfoValues, ResultListener l) {
        SdkLog.log("yysdk-linkd", "linkdMgr->connectWithPhoneNo(),phone=" + phoneNo
                + ",regAgain=" + registerUser + "l=" + l);
        synchronized (pendingCallbacks) {
            pendingCallbacks.add(l);
        }
        synchronized (addrLock) {
            if (addrs == null) {
                addrs = new LinkedList();
            } else {
                addrs.clear();
            }
            lastLbsRequestTime.set(0);
        }
        checkNetChange();
        if (lbsManager.registerUserSimple(phoneNo, checkCode, countryCode, registerUser, uinfoKeys,
                uinfoValues, new RegisterLbsCallback(this))) {
            notifyConnStatChanged();
        }
    }

    /**
     * Pin-code variant of the same sequence, handing LBS a LoginLbsCallback.
     */
    public final void connectWithPinCode(long phoneNo, byte[] pinCode, ResultListener l,
            boolean regAgain) {
        SdkLog.log("yysdk-linkd", "linkdMgr->connectWithPinCode(),pin=***");
        synchronized (pendingCallbacks) {
            pendingCallbacks.add(l);
        }
        synchronized (addrLock) {
            if (addrs == null) {
                addrs = new LinkedList();
            } else {
                addrs.clear();
            }
            lastLbsRequestTime.set(0);
        }
        checkNetChange();
        if (lbsManager.loginWithPin(phoneNo, pinCode, new LoginLbsCallback(this), regAgain)) {
            notifyConnStatChanged();
        }
    }

    public final void connectWithPinCodeRegister(long phoneNo, String countryCode, String nickname,
            byte[] pinCode, boolean regAgain, String[] uinfoKeys, String[] uinfoValues,
            String deviceBrand, ResultListener l) {
        SdkLog.log("yysdk-linkd", "linkdMgr->connectWithPinCodeRegister(),phone=" + phoneNo + "pin="
                + "***" + ",regAgain=" + regAgain + ",uinfos:" + uinfoKeys + "=>"
                + uinfoValues);
        synchronized (pendingCallbacks) {
            pendingCallbacks.add(l);
        }
        synchronized (addrLock) {
            if (addrs == null) {
                addrs = new LinkedList();
            } else {
                addrs.clear();
            }
            lastLbsRequestTime.set(0);
        }
        checkNetChange();
        // The pin bytes become a String in the platform default charset before going to LBS.
        if (lbsManager.registerUser(phoneNo, countryCode, nickname, regAgain,
                new String(pinCode), uinfoKeys, uinfoValues, deviceBrand,
                new PinCodeRegisterCallback(this))) {
            notifyConnStatChanged();
        }
    }

    /**
     * Password variant of the setup; onDisconnected and notifyConnectResult also call it with the
     * hex digest of the stored password to recover from a rejected cookie.
     */
    public final void connectWithPassword(String userName, String password, ResultListener l) {
        SdkLog.log("yysdk-linkd", "linkdMgr->connectWithPassword(),userName=" + userName + "l=" + l);
        synchronized (pendingCallbacks) {
            pendingCallbacks.add(l);
        }
        synchronized (addrLock) {
            if (addrs == null) {
                addrs = new LinkedList();
            } else {
                addrs.clear();
            }
            lastLbsRequestTime.set(0);
        }
        checkNetChange();
        if (lbsManager.getPhoneWithResult(userName, password, new LoginPasswordCallback(this))) {
            notifyConnStatChanged();
        }
    }

    /**
     * Empties addrs but keeps the object, so connect does not reparse the stored addresses
     * afterwards and takes its ResumeTask path instead.
     */
    private synchronized void clearAddrs() {
        synchronized (addrLock) {
            if (addrs != null) {
                Logger.info("yysdk-linkd", "clearAddrs cleared:" + addrs.size());
                addrs.clear();
            }
        }
    }

    /**
     * Held in a set, so a listener added twice is notified once per change.
     */
    public final void addConnStatListener(LinkdConnListener l) {
        Logger.info("yysdk-linkd", "linkdMgr->addConnStatListener:" + l);
        synchronized (connStatListeners) {
            connStatListeners.add(l);
        }
    }

    @Override
    public final int getStatus() {
        return connState.get();
    }

    @Override
    public final boolean isConnected() {
        return this.connState.get() == 2;
    }

    public final boolean isConnecting() {
        return this.connState.get() == 1;
    }

    private void updateConnectState(int status) {
        Logger.verbose("yysdk-linkd", "updateConnectStat:" + status);
        this.connState.set(status);
        notifyConnStatChanged();
    }

    /**
     * Notifies a snapshot of the listeners so they may add others while being called; one no
     * longer in the set is skipped. The LINKD_CONN_CHANGE broadcast is sent on every call, even
     * with no listeners.
     */
    final void notifyConnStatChanged() {
        ArrayList list = new ArrayList();
        synchronized (connStatListeners) {
            list.addAll(connStatListeners);
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            LinkdConnListener l = (LinkdConnListener) it.next();
            if (connStatListeners.contains(l)) {
                l.onConnStateChanged(this.connState.get());
            }
        }
        context.sendBroadcast(new Intent("com.yy.mosaic.action.LINKD_CONN_CHANGE"));
    }

    public final void setStatusListener(ConnectionListener listener) {
        statusListener = listener;
    }

    /**
     * Sets the state to 0 first so listeners see the disconnect before the sockets close, then
     * closes both the pending and the logged-in connection with reason 19 and forgets them.
     */
    @Override
    public final synchronized void disconnect() {
        Logger.debug("yysdk-linkd", "##linkd disconnect(). state:" + connState + "->0");
        updateConnectState(0);
        SdkLog.log("yysdk-linkd", "## linkd disconnecting. tcp-conn=" + loginConn);
        if (connectingConn != null) {
            connectingConn.closeConnection(19);
            connectingConn = null;
        }
        if (loginConn != null) {
            loginConn.closeConnection(19);
            loginConn = null;
        }
    }

    /**
     * true means only that a send task was posted while loginConn existed; the connection can
     * change before the task runs on the handler thread.
     */
    @Override
    public final boolean send(ByteBuffer packet) {
        if (this.loginConn == null) {
            return false;
        }
        handler.post(new BufferCallbackTask(this, packet));
        return true;
    }

    /**
     * Same as send, passing the timeout on to DelayedBufferTask.
     */
    @Override
    public final boolean trySend(ByteBuffer packet, int timeout) {
        if (this.loginConn == null) {
            return false;
        }
        handler.post(new DelayedBufferTask(this, packet, timeout));
        return true;
    }

    /**
     * Wrapped packets (uri 68119) are unpacked into a VectorPayload whose sessionId is used as the
     * key; they reach only the wrapped-handler tables and never the plain uri handlers. Other
     * packets go to RetryQueue, then every in-process listener for the uri, then the remote
     * PushListeners.
     */
    @Override
    public final void onPacket(int uri, ByteBuffer data, boolean compressed) {
        if (uri == 68119) {
            // The header is skipped so unmarshall starts at the body.
            PacketCodec.skipHeader(data);
            VectorPayload vp = new VectorPayload();
            try {
                vp.unmarshall(data);
            } catch (InvalidProtocolData ipd) {
                ipd.printStackTrace();
                // A malformed wrapped packet is dropped without notifying anyone.
                return;
            }
            Logger.verbose("yysdk-linkd", "[linkdconn]recv wrapped: uri=" + vp.sessionId
                    + ",size=" + vp.payload.length);
            this.linkdProto.onResponse(vp.sessionId);
            List handlers = (List) this.wrapProtoHandlers.get(vp.sessionId);
            if (handlers != null) {
                ArrayList copy = new ArrayList();
                copy.addAll(handlers);
                Iterator it = copy.iterator();
                while (it.hasNext()) {
                    if (handlers.contains((ProtoTag) it.next())) {
                        ByteBuffer.wrap(vp.payload);
                    }
                }
            }
            RemoteCallbackList list = (RemoteCallbackList) this.wrapCallbacks.get(vp.sessionId);
            if (list != null) {
                // beginBroadcast must pair with finishBroadcast, and RemoteCallbackList allows one
                // broadcast at a time per list; listeners whose process died are left out by the
                // list itself.
                int n = list.beginBroadcast();
                for (int i = 0; i < n; i++) {
                    StatusListener handler = (StatusListener) list.getBroadcastItem(i);
                    try {
                        handler.onWrappedData(vp.sessionId, vp.payload);
                    } catch (RemoteException e) {
                        Logger.warn("yysdk-linkd", "linkdManager.onWrappedData failed", e);
                    }
                }
                list.finishBroadcast();
            }
            return;
        }
        this.linkdProto.onResponse(uri);
        List listeners = (List) this.protoHandlers.get(uri);
        if (listeners != null) {
            // A snapshot lets listeners unregister during dispatch; the contains check skips any
            // removed meanwhile.
            ArrayList copy = new ArrayList();
            copy.addAll(listeners);
            // Each listener gets the buffer rewound to this position, so one listener's reads do
            // not hide the body from the next.
            int position = data.position();
            Iterator it = copy.iterator();
            while (it.hasNext()) {
                PacketListener l = (PacketListener) it.next();
                if (listeners.contains(l)) {
                    data.position(position);
                    l.onPacket(uri, data, compressed);
                }
            }
        }

        RemoteCallbackList handlers;
        synchronized (uriCallbacks) {
            handlers = (RemoteCallbackList) uriCallbacks.get(uri);
        }
        if (handlers != null) {
            // The body is copied to an array once and that array is shared by all remote
            // listeners.
            byte[] bytes = Md5Util.toByteArray(data);
            int i;
            int n = handlers.beginBroadcast();
            for (i = 0; i < n; i++) {
                PushListener handler = (PushListener) handlers.getBroadcastItem(i);
                try {
                    handler.onPush(uri, bytes, compressed);
                } catch (RemoteException e) {
                    Logger.warn("yysdk-linkd", "linkd.urihandler failed, uri:" + uri
                            + ",bytes:" + bytes.length, e);
                }
            }
            handlers.finishBroadcast();
        }
    }

    /**
     * Lists are created on demand and a listener already present is not added again, so it is
     * called once per packet; the map itself is not locked.
     */
    @Override
    public final void setCallback(int uri, PacketListener listener) {
        List handlers = (List) this.protoHandlers.get(uri);
        if (handlers == null) {
            handlers = new ArrayList();
            this.protoHandlers.put(uri, handlers);
        }
        if (!handlers.contains(listener)) {
            handlers.add(listener);
        }
    }

    /**
     * An emptied list stays in the map.
     */
    public final void unregProtoHandler(int uri, PacketListener listener) {
        List handlers = (List) this.protoHandlers.get(uri);
        if (handlers != null && handlers.contains(listener)) {
            handlers.remove(listener);
        }
    }

    /**
     * Stores the callback and routes uri 5143 to linkdHandler. When connected, the uid goes out at
     * once as a 4887 IntMessage and keepAliveTask is scheduled 10 s later; otherwise keepAliveTask
     * is posted right away.
     */
    public final void registerService(ResultListener callback) {
        this.serviceCallback = callback;
        setCallback(5143, this.linkdHandler);
        IntMessage im = new IntMessage();
        im.value = userConfig.getUid();
        if (isConnected()) {
            this.loginConn.sendBuffer(PacketCodec.encode(4887, im));
            this.handler.postDelayed(this.keepAliveTask, 10000);
            return;
        }
        this.handler.post(this.keepAliveTask);
    }

    public final void setStatListener(WakeCallback callback) {
        this.statListener = callback;
    }

    public final void setPushListener(ScreenStateListener callback) {
        this.pushListener = callback;
    }

    /**
     * Runs PushPingTask with the given wake lock on the handler thread.
     */
    public final void postLoginCallback(TrackedWakeLock callback) {
        this.handler.post(new PushPingTask(this, callback));
    }

    /**
     * Foreground changes are posted, so WakeupTask and SleepTask run in call order on the handler
     * thread.
     */
    @Override
    public final void onResume() {
        this.handler.post(new WakeupTask(this));
    }

    @Override
    public final void onPause() {
        this.handler.post(new SleepTask(this));
    }

    @Override
    public final boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * ByteBuffer.wrap does not copy, so the caller's array must stay unchanged until the posted
     * task has sent it.
     */
    @Override
    public final boolean sendData(byte[] buffer) {
        return send(ByteBuffer.wrap(buffer));
    }

    @Override
    public final boolean sendDataWithFlag(byte[] buffer, int timeout) {
        return trySend(ByteBuffer.wrap(buffer), timeout);
    }

    /**
     * Creation of the per-uri list and registration both happen under the map lock.
     */
    @Override
    public final void registerPushCallback(int uri, PushListener ihandler) {
        Logger.verbose("yysdk-linkd", "regUriHandler uri=" + uri + ", ih=" + ihandler);
        synchronized (uriCallbacks) {
            RemoteCallbackList handlers = (RemoteCallbackList) uriCallbacks.get(uri);
            if (handlers == null) {
                handlers = new RemoteCallbackList();
                uriCallbacks.put(uri, handlers);
            }
            handlers.register(ihandler);
        }
    }

    /**
     * Only the lookup is locked; RemoteCallbackList synchronizes unregister itself, and the list
     * stays mapped even when empty.
     */
    @Override
    public final void unregisterPushCallback(int uri, PushListener ihandler) {
        Logger.verbose("yysdk-linkd", "unregUriHandler uri=" + uri + ", ih=" + ihandler);
        RemoteCallbackList handlers;
        synchronized (uriCallbacks) {
            handlers = (RemoteCallbackList) uriCallbacks.get(uri);
        }
        if (handlers != null) {
            handlers.unregister(ihandler);
        }
    }

    /**
     * Keyed by the session ids carried in wrapped packets; unlike uriCallbacks, wrapCallbacks is
     * used without a lock.
     */
    @Override
    public final void registerSyncCallback(int uri, StatusListener ihandler) {
        Logger.verbose("yysdk-linkd", "regWrapUriHandler uri=" + uri + ", ih=" + ihandler);
        RemoteCallbackList handlers = (RemoteCallbackList) wrapCallbacks.get(uri);
        if (handlers == null) {
            handlers = new RemoteCallbackList();
            wrapCallbacks.put(uri, handlers);
        }
        handlers.register(ihandler);
    }

    @Override
    public final void unregisterSyncCallback(int uri, StatusListener ihandler) {
        Logger.verbose("yysdk-linkd", "unregWrapUriHandler uri=" + uri + ", ih=" + ihandler);
        RemoteCallbackList handlers = (RemoteCallbackList) wrapCallbacks.get(uri);
        if (handlers != null) {
            handlers.unregister(ihandler);
        }
    }

    public final void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public final boolean isForeground() {
        return this.foreground;
    }

    /**
     * Clears addrs when the network type, or on type 1 the Wi-Fi SSID, differs from the last
     * check, so the next connect does not reuse addresses found on the old network. Example: Wi-Fi
     * "home" to Wi-Fi "office" keeps the type but changes the SSID and clears the queue. Leaving
     * Wi-Fi does not update wifiSsid, but coming back is a type change and stores the new SSID
     * anyway.
     */
    private void checkNetChange() {
        WifiInfo info;
        int type = Md5Util.getNetworkType(context);
        String curSsid = null;
        if (type == 1) {
            // Only type 1 reads the SSID, so curSsid stays null for every other type.
            info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            if (info != null) {
                curSsid = info.getSSID();
            }
        }
        if (this.netType != type) {
            SdkLog.log("yysdk-linkd", "[yyservice]clear cur linkd addrs due to net type change:"
                    + this.netType + " -> " + type);
            clearAddrs();
            this.netType = type;
            if (type == 1) {
                this.wifiSsid = curSsid;
            }
        } else if (this.netType == 1 && !TextUtils.equals(this.wifiSsid, curSsid)) {
            SdkLog.log("yysdk-linkd", "[yyservice]clear cur linkd addrs due to wifi SSID change:"
                    + wifiSsid + " -> " + curSsid);
            clearAddrs();
            this.wifiSsid = curSsid;
        }
    }

    /**
     * Clears the old password cached in the LBS service; getLbsInfo reads the same value.
     */
    public final void resetLbs() {
        lbsManager.setCachedOldPasswd(null);
    }

    public final String getLbsInfo() {
        return lbsManager.getCachedOldPasswd();
    }
}
