/*
 * Reads a pattern, a maximum and a day count from the three limit fields and hands them to
 * testFetch.
 */
package com.yy.iheima.square;

import android.view.View;

/** listener that sends the entered text with a max (default 10) and days (default 0) value */
final class ProtoLimitClickListener implements View.OnClickListener {
    final TestProtoActivity activity;

    ProtoLimitClickListener(TestProtoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int max = 10;
        int days = 0;
        // Each number is parsed in its own try block, so a bad field falls back on its own: max
        // "x" with days "5" sends testFetch(pattern, 10, 5).
        try {
            max = Integer.valueOf(activity.limitInput2.getText().toString());
        } catch (Exception e) {
        }
        try {
            days = Integer.valueOf(activity.limitInput3.getText().toString());
        } catch (Exception e) {
        }
        String regex = activity.limitInput1.getText().toString();
        activity.testFetch(regex, max, days);
    }
}
