/*
 * Backs an alphabetised country list in which letter header rows are interleaved with country
 * rows, and lets a fast-scroll index jump between the 26 letter sections. Each row is a
 * CountryItem, and getView, getItemViewType and isEnabled all branch on its header flag, so
 * headers use their own layout and cannot be selected. Section jumps rely on sectionSizes, which
 * this class never fills itself: callers write per-letter row counts into the array returned by
 * getSectionSizes, and getPositionForSection sums them.
 */
package com.yy.iheima.login;

import com.yy.mosaic.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.yy.iheima.util.CountryInfo;
import com.yy.iheima.util.PinyinHelper;
import com.yy.iheima.util.StringUtils;

import java.util.List;

/**
 * Used for country selection with alphabet
 */
public final class CountryAdapter extends ArrayAdapter<Object> implements
        SectionIndexer {
    // UPPER CASE
    public static String[] SECTION_LABELS = { "A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z" };

    /**
     * Layout inflated for country rows. setCheckedLayout swaps it, but only rows inflated after
     * the call use the new layout, since recycled views keep their old one.
     */
    private int itemLayout;

    private int[] sectionSizes;

    /**
     * Compared with equals against each row's value to tick a CheckedTextView; null ticks nothing.
     */
    private Object selected;

    public CountryAdapter(Context context, List<Object> items) {
        super(context, 0, items);
        itemLayout = android.R.layout.simple_list_item_1;
        sectionSizes = new int[SECTION_LABELS.length];
    }

    public void setCheckedLayout() {
        itemLayout = R.layout.country_list_item;
    }

    public void setSelected(Object selected) {
        this.selected = selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryItem item = (CountryItem) getItem(position);
        View view;

        // With two view types, recycling keeps header and country views apart, so convertView here
        // is a header view whose root is cast straight to TextView.
        if (item.header) {
            view = convertView;
            if (view == null) {
                view = View.inflate(getContext(), R.layout.country_list_header, null);
            }
            TextView alphabet = (TextView) view;
            alphabet.setText(item.text);
        } else {
            view = convertView;
            if (view == null) {
                view = View.inflate(getContext(), itemLayout, null);
            }

            // country
            CountryInfo info = (CountryInfo) item.value;
            TextView text1 = (TextView) view.findViewById(R.id.name);
            TextView text2 = (TextView) view.findViewById(R.id.code);
            text1.setText(info.name);
            text2.setText("+" + info.dialCode);

            // Only a row whose root view is a CheckedTextView shows a tick.
            if (view instanceof CheckedTextView) {
                ((CheckedTextView) view).setChecked((selected != null)
                        && item.value.equals(selected));
            }
        }

        return view;
    }

    @Override
    public int getItemViewType(int position) {
        return ((CountryItem) getItem(position)).header ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        return !((CountryItem) getItem(position)).header;
    }

    @Override
    public int getPositionForSection(int section) {
        int position = 0;

        // Sums the sizes of all earlier sections: with A holding 3 rows and B holding 2, section 2
        // (C) starts at position 5. Section 0 or below gives 0, and 26 or more gives getCount().
        if (section > 0) {
            if (section >= SECTION_LABELS.length) {
                position = getCount();
            } else {
                for (int i = 0; i < section; i++) {
                    position += sectionSizes[i];
                }
            }
        }

        return position;
    }

    @Override
    public int getSectionForPosition(int position) {
        int section;
        // Positions past the end map to the last section, Z. Header rows use their letter, and
        // country rows use the pinyin of their name.
        if (position >= getCount()) {
            section = SECTION_LABELS.length - 1;
        } else {
            CountryItem item = (CountryItem) getItem(position);
            if (item.header) {
                section = getSectionIndex(item.text);
            } else {
                CountryInfo info = (CountryInfo) item.value;
                String pinyin = PinyinHelper.getPinyin(getContext(), info.name);
                section = getSectionIndex(pinyin);
            }
        }

        return section;
    }


    @Override
    public Object[] getSections() {
        return SECTION_LABELS;
    }

    public int getSectionIndex(String text) {
        // blank text goes to the first section
        int index = 0;
        if (!StringUtils.isBlank(text)) {
            // without a leading letter, it goes to the last section
            index = SECTION_LABELS.length - 1;
            // A leading letter maps by its offset from 'A', so text starting with 'C' gives 2. The
            // clamp below puts any result over 25, such as 'c' - 'A' = 34, into Z, and anything
            // under 0 into A.
            if (StringUtils.startsWithLetter(text)) {
                index = text.charAt(0) - 'A';
            } else {
                // otherwise, check pinyin
                String pinyin = PinyinHelper.getPinyin(getContext(), text);
                if (StringUtils.startsWithLetter(pinyin)) {
                    index = pinyin.charAt(0) - 'A';
                }
            }

            if (index <= 0) {
                index = 0;
            } else if (index >= SECTION_LABELS.length) {
                index = SECTION_LABELS.length - 1;
            }
        }

        return index;
    }

    public int[] getSectionSizes() {
        return sectionSizes;
    }

    /**
     * Returns the label for an index in 0..25, or null outside that range.
     */
    public static String getSectionLabel(int sectionIndex) {
        String alpha = null;
        if (sectionIndex >= 0 && sectionIndex < SECTION_LABELS.length) {
            alpha = SECTION_LABELS[sectionIndex];
        }

        return alpha;
    }
}
