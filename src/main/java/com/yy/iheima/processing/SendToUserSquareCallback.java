/*
 * Handles progress and outcome of a send to both a user and the square, sharing the activity's
 * progress bar, toasts and user panel with the other send callbacks. Progress is hidden before
 * anything else on either outcome, so the bar never stays up behind a toast or the flip animation.
 */
package com.yy.iheima.processing;

import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.outlets.ProgressListener;
import com.yy.iheima.sync.SyncState;
import com.yy.mosaic.R;

import java.io.File;

/**
 * Callback for a send to both user and square. Success deletes both files, reports the send
 * (type 1), then flips, and logs its own event name.
 */
final class SendToUserSquareCallback implements ProgressListener {
    final boolean cancellable;
    final ProcessingActivity activity;
    final String sourcePath;
    final String outputPath;

    SendToUserSquareCallback(ProcessingActivity activity, String sourcePath, String outputPath, boolean cancellable) {
        this.activity = activity;
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
        this.cancellable = cancellable;
    }

    @Override
    public final void onSuccess() {
        this.activity.hideProgress();
        Toast.makeText(this.activity.getApplicationContext(), R.string.processing_send_ok, Toast.LENGTH_SHORT).show();
        new File(this.sourcePath).delete();
        new File(this.outputPath).delete();
        // The arguments 0 and 1 are the same pair the square-only callback passes, so both routes
        // report the same way.
        ProcessingActivity.reportUnlockStat(this.activity, 0, 1);
        this.activity.playFlipAnimation();
        HiidoSDK.a().b(SyncState.uid, "send_to_user_square");
        MobclickAgent.onEvent(this.activity.getApplicationContext(), "send_to_user_square");
    }

    @Override
    public final void onFailure() {
        this.activity.hideProgress();
        // The panel is toggled back only for a cancellable send, and neither file is deleted on
        // failure.
        if (this.cancellable) {
            this.activity.toggleUserPanel();
        }
        Toast.makeText(this.activity.getApplicationContext(), R.string.processing_send_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onProgress(int i) {
        this.activity.progressBar.setProgress(i);
    }
}
