package com.yy.iheima.util;

import java.io.File;

import org.apache.http.Header;

final class DeleteOnSuccessHandler extends com.a.a.a.x {
    final File file;

    DeleteOnSuccessHandler(File file) {
        this.file = file;
    }

    @Override
    public void a(int code, Header[] headers, String content) {
        Logger.info("Async_http", "post success. code=" + code + ",result=" + content);
        file.delete();
    }

    @Override
    public void a(int code, Header[] headers, String response, Throwable error) {
        Logger.errorWithThrowable("Async_http", "post failed:" + response, error);
    }

    @Override
    public void a(int progress, int total) {
        super.a(progress, total);
    }
}
