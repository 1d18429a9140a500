/*
 * Splash screen that does launch bookkeeping in onCreate and moves on from onInit. onCreate
 * records the first launch (possibly adding a launcher shortcut), stores the version name,
 * finishes a launcher start that is not the task root, and arms a 20-second kill runnable. onInit
 * cancels that runnable, posts navigation so the splash stays up at least 1500 ms from layout
 * time, and reads the uid when the running status is 4. finish and onDestroy remove the pending
 * runnables so neither fires after the screen is gone.
 */
package com.yy.iheima.startup;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.appstatus.AppStatusStore;
import com.yy.iheima.outlets.ConfigHelper;
import com.yy.iheima.sync.SyncState;
import com.yy.mosaic.R;
import com.yy.sdk.app.ClientImpl;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
	/**
	 * Posted by onInit and removed in finish, so a back press or other early finish drops any
	 * pending navigation.
	 */
	private Runnable navigateRunnable = new NavigateRunnable(this);
	/**
	 * Removed by onInit and onDestroy, so it only fires if neither has happened within the delay
	 * set in onCreate.
	 */
	private Runnable killRunnable = new KillServiceRunnable(this);
	private long startTime;

	@Override
	public void finish() {
		handler.removeCallbacks(navigateRunnable);
		super.finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		handler.removeCallbacks(killRunnable);
	}

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		Log.d("mark", "SplashActivity#onCreate(),taskId:" + getTaskId());

		Context context = getBaseContext();

		JSONObject lastLauchCfg = new JSONObject();
		SharedPreferences sp = getSharedPreferences("LaunchConfig",
				MODE_PRIVATE);
		String currentAppVerName = context.getApplicationInfo().packageName;

		String currentVersionName = null;
		try {
			PackageInfo pInfo = context.getPackageManager()
					.getPackageInfo(currentAppVerName,
							PackageManager.GET_CONFIGURATIONS);
			currentVersionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		// judging whether first launch
		Boolean firstLaunch = Boolean.valueOf(sp.getBoolean("FirstLaunch",
				true));
		// The flag is cleared before the shortcut work, so the shortcut step is tried only on the
		// launch that finds the flag still true.
		if (firstLaunch) {
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("FirstLaunch", false);
			edit.commit();

			// installLauncherShortcut runs only when needsShortcut returns false, which happens
			// when a launcher settings provider was found and none of them reported a favorite
			// with the app's title.
			if (!needsShortcut()) {
				installLauncherShortcut();
			}
		}
		// judging whether check AppVersion has modifyed
		String lastLaunchVerName = sp.getString("AppVersionName",
				"ConfigFileNotExist");

		// The default marks a missing entry, so the first run just stores the current version name
		// without building a change record.
		if (lastLaunchVerName.equals("ConfigFileNotExist")) {

			SharedPreferences.Editor edit = sp.edit();
			edit.putString("AppVersionName", currentVersionName);
			edit.commit();

		} else if (!currentVersionName.equals(lastLaunchVerName)) {
			// A JSONException here returns from onCreate early, skipping the stored-name update,
			// the layout and the kill timer.
			try {
				lastLauchCfg.put("OldVersionName", lastLaunchVerName);
				lastLauchCfg.put("NewVersionName", currentVersionName);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("AppVersionName", currentVersionName);
			edit.commit();
		}

		// invalid task, finish immediately
		if (!this.isTaskRoot()) {
			// Only a start with the LAUNCHER category and MAIN action is finished; any other
			// intent reaching a non-root splash carries on with normal setup.
			Intent t = getIntent();
			String action = t.getAction();
			if (t.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null
					&& action.equals(Intent.ACTION_MAIN)) {
				finish();
				Log.w("mark",
						"SplashActivity#onCreate() but not task root, finish.taskId:"
								+ getTaskId());
				return;
			}
		}
		setContentView(R.layout.activity_splash);
		// Taken after setContentView, so the 1500 ms minimum in onInit counts from the moment the
		// layout is in place.
		startTime = SystemClock.uptimeMillis();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The tip is shown once because the pending flag is cleared right after, and the running
		// status is then set to 3.
		if (ClientImpl.isUpgradePending(this)) {
			Toast.makeText(this, R.string.upgrade_tip, Toast.LENGTH_SHORT)
					.show();
			ClientImpl.clearUpgradePending(this);
			AppStatusStore.setRunningStatus(this, 3);
		}
		// Armed last; if onInit does not remove it within 20000 ms, KillServiceRunnable ends the
		// service process and this one.
		handler.postDelayed(killRunnable, 20000);
	}

	/**
	 * Scans every content provider whose authority contains both launcher and settings, querying
	 * each for a favorite titled with the app name. Returns false only when at least one such
	 * provider exists and none reports the favorite; a null list or no matching provider gives
	 * true. Example: one matching provider with no row sets authStr, leaves exist false, and
	 * returns false.
	 */
	private boolean needsShortcut() {
		List<ProviderInfo> providers = getPackageManager()
				.queryContentProviders(null, 0, 0);
		String authStr = null;

		boolean needsShortcut = true;
		if (providers != null) {
			boolean exist = false;
			for (ProviderInfo provider : providers) {
				if (provider.authority.contains("launcher")
						&& provider.authority.contains("settings")) {
					authStr = provider.authority;
					// The || short-circuits, so once one provider reports the favorite the rest
					// are not queried.
					exist = (exist || queryFavoriteExists(authStr));
				}
			}
			if ((authStr != null) && (!exist)) {
				needsShortcut = false;
			}
		}
		return needsShortcut;
	}

	/**
	 * Queries the launcher favorites table for a row whose title equals the app name; a null
	 * cursor or any exception counts as not found.
	 */
	private boolean queryFavoriteExists(String authStr) {
		boolean exist = false;
		Uri launcherUri = Uri
				.parse("content://" + authStr + "/favorites?notify=true");
		try {
			Cursor cursor = getContentResolver().query(launcherUri,
					new String[] { "title" }, "title=?",
					new String[] { getString(R.string.app_name) }, null);

			if (cursor != null) {
				exist = cursor.moveToFirst();
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("mark", "SplashActivity#queryLauncherDB(), " + e);
			exist = false;
		}
		return exist;
	}

	/**
	 * Broadcasts an install-shortcut request whose target intent relaunches this activity, then
	 * inserts a title row into each launcher settings provider.
	 */
	private void installLauncherShortcut() {
		Intent shortcutIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");

		Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
				getApplicationContext(), R.drawable.ic_launcher);

		Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
		launcherIntent
				.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | launcherIntent.getFlags());
		launcherIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		launcherIntent.addCategory("android.intent.category.LAUNCHER");

		launcherIntent.setClass(this, SplashActivity.class);

		shortcutIntent.putExtra("duplicate", false);
		shortcutIntent.putExtra("android.intent.extra.shortcut.NAME",
				getResources().getString(R.string.app_name));
		shortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
				iconResource);
		shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT",
				launcherIntent);
		sendBroadcast(shortcutIntent);

		updateLauncherDB();
	}

	/**
	 * Inserts a favorites row holding only the app title into every provider whose authority
	 * contains launcher and settings; each failed insert is logged and the loop moves on to the
	 * next provider.
	 */
	private void updateLauncherDB() {
		List<ProviderInfo> providers = getPackageManager()
				.queryContentProviders(null, 0, 0);
		if (providers == null) {
			return;
		}

		for (ProviderInfo provider : providers) {
			if ((provider.authority.contains("launcher"))
					&& (provider.authority.contains("settings"))) {
				Uri launcherUri = Uri.parse("content://" + provider.authority
						+ "/favorites?notify=true");
				try {
					ContentValues values = new ContentValues();
					values.put("title", getString(R.string.app_name));
					getContentResolver().insert(launcherUri, values);
				} catch (Exception e) {
					Log.e("mark", "SplashActivity#updateLauncherDB(), " + e);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key is consumed. Repeated events fall through to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Cancels the kill timer, then posts navigation so the splash shows at least 1500 ms. Example:
	 * onInit arriving 400 ms after startTime posts navigation with a 1100 ms delay; at 2000 ms it
	 * is posted at once. The country lookup starts last, after navigation is scheduled.
	 */
	@Override
	protected final void onInit() {
		super.onInit();
		handler.removeCallbacks(this.killRunnable);

		int usedTime = (int) (SystemClock.uptimeMillis() - startTime);
		Log.d("mark", "SplashActivity.onYYCreate(),usedTime:" + usedTime);
		if (usedTime >= 1500) {
			handler.post(navigateRunnable);
		} else {
			handler.postDelayed(navigateRunnable, 1500 - usedTime);
		}
		if (4 == AppStatusStore.getRunningStatus(this)) {
			try {
				// A failure here is ignored, and SyncState.uid keeps its previous value.
				SyncState.uid = ConfigHelper.getUid();
			} catch (Exception e) {
			}
		}
		new AreaCodeTask(this).execute(new String[] { "" });
	}
}
