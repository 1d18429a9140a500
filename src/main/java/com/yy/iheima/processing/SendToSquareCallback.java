/*
 * Follows a send to the square through progress, success and failure, driving the activity's
 * progress bar, toasts and user panel. Success hides the progress first, removes both local files
 * and records a send_to_square event with Hiido and Umeng.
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
 * Callback for a send to the square. It matches the user send, except that success also reports
 * the send (type 1) before the flip animation.
 */
final class SendToSquareCallback implements ProgressListener {
    final boolean cancellable;
    final ProcessingActivity activity;
    final String sourcePath;
    final String outputPath;

    SendToSquareCallback(ProcessingActivity activity, String sourcePath, String outputPath, boolean cancellable) {
        this.activity = activity;
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
        this.cancellable = cancellable;
    }

    @Override
    public final void onSuccess() {
        this.activity.hideProgress();
        Toast.makeText(this.activity.getApplicationContext(), R.string.processing_send_ok, Toast.LENGTH_SHORT).show();
        // File.delete returns false instead of throwing when a file is missing, and that result is
        // ignored, so success always carries on to the stat and animation.
        new File(this.sourcePath).delete();
        new File(this.outputPath).delete();
        ProcessingActivity.reportUnlockStat(this.activity, 0, 1);
        this.activity.playFlipAnimation();
        HiidoSDK.a().b(SyncState.uid, "send_to_square");
        MobclickAgent.onEvent(this.activity.getApplicationContext(), "send_to_square");
    }

    @Override
    public final void onFailure() {
        this.activity.hideProgress();
        if (this.cancellable) {
            this.activity.toggleUserPanel();
        }
        Toast.makeText(this.activity.getApplicationContext(), R.string.processing_send_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onProgress(int i) {
        // The value goes straight to the progress bar, so it must fall within the bar's maximum.
        this.activity.progressBar.setProgress(i);
    }
}
