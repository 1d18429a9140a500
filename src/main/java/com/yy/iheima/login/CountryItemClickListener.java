/*
 * Handles a tap in the country list. A row holding the loader's LOCK marker starts a new load of
 * the list, and a country row is stored on the activity and sent back to the caller as its ISO
 * code before the activity closes.
 */
package com.yy.iheima.login;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.yy.iheima.util.CountryInfo;

final class CountryItemClickListener implements AdapterView.OnItemClickListener {
    final CountrySelectionActivity activity;

    CountryItemClickListener(CountrySelectionActivity countrySelectionActivity) {
        this.activity = countrySelectionActivity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        CountryItem obj = (CountryItem) parent.getAdapter().getItem(position);
        // A LOCK row reruns the loader with the same adapter and backing list, and the method
        // returns without sending back a choice.
        if (obj.value == CountryListLoader.LOCK) {
            new CountryListLoader(this.activity, this.activity.adapter, this.activity.allCountries).execute(new Boolean[]{Boolean.valueOf(false)});
            return;
        }
        this.activity.selectedCountry = (CountryInfo) obj.value;
        Intent intent = new Intent();
        intent.setClass(this.activity, RegisterOrLoginActivity.class);
        intent.putExtra("extra_country_iso", this.activity.selectedCountry.code);
        // -1 is RESULT_OK, which RegisterOrLoginActivity.onActivityResult checks before it reads
        // the ISO extra.
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }
}
