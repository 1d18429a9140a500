/*
 * Reads the three fetch fields and passes the share id, day count and locale to the test
 * activity's testSubmit.
 */
package com.yy.iheima.square;

import android.view.View;

/** listener that sends the entered fetch parameters */
final class ProtoFetchClickListener implements View.OnClickListener {
    final TestProtoActivity activity;

    ProtoFetchClickListener(TestProtoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // days stays 0 when the second field is empty or not a whole number, e.g. "abc" or "2.5".
        // The other two fields are passed as typed, empty strings included.
        int days = 0;
        try {
            days = Integer.valueOf(activity.fetchInput2.getText().toString());
        } catch (Exception e) {
        }
        String shareId = activity.fetchInput1.getText().toString();
        String locale = activity.fetchInput3.getText().toString();
        activity.testSubmit(shareId, days, locale);
    }
}
