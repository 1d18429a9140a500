package com.yy.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The peer rejected the call (UI event 4), with the end reason. Both directions use the same field
 * order.
 */
public class CallRejectInfo implements Parcelable {
    public static final Parcelable.Creator CREATOR = new CallRejectInfoCreator();
    public int reason, fromUid, ssrcId;
    public long timestamp;

    // Package-visible entry point for the creator; delegates to the private parcel constructor.
    CallRejectInfo(Parcel in, byte ignored) {
        this(in);
    }

    public CallRejectInfo() {
    }

    private CallRejectInfo(Parcel in) {
        reason = in.readInt();
        fromUid = in.readInt();
        ssrcId = in.readInt();
        timestamp = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeInt(reason);
        dest.writeInt(fromUid);
        dest.writeInt(ssrcId);
        dest.writeLong(timestamp);
    }
}
