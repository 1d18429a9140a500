/*
 * Holds one contact row for the invite list, reading the contact id from cursor column 1 and the
 * display name from column 2.
 */
package com.yy.iheima.buddy;

import android.database.Cursor;

public final class ContactItem {

    public long contactId;
    public String displayName;

    public ContactItem() {
    }

    public ContactItem(Cursor cursor) {
        contactId = cursor.getLong(1);
        displayName = cursor.getString(2);
    }

    @Override
    public final String toString() {
        return "ContactItem [" + displayName + "]";
    }
}
