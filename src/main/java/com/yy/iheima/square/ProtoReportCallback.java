/*
 * Ends a report request on the test screen. Each outcome first hides the progress indicator, then
 * shows a long toast telling whether the report succeeded or failed.
 */
package com.yy.iheima.square;

import android.widget.Toast;

import com.yy.iheima.outlets.ActionListener;

/** listener for report actions */
final class ProtoReportCallback implements ActionListener {
    final TestProtoActivity activity;

    ProtoReportCallback(TestProtoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        activity.hideProgress();
        Toast.makeText(activity.getApplicationContext(), "举报成功", Toast.LENGTH_LONG)
        	.show();
    }

    @Override
    public final void onFailure() {
        activity.hideProgress();
        Toast.makeText(activity.getApplicationContext(), "举报失败", Toast.LENGTH_LONG)
	    	.show();
    }
}
