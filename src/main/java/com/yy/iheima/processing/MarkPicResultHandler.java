/*
 * Receives the result of marking a picture and logs success or failure under the
 * ProcessingActivity tag with the picture id. Neither outcome changes any state or the screen.
 */
package com.yy.iheima.processing;

import com.yy.iheima.outlets.ActionListener;
import com.yy.iheima.util.Logger;

final class MarkPicResultHandler implements ActionListener {
    final ProcessingActivity activity;
    final String picId;

    MarkPicResultHandler(ProcessingActivity activity, String picId) {
        this.activity = activity;
        this.picId = picId;
    }

    @Override
    public final void onSuccess() {
        Logger.info("ProcessingActivity", "mark pic succss, picId = " + this.picId);
    }

    @Override
    public final void onFailure() {
        Logger.info("ProcessingActivity", "mark pic failed, picId = " + this.picId);
    }
}
