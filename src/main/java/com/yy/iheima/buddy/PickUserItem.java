/*
 * Holds one pick-user row: the name from cursor column 1, the phone from column 2 (format_phone in
 * PickUserQueryTask) and the row's cursor position. Equality and hash use only the position, so
 * items built from row 3 of any cursor are equal whatever their name or phone.
 */
package com.yy.iheima.buddy;

import android.database.Cursor;

public final class PickUserItem {

    public String displayName;
    public String phone;
    public int position;

    public PickUserItem() {
    }

    public PickUserItem(final Cursor cursor) {
        displayName = cursor.getString(1);
        phone = cursor.getString(2);
        position = cursor.getPosition();
    }

    @Override
    public final boolean equals(Object another) {
        if (this == another) {
            return true;
        }
        if (another == null || getClass() != another.getClass()) {
            return false;
        }

        PickUserItem user = (PickUserItem) another;
        return position == user.position;
    }

    @Override
    public final int hashCode() {
        return position;
    }

    @Override
    public final String toString() {
        return String.format("UserItem [%s : %s]", displayName, phone);
    }
}
