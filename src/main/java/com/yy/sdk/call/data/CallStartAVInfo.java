package com.yy.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Hands the call to the media engine (UI event 5): sid, ssrcId and the request timings. Both
 * directions use the same field order.
 */
public class CallStartAVInfo implements Parcelable {
    public static final Parcelable.Creator CREATOR = new CallStartAVInfoCreator();
    public int sid, ssrcId, peerMediaVersion, peerMediaFlags;
    public long beginTs, reqTs, resTs;

    // Package-visible entry point for the creator; delegates to the private parcel constructor.
    CallStartAVInfo(Parcel in, byte ignored) {
        this(in);
    }

    public CallStartAVInfo() {
    }

    private CallStartAVInfo(Parcel in) {
        sid = in.readInt();
        ssrcId = in.readInt();
        peerMediaVersion = in.readInt();
        peerMediaFlags = in.readInt();
        beginTs = in.readLong();
        reqTs = in.readLong();
        resTs = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeInt(sid);
        dest.writeInt(ssrcId);
        dest.writeInt(peerMediaVersion);
        dest.writeInt(peerMediaFlags);
        dest.writeLong(beginTs);
        dest.writeLong(reqTs);
        dest.writeLong(resTs);
    }
}
