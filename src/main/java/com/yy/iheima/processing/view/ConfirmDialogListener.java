/*
 * Receives the user's choice from ConfirmDialog, called only after the dialog has been dismissed.
 */
package com.yy.iheima.processing.view;

public interface ConfirmDialogListener {

    public void onConfirm();

    public void onCancel();
}
