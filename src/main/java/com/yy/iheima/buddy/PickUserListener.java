/*
 * Callback that PickUserConfirmListener invokes when the fragment's confirm view is clicked.
 */
package com.yy.iheima.buddy;

public interface PickUserListener {

    void onConfirm();
}
