/*
 * Enables the login button whenever the phone field holds at least one character and disables it
 * when the field is empty. Whitespace counts as input, since the text is not trimmed.
 */
package com.yy.iheima.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Phone number input event handler.
 * 
 * @see LoginBySmsActivity
 */
final class PhoneInputWatcher implements TextWatcher {
    final LoginBySmsActivity activity;

    PhoneInputWatcher(LoginBySmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.loginButton.setEnabled(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
