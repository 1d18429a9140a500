/*
 * Downloads an update APK over HTTP into the cache directory, checks it, and hands it to the
 * installer, reporting each step to observers and to a notification. A caller goes through
 * checkUpdate (or installNewVersion), which either installs an already validated file or calls
 * startDownload; that starts a DownloadThread. The thread writes progress into the manager's
 * shared UpdateStatus, calls notifyObservers, and finally validates the file, installs it or marks
 * failure. The synchronized startDownload and the thread's synchronized clearing of downloadThread
 * keep to one download at a time. UpdateStatus can be restored from a serialized file in the app's
 * files directory when the manager is built.
 */
package com.yy.iheima.settings.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.yy.iheima.outlets.ConfigHelper;
import com.yy.iheima.outlets.NetworkTimeouts;
import com.yy.iheima.util.ApkInstaller;
import com.yy.iheima.util.FileUtils;
import com.yy.mosaic.R;
import com.yy.sdk.config.AppVersion;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.Md5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Observable;

/**
 * Extends Observable so UI code can watch the shared UpdateStatus; observers are called on
 * whichever thread calls notifyObservers, mostly the download thread.
 */
public class UpdateManager extends Observable {

    final static String TAG = UpdateManager.class.getSimpleName();
    private static UpdateManager instance;
    /**
     * Lazily creates the single manager; the Context passed on the first call is the one kept and
     * used for later validation, notifications and network checks.
     */
    public static UpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManager(context);
        }
        return instance;
    }

    /**
     * Returns true only when the byte count is consistent, the file exists and is non-empty, and
     * its archive reports the expected version code with an MD5 equal to the configured
     * AppVersion's MD5. With SdkLog.DEBUG, any parseable archive passes.
     */
    public static boolean validateFile(Context context, UpdateStatus status) {
        // Accepts offset == filesize, e.g. 1048576 of 1048576, or an unknown size (-1) with at
        // least one byte written; -1 with offset 0 fails, as does 524288 of 1048576.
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
                // Reads the archive's manifest without installing it; a null result means the file
                // is not a readable APK.
                PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(
                        status.filepath, 0);
                if (packageInfo != null) {
                    if (packageInfo.versionCode == status.versionCode) {
                        String sign = Md5Util.getFileMd5(status.filepath);
                        AppVersion cur = ConfigHelper.getAppVersion();
                        // The expected MD5 comes from the current AppVersion config, not from
                        // UpdateStatus, so it is compared against whatever version the config now
                        // describes.
                        if (sign.equals(cur.getMd5())) {
                            return true;
                        }
                    }
                    if (SdkLog.DEBUG) {
                        return true;
                    }
                    // This log line is reached for either a version-code or an MD5 mismatch.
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

    /**
     * Non-null while a DownloadThread is running; read and written only while holding this
     * manager's monitor.
     */
    DownloadThread downloadThread;
    Context context;
    /**
     * Shared mutable progress record; the download thread writes it and callers of getStatus read
     * the same object.
     */
    UpdateStatus status;
    /**
     * Shows and cancels system notifications for status changes; every notifyObservers call goes
     * through it.
     */
    private UpdateNotifier statusStore;

    /**
     * Starts a download unless one is running, and returns whether a thread was started. Any
     * existing notifications are cleared first, even when no new thread starts.
     */
    private synchronized boolean startDownload(String url, int versionCode) {
        if (statusStore != null) {
            statusStore.cancelNotifications();
        }

        boolean checked = false;
        if (downloadThread == null) {
            // create update status object
            File file = new File(FileUtils.getCacheDirectory(context), "update.apk");
            // Keeps the existing status only for the same URL and version code; otherwise a fresh
            // record with filesize -1 is made. Either way the thread restarts the file from byte
            // 0.
            if (status == null || status.url == null || !status.url.equals(url)
                    || status.versionCode != versionCode) {
                status = new UpdateStatus();
                status.url = url;
                status.versionCode = versionCode;
                status.filepath = file.getAbsolutePath();
            }

            // create and start thread
            downloadThread = new DownloadThread(this);
            // checked becomes true only here; a second call while a thread is alive returns false
            // and leaves the running download untouched.
            downloadThread.start();
            checked = true;
        }
        return checked;
    }

    private UpdateManager(Context context) {
        this.context = context;
        this.statusStore = new UpdateNotifier(this, context);
        // May be null when no saved status exists or it cannot be read; checkUpdate and
        // startDownload treat null as "download needed".
        this.status = UpdateStatus.load(context);
    }

    /**
     * Both getters return the same live object, so its fields can change under the caller while a
     * download runs.
     */
    public final UpdateStatus getStatus() {
        return status;
    }

    public final UpdateStatus getCurrentStatus() {
        return status;
    }

    @Override
    public void notifyObservers(Object data) {
        this.statusStore.showNotification((UpdateStatus) data);
        // Observable only delivers to observers after setChanged, so this must precede
        // super.notifyObservers or nothing is sent.
        setChanged();
        super.notifyObservers(data);
    }

    /**
     * Uses the configured AppVersion; with no config it logs and does nothing.
     */
    public final void installNewVersion(Context context) {
        AppVersion version = ConfigHelper.getAppVersion();
        if (version == null) {
            Log.e(TAG, "installNewVersion appVersion is null");
            return;
        }

        checkUpdate(context, version);
    }

    /**
     * Returns true when startDownload was called and false when storage is missing or a validated
     * file was handled. A Toast is shown only when a context was passed and no external storage is
     * mounted.
     */
    public final boolean checkUpdate(Context context, AppVersion version) {
        if (!FileUtils.isExternalStorageMounted()) {
            if (context != null) {
                Toast.makeText(context, R.string.no_sdcard, Toast.LENGTH_LONG)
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
            // Any mismatch with the requested URL or version, or a status other than 0, forces a
            // fresh download.
            download = true;
        } else {
            // already downloaded, validate the file
            download = !validateFile(this.context, this.status);
        }

        if (download) {
            // Returns true even when startDownload found a thread already running.
            startDownload(version.getUrl(), versionCode);
            return true;
        } else {
            UpdateStatus status = this.status;
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(
                    status.filepath, 0);
            // validateFile already parsed this same file, so packageInfo is non-null here; without
            // debug mode it has also matched the version code.
            if (packageInfo.versionCode != versionCode) {
                this.startDownload(version.getUrl(), versionCode);
            } else {
                // The installer receives the caller's context, while validation used the manager's
                // stored context.
                ApkInstaller.install(context, status.filepath);
            }
            return false;
        }
    }

    /**
     * Holds one download's target path, byte progress, state code, source URL and expected version
     * code; it is serialized as a whole by save and load.
     */
    public static class UpdateStatus implements Serializable {
        /**
         * Changing this value or the fields incompatibly makes previously saved files fail to
         * read, and load then returns null.
         */
        private static final long serialVersionUID = 1;
        public String filepath;
        public int filesize; // -1 while the size is unknown
        public int offset;
        public int status; // 1 started, 2 downloading, 0 downloaded and valid, 3 failed
        public String url;
        public int versionCode;

        /**
         * Starts with an unknown size so validateFile accepts it only once bytes are written.
         */
        public UpdateStatus() {
            this.filesize = -1;
        }

        @Override
        public String toString() {
            return "UpdateStatus [url=" + this.url + ", filepath=" + this.filepath + ", offset=" + this.offset + ", filesize=" + this.filesize + ", status=" + this.status + ", versionCode=" + this.versionCode + "]";
        }

        /**
         * Restores the record written by save; returns null when the file is absent or any read or
         * class-resolution error occurs.
         */
        public static UpdateStatus load(Context context) {
            File file = new File(context.getFilesDir(), "update_status_new.dat");
            if (!file.exists()) {
                return null;
            }

            FileInputStream fis = null;
            ObjectInputStream ois = null;
            try {
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis);
                // The cast fails with ClassCastException, which is not caught here, if the file
                // holds another type.
                UpdateStatus status = (UpdateStatus) ois.readObject();
                return status;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (OptionalDataException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        /**
         * Overwrites the whole file with this object; errors are only printed, so a failed save
         * leaves the old file or a truncated one.
         */
        public final void save(Context context) {
            File file = new File(context.getFilesDir(), "update_status_new.dat");

            FileOutputStream fos = null;
            ObjectOutputStream oos = null;
            try {
                fos = new FileOutputStream(file);
                oos = new ObjectOutputStream(fos);
                oos.writeObject(this);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (oos != null) {
                    try {
                        oos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * One download attempt loop per instance; it reports through its owner and always ends by
     * validating the file and clearing owner.downloadThread.
     */
    public static final class DownloadThread extends Thread {
        /**
         * Set only after a complete response body has been written; ends the retry loop.
         */
        private boolean finished;
        final UpdateManager owner;

        public DownloadThread(UpdateManager manager) {
            this.finished = false;
            this.owner = manager;
        }

        /**
         * Returns false on any failure to query connectivity, which the caller treats as no
         * network.
         */
        private static boolean isNetworkConnected(Context context) {
            boolean connected;
            try {
                NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isConnected() || networkInfo.getState() != NetworkInfo.State.CONNECTED) {
                    connected = false;
                } else {
                    connected = true;
                }
                return connected;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public final void run() {
            // State 1 tells observers a download has begun before any network work.
            this.owner.status.status = 1;
            this.owner.notifyObservers(this.owner.status);
            // Priority 10 is Android's background thread priority, keeping the transfer from
            // competing with the UI thread.
            android.os.Process.setThreadPriority(10);
            int retryCount = 0;
            try {
                // Each pass is a full attempt. RetryDownload raises retryCount, and the fifth
                // failure becomes StopDownload, so at most five attempts run.
                while (!this.finished) {
                    try {
                        // Without a network the loop ends at once; both the break and the
                        // StopDownload lead to the same final validation.
                        if (!isNetworkConnected(this.owner.context)) {
                            Log.i(UpdateManager.TAG, "net is not connected, exit update!");
                            if (retryCount >= 5) {
                                throw new StopDownload(this, (byte) 0);
                            }
                            break;
                        }
                        RandomAccessFile saveFile = null;
                        InputStream is = null;
                        try {
                            // Mode "rws" writes content and metadata synchronously, so the file
                            // length on disk tracks each write.
                            saveFile = new RandomAccessFile(this.owner.status.filepath, "rws");
                            HttpURLConnection conn = (HttpURLConnection) new URL(this.owner.status.url).openConnection();
                            conn.setReadTimeout(NetworkTimeouts.requestTimeout);
                            conn.setRequestMethod("GET");
                            // Every attempt restarts at byte 0: offset is reset and the file
                            // truncated, and no Range header is sent.
                            this.owner.status.offset = 0;
                            saveFile.seek(0L);
                            // getContentLength returns -1 when the server gives no length, which
                            // validateFile then treats as unknown.
                            this.owner.status.filesize = conn.getContentLength();
                            saveFile.setLength(0L);
                            Log.i(UpdateManager.TAG, this.owner.status.toString());
                            Log.i(UpdateManager.TAG, "getContentLength:" + conn.getContentLength());
                            int responseCode = conn.getResponseCode();
                            Log.i(UpdateManager.TAG, "HTTP Code:" + responseCode);
                            is = conn.getInputStream();
                            // Both 200 and 206 are accepted; the body is written from the current
                            // file position, which is 0.
                            if (responseCode == 200 || responseCode == 206) {
                                this.owner.status.status = 2;
                                this.owner.notifyObservers(this.owner.status);
                                byte[] bytes = new byte[4096];
                                // count starts from offset, which is 0 here, so it equals total
                                // bytes written.
                                int count = this.owner.status.offset;
                                long lastTime = System.currentTimeMillis();
                                while (true) {
                                    int len = is.read(bytes);
                                    if (len == -1) {
                                        break;
                                    }
                                    saveFile.write(bytes, 0, len);
                                    count += len;
                                    this.owner.status.offset = count;
                                    this.owner.status.status = 2;
                                    long cur = System.currentTimeMillis();
                                    // report progress at most once per second
                                    if (cur - lastTime > 1000) {
                                        this.owner.notifyObservers(this.owner.status);
                                        lastTime = cur;
                                    }
                                }
                                // Trims the file to the bytes received so offset and file length
                                // agree before validation.
                                saveFile.setLength((long) this.owner.status.offset);
                                saveFile.close();
                                saveFile = null;
                                this.finished = true;
                            } else {
                                // Reached for other 2xx/3xx codes that still gave an input stream;
                                // counts as a failed attempt.
                                this.owner.status.offset = 0;
                                throw new RetryDownload(this, (byte) 0);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            // FileNotFoundException, from opening the target file or from the
                            // connection's stream, and a malformed URL stop at once without
                            // retrying.
                            throw new StopDownload(this, (byte) 0);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                            throw new StopDownload(this, (byte) 0);
                        } catch (SocketTimeoutException e) {
                            e.printStackTrace();
                            // Timeouts and other I/O errors count as one failed attempt and the
                            // loop tries again.
                            throw new RetryDownload(this, (byte) 0);
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw new RetryDownload(this, (byte) 0);
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (saveFile != null) {
                                try {
                                    saveFile.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        Log.i(UpdateManager.TAG, this.owner.status.toString());
                        // Reached only after a successful pass, where finished is already true, so
                        // this check does not alter the flow there.
                        if (retryCount >= 5) {
                            throw new StopDownload(this, (byte) 0);
                        }
                    } catch (RetryDownload r) {
                        r.printStackTrace();
                        retryCount++;
                        // Example: five consecutive failures raise retryCount from 0 to 5, and
                        // this throw ends the loop.
                        if (retryCount >= 5) {
                            throw new StopDownload(this, (byte) 0);
                        }
                    }
                }
            } catch (StopDownload stop) {
                // download stopped, the file is validated below
            } catch (Exception e) {
                // RetryDownload and StopDownload extend Throwable, not Exception, so this block
                // sees only other errors, such as runtime exceptions.
                e.printStackTrace();
            } finally {
                // Runs after success, stop, network loss or error alike; a partial file fails the
                // size check and yields state 3.
                if (UpdateManager.validateFile(this.owner.context, this.owner.status)) {
                    this.owner.status.status = 0;
                    ApkInstaller.install(this.owner.context, this.owner.status.filepath);
                } else {
                    this.owner.status.status = 3;
                }
                this.owner.notifyObservers(this.owner.status);
                // Same monitor as the synchronized startDownload, so a new download can only begin
                // after this reference is cleared.
                synchronized (this.owner) {
                    this.owner.downloadThread = null;
                }
            }
        }

        /**
         * Thrown inside the loop to mark one failed attempt; caught within run and never leaves
         * it.
         */
        static class RetryDownload extends Throwable {
            private static final long serialVersionUID = 2187538061360693029L;
            final DownloadThread downloadThread;

            private RetryDownload(DownloadThread downloadThread) {
                super();
                this.downloadThread = downloadThread;
            }

            /**
             * Package-visible constructor that delegates to the private one; the byte argument is
             * not used.
             */
            RetryDownload(DownloadThread downloadThread, byte unused) {
                this(downloadThread);
            }
        }

        /**
         * Thrown to end the loop without further attempts; caught in run before the final
         * validation.
         */
        static class StopDownload extends Throwable {
            private static final long serialVersionUID = 7109606997718822958L;
            final DownloadThread downloadThread;

            private StopDownload(DownloadThread downloadThread) {
                super();
                this.downloadThread = downloadThread;
            }

            /**
             * Delegates to the private constructor; the byte argument is not used.
             */
            StopDownload(DownloadThread downloadThread, byte unused) {
                this(downloadThread);
            }
        }
    }
}
