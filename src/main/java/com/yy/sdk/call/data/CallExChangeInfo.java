package com.yy.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Call exchange message passed between processes. It carries a sequence number, a type and a map
 * of extras.
 */
public class CallExChangeInfo implements Parcelable {
    public static final Parcelable.Creator CREATOR = new CallExChangeInfoCreator();
    public int type;
    public Map extras;
    public int seq;
    public int fromUid;

    // Package-visible entry point for the creator; delegates to the private parcel constructor.
    CallExChangeInfo(Parcel in, byte ignored) {
        this(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // Order is seq, type, extras, then the sender uid. Changing this order without changing
        // the parcel constructor misreads every later value.
        dest.writeInt(this.seq);
        dest.writeInt(this.type);
        dest.writeMap(this.extras);
        dest.writeInt(this.fromUid);
    }

    public CallExChangeInfo() {
    }

    private CallExChangeInfo(Parcel in) {
        this.seq = in.readInt();
        this.type = in.readInt();
        // A fresh HashMap is always built, so a null map written by the sender arrives as an empty
        // one.
        this.extras = new HashMap();
        in.readMap(this.extras, null);
        this.fromUid = in.readInt();
    }
}
