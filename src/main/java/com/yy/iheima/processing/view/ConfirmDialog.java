/*
 * Shows a confirm/cancel dialog built from a layout resource. Each of its two buttons gets a click
 * handler that first dismisses the dialog and then reports the choice to the listener given to
 * setListener, which may stay null.
 */
package com.yy.iheima.processing.view;

import android.app.Dialog;
import android.content.Context;

import com.yy.mosaic.R;

public final class ConfirmDialog extends Dialog {

    /**
     * Read directly by the two click handlers in this package; null means clicks only dismiss the
     * dialog.
     */
    ConfirmDialogListener listener;

    public ConfirmDialog(Context context) {
        super(context, R.style.CustomDialog);

        setContentView(R.layout.dialog_confirm);

        findViewById(R.id.popup_confirm_btn).setOnClickListener(new ConfirmClickListener(this));
        findViewById(R.id.popup_cancel_btn).setOnClickListener(new CancelClickListener(this));
    }

    public final void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }
}
