/*
 * Progress listener for replies to a square picture: progress moves the activity's bar, failure
 * hides progress and shows a long toast, and success finishes the send.
 */
package com.yy.iheima.processing;

import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.outlets.ProgressListener;
import com.yy.iheima.sync.SyncState;
import com.yy.mosaic.R;
import com.yy.sdk.module.exchange.SquarePicInfo;

import java.io.File;

final class SquareSendCallback implements ProgressListener {
    final String originalPath;
    /**
     * The square picture being answered; on success its picId is marked through deleteSquarePic
     * and the whole item is broadcast for removal.
     */
    final SquarePicInfo picInfo;
    final String thumbnailPath;
    final ProcessingActivity activity;

    SquareSendCallback(ProcessingActivity processingActivity, String originalPath, String thumbnailPath, SquarePicInfo squarePicInfo) {
        this.activity = processingActivity;
        this.originalPath = originalPath;
        this.thumbnailPath = thumbnailPath;
        this.picInfo = squarePicInfo;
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
        // On success the two temporary files are deleted, the answered square picture is marked
        // through deleteSquarePic and broadcast with action_remove_square_pic, the send animation
        // plays, and send_to_unlock_square goes to HiidoSDK.a().b and MobclickAgent.onEvent.
        this.activity.hideProgress();
        Toast.makeText(this.activity.getApplicationContext(), R.string.processing_send_ok, Toast.LENGTH_SHORT).show();
        new File(this.originalPath).delete();
        new File(this.thumbnailPath).delete();
        this.activity.deleteSquarePic(this.picInfo.picId);
        this.activity.broadcastRemoveSquarePic(this.picInfo);
        this.activity.playFlipAnimation();
        HiidoSDK.a().b(SyncState.uid, "send_to_unlock_square");
        MobclickAgent.onEvent(this.activity.getApplicationContext(), "send_to_unlock_square");
    }
}
