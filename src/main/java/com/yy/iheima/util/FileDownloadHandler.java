/*
 * Download handler for ImageUploader.downloadFile: the library writes the body to the given file,
 * and onSuccess then checks it. A 200 response is checked against the expected MD5 when one is
 * supplied. A verified file is reported as code 1, while other codes and failures are reported as
 * code 2, each only when a listener is present.
 */
package com.yy.iheima.util;

import android.text.TextUtils;

import java.io.File;

import com.yy.sdk.util.Md5Util;

final class FileDownloadHandler extends com.loopj.android.http.FileAsyncHttpResponseHandler {
    final UploadListener listener;
    final String expectedMd5;

    FileDownloadHandler(File file, String md5) {
        super(file);
        this.expectedMd5 = md5;
        this.listener = null;
    }

    @Override
    public void onSuccess(int code, File file) {
        Logger.info("Async_http", "get success: statusCode=" + code + ", file=" + file);
        switch (code) {
        case 200:
            // An empty or null expected hash skips verification and accepts the file as
            // downloaded.
            if (!TextUtils.isEmpty(this.expectedMd5)) {
                // check MD5
                String md5 = Md5Util.getFileMd5(file);
                Logger.info("Async_http", "get success: msgMd5=" + this.expectedMd5
                        + ", md5=" + md5);
                if (!this.expectedMd5.equals(md5)) {
                    Logger.error("Async_http", "get success: md5 check failed");
                    // The mismatched file is removed so a corrupt download is not left at the
                    // target path.
                    file.delete();
                    if (listener != null) {
                        listener.onResult(2, "md5 not match:" + file);
                    }
                    return;
                }
            }
            if (listener != null) {
                listener.onResult(1, file.toString());
            }
            break;
        // Any code other than 200 is reported as failure, with the code as text.
        default:
            if (listener != null) {
                listener.onResult(2, Integer.toString(code));
            }
            break;
        }
    }

    @Override
    public void onFailure(int code, Throwable error, File file) {
        Logger.errorWithThrowable("Async_http", "get failed:" + code, error);
        if (listener != null) {
            listener.onResult(2, Integer.toString(code));
        }
    }
}
