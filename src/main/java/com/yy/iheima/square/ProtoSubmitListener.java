package com.yy.iheima.square;

import android.view.View;

/** listener that submits the values of the three text fields */
final class ProtoSubmitListener implements View.OnClickListener {
    final TestProtoActivity activity;

    ProtoSubmitListener(TestProtoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The three fields are passed as raw text, without trimming or validation, and may be
        // empty.
        String name = activity.nameEdit.getText().toString();
        String photo = activity.photoEdit.getText().toString();
        String signature = activity.signatureEdit.getText().toString();
        TestProtoActivity.access$1300(activity, name, photo, signature);
    }
}
