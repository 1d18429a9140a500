package com.yy.iheima.processing;

import com.yy.iheima.processing.view.ConfirmDialogListener;

import java.util.Set;

final class ChoiceSelectionHandler implements ConfirmDialogListener {
    final ProcessingActivity activity;
    final Set selected;

    ChoiceSelectionHandler(ProcessingActivity activity, Set selected) {
        this.activity = activity;
        this.selected = selected;
    }

    @Override
    public final void onConfirm() {
        // Confirm and cancel both call sendToSelected with the same set; only the second
        // argument differs, 1 for confirm and 0 for cancel.
        ProcessingActivity.sendToSelected(this.activity, this.selected, 1);
    }

    @Override
    public final void onCancel() {
        ProcessingActivity.sendToSelected(this.activity, this.selected, 0);
    }
}
