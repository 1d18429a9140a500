/*
 * Carries one incoming or missed call across a Binder boundary as a flat Parcel. writeToParcel
 * writes twelve ints and then the string extra. The private constructor reads them back in the
 * same order, and the creator reaches it through the package-visible constructor.
 */
package com.yy.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An incoming call for the UI (getIncomingCall), or a missed one when missedCall is 1. Both
 * directions use the same field order.
 */
public class CallStartUIInfo implements Parcelable {
    public static final Parcelable.Creator CREATOR = new CallStartUIInfoCreator();
    public int channelId, remoteUid, sid, callType, initCallType, peerPlatform, peerVersion;
    public int peerStatus, ssrcId, dsrcId, peerNetworkType, missedCall;
    public String extra;

    // Package-visible entry point for the creator; delegates to the private parcel constructor.
    CallStartUIInfo(Parcel in, byte ignored) {
        this(in);
    }

    public CallStartUIInfo() {
    }

    /**
     * Reads by position with no tags. A field added, removed or moved here must change at the same
     * spot in writeToParcel, or every later value shifts into the wrong field.
     */
    private CallStartUIInfo(Parcel in) {
        channelId = in.readInt();
        remoteUid = in.readInt();
        sid = in.readInt();
        callType = in.readInt();
        initCallType = in.readInt();
        peerPlatform = in.readInt();
        peerVersion = in.readInt();
        peerStatus = in.readInt();
        ssrcId = in.readInt();
        dsrcId = in.readInt();
        peerNetworkType = in.readInt();
        missedCall = in.readInt();
        // extra comes last. writeString also accepts null, and readString gives it back as null.
        extra = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeInt(channelId);
        dest.writeInt(remoteUid);
        dest.writeInt(sid);
        dest.writeInt(callType);
        dest.writeInt(initCallType);
        dest.writeInt(peerPlatform);
        dest.writeInt(peerVersion);
        dest.writeInt(peerStatus);
        dest.writeInt(ssrcId);
        dest.writeInt(dsrcId);
        dest.writeInt(peerNetworkType);
        dest.writeInt(missedCall);
        dest.writeString(extra);
    }
}
