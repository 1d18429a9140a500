/*
 * Reports the outcome of a contact query on the test screen. Both paths hide the progress
 * indicator; onEnd shows the failure toast. onResult shows the success toast, then a dialog with
 * the result type and the list's toString.
 */
package com.yy.iheima.square;

import android.app.AlertDialog;
import android.widget.Toast;

import com.yy.iheima.outlets.ContactQueryListener;

import java.util.List;

/** callback for the fetch result */
final class ProtoListCallback implements ContactQueryListener {
    final TestProtoActivity activity;

    ProtoListCallback(TestProtoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEnd() {
        // onEnd is handled purely as a failure; nothing else is done with it.
        activity.hideProgress();
        Toast.makeText(activity.getApplicationContext(), "获取失败", Toast.LENGTH_LONG)
	    	.show();
    }

    @Override
    public final void onResult(List infos, int type) {
        activity.hideProgress();
        Toast.makeText(
            activity.getApplicationContext(), "获取成功", Toast.LENGTH_LONG).show();
        AlertDialog.Builder dialogBuilder = 
        	new AlertDialog.Builder(activity).setTitle("获取结果,类型 ＝ " + type)
        	.setMessage(infos.toString());
        dialogBuilder.create().show();
    }
}
