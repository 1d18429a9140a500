/*
 * A compound view that inflates a list and an alphabet bar into itself and exposes both. The
 * adapter has to be set through setCountryAdapter so the bar is linked to the list, and
 * showAlphabetBar makes the bar visible.
 */
package com.yy.iheima.login;

import com.yy.mosaic.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.yy.iheima.widget.AlphabetBar;

public class YYCountryListView extends RelativeLayout {
    private AlphabetBar alphabetBar;
    private ListView listView;

    public YYCountryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YYCountryListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_country_list, this, true);
        this.listView = (ListView) rootView.findViewById(R.id.listview);
        // Mode 1 is single-choice, so only one row can show as checked.
        this.listView.setChoiceMode(1);
        this.alphabetBar = (AlphabetBar) rootView.findViewById(R.id.alphabet_bar);
        // Raising the bar in drawing order keeps it above the list.
        this.alphabetBar.bringToFront();
    }

    public final void showAlphabetBar() {
        this.alphabetBar.setVisibility(View.VISIBLE);
    }

    public final void setCountryAdapter(CountryAdapter adapter) {
        this.listView.setAdapter(adapter);
        // The bar receives the list only after the list's adapter is set.
        this.alphabetBar.setListView(this.listView);
    }

    public final ListView getListView() {
        return this.listView;
    }

    public final AlphabetBar getAlphabetBar() {
        return this.alphabetBar;
    }
}
