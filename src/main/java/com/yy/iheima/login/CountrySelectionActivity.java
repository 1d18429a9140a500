/*
 * Shows a searchable country list grouped by initial letter and returns the chosen country's ISO
 * code to the screen that opened it. onCreate wires the search field, list, alphabet bar and hint
 * to helper listener classes. Those classes reach back into this activity's package-private
 * fields. It then starts a background loader that fills allCountries and the adapter. The adapter
 * displays displayedCountries, and the search filter replaces that list with a regrouped subset of
 * allCountries.
 */
package com.yy.iheima.login;

import com.yy.mosaic.R;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.util.CountryInfo;
import com.yy.iheima.util.CountryManager;

import java.util.ArrayList;

public class CountrySelectionActivity extends BaseActivity {
    CountryInfo selectedCountry;
    private InputMethodManager inputMethodManager;
    CountryAdapter adapter;
    EditText searchInput;
    private YYCountryListView countryListView;
    ImageView clearButton;
    TextView hintView;
    /**
     * This is the adapter's own backing list. filterCountries clears and refills this same
     * instance, so the adapter sees the change without being rebuilt.
     */
    ArrayList displayedCountries = new ArrayList();
    /**
     * Holds the full set of header and country rows from the loader. The filter reads it and never
     * changes it.
     */
    ArrayList<CountryItem> allCountries = new ArrayList<CountryItem>();
    private int sourceFrom;

    // Shows only the countries whose name contains the keyword and recounts the section sizes.
    static void filterCountries(CountrySelectionActivity activity, String keyword) {
        // An empty keyword returns at once and leaves the rows already shown in place.
        if (!TextUtils.isEmpty(keyword)) {
            // Both sides are upper-cased, so the keyword "ger" matches "Germany" as "GER" inside
            // "GERMANY".
            String upperKeyword = keyword.toUpperCase();
            ArrayList matched = new ArrayList();
            for (CountryItem item : activity.allCountries) {
                // Header rows are skipped, so only country entries are cast and matched.
                if (!item.header) {
                    CountryInfo country = (CountryInfo) item.value;
                    if (country.name != null && country.name.toUpperCase().contains(upperKeyword)) {
                        matched.add(country);
                    }
                }
            }
            ArrayList items = new ArrayList();
            // The matches are sorted and regrouped, which produces fresh header rows only for
            // letters that still have matches.
            CountryListLoader.groupByInitial(CountryListLoader.toSortEntries(activity, matched), items);
            // The adapter's size array is zeroed in place and recounted from the new rows. Each
            // section counts its header plus its countries, so a letter with one header and two
            // matching countries ends at 3.
            int[] sectionCounts = activity.adapter.getSectionSizes();
            for (int i = 0; i < sectionCounts.length; i++) {
                sectionCounts[i] = 0;
            }
            for (CountryItem item : (ArrayList<CountryItem>) items) {
                if (item.header) {
                    sectionCounts[activity.adapter.getSectionIndex(item.text)]++;
                    continue;
                }
                CountryInfo country = (CountryInfo) item.value;
                sectionCounts[activity.adapter.getSectionIndex(country.name)]++;
            }
            activity.displayedCountries.clear();
            activity.displayedCountries.addAll(items);
            // The adapter is notified only after the shared list has been fully replaced.
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonelogin_country);

        sourceFrom = getIntent().getIntExtra("extra_from", 0); // 0 for unknown
        if (sourceFrom == 0) {
            // FROM_UNKNOWN, it shoud not be here.
            finish();
        }

        searchInput = (EditText) findViewById(R.id.country_search_input);
        searchInput.addTextChangedListener(textWatcher);
        clearButton = (ImageView) findViewById(R.id.country_search_clear);
        clearButton.setOnClickListener(new ClearSearchClickListener(this));
        countryListView = (YYCountryListView) findViewById(R.id.country_list);
        countryListView.setOnTouchListener(new CountryListTouchListener(this));

        adapter = new CountryAdapter(this, displayedCountries);
        adapter.setCheckedLayout();

        if (!TextUtils.isEmpty(getIntent().getStringExtra("extra_country_iso"))) {
            selectedCountry = CountryManager.findCountryByCode(this, getIntent().getStringExtra("extra_country_iso"));
        }

        if (this.selectedCountry != null) {
            // Pre-checks the country passed in by the caller, when its ISO code was found.
            adapter.setSelected(this.selectedCountry);
        }

        countryListView.setCountryAdapter(adapter);
        countryListView.getListView().setOnItemClickListener(new CountryItemClickListener(this));
        countryListView.showAlphabetBar();
        hintView = (TextView) findViewById(R.id.country_list_hint);
        countryListView.getAlphabetBar().setOnSectionListener(new CountrySearchListener(this));
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The loader fills allCountries and the adapter in the background. Search only has data to
        // filter once the loader has filled allCountries.
        new CountryListLoader(this, adapter, allCountries).execute(new Boolean[]{false});
    }

    /**
     * Field initializers run before onCreate, so this watcher already exists when onCreate
     * registers it on the search field.
     */
    private TextWatcher textWatcher = new CountrySearchWatcher(this);

    public final void hideSoftInput() {
        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }
}
