package com.yy.iheima.processing.view;

import android.app.Dialog;
import android.content.Context;

import com.yy.mosaic.R;

/**
 * With no listener set, both buttons only dismiss the dialog.
 */
public final class ConfirmDialog extends Dialog {

    ConfirmDialogListener listener;

    /**
     * Each button dismisses the dialog before invoking the listener.
     */
    public ConfirmDialog(Context context) {
        super(context, 2131361806);

        setContentView(2130903076);

        findViewById(R.id.popup_confirm_btn).setOnClickListener(new ConfirmClickListener(this));
        findViewById(R.id.popup_cancel_btn).setOnClickListener(new CancelClickListener(this));
    }

    public final void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }
}
