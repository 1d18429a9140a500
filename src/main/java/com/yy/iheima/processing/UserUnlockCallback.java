/*
 * Progress listener for replies to a chat message picture, sent with extra_from 1: progress moves
 * the activity's bar, and failure hides progress and shows a long toast.
 */
package com.yy.iheima.processing;

import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.outlets.ProgressListener;
import com.yy.iheima.sync.SyncState;
import com.yy.mosaic.R;

import java.io.File;

final class UserUnlockCallback implements ProgressListener {
    final String originalPath;
    final String thumbnailPath;
    final ProcessingActivity activity;

    UserUnlockCallback(ProcessingActivity processingActivity, String originalPath, String thumbnailPath) {
        this.activity = processingActivity;
        this.originalPath = originalPath;
        this.thumbnailPath = thumbnailPath;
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
        // Success hides progress, deletes both temporary files, plays the send animation and
        // records send_to_unlock_user; unlike the two square callbacks, it reports no unlock stat
        // and marks no picture.
        this.activity.hideProgress();
        Toast.makeText(this.activity.getApplicationContext(), R.string.processing_send_ok, Toast.LENGTH_SHORT).show();
        new File(this.originalPath).delete();
        new File(this.thumbnailPath).delete();
        this.activity.playFlipAnimation();
        HiidoSDK.a().b(SyncState.uid, "send_to_unlock_user");
        MobclickAgent.onEvent(this.activity.getApplicationContext(), "send_to_unlock_user");
    }
}
