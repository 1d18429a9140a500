package com.yy.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The peer accepted the call (UI event 3): its version, platform, network and accept type. Both
 * directions use the same field order.
 */
public class CallAcceptInfo implements Parcelable {
    public static final Parcelable.Creator CREATOR = new CallAcceptInfoCreator();
    public int fromUid, ssrcId, peerVersion, peerPlatform, peerNetworkType, acceptType;
    public long timestamp;

    // Package-visible entry point for the creator; delegates to the private parcel constructor.
    CallAcceptInfo(Parcel in, byte ignored) {
        this(in);
    }

    public CallAcceptInfo() {
    }

    private CallAcceptInfo(Parcel in) {
        fromUid = in.readInt();
        ssrcId = in.readInt();
        peerVersion = in.readInt();
        peerPlatform = in.readInt();
        peerNetworkType = in.readInt();
        acceptType = in.readInt();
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
        dest.writeInt(peerVersion);
        dest.writeInt(peerPlatform);
        dest.writeInt(peerNetworkType);
        dest.writeInt(acceptType);
        dest.writeLong(timestamp);
    }
}
