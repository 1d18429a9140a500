package com.yy.iheima.login;

import android.content.Context;
import android.os.AsyncTask;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.util.CountryInfo;
import com.yy.iheima.util.CountryManager;
import com.yy.iheima.util.PinyinHelper;
import com.yy.mosaic.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

/** AsyncTask to load and sort country list items */
public final class CountryListLoader extends
        AsyncTask<Boolean, Void, ArrayList<CountryItem>> {

    private BaseActivity activity;

    private CountryAdapter adapter;

    private ArrayList<CountryItem> items;

    private int[] sectionSizes;

    /**
     * A dummy object to act as a synchronizing lock.
     */
    public static final Object LOCK = new Object();

    public CountryListLoader(BaseActivity activity, CountryAdapter adapter, ArrayList<CountryItem> items) {
        this.activity = activity;
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgress(R.string.loading_countries);
    }

    @Override
    protected ArrayList<CountryItem> doInBackground(Boolean... booleans) {
        boolean altCountryList = booleans[0];
        ArrayList<CountryInfo> countries = altCountryList ? CountryManager
                .getAltCountryList(activity) : CountryManager
                .getCountryList(activity);
        LinkedList<SortEntry> entries = toSortEntries(activity, countries);
        ArrayList<CountryItem> result = new ArrayList<CountryItem>();
        groupByInitial(entries, result);

        int[] sizes = new int[adapter.getSectionSizes().length];
        for (int i = 0; i < sizes.length; ++i) {
            sizes[i] = 0;
        }

        // calculate section sizes
        for (CountryItem item : result) {
            if (item.header) {
                ++sizes[adapter.getSectionIndex(item.text)];
            } else {
                CountryInfo info = (CountryInfo) item.value;
                ++sizes[adapter.getSectionIndex(info.name)];
            }
        }

        sectionSizes = sizes;
        return result;
    }

    @Override
    protected void onPostExecute(ArrayList<CountryItem> result) {
        items.clear();
        items.addAll(result);

        System.arraycopy(sectionSizes, 0, adapter.getSectionSizes(), 0,
                sectionSizes.length);
        adapter.clear();
        if (result != null) {
            for (CountryItem item : result) {
                adapter.add(item);
            }
        }
        activity.hideProgress();
    }

    /**
     * Converts a list of country informations to sort entries.
     * 
     * @param context
     *            The application context
     * @param items
     *            country informations
     * @return sort entries
     */
    public static LinkedList<SortEntry> toSortEntries(Context context,
            ArrayList<CountryInfo> items) {
        LinkedList<SortEntry> entries = new LinkedList<SortEntry>();

        CountryItem item;
        SortEntry entry;
        for (CountryInfo info : items) {
            item = new CountryItem(info.name, false, info);
            String pinyin = PinyinHelper.getPinyin(context, info.name);
            entry = new SortEntry(item, pinyin, pinyin.charAt(0));
            entries.add(entry);
        }

        return entries;
    }

    /**
     * Groups sort entries by pinyin initial.
     * 
     * @param sortEntries
     *            The sort entries.
     * @param result
     *            The grouped country items.
     */
    public static void groupByInitial(LinkedList<SortEntry> sortEntries,
            ArrayList<CountryItem> result) {
        PinyinComparator comparator = new PinyinComparator();
        Collections.sort(sortEntries, comparator);

        char lastInitial = '\u0000';
        for (SortEntry entry : sortEntries) {
            if (lastInitial != entry.initial) {
                lastInitial = entry.initial;
                result.add(new CountryItem(lastInitial + "", true, null));
            }
            result.add(entry.item);
        }
    }
}
