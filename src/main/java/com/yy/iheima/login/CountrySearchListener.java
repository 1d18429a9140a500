/*
 * Drives the floating letter hint while the user drags along the alphabet bar. Each section change
 * shows that section's label, and letting go hides the hint.
 */
package com.yy.iheima.login;

import android.text.TextUtils;
import android.view.View;

import com.yy.iheima.widget.AlphabetListener;

final class CountrySearchListener implements AlphabetListener {
    final CountrySelectionActivity activity;

    CountrySearchListener(CountrySelectionActivity countrySelectionActivity) {
        this.activity = countrySelectionActivity;
    }

    @Override
    public final void onSectionChanged(int section) {
        String label = CountryAdapter.getSectionLabel(section);
        if (TextUtils.isEmpty(label)) {
            // A section with no label shows no hint.
            this.activity.hintView.setVisibility(View.GONE);
        } else {
            this.activity.hintView.setVisibility(View.VISIBLE);
            this.activity.hintView.setText(label);
        }
    }

    @Override
    public final void onSectionReleased() {
        // Letting go of the bar hides the hint, whatever section was last shown.
        this.activity.hintView.setVisibility(View.GONE);
    }
}
