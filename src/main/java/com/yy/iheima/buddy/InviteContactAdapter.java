/*
 * Shows contacts from a cursor as plain text rows and, when a row is clicked, looks up that
 * contact's phone numbers to start an SMS invite. bindView stores each row's contact id as its
 * tag, and onClick reads it back to query sub_phonebook. With one number, onClick sends through
 * SmsShareDialog.sendSms; with several, it opens a SmsShareDialog to choose from.
 */
package com.yy.iheima.buddy;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mosaic.R;
import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.processing.view.SmsShareDialog;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

final class InviteContactAdapter extends CursorAdapter implements View.OnClickListener {

    public InviteContactAdapter(Context context) {
        // Starts with no cursor; InviteContactQueryTask supplies one later through changeCursor.
        super(context, null, 0);
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        ContactItem item = new ContactItem(cursor);
        // The row layout's root must be a TextView, because the whole row view is cast and used as
        // the label.
        TextView textView = (TextView) view;
        textView.setText(item.displayName);
        textView.setTag(item.contactId);
    }

    // Inflates a new list row
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.invite_contact_list_item, parent, false);
        v.setOnClickListener(this);
        return v;
    }

    @Override
    public final void onClick(View v) {
        // The tag is the boxed long set in bindView; a null or empty lookup result does nothing.
        List contacts = queryPhoneNumbers((Long) v.getTag());
        if (contacts != null) {
            if (1 == contacts.size()) {
                SmsShareDialog.sendSms(mContext, (String) contacts.get(0));
            } else if (1 < contacts.size()) {
                SmsShareDialog dialog = new SmsShareDialog(mContext);
                dialog.populateButtons(contacts);
                dialog.show();
            }
        }
    }

    /**
     * Returns null when the database or cursor is unavailable, otherwise a possibly empty list
     * with one phone string per matching row; it runs on the caller's thread, here the click
     * handler.
     */
    private List queryPhoneNumbers(final long contactId) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        if (null == db) {
            return null;
        }

        Cursor c = db.rawQuery("SELECT phone FROM sub_phonebook WHERE contact_id = ?",
                   new String[] { String.valueOf(contactId) });
        List contacts = null;
        if (null != c) {
            contacts = new ArrayList();
            while (c.moveToNext()) {
                contacts.add(c.getString(0));
            }
            c.close();
        }
        return contacts;
    }
}
