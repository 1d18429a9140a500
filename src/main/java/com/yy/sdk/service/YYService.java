/*
 * A long-running Android service that owns the ClientImpl engine and tries to keep the process in
 * the foreground. Intents from startCheck, notifySimStateChanged and timed actions reach
 * onStartCommand, which routes each action to an engine component. It then starts a reconnect
 * under a wake lock when network, cookie and user name are present but the link is neither up nor
 * connecting. Binding returns the engine itself, and the bind count decides the link manager's
 * foreground flag. onDestroy stops the engine, the selector loop and logging.
 */
package com.yy.sdk.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.yy.iheima.outlets.NetworkTimeouts;
import com.yy.iheima.util.FileLogger;
import com.yy.iheima.util.Logger;
import com.yy.sdk.app.ClientImpl;
import com.yy.sdk.connection.NioSelectorLoop;
import com.yy.sdk.push.TrackedWakeLock;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.Md5Util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class YYService extends Service
{
  /**
   * Parameter types used to look up the foreground methods by reflection in onCreate.
   */
  private static final Class[] SET_FOREGROUND_PARAMS = { Boolean.TYPE };
  private static final Class[] START_FOREGROUND_PARAMS = { Integer.TYPE, Notification.class };
  private static final Class[] STOP_FOREGROUND_PARAMS = { Boolean.TYPE };
  private ClientImpl sdkEngine;
  /**
   * In this class tickTask is only ever removed from this main-thread handler, by cancelTick on
   * each start command and on destroy.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());
  private Runnable tickTask = new StopServiceRunnable(this);
  /**
   * Counts live bindings; onBind and onUnbind recompute the link manager's foreground flag from
   * it.
   */
  private AtomicInteger bindCount = new AtomicInteger();
  private Object[] singleArg = new Object[1];
  /**
   * A reused argument array for startForeground, holding a notification id and a Notification.
   */
  private Object[] foregroundArgs = new Object[2];
  private Object[] doubleArg = new Object[1];

  private Method setForegroundMethod;

  private Method startForegroundMethod;

  private Method stopForegroundMethod;

  @Override
  public void onCreate()
  {
    super.onCreate();
    Log.d("mark", "[YYService]onCreate");
    if (SdkLog.debugEnabled)
      Logger.setLogLevel(2);
    else {
      Logger.setLogLevel(7);
    }
    // The SdkLog flag guards file logging setup, so it is set up once rather than on every create.
    if (!SdkLog.fileLogInited) {
      Logger.verbose("yysdk-svc", "FileLogger inited");
      FileLogger.init(this);
      SdkLog.log("huanju-app", "###### Huanju Service init.");
    }

    // Before API 18 the service is put into the foreground through reflection
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
    {
      try {
        this.startForegroundMethod = getClass().getMethod("startForeground", START_FOREGROUND_PARAMS);
        this.stopForegroundMethod = getClass().getMethod("stopForeground", STOP_FOREGROUND_PARAMS);
      } catch (NoSuchMethodException e) {
        // If either lookup fails, both are cleared, so the start/stop pair is used together or not
        // at all, and setForeground is tried instead.
        this.stopForegroundMethod = null;
        this.startForegroundMethod = null;
        Logger.errorWithThrowable("yysdk-svc", "", e);
        try {
          this.setForegroundMethod = getClass().getMethod("setForeground", SET_FOREGROUND_PARAMS);
        } catch (NoSuchMethodException setForegroundError) {
          Logger.errorWithThrowable("yysdk-svc", "", setForegroundError);
        }
      }
      if (this.startForegroundMethod != null) {
        // Id 1024, paired with an empty Notification object.
        this.foregroundArgs[0] = Integer.valueOf(1024);
        this.foregroundArgs[1] = new Notification();
        invokeQuietly(this.startForegroundMethod, this.foregroundArgs);
      } else {
        this.singleArg[0] = Boolean.valueOf(true);
        invokeQuietly(this.setForegroundMethod, this.singleArg);
      }
    }
    // The engine must exist before SdkLog.init, which reads its uid and connection state.
    this.sdkEngine = new ClientImpl(this);
    SdkLog.init(this, this.sdkEngine.getUserConfig().getUid(), this.sdkEngine.getLinkManager().isConnected());
    this.sdkEngine.start();
    try {
      // The object is created only for what its constructor does, and a malformed URL is silently
      // ignored.
      @SuppressWarnings("unused")
      ServiceUrlConnection ignore = new ServiceUrlConnection(this, new URL("http://service.example/"));
    } catch (MalformedURLException e) {
    }
  }

  public static void startCheck(Context context)
  {
    // Delivered to onStartCommand, which has no branch for CHECK, so it only runs the reconnect
    // check.
    Intent intent = new Intent(context, YYService.class);
    intent.setAction("com.yy.mosaic.service.CHECK");
    context.startService(intent);
  }

  public static void notifySimStateChanged(Context context) {
    Intent intent = new Intent(context, YYService.class);
    // onStartCommand routes this to ClientImpl.onSimStateChanged before the reconnect check.
    intent.setAction("com.yy.mosaic.service.SIM_STATE_CHANGED");
    context.startService(intent);
  }

  private void cancelTick() {
    this.mainHandler.removeCallbacks(this.tickTask);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    super.onStartCommand(intent, flags, startId);
    NetworkTimeouts.applyNetworkTimeouts(this);
    // Any pending tickTask is dropped on every start command.
    cancelTick();
    // A null intent, as on a sticky restart, is treated as an empty action and matches no branch.
    String action = intent != null ? intent.getAction() : "";
    Log.d("mark", "[YYService]onStartCommand:" + action);

    if ("com.yy.mosaic.service.KEEPALIVE".equals(action)) {
      Logger.info("yysdk-svc", "[yyservice]keep-alive action!");
      // Level 1 is PARTIAL_WAKE_LOCK, which keeps the CPU awake. The lock is not released here; it
      // is handed on to postLoginCallback.
      PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
      String tag = "[yymeet.keepalive@" + System.currentTimeMillis() + "]";
      TrackedWakeLock wl = new TrackedWakeLock(pm.newWakeLock(1, "yymeet.keepalive"), tag);
      wl.acquire();
      this.sdkEngine.getLinkManager().postLoginCallback(wl);
    }
    else if ("com.yy.mosaic.service.CLOCKTICK".equals(action)) {
      this.sdkEngine.getClockTicker().checkClock();
    }
    else if ("com.yy.mosaic.service.SCREENTIMEOUT".equals(action)) {
      this.sdkEngine.getScreenMonitor().handleEvent(102);
    }
    else if ("com.yy.mosaic.service.SIM_STATE_CHANGED".equals(action)) {
      this.sdkEngine.onSimStateChanged();
    }
    else if ("com.yy.mosaic.service.RECONNECT".equals(action)) {
      Logger.info("yysdk-svc", "[yyservice]reconnect action form RTC (" + this + ")");
      SdkLog.log("yysdk-svc", "[yyservice]reconnect action form RTC (" + this + ")");
    }
    else if ("com.yy.mosaic.service.RECONNECT2".equals(action)) {
      Logger.info("yysdk-svc", "[yyservice]reconnect2 action form RTC_WAKEUP (" + this + ")");
      SdkLog.log("yysdk-svc", "[yyservice]reconnect2 action form RTC_WAKEUP (" + this + ")");
    }

    // Every action, including an unknown or empty one, falls through to this reconnect check.
    boolean network = Md5Util.isNetworkConnected(this);
    boolean isConnected = this.sdkEngine.getLinkManager().isConnected();
    boolean isConnecting = this.sdkEngine.getLinkManager().isConnecting();
    boolean cookie = this.sdkEngine.getUserConfig().hasCookie();
    boolean hasUserName = !TextUtils.isEmpty(this.sdkEngine.getUserConfig().getName());
    Logger.info("yysdk-svc", "[yyservice]onStartCommand:" + action + ", network=" + network + ", cookie=" + cookie + ", isConnected=" + isConnected + ", isConnecting=" + isConnecting + ", hasUserName=" + hasUserName);
    SdkLog.log("yysdk-svc", "[yyservice]onStartCommand:" + action + ", network=" + network + ", cookie=" + cookie + ", isConnected=" + isConnected + ", isConnecting=" + isConnecting + ", hasUserName=" + hasUserName);

    // Reconnects only when there is network, a stored cookie and a user name, and the link is
    // neither connected nor mid-connect. For example, network=true, cookie=true,
    // isConnected=false, isConnecting=false, hasUserName=true starts it, while isConnecting=true
    // skips it.
    if ((network) && (cookie) && (!isConnected) && (!isConnecting) && (hasUserName)) {
      Logger.info("yysdk-svc", "[yyservice]reconnect action, start!");
      PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
      String tag = "[yymeet.reconnect@" + System.currentTimeMillis() + "]";
      TrackedWakeLock wl = new TrackedWakeLock(pm.newWakeLock(1, "yymeet.reconnect"), tag);
      wl.acquire();
      this.sdkEngine.getReconnector().startReconnect(wl);
      // Unlike the keep-alive lock, which is handed on, this one is released here through
      // releaseDelayed once the reconnect has been started.
      wl.releaseDelayed();
    }

    // 1 is START_STICKY, so the system recreates the service after killing it and may then deliver
    // a null intent.
    return 1;
  }

  @Override
  public IBinder onBind(Intent intent) {
    Log.d("mark", "[YYService]onBind");
    this.bindCount.incrementAndGet();
    // Foreground is true from the first bind on; for example, two binds and then one unbind leave
    // the count at 1, still foreground.
    this.sdkEngine.getLinkManager().setForeground(this.bindCount.get() > 0);
    // Clients receive the engine itself as the binder.
    return this.sdkEngine;
  }

  @Override
  public boolean onUnbind(Intent intent) {
    Log.d("mark", "[YYService]onUnbind");
    this.bindCount.decrementAndGet();
    this.sdkEngine.getLinkManager().setForeground(this.bindCount.get() > 0);
    // The base class returns false, so onRebind is not requested for later binds.
    return super.onUnbind(intent);
  }

  @Override
  public void onDestroy() {
    cancelTick();
    // The engine stops before the shared selector loop and logging are closed.
    this.sdkEngine.stop();
    NioSelectorLoop.getInstance().stop();
    SdkLog.close(this);
    if (SdkLog.debugEnabled) {
      FileLogger.close();
    }
    Log.d("mark", "[YYService]onDestroy");
    super.onDestroy();
  }

  private void invokeQuietly(Method method, Object[] args)
  {
    // Reflection failures are logged here rather than thrown up to onCreate.
    try
    {
      method.invoke(this, args);
    } catch (InvocationTargetException e) {
      Logger.errorWithThrowable("yysdk-svc", "invokeMethod", e);
    } catch (IllegalAccessException e) {
      Logger.errorWithThrowable("yysdk-svc", "invokeMethod", e);
    }
  }
}
