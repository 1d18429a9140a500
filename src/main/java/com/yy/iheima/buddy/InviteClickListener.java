/*
 * Forwards a click on the fragment's search_clear button to the fragment's InviteListener, calling
 * onInvite only when a listener has been set.
 */
package com.yy.iheima.buddy;

import android.view.View;

final class InviteClickListener implements View.OnClickListener {

    final InviteContactFragment fragment;

    InviteClickListener(InviteContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.listener != null) {
            fragment.listener.onInvite();
        }
    }
}
