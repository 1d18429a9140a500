/*
 * Ends an upload started from the test screen. Success and failure each hide the progress
 * indicator and show a long toast; progress updates are received and ignored.
 */
package com.yy.iheima.square;

import android.widget.Toast;

import com.yy.iheima.outlets.ProgressListener;

/** callback for the upload result */
final class ProtoUploadCallback implements ProgressListener {
    final TestProtoActivity activity;

    ProtoUploadCallback(TestProtoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        activity.hideProgress();
        Toast.makeText(activity.getApplicationContext(), "上传成功", Toast.LENGTH_LONG)
        	.show();
    }

    @Override
    public final void onFailure() {
        activity.hideProgress();
        Toast.makeText(activity.getApplicationContext(), "上传失败", Toast.LENGTH_LONG)
	    	.show();
    }

    /**
     * Intermediate percentages are dropped, so the indicator stays until success or failure
     * arrives.
     */
    @Override
    public final void onProgress(int percent) {
    }
}
