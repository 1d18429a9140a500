package com.yy.iheima.settings.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;
import android.widget.Toast;

import com.yy.iheima.outlets.ConfigHelper;
import com.yy.iheima.util.ApkInstaller;
import com.yy.iheima.util.FileUtils;
import com.yy.sdk.config.AppVersion;
import com.yy.sdk.util.CallLog2;
import com.yy.sdk.util.Md5Util;

import java.io.File;
import java.util.Observable;

public class UpdateManager extends Observable {

    final static String TAG = UpdateManager.class.getSimpleName();
    private static UpdateManager instance;
    public static UpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManager(context);
        }
        return instance;
    }

    public static boolean validateFile(Context context, UpdateManager$UpdateStatus status) {
        if (!((status.filesize == -1 && status.offset != 0) || status.offset == status.filesize)) {
            Log.v(TAG, "validateFile fail, size mismatch " + status.offset + " != "
                    + status.filesize);
            return false;
        } else {
            File file = new File(status.filepath);
            if (!file.exists() || file.length() == 0) {
                Log.v(TAG, "validateFile fail, file not exist: " + status.filepath);
                return false;
            } else {
                PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(
                        status.filepath, 0);
                if (packageInfo != null) {
                    if (packageInfo.versionCode == status.versionCode) {
                        String sign = Md5Util.getFileMd5(status.filepath);
                        AppVersion cur = ConfigHelper.getAppVersion();
                        if (sign.equals(cur.getMd5())) {
                            return true;
                        }
                    }
                    if (CallLog2.DEBUG) {
                        return true;
                    }
                    Log.v(TAG, "validateFile fail, version mismatch: "
                            + packageInfo.versionCode + " != " + status.versionCode);
                    return false;
                } else {
                    Log.v(TAG, "validateFile fail, null PackageInfo: " + status.filepath);
                    return false;
                }
            }
        }
    }

    UpdateManager$DownloadThread downloadThread;
    Context context;
    UpdateManager$UpdateStatus status;
    private UpdateNotifier statusStore;

    private boolean startDownload(String url, int versionCode) {
        if (statusStore != null) {
            statusStore.cancelNotifications();
        }

        boolean checked = false;
        if (downloadThread == null) {
            // create update status object
            File file = new File(FileUtils.getCacheDirectory(context), "update.apk");
            if (status == null || status.url == null || !status.url.equals(url)
                    || status.versionCode != versionCode) {
                status = new UpdateManager$UpdateStatus();
                status.url = url;
                status.versionCode = versionCode;
                status.filepath = file.getAbsolutePath();
            }

            // create and start thread
            downloadThread = new UpdateManager$DownloadThread(this);
            downloadThread.start();
            checked = true;
        }
        return checked;
    }

    private UpdateManager(Context context) {
        this.context = context;
        this.statusStore = new UpdateNotifier(this, context);
        this.status = UpdateManager$UpdateStatus.load(context);
    }

    public final UpdateManager$UpdateStatus getStatus() {
        return status;
    }

    public final UpdateManager$UpdateStatus getCurrentStatus() {
        return status;
    }

    @Override
    public void notifyObservers(Object data) {
        this.statusStore.showNotification((UpdateManager$UpdateStatus) data);
        setChanged();
        super.notifyObservers(data);
    }

    public final void installNewVersion(Context context) {
        AppVersion version = ConfigHelper.getAppVersion();
        if (version == null) {
            Log.e(TAG, "installNewVersion appVersion is null");
            return;
        }

        checkUpdate(context, version);
    }

    public final boolean checkUpdate(Context context, AppVersion version) {
        if (!FileUtils.isExternalStorageMounted()) {
            if (context != null) {
                Toast.makeText(context, 2131231364, Toast.LENGTH_LONG)
                        .show();
            }
            return false;
        }
        boolean download = false;
        int versionCode = version.getVersionCode();
        String url = version.getUrl();
        // status 0 means a finished download of this version
        if (this.status == null || this.status.status != 0
                || !this.status.url.equals(url) || versionCode != this.status.versionCode) {
            download = true;
        } else {
            // already downloaded, validate the file
            download = !validateFile(this.context, this.status);
        }

        if (download) {
            startDownload(version.getUrl(), versionCode);
            return true;
        } else {
            UpdateManager$UpdateStatus status = this.status;
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(
                    status.filepath, 0);
            if (packageInfo.versionCode != versionCode) {
                this.startDownload(version.getUrl(), versionCode);
            } else {
                ApkInstaller.install(context, status.filepath);
            }
            return false;
        }
    }
}
