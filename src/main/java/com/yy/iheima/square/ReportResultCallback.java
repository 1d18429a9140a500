/*
 * Handles the outcome of a report. Both paths hide the progress indicator and show a short toast,
 * and only success posts a FinishRunnable to close the screen.
 */
package com.yy.iheima.square;

import android.widget.Toast;

import com.yy.mosaic.R;
import com.yy.iheima.outlets.ActionListener;

/** listener for report results */
final class ReportResultCallback implements ActionListener {
    final ReportPicActivity activity;

    ReportResultCallback(ReportPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        activity.hideProgress();
        Toast.makeText(
            activity.getApplicationContext(),
            R.string.square_report_success, Toast.LENGTH_SHORT).show();
        // The 500 ms delay lets the success toast appear before the screen closes. On failure
        // nothing is posted, and the screen stays open.
        activity.handler.postDelayed(new FinishRunnable(this), 500L);
    }

    @Override
    public final void onFailure() {
        activity.hideProgress();
        Toast.makeText(
            activity.getApplicationContext(),
            R.string.square_report_failed, Toast.LENGTH_SHORT).show();
    }
}
