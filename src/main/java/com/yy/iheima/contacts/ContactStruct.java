/*
 * Carries a buddy row between components as a Parcel, in public fields with no checks. CREATOR is
 * the entry point Android uses to rebuild one.
 */
package com.yy.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the contacts table (a buddy). The Parcel constructor reads in writeToParcel's order.
 */
public final class ContactStruct implements Parcelable {

    public static final Parcelable.Creator CREATOR = new ContactStructCreator();

    public int uid;
    public String name;
    public String phone;
    public String remark;
    public String pinyin;
    public int blocked;

    public ContactStruct() {
    }

    /**
     * Reads the six fields in the order writeToParcel writes them; both must change together.
     */
    public ContactStruct(Parcel in) {
        uid = in.readInt();
        name = in.readString();
        phone = in.readString();
        remark = in.readString();
        pinyin = in.readString();
        // blocked is kept as a plain int and copied as-is.
        blocked = in.readInt();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(remark);
        dest.writeString(pinyin);
        dest.writeInt(blocked);
    }
}
