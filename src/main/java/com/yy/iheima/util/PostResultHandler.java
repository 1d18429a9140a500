package com.yy.iheima.util;

import org.apache.http.Header;

final class PostResultHandler extends com.a.a.a.x {
    final UploadListener listener;

    PostResultHandler(UploadListener l) {
        this.listener = l;
    }

    @Override
    public void a(int code, Header[] headers, String content) {
        Logger.info("Async_http", "post success. code=" + code + ",result=" + content);
        listener.onResult(1, content);
    }

    @Override
    public void a(int code, Header[] headers, String response, Throwable error) {
        Logger.errorWithThrowable("Async_http", "post failed:" + response, error);
        listener.onResult(2, response);
    }

    @Override
    public void a(int progress, int total) {
        super.a(progress, total);
        listener.onProgress(progress, total);
    }
}
