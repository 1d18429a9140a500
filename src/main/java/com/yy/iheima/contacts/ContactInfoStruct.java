/*
 * Carries a user's profile between components as a Parcel, in public fields that the caller fills.
 * setData6 turns the card's JSON into a BusinessCard, and CREATOR is the entry point Android uses
 * to rebuild one from a Parcel.
 */
package com.yy.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One row of the contacts_info table (a user's profile). The Parcel constructor reads in
 * writeToParcel's order.
 */
public final class ContactInfoStruct implements Parcelable {

    /**
     * Android finds the creator through this public static field named CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new ContactInfoStructCreator();

    public int uid;
    public String huanjuId;
    public String phone;
    public String name;
    public String email;
    public String gender;
    public String birthday;
    public int version;
    public String headIconUrl;
    public String headIconUrlBig;
    public int report;
    public int type;
    public boolean showPhone;
    public BusinessCard businessCard;

    public ContactInfoStruct() {
    }

    /**
     * Adding a field means reading it here at the same position where writeToParcel writes it;
     * otherwise every later field shifts.
     */
    public ContactInfoStruct(Parcel in) {
        uid = in.readInt();
        huanjuId = in.readString();
        phone = in.readString();
        name = in.readString();
        email = in.readString();
        gender = in.readString();
        birthday = in.readString();
        version = in.readInt();
        headIconUrl = in.readString();
        headIconUrlBig = in.readString();
        report = in.readInt();
        type = in.readInt();
        // Stored as 1 or 0; any value other than 1 reads as false.
        showPhone = in.readInt() == 1;
        // A card written as null comes back as null.
        businessCard = in.readParcelable(BusinessCard.class.getClassLoader());
    }

    /** A profile belongs to a user: uid 0 is no one. */
    public final boolean isValid() {
        return uid != 0;
    }

    /** data6 of the user's info is the business card's JSON. */
    public final void setData6(String data6) {
        // A null or empty string clears any earlier card.
        businessCard = TextUtils.isEmpty(data6) ? null : new BusinessCard(data6);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(huanjuId);
        dest.writeString(phone);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(gender);
        dest.writeString(birthday);
        dest.writeInt(version);
        dest.writeString(headIconUrl);
        dest.writeString(headIconUrlBig);
        dest.writeInt(report);
        dest.writeInt(type);
        // Written as an int because the reader expects 1 for true.
        dest.writeInt(showPhone ? 1 : 0);
        dest.writeParcelable(businessCard, flags);
    }
}
