/*
 * Filters the country list as the search text changes. Non-blank text is handed to
 * filterCountries, and blank text restores the full list; only onTextChanged does any work.
 */
package com.yy.iheima.login;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.yy.iheima.util.CountryInfo;

/**
 * A watcher to filter listing items when search key words are input.
 * 
 * @see CountrySelectionActivity
 */
final class CountrySearchWatcher implements TextWatcher {
    final CountrySelectionActivity activity;

    CountrySearchWatcher(CountrySelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // Text made only of spaces trims to empty, so it counts as cleared: the clear button hides
        // and every item in allCountries is added back.
        String key = s.toString().trim();
        if (key != null && !key.equalsIgnoreCase("")) {
            activity.clearButton.setVisibility(View.VISIBLE);
            CountrySelectionActivity.filterCountries(activity, key);
        } else {
            activity.clearButton.setVisibility(View.GONE);
            activity.adapter.clear();
            // ArrayAdapter.addAll exists only from API level 11 (Honeycomb), so older platforms
            // add the items one by one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                activity.adapter.addAll(activity.allCountries);
            } else {
                for (CountryItem item : activity.allCountries) {
                    activity.adapter.add(item);
                }
            }

            // recalculate section sizes
            int[] sizes = activity.adapter.getSectionSizes();
            // The sizes are rewritten in place in the adapter's own array, so section jumps match
            // the full list again. Header rows are counted too, so each section's start position
            // lands on its header.
            for (int i = 0; i < sizes.length; ++i) {
                sizes[i] = 0;
            }
            for (CountryItem item : activity.allCountries) {
                if (item.header) {
                    ++sizes[activity.adapter.getSectionIndex(item.text)];
                } else {
                    CountryInfo info = (CountryInfo) item.value;
                    ++sizes[activity.adapter.getSectionIndex(info.name)];
                }
            }
        }
    }
}
