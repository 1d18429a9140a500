package com.yy.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The callee is ringing (UI event 2). Both directions use the same field order.
 */
public class CallAlertingInfo implements Parcelable {
    public static final Parcelable.Creator CREATOR = new CallAlertingInfoCreator();
    public int fromUid, ssrcId, peerStatus, peerMediaVersion, peerMediaFlags;
    public long timestamp;

    // Package-visible entry point for the creator; delegates to the private parcel constructor.
    CallAlertingInfo(Parcel in, byte ignored) {
        this(in);
    }

    public CallAlertingInfo() {
    }

    private CallAlertingInfo(Parcel in) {
        fromUid = in.readInt();
        ssrcId = in.readInt();
        peerStatus = in.readInt();
        peerMediaVersion = in.readInt();
        peerMediaFlags = in.readInt();
        timestamp = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeInt(fromUid);
        dest.writeInt(ssrcId);
        dest.writeInt(peerStatus);
        dest.writeInt(peerMediaVersion);
        dest.writeInt(peerMediaFlags);
        dest.writeLong(timestamp);
    }
}
