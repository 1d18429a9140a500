package com.yy.iheima.login;

import android.content.Intent;
import android.view.View;

/**
 * The event handler to perform a click event on the user-agreement link.
 * 
 * @see RegisterOrLoginActivity
 */
final class AgreementClickListener implements View.OnClickListener {
    final RegisterOrLoginActivity activity;

    AgreementClickListener(RegisterOrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the agreement screen on top. This activity is not finished, so Back returns here.
        Intent intent = new Intent(activity, UserAgreementActivity.class);
        activity.startActivity(intent);
    }
}
