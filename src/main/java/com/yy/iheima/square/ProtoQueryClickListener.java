/*
 * A click sends the query field's current text, unchecked and possibly empty, to testQuery.
 */
package com.yy.iheima.square;

import android.view.View;

/** listener that sends the entered query text */
final class ProtoQueryClickListener implements View.OnClickListener {
    final TestProtoActivity activity;

    ProtoQueryClickListener(TestProtoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.testQuery(activity.queryInput.getText().toString());
    }
}
