/*
 * Parses the maximum and minimum counts from two fields and sends them to the static sendTestStat.
 */
package com.yy.iheima.square;

import android.view.View;

/** listener that sends the entered max/min counts (defaults 3 and 1) */
final class ProtoRandomClickListener implements View.OnClickListener {
    final TestProtoActivity activity;

    ProtoRandomClickListener(TestProtoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int max_count = 3;
        int min_count = 1;
        // Both parses share one try block. If the first fails, the second is never read, so "" and
        // "4" send 3 and 1; if only the second fails, the first keeps its parsed value.
        try {
            max_count = Integer.valueOf(activity.randomInput1.getText().toString());
            min_count = Integer.valueOf(activity.randomInput2.getText().toString());
        } catch (Exception e) {
        }
        TestProtoActivity.sendTestStat(max_count, min_count);
    }
}
