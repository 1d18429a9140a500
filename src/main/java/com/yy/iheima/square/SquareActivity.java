package com.yy.iheima.square;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.CursorLoader;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.iheima.BaseActivity;
import com.yy.mosaic.R;
import com.yy.iheima.appstatus.AppStatusStore;
import com.yy.iheima.camera.TakePictureActivity;
import com.yy.iheima.contacts.sync.PhonebookSyncManager;
import com.yy.iheima.content.MessageHistoryDao;
import com.yy.iheima.datatypes.YYExchangeMessage;
import com.yy.iheima.guide.GuidePrefs;
import com.yy.iheima.login.RegisterOrLoginActivity;
import com.yy.iheima.outlets.ConfigHelper;
import com.yy.iheima.outlets.ExchangeApi;
import com.yy.iheima.outlets.LbsOutlets;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.ServiceGateway;
import com.yy.iheima.outlets.YYServiceNotBoundException;
import com.yy.iheima.contact.ContactServiceClient;
import com.yy.iheima.settings.update.SnapshotUpdateChecker;
import com.yy.iheima.settings.update.UpdateManager;
import com.yy.iheima.settings.update.UpdateManager.UpdateStatus;
import com.yy.iheima.square.cache.PicIdDeduper;
import com.yy.iheima.square.cache.SquareCacheStore;
import com.yy.iheima.util.DisplayUtil;
import com.yy.iheima.util.Logger;
import com.yy.mosaic.content.HistoryProvider;
import com.yy.sdk.app.AppStateHelper;
import com.yy.sdk.config.AppVersion;
import com.yy.sdk.config.UserConfig;
import com.yy.sdk.linkd.LinkdConnListener;
import com.yy.sdk.module.exchange.SquarePicInfo;
import com.yy.sdk.util.Md5Util;
import com.yy.sdk.util.NetworkListener;
import com.yy.sdk.util.NetworkReceiver;

import java.util.List;

public final class SquareActivity extends BaseActivity implements android.support.v4.app.LoaderManager.LoaderCallbacks,
    AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, NetworkListener,
    LinkdConnListener {
  private BroadcastReceiver localeReceiver;
  ViewGroup emptyView;
  View guideView;
  private BroadcastReceiver squareReceiver;
  private BroadcastReceiver dialogReceiver;
  private BroadcastReceiver contactReceiver;
  PullToRefreshListView listView;
  private ImageButton cameraButton;
  private ViewGroup connectionView;
  private ImageView connectionIcon;
  SquareListAdapter adapter;
  private TextView countView;
  private boolean clickLocked = false;
  PicIdDeduper deduper = new PicIdDeduper();
  boolean hasMore = true;
  int pageOffset;
  boolean loading;
  SquareOptionsTask loadTask;
  boolean pendingRefresh = false;
  int selectedIndex = -1;
  int guidePosition = -1;
  ViewGroup container;

  public static void start(Activity activity) {
    final Intent intent = new Intent(activity, SquareActivity.class);
    intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    activity.startActivity(intent);
    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
  }

  public static void startClearTop(Activity activity) {
    AppStatusStore.setRunningStatus(activity, 4);
    final Intent intent = new Intent(activity, SquareActivity.class);
    intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    activity.startActivity(intent);
    activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.lockscreen_fadeout);
  }

  static void addGuideEntry(List<SquarePicInfo> dataList) {
    SquarePicInfo guideEntry = new SquarePicInfo();
    guideEntry.source = 1;

    if (dataList.size() > 2) {
      dataList.add(2, guideEntry);
    } else {
      dataList.add(guideEntry);
    }
  }

  @Override
  public final void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
    Cursor cursor = (Cursor) data;

    if (cursor != null) {
      int unreadCount = cursor.getCount();

      if (isRunning()) {
        countView.setText(String.valueOf(unreadCount));

        if (unreadCount > 0) {
          countView.setVisibility(View.VISIBLE);
        } else {
          countView.setVisibility(View.GONE);
        }
      }
    }
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    int runningStatus = AppStatusStore.getRunningStatus(this);

    if (runningStatus != 4) {
      Log.e("yymeet-lifecycle", "FragmentTabs#onCreate(),finish as runStatus invalid:" + runningStatus);
      finish();
    } else {
      setContentView(R.layout.squareactivity_layout);
      container = (ViewGroup) findViewById(R.id.main_container);
      cameraButton = (ImageButton) findViewById(R.id.btn_camera);
      countView = ((TextView) findViewById(R.id.count_msg_indicator));
      emptyView = (ViewGroup) findViewById(R.id.square_empty_view);
      connectionView = ((ViewGroup) findViewById(R.id.square_connecting_state));
      connectionIcon = ((ImageView) findViewById(R.id.iv_refresh));
      connectionIcon.setClickable(true);
      connectionIcon.setOnClickListener(new RefreshClickListener(this));
      cameraButton.setOnClickListener(new SquareCameraClickListener(this));
      countView.setOnClickListener(new MsgCallback(this));
      listView = ((PullToRefreshListView) findViewById(R.id.friends_list));
      listView.setFadingEdgeLength(0);
      listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
      listView.setVerticalFadingEdgeEnabled(false);
      listView.setHorizontalFadingEdgeEnabled(false);
      listView.setOnRefreshListener(this);
      listView.setMode(Mode.BOTH);
      listView.a();
      listView.s();
      adapter = new SquareListAdapter(this, (byte) 0);
      ListView list = listView.getRefreshableView();
      list.setHeaderDividersEnabled(false);
      list.setDivider(new ColorDrawable(Color.WHITE));
      list.setDividerHeight(DisplayUtil.dpToPx(12));
      list.setHeaderDividersEnabled(false);
      list.setAdapter(adapter);
      list.setOnItemClickListener(this);
      list.setFadingEdgeLength(0);
      list.setHorizontalFadingEdgeEnabled(false);
      list.setVerticalFadingEdgeEnabled(false);
      list.setOverScrollMode(View.OVER_SCROLL_NEVER);
      list.setOnScrollListener(new LoadMoreScrollListener(this));
      List<SquarePicInfo> cached = SquareCacheStore.loadCache(this);

      if (cached != null) {
        addGuideEntry(cached);
        adapter.appendAll(cached);
      }

      if (adapter.getCount() == 0) {
        emptyView.setVisibility(View.VISIBLE);
        loadLatest();
      } else {
        handler.postDelayed(new InitialLoadRunnable(this), 500L);
      }

      if (!GuidePrefs.isGuideShown(this, "square_first_msg")) {
        if (!GuidePrefs.isGuideShown(this, "add_guide_msg")) {
          // seed a sample message for the guide
          YYExchangeMessage msg = new YYExchangeMessage();
          msg.uid = 20006;
          msg.chatId = (msg.uid & 0xFFFFFFFFL);
          msg.direction = 1;
          msg.status = 7;
          msg.time = System.currentTimeMillis();
          msg.setCallType(0);
          msg.setNetworkType(2);
          msg.urlOri = "http://pics.example/pic_817e7e3975544746b633b11908475f11?token=TOKEN_PLACEHOLDER";
          msg.urlThumbnail = "http://pics.example/pic_1758fa9d160eafe1e9d132387efc22b4?token=TOKEN_PLACEHOLDER";
          msg.textMsg = "昨天做了个最屌的纹身";
          msg.setPath("20");
          msg.composeContent();
          MessageHistoryDao.insertMessage(this, msg);
          GuidePrefs.markGuideShown(this, "add_guide_msg");
        }

        guideView = getLayoutInflater().inflate(R.layout.layout_second_step_guide, container, false);
        container.addView(guideView);
        guideView.setClickable(true);
        GuideActionClickListener listener = new GuideActionClickListener(this);
        guideView.findViewById(R.id.iv_guide_step2_close).setOnClickListener(listener);
        guideView.findViewById(R.id.iv_take_photo).setOnClickListener(listener);
        guideView.findViewById(R.id.rl_layout_root).setOnClickListener(listener);
      }
    }
  }

  @Override
  protected final void onPause() {
    super.onPause();
  }

  @Override
  protected final void onResume() {
    super.onResume();
    clickLocked = false;

    if (ServiceGateway.isBound()) {
      LinkdHelper.requestConnect();
      ContactServiceClient.checkContactDirty(this.getApplicationContext(), false);
    }

    SharedPreferences preferences = getSharedPreferences("pre_guide", MODE_PRIVATE);
    boolean showed = preferences.getBoolean("show_square_guide", false);

    if (!showed && GuidePrefs.isGuideShown(this, "square_first_msg")) {
      guideView = getLayoutInflater().inflate(R.layout.square_guide_layout, container, false);
      container.addView(guideView);
      GuidePrefs.markSquareGuideShown(this);
      GuideDismissClickListener listener = new GuideDismissClickListener(this);
      guideView.findViewById(R.id.iv_guide_close).setOnClickListener(listener);
      guideView.findViewById(R.id.rl_layout_root).setOnClickListener(listener);
    }

    if (pendingRefresh) {
      pendingRefresh = false;

      if (!AppStateHelper.isLocked(this)) {
        handler.postDelayed(new SquareRefreshRunnable(this), 500L);
      }
    }
  }

  @Override
  protected final void onDestroy() {
    super.onDestroy();
    PhonebookSyncManager.getInstance(this).unregister();
    getSupportLoaderManager().destroyLoader(0);

    if (localeReceiver != null) {
      unregisterReceiver(localeReceiver);
    }

    if (squareReceiver != null) {
      unregisterReceiver(squareReceiver);
    }

    if (dialogReceiver != null) {
      unregisterReceiver(dialogReceiver);
    }

    if (contactReceiver != null) {
      unregisterReceiver(contactReceiver);
    }

    NetworkReceiver.removeListener(this);
    ServiceGateway.getConfigManager().removeConnListener(this);
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean done = true;

    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (!GuidePrefs.isGuideShown(this, "square_first_msg")) {
        moveTaskToBack(true);
      } else if (guideView != null) {
        container.removeView(guideView);
        guideView=null;
        return done;
      } else {
        pendingRefresh = true;
        moveTaskToBack(true);
      }
    }

    done = super.onKeyDown(keyCode, event);
    return done;
  }

  @Override
  protected final void onInit() {
    super.onInit();
    PhonebookSyncManager.getInstance(this).register();
    ContactServiceClient.startContactWork(this);
    PhonebookSyncManager.getInstance(this).runWhenIdle(new ContactsRefreshHandler(this));
    handler.postDelayed(new SquareReloadRunnable(this), 1000L);
    localeReceiver = new LocaleReceiver(this);
    registerReceiver(localeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
    squareReceiver = new SquarePicReceiver(this);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("action_remove_square_pic");
    intentFilter.addAction("action_insert_square_pic");
    registerReceiver(squareReceiver, intentFilter);
    IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    dialogReceiver = new CloseSystemDialogsReceiver(this);
    registerReceiver(dialogReceiver, filter);
    contactReceiver = new NoopReceiver(this);
    IntentFilter intentFilter1 = new IntentFilter();
    intentFilter1.addAction("action_contact_synced");
    registerReceiver(contactReceiver, intentFilter1);
    getSupportLoaderManager().initLoader(0, null, this);
    NetworkReceiver.addListener(this);
    ServiceGateway.getConfigManager().addConnListener(this);
    refreshConnectionView();
  }

  @Override
  protected final void onNotLoggedIn() {

    if (this.isForeground) {
      AppStatusStore.setRunningStatus(this, 3);
      Intent intent = new Intent();
      intent.setClass(this, RegisterOrLoginActivity.class);
      startActivity(intent);
      finish();
    }
  }

  final void finishRefresh() {
    if (!loading) {
      listView.onRefreshComplete();
    }
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    if (!clickLocked) {
      SquarePicInfo info = (SquarePicInfo) parent.getAdapter().getItem(position);

      if (info != null && info.source == 0) {
        Intent intent = new Intent(this, TakePictureActivity.class);
        intent.putExtra("extra_from", 2);
        intent.putExtra("extra_picinfo", (Parcelable) info);
        startActivity(intent);
        clickLocked = true;
      } else {
        openCamera();
      }
    }
  }

  final void openCamera() {
    if (!clickLocked) {
      Intent intent = new Intent(this, TakePictureActivity.class);
      intent.putExtra("extra_from", 0);
      startActivity(intent);
      clickLocked = true;
    }
  }

  final void refreshSquare() {
    listView.setRefreshing();
    loadLatest();
  }

  final void loadLatest() {
    if (!loading) {
      try {
        Logger.info("SquareActivity", "Load latest datas");
        ExchangeApi.getPicList(null, 20, 0, new SquareListCallback(this));
        loading = true;
      } catch (YYServiceNotBoundException ex) {
        finishRefresh();
      }
    }
  }

  final void loadNext() {
    if (!loading) {
      SquarePicInfo info = adapter.getLastItem();

      if (info == null) {
        finishRefresh();
      } else {
        try {
          Logger.info("SquareActivity", "Load next datas");
          ExchangeApi.getPicList(info.picId, 20, pageOffset,
              new SquareRefreshCallback(this));
          loading = true;
        } catch (YYServiceNotBoundException e) {
          finishRefresh();
        }
      }
    }
  }

  @Override
  public final void onPullDownToRefresh() {
    loadLatest();
  }

  @Override
  public final void onPullUpToRefresh() {
    loadNext();
  }

  @Override
  public final void onNetworkChanged(boolean available) {
    Logger.debug("SquareActivity", "onNetworkStateChanged available=" + available);
    refreshConnectionView();
  }

  @Override
  public final void onConnStateChanged(int state) {
    Logger.debug("SquareActivity", "onLinkdConnStat stat=" + state);
    handler.post(new RefreshRunnable(this));
  }


  public final void refreshConnectionView() {
    if ((connectionView != null)
        && (AppStatusStore.getRunningStatus(this) != 3)) {
      boolean connected = Md5Util.isNetworkAvailable(this);
      int linkdState = LinkdHelper.getConnState();
      boolean lbsConnected = LbsOutlets.isAvailable();
      Logger.debug("SquareActivity", "refreshConnectionView: available=" + connected + ", linkdConnState="
          + linkdState + ", lbsConnecting=" + lbsConnected);
      if ((connected) && (linkdState == 2)) {
        connectionView.setVisibility(View.GONE);
        connectionIcon.setVisibility(View.VISIBLE);
      } else {
        connectionView.setVisibility(View.VISIBLE);
        connectionIcon.setVisibility(View.GONE);
      }
    }
  }

  final void showUpdateDialog(AppVersion version) {
    if (version != null) {
      SharedPreferences preferences = getSharedPreferences("CLIENT_VERSION_CHECK", MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putInt("LATEST_VERSION_CODE_ON_SERVER", version.getVersionCode());
      editor.putString("LATEST_VERSION_NAME_ON_SERVER", version.getVersionName());
      editor.putString("LATEST_VERSION_URL", version.getUrl());
      editor.commit();
      String description = version.getExplain();

      if (description == null) {
        description = "";
      }

      UpdateManager manager = UpdateManager.getInstance(getApplicationContext());
      int currentVersionCode = UserConfig.getVersionCode(getApplicationContext());

      if (currentVersionCode < version.getVersionCode()) {
        if (currentVersionCode < version.getMiniVersionCode()) {
          // forced update: the dialog can't be dismissed
          new AlertDialog.Builder(this).setTitle(getString(R.string.update_title))
              .setMessage(Html.fromHtml(description)).setCancelable(false)
              .setPositiveButton(getString(R.string.update_now),
                  new UpdateDialogListener(this, manager, version)).show();
        } else {
          UpdateSkipDialogListener listener = new UpdateSkipDialogListener(this, manager, version, preferences);
          new AlertDialog.Builder(this).setTitle(getString(R.string.update_title))
              .setMessage(Html.fromHtml(description)).setCancelable(true)
              .setNegativeButton(getString(R.string.update_later), listener)
              .setPositiveButton(getString(R.string.update_now), listener).show();
        }
      }
    }
  }

  final void shareToPackage(String packageName) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setPackage(packageName);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT,
        "\u6211\u7528\u6362\u56fe\u7ed9\u4f60\u53d1\u9001\u4e86\u4e00\u5f20\u79c1\u5bc6\u7167\u7247\uff0c\u4e0b\u8f7d\u6362\u56feApp\u8ddf\u6211\u4ea4\u6362\u7167\u7247\u5427\uff01 \u4e0b\u8f7d\u94fe\u63a5\uff1ahttp://download.example");

    try {
      startActivity(intent);
    } catch (Exception e) {
    }
  }

  final void resetListToTop() {
    adapter.notifyDataSetInvalidated();
    listView.getRefreshableView().setSelection(1);
  }

  final void checkClientVersion() {
    int uid = 0;

    if (!isFinished()) {
      UpdateStatus status = UpdateManager.getInstance(getApplicationContext()).getStatus();
      long lastCheckMillis = getSharedPreferences("CLIENT_VERSION_CHECK", MODE_PRIVATE)
          .getLong("CLIENT_CHECK_MILLIS", 0L);
      boolean neverChecked = lastCheckMillis == 0L;
      long elapsed = System.currentTimeMillis() - lastCheckMillis;

      // check at most every 12 hours, and not while an update is in progress
      if ((neverChecked || elapsed >= 43200000L) && (status == null || status.status != 2)) {
        if (ServiceGateway.isBound()) {
          uid = ConfigHelper.getUid();
        }

        int versionCode;
        String versionName;

        try {
          PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 16384);
          versionCode = packageInfo.versionCode;
          versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
          return;
        }

        if (versionName != null && versionName.contains("SNAPSHOT")) {
          SnapshotUpdateChecker.checkSnapshotUpdate(versionName, new UpdateCheckCallback(this));
        } else {
          LbsOutlets.fetchAppVersion(uid, versionCode, versionName, new ConnStateCallback(this));
        }
      }
    }
  }

  final void startLoadTask() {
    if (loadTask == null || loadTask.getStatus() != AsyncTask.Status.RUNNING) {
      loadTask = new SquareOptionsTask(this, (byte) 0);
      loadTask.execute(new Void[0]);
    }
  }

  final void shareWithChooser() {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT,
        "\u6211\u7528\u6362\u56fe\u7ed9\u4f60\u53d1\u9001\u4e86\u4e00\u5f20\u79c1\u5bc6\u7167\u7247\uff0c\u4e0b\u8f7d\u6362\u56feApp\u8ddf\u6211\u4ea4\u6362\u7167\u7247\u5427\uff01 \u4e0b\u8f7d\u94fe\u63a5\uff1ahttp://download.example");

    try {
      startActivity(Intent.createChooser(intent, getString(R.string.share_title)));
    } catch (Exception e) {
    }
  }

  @Override
  public final android.support.v4.content.Loader onCreateLoader(int id, Bundle args) {
    return new CursorLoader(this, HistoryProvider.UNREAD_MSG_COUNT_URI, null, null, null, null);
  }

  @Override
  public final void onLoaderReset(android.support.v4.content.Loader loader) {
  }
}
