/*
 * Callback the invite fragment calls, through InviteClickListener, when its search_clear button is
 * clicked.
 */
package com.yy.iheima.buddy;

public interface InviteListener {

    void onInvite();
}
