/*
 * Shows the activity's next button while the watched field holds any text, and hides it with GONE
 * so it takes no space once the field is empty; the before and after callbacks do nothing.
 */
package com.yy.iheima.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonWatcher implements TextWatcher {
    
    final RegisterOrLoginActivity activity;

    ClearButtonWatcher(RegisterOrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.nextButton.setVisibility((s.length() == 0) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
