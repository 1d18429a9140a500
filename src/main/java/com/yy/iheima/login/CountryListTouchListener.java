/*
 * Hides the soft keyboard whenever the country list is touched.
 */
package com.yy.iheima.login;

import android.view.MotionEvent;
import android.view.View;

final class CountryListTouchListener implements View.OnTouchListener {
    final CountrySelectionActivity activity;

    CountryListTouchListener(CountrySelectionActivity countrySelectionActivity) {
        this.activity = countrySelectionActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.activity.hideSoftInput();
        // Returning false leaves the touch unconsumed, so the list still scrolls and gets item
        // clicks.
        return false;
    }
}
