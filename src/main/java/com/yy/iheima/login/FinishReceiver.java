/*
 * Closes the register-or-login screen whenever any broadcast reaches it; the intent's action and
 * extras are not examined.
 */
package com.yy.iheima.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that finishes the activity.
 * 
 * @see RegisterOrLoginActivity
 */
final class FinishReceiver extends BroadcastReceiver {
    final RegisterOrLoginActivity activity;

    FinishReceiver(RegisterOrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
