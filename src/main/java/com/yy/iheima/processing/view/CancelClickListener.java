/*
 * Closes the given ConfirmDialog on a click, then tells its listener, if one is set, that the user
 * cancelled.
 */
package com.yy.iheima.processing.view;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    final ConfirmDialog dialog;

    CancelClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View btn) {
        dialog.dismiss();

        if (null != dialog.listener) {
            dialog.listener.onCancel();
        }
    }

}
