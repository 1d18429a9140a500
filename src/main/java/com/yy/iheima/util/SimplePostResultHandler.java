/*
 * Relays one upload's outcome to an UploadListener: code 1 with the reply, code 2 with the failure
 * response, and byte progress. It differs from PostResultHandler only in leaving the status code
 * out of its log line, and the listener must be non-null.
 */
package com.yy.iheima.util;

import org.apache.http.Header;

final class SimplePostResultHandler extends com.loopj.android.http.TextHttpResponseHandler {
    final UploadListener listener;

    SimplePostResultHandler(UploadListener l) {
        this.listener = l;
    }

    @Override
    public void onSuccess(int code, Header[] headers, String content) {
        Logger.info("Async_http", "post success. result:" + content);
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
