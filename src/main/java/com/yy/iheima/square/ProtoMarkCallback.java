/*
 * Ends a mark request on the test screen. Each outcome first hides the progress indicator, then
 * shows a long toast saying whether marking succeeded or failed.
 */
package com.yy.iheima.square;

import android.widget.Toast;

import com.yy.iheima.outlets.ActionListener;

/** listener for mark actions */
final class ProtoMarkCallback implements ActionListener {
    final TestProtoActivity activity;

    ProtoMarkCallback(TestProtoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        activity.hideProgress();
        Toast.makeText(activity.getApplicationContext(), "标记成功", Toast.LENGTH_LONG)
	    	.show();
    }

    @Override
    public final void onFailure() {
        activity.hideProgress();
        Toast.makeText(activity.getApplicationContext(), "标记失败", Toast.LENGTH_LONG)
	    	.show();
    }
}
