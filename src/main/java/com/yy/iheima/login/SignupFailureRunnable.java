package com.yy.iheima.login;

import android.widget.Toast;

import com.yy.mosaic.R;

/**
 * Shows a toast, hides the progress and re-enables the inputs.
 * 
 * @see RegisterOrLoginActivity
 */
final class SignupFailureRunnable implements Runnable {
    final RegisterOrLoginActivity activity;

    SignupFailureRunnable(RegisterOrLoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows a long toast, hides progress and re-enables the inputs, so the user can retry.
     */
    @Override
    public void run() {
        Toast.makeText(activity, R.string.signup_failed, Toast.LENGTH_LONG).show();
        activity.hideProgress();
        activity.enableInputs();
    }
}
