/*
 * Follows a send to a single user. Progress values feed the activity's progress bar. Success hides
 * the progress, shows a short toast, deletes the source and output files, plays the flip animation
 * and records a send_to_user event with Hiido and Umeng. Unlike the square callbacks, it reports
 * no unlock stat and never toggles the user panel.
 */
package com.yy.iheima.processing;

import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.outlets.ProgressListener;
import com.yy.iheima.sync.SyncState;
import com.yy.mosaic.R;

import java.io.File;

final class SendToUserCallback implements ProgressListener {
    final ProcessingActivity activity;
    final String sourcePath;
    final String outputPath;

    SendToUserCallback(ProcessingActivity activity, String sourcePath, String outputPath) {
        this.activity = activity;
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
    }

    @Override
    public final void onSuccess() {
        this.activity.hideProgress();
        Toast.makeText(this.activity.getApplicationContext(), R.string.processing_send_ok, Toast.LENGTH_SHORT).show();
        new File(this.sourcePath).delete();
        new File(this.outputPath).delete();
        this.activity.playFlipAnimation();
        HiidoSDK.a().b(SyncState.uid, "send_to_user");
        MobclickAgent.onEvent(this.activity.getApplicationContext(), "send_to_user");
    }

    @Override
    public final void onFailure() {
        // Failure keeps both files on disk and only hides the progress and shows a long toast.
        this.activity.hideProgress();
        Toast.makeText(this.activity.getApplicationContext(), R.string.processing_send_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onProgress(int i) {
        this.activity.progressBar.setProgress(i);
    }
}
