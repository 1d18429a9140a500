/*
 * Rebuilds SimpleContactStruct from a Parcel by reading its fields in the order writeToParcel
 * writes them, and allocates typed arrays.
 */
package com.yy.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class SimpleContactStructCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // Changing this read order without changing writeToParcel would put values into the wrong
        // fields.
        SimpleContactStruct con = new SimpleContactStruct();
        con.number = source.readString();
        con.displayName = source.readString();
        con.contactId = source.readInt();
        con.sortKey = source.readString();
        con.lookupKey = source.readString();
        con.photoUri = source.readString();
        return con;
    }

    @Override
    public final Object[] newArray(int size) {
        return new SimpleContactStruct[size];
    }
}
