/*
 * Shows contacts from a cursor as checkable rows and keeps the user's picks in a set of
 * PickUserItem that outlives row recycling. A click toggles both the set membership and the
 * checkbox, and bindView redraws each checkbox from the set. Items compare by cursor position, so
 * when the cursor is replaced the selection follows row positions, not contacts.
 */
package com.yy.iheima.buddy;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yy.mosaic.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class PickUserAdapter extends CursorAdapter implements View.OnClickListener {

    private Set selectedItems = new HashSet();

    public PickUserAdapter(final Context context) {
        super(context, null, 0);
    }

    public final void clearSelection() {
        selectedItems.clear();
        // Rebinds the visible rows so their checkboxes clear as well.
        notifyDataSetChanged();
    }

    public final List getSelectedItems() {
        // Returns a copy, so changing the returned list does not change the selection; its order
        // follows the HashSet and is not defined.
        return new ArrayList(selectedItems);
    }

    @Override
    public final Object getItem(final int position) {
        // Moves the adapter's cursor to the requested row before the item reads it.
        getCursor().moveToPosition(position);
        return new PickUserItem(mCursor);
    }

    @Override
    public final void onClick(final View v) {
        // vh.item is the item last bound to this row in bindView.
        ViewHolder vh = (ViewHolder) v.getTag();
        final boolean inList = selectedItems.contains(vh.item);
        vh.checkBox.setChecked(!inList);

        if (inList) {
            selectedItems.remove(vh.item);
        } else {
            selectedItems.add(vh.item);
        }
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        PickUserItem item = new PickUserItem(cursor);
        ViewHolder vh = (ViewHolder) view.getTag();
        final boolean inList = selectedItems.contains(item);
        vh.item = item;
        vh.nameView.setText(item.displayName);
        vh.nameView.setTextColor(0xFFFFFFFF);
        vh.checkBox.setChecked(inList);
    }

    // Inflates a new list row
    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.pick_user_list_item, parent, false);
        ViewHolder vh = new ViewHolder();
        vh.nameView = (TextView) v.findViewById(R.id.name);
        vh.checkBox = (CheckBox) v.findViewById(R.id.cb);
        v.setTag(vh);

        v.setOnClickListener(this);
        return v;
    }
}
