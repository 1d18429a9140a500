package com.yy.iheima.login;

import android.view.View;

/**
 * The event handler to perform a clear-search action.
 * 
 * @see CountrySelectionActivity
 */
final class ClearSearchClickListener implements View.OnClickListener {
    final CountrySelectionActivity activity;

    ClearSearchClickListener(CountrySelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the text is cleared here; any list reset is left to the input's text watchers.
        activity.searchInput.setText("");
    }
}
