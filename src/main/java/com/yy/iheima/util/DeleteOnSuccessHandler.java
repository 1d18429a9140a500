/*
 * Response handler for ImageUploader.uploadFileToUrl that deletes the uploaded file only after a
 * successful post; on failure it logs the response and leaves the file on disk.
 */
package com.yy.iheima.util;

import java.io.File;

import org.apache.http.Header;

final class DeleteOnSuccessHandler extends com.loopj.android.http.TextHttpResponseHandler {
    final File file;

    DeleteOnSuccessHandler(File file) {
        this.file = file;
    }

    @Override
    public void onSuccess(int code, Header[] headers, String content) {
        Logger.info("Async_http", "post success. code=" + code + ",result=" + content);
        file.delete();
    }

    @Override
    public void onFailure(int code, Header[] headers, String response, Throwable error) {
        Logger.errorWithThrowable("Async_http", "post failed:" + response, error);
    }

    @Override
    public void onProgress(int progress, int total) {
        super.onProgress(progress, total);
    }
}
