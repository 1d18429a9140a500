/*
 * Builds the SDK modules in the constructor and wires them to the shared UserConfig, to
 * LinkdManager and to one another, routing offline records to their handlers by uri. start
 * registers the client as the screen, connection-status and connection-state listener and posts a
 * deferred init; stop turns off reconnects and drops the linkd and LBS links. Most login entry
 * points acquire the wake lock and post a task to the request handler, and the static helpers hand
 * each login kind to LinkdManager. In onConnStateChanged, connState detects transitions, and the
 * online flag decides whether a lost link re-enables the reconnect manager.
 */
package com.yy.sdk.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;

import com.yy.sdk.call.CallManager;
import com.yy.sdk.call.ICallManager;
import com.yy.sdk.config.IConfigService;
import com.yy.sdk.config.UserConfig;
import com.yy.sdk.lbs.LbsServiceImpl;
import com.yy.sdk.lbs.LbsService;
import com.yy.sdk.linkd.ConnectionListener;
import com.yy.sdk.linkd.ILinkd;
import com.yy.sdk.linkd.LinkdConnListener;
import com.yy.sdk.linkd.LinkdManager;
import com.yy.sdk.module.exchange.ExchangeManager;
import com.yy.sdk.module.exchange.IExchangeManager;
import com.yy.sdk.module.friend.AppBuddyManager;
import com.yy.sdk.module.friend.AppUserQuerier;
import com.yy.sdk.module.friend.BuddyListManager;
import com.yy.sdk.module.friend.BuddyManager;
import com.yy.sdk.module.friend.UserQueryManager;
import com.yy.sdk.module.group.GroupManager;
import com.yy.sdk.module.group.GroupManagerImpl;
import com.yy.sdk.module.message.ClientObserver;
import com.yy.sdk.module.message.MessageManager;
import com.yy.sdk.module.message.MsgManager;
import com.yy.sdk.module.message.SignalMsgHandler;
import com.yy.sdk.module.userinfo.AppModuleService;
import com.yy.sdk.module.userinfo.AppUserInfoMgr;
import com.yy.sdk.offline.OfflineDataDispatcher;
import com.yy.sdk.offline.OfflineMsgManager;
import com.yy.sdk.push.ScreenStateListener;
import com.yy.sdk.push.ScreenStateMonitor;
import com.yy.sdk.push.SleepDetector;
import com.yy.sdk.push.TrackedWakeLock;
import com.yy.sdk.service.ResultListener;
import com.yy.sdk.stat.IStatManager;
import com.yy.sdk.stat.StatManagerImpl;
import com.yy.sdk.util.HandlerThreads;
import com.yy.sdk.util.Logger;
import com.yy.sdk.util.TelephonyInfo;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The service's engine and the binder YYService hands out. It owns the user config, the LBS and
 * linkd links, the reconnect and sleep machinery and the stat manager, and runs each login call
 * from the UI as a task on the request thread.
 */
public final class ClientImpl extends RemoteClientStub implements LinkdConnListener, ConnectionListener, ScreenStateListener {
    /**
     * Opened with MODE_MULTI_PROCESS, so a read in another process reloads the file instead of
     * using a stale copy.
     */
    private static final String STATUS_PREFS = "sdk_status";

    Context context;
    /**
     * The request thread's handler. Login calls and the deferred init are posted here, so they run
     * in order on one thread.
     */
    Handler handler = HandlerThreads.getReqHandler();
    UserConfig configService;
    LbsServiceImpl lbsManager;
    LinkdManager linkd;
    ReconnectManager reconnectManager;
    private ScreenStateMonitor screenMonitor;
    private SleepDetector sleepDetector;
    private StatManagerImpl statManager;
    // held from a UI call until the request thread picks up its task
    TrackedWakeLock wakeLock;
    AtomicBoolean inFlight = new AtomicBoolean(false);
    AtomicBoolean loggingIn = new AtomicBoolean(false);
    long lastFetchTime;
    /**
     * Starts at 0, so the first report of state 2 counts as a transition.
     */
    private int connState;
    // the UI set the user online (or a stored cookie logged in): each lost link is reconnected
    private boolean online;
    // The modules, built in the order their constructors need each other.
    private OfflineDataDispatcher offlineDispatcher;
    OfflineMsgManager offlineMsgManager;
    private SignalMsgHandler signalMsgHandler;
    private CallManager callManager;
    GroupManagerImpl groupManager;
    MessageManager messageManager;
    private ExchangeManager exchangeManager;
    private AppUserInfoMgr userInfoManager;
    private BuddyManager buddyManager;
    private UserQueryManager userQuerier;
    BuddyListManager friendManager;

    public ClientImpl(Context context) {
        this.context = context;
        this.configService = new UserConfig(context);
        this.lbsManager = new LbsServiceImpl(context, this.configService);
        this.screenMonitor = new ScreenStateMonitor(context);
        this.sleepDetector = new SleepDetector(context, this.screenMonitor);
        // LinkdManager takes the LBS manager and the screen monitor, so both are built before it.
        this.linkd = new LinkdManager(context, this.configService, this.lbsManager, this.screenMonitor);
        this.reconnectManager = new ReconnectManager(context, this.linkd);
        this.statManager = new StatManagerImpl(this.linkd, this.configService);
        // The dispatcher is shared: the group and message managers take it, and two of the offline
        // uris below are routed to it.
        this.offlineDispatcher = new OfflineDataDispatcher();
        this.offlineMsgManager = new OfflineMsgManager(this.linkd, this.configService, context);
        this.signalMsgHandler = new SignalMsgHandler();
        this.callManager = new CallManager(context, this.configService);
        // The group manager takes the call manager, the dispatcher and the signal handler; the
        // message manager, built after it, is attached later through setMessageSink.
        this.groupManager = new GroupManagerImpl(context, this.configService, this.linkd, this.callManager, this.offlineDispatcher, this.signalMsgHandler);
        this.messageManager = new MessageManager(context, this.linkd, this.offlineDispatcher, this.configService, this.groupManager);
        this.messageManager.registerListener(this.signalMsgHandler);
        this.exchangeManager = new ExchangeManager(context, this.configService, this.messageManager, this.linkd);
        this.userInfoManager = new AppUserInfoMgr(context, this.configService, this.linkd);
        this.buddyManager = new BuddyManager(context, this.configService, this.linkd, this.userInfoManager);
        this.userQuerier = new UserQueryManager(this.linkd, this.configService);
        this.friendManager = new BuddyListManager(context, this.buddyManager, this.userInfoManager, this.handler);
        // These setters close the links that the constructors cannot: the group manager needs the
        // message manager built after it, and the call manager gets linkd, the group and message
        // managers, and a reconnect handler that holds this client.
        this.groupManager.setMessageSink(this.messageManager);
        this.groupManager.setUserInfoFetcher(this.userInfoManager);
        this.callManager.setLinkdClient(this.linkd);
        this.callManager.setGroupListener(this.groupManager);
        this.callManager.setMissCallSender(this.messageManager);
        this.callManager.setReconnector(new ForceReconnectHandler(this));
        // The offline records reach their modules by the uri each record carries.
        this.offlineMsgManager.setGroupListener(this.messageManager.getProtocolListener());
        // Offline records whose uri matches are handed to the registered handler; several uris can
        // share one handler, as the buddy manager's three do.
        this.offlineMsgManager.registerUriHandler(3360, this.messageManager.getOfflineListener());
        this.offlineMsgManager.registerUriHandler(518019, this.offlineDispatcher);
        this.offlineMsgManager.registerUriHandler(521347, this.offlineDispatcher);
        this.offlineMsgManager.registerUriHandler(513309, this.buddyManager);
        this.offlineMsgManager.registerUriHandler(512797, this.buddyManager);
        this.offlineMsgManager.registerUriHandler(520221, this.buddyManager);
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off; the tag names it in
        // logs.
        this.wakeLock = new TrackedWakeLock(pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "yymeet.client"), "[yymeet.client]");
    }

    /**
     * Listeners are registered before the deferred init is posted, so state changes after start
     * reach this client.
     */
    public final void start() {
        this.screenMonitor.setListener(this);
        this.sleepDetector.startMonitoring();
        this.linkd.addConnStatListener(this);
        this.linkd.setStatusListener(this);
        this.handler.post(new DeferredInitTask(this));
    }

    public final void stop() {
        this.sleepDetector.stopMonitoring();
        // Clearing online first means a disconnect reported during stop does not re-enable the
        // reconnect manager.
        this.online = false;
        this.reconnectManager.setEnabled(false);
        this.linkd.disconnect();
        this.lbsManager.disconnect();
    }

    public final UserConfig getUserConfig() {
        return this.configService;
    }

    public final LinkdManager getLinkManager() {
        return this.linkd;
    }

    public final ReconnectManager getReconnector() {
        return this.reconnectManager;
    }

    public final SleepDetector getClockTicker() {
        return this.sleepDetector;
    }

    public final ScreenStateMonitor getScreenMonitor() {
        return this.screenMonitor;
    }

    // A SIM other than the one the user logged in with makes the login invalid.
    public final void onSimStateChanged() {
        String loginImsi = this.configService.getLoginIMSI();
        String imsi = TelephonyInfo.create(this.context).getSubscriberId();
        Logger.info("yysdk-svc", "sim state changed, login imsi:" + loginImsi + ", imsi:" + imsi);
        // An empty stored IMSI never invalidates the login. A current IMSI that differs from the
        // stored one, including a null one, sets the flag.
        if (!TextUtils.isEmpty(loginImsi) && !loginImsi.equals(imsi)) {
            setStatusFlag(this.context, "login_invalid", true);
        }
    }

    // With a stored cookie the service logs in to linkd as soon as it starts.
    static void runDeferredInit(ClientImpl client) {
        // Without a stored cookie nothing happens here, and the UI must log in through one of the
        // entry points below.
        if (client.configService.hasCookie()) {
            client.online = true;
            client.reconnectManager.setEnabled(true);
            client.linkd.connect(new InitCallback(client));
        }
    }

    // register at the LBS with the phone, then log in to linkd
    static void connectSessionInternal(ClientImpl client, ResultListener listener, long phone, boolean registerAgain, String[] keys, String[] values) {
        // The app id and secret are read from UserConfig at call time, so a config change applies
        // to the next login.
        client.linkd.connectWithPhoneNo(phone, client.configService.getAppIdStr(), client.configService.getAppSecret(), registerAgain, keys, values, listener);
    }

    // register at the LBS with the phone and its pin code, then log in to linkd
    static void sendTaggedDataInternal(ClientImpl client, ResultListener listener, byte[] pinCode, long phone, boolean registerAgain, String[] keys, String[] values, String channel) {
        client.linkd.connectWithPinCodeRegister(phone, client.configService.getAppIdStr(), client.configService.getAppSecret(), pinCode, registerAgain, keys, values, channel, listener);
    }

    // log in at the LBS with the phone and its pin code (a reset when either flag is set)
    static void sendDataInternal(ClientImpl client, ResultListener listener, long phone, byte[] pinCode, boolean registerAgain, boolean reset) {
        client.linkd.connectWithPinCode(phone, pinCode, listener, registerAgain || reset);
    }

    static void sendNamedDataInternal(ClientImpl client, ResultListener listener, String userName, String password) {
        client.linkd.connectWithPassword(userName, password, listener);
    }

    static void startRequest(ClientImpl client, String userName, ResultListener listener) {
        client.linkd.connectLinkdDirectly(userName, listener);
    }

    private static SharedPreferences statusPrefs(Context context) {
        return context.getSharedPreferences(STATUS_PREFS, Context.MODE_MULTI_PROCESS);
    }

    private static void setStatusFlag(Context context, String key, boolean value) {
        // commit writes synchronously, so the flag is stored before the call returns.
        statusPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean isUpgradePending(Context context) {
        return statusPrefs(context).getBoolean("upgrade_pending", false);
    }

    public static void clearUpgradePending(Context context) {
        setStatusFlag(context, "upgrade_pending", false);
    }

    public static boolean isLoginInvalid(Context context) {
        return statusPrefs(context).getBoolean("login_invalid", false);
    }

    public static void resetLoginInvalid(Context context) {
        setStatusFlag(context, "login_invalid", false);
    }

    // linkd closed the link for the client's version: an upgrade is needed
    @Override
    public final void onConnectionEvent() {
        // Only this callback sets the flag, and only clearUpgradePending clears it.
        setStatusFlag(this.context, "upgrade_pending", true);
    }

    // A link that comes up dumps the traffic and fetches what waited offline; a link that was up
    // and is lost is reconnected.
    @Override
    public final void onConnStateChanged(int state) {
        // Acts only on transitions: connState is compared before it is updated at the end, so
        // repeated reports of the same state do nothing. On a new link the call, offline, push and
        // group-query work starts, and the friend list is fetched only when its manager reports
        // that it needs one.
        if (state == 2 && this.connState != 2) {
            this.handler.post(new TrafficDumpTask(this));
            this.callManager.onLinkdConnected();
            this.offlineMsgManager.scheduleOfflineRequest();
            this.messageManager.resumePush();
            this.offlineMsgManager.batchQueryMsgInfo(new GroupQueryCallback(this));
            if (this.friendManager.needsFetch()) {
                this.friendManager.scheduleFetch();
            }
        } else if (state == 0 && this.connState == 2) {
            // a completed reconnect turned the manager off: enabling it again schedules the next
            if (this.online) {
                this.reconnectManager.setEnabled(true);
            }
            // scheduleReconnect is called whether or not online is set; online only decides the
            // re-enable above.
            this.reconnectManager.scheduleReconnect();
        }
        // Stored after the checks, so the next report is compared with this one.
        this.connState = state;
    }

    @Override
    public final void onScreenOn() {
        // The screen monitor's on and sleep events resume and pause linkd, respectively.
        this.linkd.onResume();
    }

    @Override
    public final void onScreenSleep() {
        this.linkd.onPause();
    }

    @Override
    public final IConfigService getConfig() {
        return this.configService;
    }

    @Override
    public final LbsService getLbsService() {
        return this.lbsManager;
    }

    @Override
    public final ILinkd getDatabase() {
        return this.linkd;
    }

    @Override
    public final IStatManager getStatistics() {
        return this.statManager;
    }

    @Override
    public final ICallManager getCallManager() {
        return this.callManager;
    }

    @Override
    public final GroupManager getGroupManager() {
        return this.groupManager;
    }

    @Override
    public final MsgManager getMsgManager() {
        return this.messageManager;
    }

    @Override
    public final IExchangeManager getExchangeManager() {
        return this.exchangeManager;
    }

    @Override
    public final AppModuleService getNotifier() {
        return this.userInfoManager;
    }

    @Override
    public final AppBuddyManager getBuddyManager() {
        return this.buddyManager;
    }

    @Override
    public final AppUserQuerier getUserQuerier() {
        return this.userQuerier;
    }

    @Override
    public final void connectSession(long phone, boolean registerAgain, ResultListener listener, String[] keys, String[] values) {
        // Acquired before posting, so the CPU can't sleep between the binder call and the task
        // picking it up.
        this.wakeLock.acquire();
        this.handler.post(new ArrayCallTask(this, listener, phone, registerAgain, keys, values));
    }

    @Override
    public final void sendTaggedData(long phone, byte[] pinCode, boolean registerAgain, ResultListener listener, String[] keys, String[] values, String channel) {
        this.wakeLock.acquire();
        this.handler.post(new FullCallTask(this, listener, pinCode, phone, registerAgain, keys, values, channel));
    }

    @Override
    public final void sendDataWithAck(long phone, byte[] pinCode, boolean registerAgain, ResultListener listener) {
        this.handler.post(new SendDataTask(this, registerAgain, listener, phone, pinCode));
    }

    @Override
    public final void sendData(long phone, byte[] pinCode, ResultListener listener) {
        this.wakeLock.acquire();
        this.handler.post(new ByteCallTask(this, listener, phone, pinCode));
    }

    @Override
    public final void sendRequest(String userName, String password, ResultListener listener) {
        this.wakeLock.acquire();
        this.handler.post(new StringCallTask(this, listener, userName, password));
    }

    @Override
    public final void fetchInfo(String userName, ResultListener listener) {
        this.handler.post(new StartRequestTask(this, userName, listener));
    }

    @Override
    public final void registerCallback(ResultListener listener) {
        this.handler.post(new ListenerRegisterTask(this, listener));
    }

    @Override
    public final void disconnect() {
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void resume() {
        // the locale changed: tell the server the new language
        this.messageManager.flushQueue();
    }

    @Override
    public final boolean isLoggedIn() {
        // Here, logged in means only that linkd reports a connection.
        return this.linkd.isConnected();
    }

    @Override
    public final void setBackground(boolean background) {
        // The flag is inverted: background true sets linkd's foreground to false.
        this.linkd.setForeground(!background);
    }

    @Override
    public final void addObserver(ClientObserver observer) {
    }

    @Override
    public final void removeObserver(ClientObserver observer) {
    }

    @Override
    public final void flush() {
    }

    @Override
    public final long getServerTime() {
        return 0;
    }

    @Override
    public final boolean isMember(long id) {
        return false;
    }

    @Override
    public final int queryCode(int type, String value) {
        return 0;
    }

    @Override
    public final void setMode(int mode) {
    }

    @Override
    public final void setOnline(boolean online) {
        // the UI has finished a login: a lost link is reconnected from now on
        this.online = online;
        // Setting it false also disables the reconnect manager and stops onConnStateChanged from
        // re-enabling it.
        this.reconnectManager.setEnabled(online);
    }

    @Override
    public final void setPriority(int priority) {
    }

    @Override
    public final void setStatus(boolean enabled, String status) {
    }
}
