/*
 * Progress listener for replies sent with extra_from 3: progress moves the activity's bar, failure
 * hides progress and shows a long toast, and success cleans up and reports.
 */
package com.yy.iheima.processing;

import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.outlets.ProgressListener;
import com.yy.iheima.sync.SyncState;
import com.yy.mosaic.R;

import java.io.File;

final class SquareReplyCallback implements ProgressListener {
    final String originalPath;
    final String thumbnailPath;
    final int uid;
    final ProcessingActivity activity;

    /**
     * uid receives the message id from ProcessingActivity's extra_from 3 branch and is used only
     * for the type-3 unlock stat.
     */
    SquareReplyCallback(ProcessingActivity processingActivity, String originalPath, String thumbnailPath, int uid) {
        this.activity = processingActivity;
        this.originalPath = originalPath;
        this.thumbnailPath = thumbnailPath;
        this.uid = uid;
    }

    @Override
    public final void onProgress(int progress) {
        this.activity.progressBar.setProgress(progress);
    }

    @Override
    public final void onFailure() {
        this.activity.hideProgress();
        Toast.makeText(this.activity.getApplicationContext(), R.string.processing_send_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onSuccess() {
        // Success deletes the two temporary image files, reports unlock stat type 3, plays the
        // send animation and passes send_to_reply_square to HiidoSDK.a().b and
        // MobclickAgent.onEvent.
        this.activity.hideProgress();
        Toast.makeText(this.activity.getApplicationContext(), R.string.processing_send_ok, Toast.LENGTH_SHORT).show();
        new File(this.originalPath).delete();
        new File(this.thumbnailPath).delete();
        ProcessingActivity.reportUnlockStat(this.activity, this.uid, 3);
        this.activity.playFlipAnimation();
        HiidoSDK.a().b(SyncState.uid, "send_to_reply_square");
        MobclickAgent.onEvent(this.activity.getApplicationContext(), "send_to_reply_square");
    }
}
