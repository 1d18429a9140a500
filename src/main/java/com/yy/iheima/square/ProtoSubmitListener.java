/*
 * Copies the three submit fields into testUpload as name, photo and signature. There are no
 * checks, so empty fields arrive as empty strings.
 */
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
        String name = activity.submitInput1.getText().toString();
        String photo = activity.submitInput2.getText().toString();
        String signature = activity.submitInput3.getText().toString();
        activity.testUpload(name, photo, signature);
    }
}
