/*
 * Forwards one upload's outcome to an UploadListener: code 1 with the server reply on success,
 * code 2 with the response on failure, and raw byte progress. The listener is used without null
 * checks, so one must be supplied.
 */
package com.yy.iheima.util;

import org.apache.http.Header;

final class PostResultHandler extends com.loopj.android.http.TextHttpResponseHandler {
    final UploadListener listener;

    PostResultHandler(UploadListener l) {
        this.listener = l;
    }

    @Override
    public void onSuccess(int code, Header[] headers, String content) {
        Logger.info("Async_http", "post success. code=" + code + ",result=" + content);
        listener.onResult(1, content);
    }

    @Override
    public void onFailure(int code, Header[] headers, String response, Throwable error) {
        Logger.errorWithThrowable("Async_http", "post failed:" + response, error);
        listener.onResult(2, response);
    }

    @Override
    public void onProgress(int progress, int total) {
        super.onProgress(progress, total);
        listener.onProgress(progress, total);
    }
}
