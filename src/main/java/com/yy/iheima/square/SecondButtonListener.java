package com.yy.iheima.square;

import android.view.View;

/** handler for clicking on second button of the action card */
final class SecondButtonListener implements View.OnClickListener {
    final ActionViewHolder holder;

    SecondButtonListener(ActionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Does the same as tapping the action card itself.
        holder.owner.activity.openCamera();
    }
}
