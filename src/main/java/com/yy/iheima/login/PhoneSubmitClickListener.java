package com.yy.iheima.login;

import android.view.View;

/**
 * Click event handler to perform a 'submit' action for the phone-number input.
 * 
 * @see RegisterOrLoginActivity
 */
final class PhoneSubmitClickListener implements View.OnClickListener {
    final RegisterOrLoginActivity activity;

    PhoneSubmitClickListener(RegisterOrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Surrounding spaces are trimmed first, so blank input reaches submitPhone as an
        // empty string.
        String phone = activity.phoneInput.getText().toString().trim();
        RegisterOrLoginActivity.submitPhone(activity, phone);
    }
}
