/*
 * Callback for upload outcomes, giving a result code and byte progress.
 */
package com.yy.iheima.util;

public interface UploadListener {
    public void onResult(int result, String content);

    public void onProgress(int progress, int total);
}
