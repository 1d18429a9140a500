/*
 * Flips the select-all view's selected state on each click and leaves the adapter's per-row
 * selection unchanged.
 */
package com.yy.iheima.buddy;

import android.view.View;

final class PickUserToggleListener implements View.OnClickListener {

    final PickUserFragment fragment;

    PickUserToggleListener(final PickUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.selectAllView.setSelected(!fragment.selectAllView.isSelected());
    }
}
