/*
 * Toggles the activity's user panel when the dialog is cancelled, but only if it was built with
 * cancelable true; otherwise a cancel does nothing here.
 */
package com.yy.iheima.processing;

import android.content.DialogInterface;

final class CancelFlagListener implements DialogInterface.OnCancelListener {
    final ProcessingActivity activity;
    final boolean cancelable;

    CancelFlagListener(ProcessingActivity activity, boolean cancelable) {
        this.activity = activity;
        this.cancelable = cancelable;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (this.cancelable) {
            this.activity.toggleUserPanel();
        }
    }
}
