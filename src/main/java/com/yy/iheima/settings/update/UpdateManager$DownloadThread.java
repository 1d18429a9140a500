package com.yy.iheima.settings.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.yy.iheima.outlets.NetworkTimeouts;
import com.yy.iheima.util.ApkInstaller;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public final class UpdateManager$DownloadThread extends Thread {
    private boolean finished;
    final UpdateManager owner;

    public UpdateManager$DownloadThread(UpdateManager manager) {
        this.finished = false;
        this.owner = manager;
    }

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
        this.owner.status.status = 1;
        this.owner.notifyObservers(this.owner.status);
        android.os.Process.setThreadPriority(10);
        int retryCount = 0;
        try {
            while (!this.finished) {
                try {
                    if (!isNetworkConnected(this.owner.context)) {
                        Log.i(UpdateManager.TAG, "net is not connected, exit update!");
                        if (retryCount >= 5) {
                            throw new UpdateManager$DownloadThread$StopDownload(this, (byte) 0);
                        }
                        break;
                    }
                    RandomAccessFile saveFile = null;
                    InputStream is = null;
                    try {
                        saveFile = new RandomAccessFile(this.owner.status.filepath, "rws");
                        HttpURLConnection conn = (HttpURLConnection) new URL(this.owner.status.url).openConnection();
                        conn.setReadTimeout(NetworkTimeouts.requestTimeout);
                        conn.setRequestMethod("GET");
                        this.owner.status.offset = 0;
                        saveFile.seek(0L);
                        this.owner.status.filesize = conn.getContentLength();
                        saveFile.setLength(0L);
                        Log.i(UpdateManager.TAG, this.owner.status.toString());
                        Log.i(UpdateManager.TAG, "getContentLength:" + conn.getContentLength());
                        int responseCode = conn.getResponseCode();
                        Log.i(UpdateManager.TAG, "HTTP Code:" + responseCode);
                        is = conn.getInputStream();
                        if (responseCode == 200 || responseCode == 206) {
                            this.owner.status.status = 2;
                            this.owner.notifyObservers(this.owner.status);
                            byte[] bytes = new byte[4096];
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
                            saveFile.setLength((long) this.owner.status.offset);
                            saveFile.close();
                            saveFile = null;
                            this.finished = true;
                        } else {
                            this.owner.status.offset = 0;
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        throw new UpdateManager$DownloadThread$StopDownload(this, (byte) 0);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        throw new UpdateManager$DownloadThread$StopDownload(this, (byte) 0);
                    } catch (SocketTimeoutException e) {
                        e.printStackTrace();
                        throw new UpdateManager$DownloadThread$RetryDownload(this, (byte) 0);
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw new UpdateManager$DownloadThread$RetryDownload(this, (byte) 0);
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
                    if (retryCount >= 5) {
                        throw new UpdateManager$DownloadThread$StopDownload(this, (byte) 0);
                    }
                } catch (UpdateManager$DownloadThread$RetryDownload r) {
                    r.printStackTrace();
                    retryCount++;
                    if (retryCount >= 5) {
                        throw new UpdateManager$DownloadThread$StopDownload(this, (byte) 0);
                    }
                }
            }
        } catch (UpdateManager$DownloadThread$StopDownload stop) {
            // download stopped, the file is validated below
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.owner.downloadThread = null;
            if (UpdateManager.validateFile(this.owner.context, this.owner.status)) {
                this.owner.status.status = 0;
                ApkInstaller.install(this.owner.context, this.owner.status.filepath);
            } else {
                this.owner.status.status = 3;
            }
            this.owner.notifyObservers(this.owner.status);
        }
    }
}
