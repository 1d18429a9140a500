/*
 * Forwards a click on the fragment's confirm view to its PickUserListener, calling onConfirm only
 * when a listener has been set.
 */
package com.yy.iheima.buddy;

import android.view.View;

final class PickUserConfirmListener implements View.OnClickListener {

    final PickUserFragment fragment;

    PickUserConfirmListener(PickUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View arg0) {
        if (fragment.listener != null) {
            fragment.listener.onConfirm();
        }
    }
}
