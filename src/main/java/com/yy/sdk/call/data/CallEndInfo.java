package com.yy.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Call-end details passed between processes as a Parcelable. Both directions use the same field
 * order, so a field added on one side must be added on the other.
 */
public class CallEndInfo implements Parcelable {
    public static final Parcelable.Creator CREATOR = new CallEndInfoCreator();
    public int state, reason;
    public boolean hasVideo = false;
    public long duration = 0;
    public int direction;
    public int fromUid, ssrcId;
    public long timestamp;

    // Package-visible entry point for the creator; delegates to the private parcel constructor.
    CallEndInfo(Parcel in, byte ignored) {
        this(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // Order is reason, state, video flag, direction, duration as a long, then the peer uid,
        // the call's ssrcId and the time. The parcel constructor reads in exactly this order.
        dest.writeInt(reason);
        dest.writeInt(state);
        dest.writeInt(hasVideo ? 1 : 0);
        dest.writeInt(direction);
        dest.writeLong(duration);
        dest.writeInt(fromUid);
        dest.writeInt(ssrcId);
        dest.writeLong(timestamp);
    }

    public CallEndInfo() {
    }

    private CallEndInfo(Parcel in) {
        reason = in.readInt();
        state = in.readInt();
        // The video flag travels as an int, and any positive value reads back as true.
        hasVideo = in.readInt() > 0;
        direction = in.readInt();
        duration = in.readLong();
        fromUid = in.readInt();
        ssrcId = in.readInt();
        timestamp = in.readLong();
    }
}
