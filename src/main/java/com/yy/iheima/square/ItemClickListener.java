/*
 * A click anywhere on an action card opens the camera, the same call the card's second button
 * makes.
 */
package com.yy.iheima.square;

import android.view.View;

/** handler for clicking on item view */
final class ItemClickListener implements View.OnClickListener {
    final SquareListAdapter adapter;

    ItemClickListener(SquareListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        adapter.activity.openCamera();
    }
}
