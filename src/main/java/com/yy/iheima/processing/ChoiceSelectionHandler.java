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
        // Confirm and cancel both call showSelectionWarning with the same set; only the second
        // argument differs, 0 for confirm and 1 for cancel.
        this.activity.showSelectionWarning(this.selected, 0);
    }

    @Override
    public final void onCancel() {
        this.activity.showSelectionWarning(this.selected, 1);
    }
}
