package com.yy.iheima.square;

import android.view.View;

/** handler for clicking on first button of the action card */
final class FirstButtonListener implements View.OnClickListener {
    final ActionViewHolder holder;

    FirstButtonListener(ActionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Acts on the activity that owns the adapter this holder belongs to.
        holder.owner.activity.startLoadTask();
    }
}
