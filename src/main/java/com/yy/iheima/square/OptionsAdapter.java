/*
 * Builds the rows of the share dialog. The base ArrayAdapter takes its row count from the targets
 * list, while getView reads each row's ShareTarget from the items list and fills a recycled or
 * newly inflated option_item row. The "more" entry gets a fixed label and no icon.
 */
package com.yy.iheima.square;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mosaic.R;
import com.yy.iheima.util.ShareTarget;
import com.yy.iheima.util.ShareTargets;

import java.util.List;

/** adapter used to populate list of share options */
final class OptionsAdapter extends ArrayAdapter {
    final SquareOptionsTask task;
    final List items;

    /**
     * items must be at least as long as targets, since positions counted from targets index into
     * items; SquareOptionsTask passes the same list for both.
     */
    OptionsAdapter(SquareOptionsTask task, Context context, List targets, List items) {
        super(context, R.layout.option_item, android.R.id.text1, targets);
        this.task = task;
        this.items = items;
    }

    @Override
    public final View getView(int position, View rec, ViewGroup parent) {
        ShareTarget item = (ShareTarget) items.get(position);
        if (rec == null) {
            rec = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.option_item, parent, false);
        }
        TextView itemText = (TextView) rec.findViewById(android.R.id.text1);
        ImageView itemIcon = (ImageView) rec.findViewById(android.R.id.icon);
        // Identity comparison, as in OptionClickListener, so only the shared moreItem instance
        // gets the fixed label.
        if (item == ShareTargets.moreItem) {
            itemText.setText(R.string.square_other_share_options);
            // INVISIBLE rather than GONE keeps the icon's space, so this label lines up with the
            // other rows.
            itemIcon.setVisibility(View.INVISIBLE);
        } else {
            itemText.setText(item.label);
            // A recycled row may have been the "more" row with a hidden icon, so visibility is
            // reset every time.
            itemIcon.setVisibility(View.VISIBLE);
            itemIcon.setImageDrawable(item.icon);
        }
        return rec;
    }
}
