/*
 * Carries a lightweight contact across Parcels and into sorted lists. Equality and hashing use
 * only number plus contactId, while ordering uses only sortKey. writeToParcel's field order must
 * match SimpleContactStructCreator.createFromParcel.
 */
package com.yy.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleContactStruct implements Parcelable, SortableContact {
    public static final Parcelable.Creator CREATOR = new SimpleContactStructCreator();
    public int contactId;
    public String displayName;
    public String lookupKey;
    public String number;
    public String photoUri;
    public String sortKey;

    @Override
    public int compareTo(Object arg0) {
        SortableContact target = (SortableContact) arg0;
        if (target == null || target.getSortKey() == null) {
            return 1;
        }
        return this.sortKey == null ? -1 : this.sortKey.compareTo(target.getSortKey());
    }

    @Override
    public final String getSortKey() {
        return this.sortKey;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("simple[").append(this.number).append(",").append(this.displayName).append(",");
        sb.append(this.contactId).append(",").append(this.lookupKey).append(",");
        sb.append(this.sortKey).append(",").append(this.photoUri).append("]");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        // Hash is (hash of number, or 0 when null, plus 31) times 31 plus contactId; a null number
        // with contactId 5 gives 31*31+5 = 966. It uses the same two fields as equals, so equal
        // objects hash alike.
        int result = ((this.number == null ? 0 : this.number.hashCode()) + 31) * 31;
        return result + this.contactId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass means a subclass instance never equals a plain SimpleContactStruct,
        // even with the same number and id.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SimpleContactStruct other = (SimpleContactStruct) obj;
        // Two null numbers count as a match, and contactId then decides.
        if (this.number == null) {
            if (other.number != null) {
                return false;
            }
        } else if (!this.number.equals(other.number)) {
            return false;
        }
        return this.contactId == other.contactId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes number, displayName, contactId, sortKey, lookupKey, photoUri;
        // SimpleContactStructCreator reads in this same order.
        dest.writeString(this.number);
        dest.writeString(this.displayName);
        dest.writeInt(this.contactId);
        dest.writeString(this.sortKey);
        dest.writeString(this.lookupKey);
        dest.writeString(this.photoUri);
    }
}
