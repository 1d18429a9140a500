/*
 * Second step of a pair upload, run from the main-thread handler after the original succeeds. It
 * posts the thumbnail stored in the PairUploadHandler, using that handler's cookie. It reuses the
 * handler so that index advances to the final step, and an unreadable thumbnail is reported as
 * code 3.
 */
package com.yy.iheima.util;

import android.net.Uri;

import java.io.FileNotFoundException;

final class RetryUploadTask implements Runnable {
    final PairUploadHandler task;

    RetryUploadTask(PairUploadHandler handler) {
        this.task = handler;
    }

    @Override
    public void run() {
        PairUploadHandler handler = this.task;
        try {
            com.loopj.android.http.RequestParams reqParams = new com.loopj.android.http.RequestParams();
            reqParams.put("file", handler.file, "image/jpeg");
            String url = "http://fileserver.example/FileUploadDownload/uploadv2.php?cookie=" + Uri.encode(handler.cookie);
            ImageUploader.httpClient.post(handler.context, url, null, reqParams, null, handler);
        } catch (FileNotFoundException e) {
            if (handler.listener != null) {
                handler.listener.onResult(3, null);
            }
        }
    }
}
