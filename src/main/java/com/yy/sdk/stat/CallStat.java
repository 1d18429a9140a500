/*
 * Holds one call's statistics record (ids, network and media types, per-phase timings, failure
 * flags and two free-form maps) and moves it between processes through Android's Parcel or Java
 * serialization. A Parcel carries no field names, so writeToParcel and the private Parcel
 * constructor must handle the same fields in the same order. CallStatCreator rebuilds instances
 * through the package-private constructor, and toString renders a readable dump for logging.
 */
package com.yy.sdk.stat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CallStat implements Parcelable, Serializable {
	/**
	 * Fixed version id that Java serialization checks when reading a stored object back.
	 */
	private static final long serialVersionUID = 2L;

	/**
	 * Parcel looks this up when unmarshalling; it delegates to CallStatCreator.
	 */
	public static final Parcelable.Creator CREATOR = new CallStatCreator();

	/**
	 * The only field carried as a long in the Parcel, and toString never prints it.
	 */
	public long timestamp = 0;

	public int uid = 0;

	public int sid = 0;

	public int appType = 0;

	/**
	 * mediaType, netType and peerNetType are shorts in memory but travel as full ints. Like every
	 * initializer here, these defaults last only for no-arg construction, since the Parcel
	 * constructor overwrites every field.
	 */
	public short mediaType = 2;

	public short netType = 5;

	public short peerNetType = 5;

	public int appVersion = 0;

    /**
     * Both maps start empty; unmarshalling replaces them with the maps read from the Parcel.
     */
    public HashMap extras = new HashMap();
    public HashMap infoMap = new HashMap();
    
	public int callStartReqTime = 0;

	public int callReqChannTime = 0;

	public int callStartCallTime = 0;

	public int callRecvAlertTime = 0;

	public int callStartCallResTime = 0;

	public int callJoinChannTime = 0;

	public int callLoginMSTime = 0;

	public int callFirstVoiceTime = 0;

	public int callBrokenTime = 0;

	public int callBrokenCount = 0;

	public int callAllTime = 0;

	public int stopCallReason = 0;

	public boolean isCaller = false;

	public int peerOnlineStatus = 0;

	public boolean isLinkdConnected = true;

	public boolean isNetworkAvailable = true;

	public boolean isDebug = true;

	public boolean isJoinFail = false;

	public int joinFailReqId = -1;

	public int videoDuration = 0;

	public int callPressAcceptOrReject = 0;

	/**
	 * Has no initializer, so it stays 0 until set; toString prints it as unsigned.
	 */
	public int mSequence;

	/**
	 * The ignored byte only gives this package-visible constructor a signature distinct from the
	 * private one, so CallStatCreator can build instances.
	 */
	CallStat(Parcel parcel, byte ignored) {
		this(parcel);
	}
	
	public CallStat() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes. Adding, removing or reordering a field on
	 * one side only shifts every later read onto the wrong value.
	 */
	private CallStat(Parcel parcel) {
		this.timestamp = parcel.readLong();
		this.uid = parcel.readInt();
		this.sid = parcel.readInt();
		this.appType = parcel.readInt();
		// Narrows back the int that was written from a short.
		this.mediaType = (short) parcel.readInt();
		this.netType = (short) parcel.readInt();
		this.peerNetType = (short) parcel.readInt();
		this.appVersion = parcel.readInt();
		this.callStartReqTime = parcel.readInt();
		this.callReqChannTime = parcel.readInt();
		this.callStartCallTime = parcel.readInt();
		this.callRecvAlertTime = parcel.readInt();
		this.callStartCallResTime = parcel.readInt();
		this.callJoinChannTime = parcel.readInt();
		this.callLoginMSTime = parcel.readInt();
		this.callFirstVoiceTime = parcel.readInt();
		this.callBrokenTime = parcel.readInt();
		this.callBrokenCount = parcel.readInt();
		this.callAllTime = parcel.readInt();
		this.stopCallReason = parcel.readInt();
		// Booleans are encoded as 1 or 0, and any other int read here becomes false.
		this.isCaller = parcel.readInt() == 1;
		this.peerOnlineStatus = parcel.readInt();
		this.isLinkdConnected = parcel.readInt() == 1;
		this.isNetworkAvailable = parcel.readInt() == 1;
		this.isDebug = parcel.readInt() == 1;
		this.isJoinFail = parcel.readInt() == 1;
		this.joinFailReqId = parcel.readInt();
		this.videoDuration = parcel.readInt();
		this.callPressAcceptOrReject = parcel.readInt();
		this.mSequence = parcel.readInt();
		// Read in the same extras-then-infoMap order as written.
		this.extras = parcel.readHashMap(HashMap.class.getClassLoader());
		this.infoMap = parcel.readHashMap(HashMap.class.getClassLoader());
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("===== call stat =====\n");
		// uid, sid and mSequence are masked into a long so they print unsigned; for example, -1
		// prints as 4294967295.
		builder.append("# uid:").append(0xFFFFFFFFL & this.uid)
				.append("\n");
		builder.append("# appType:").append(this.appType)
				.append(", mediaType:").append(this.mediaType)
				.append(", netType:").append(this.netType).append("\n");
		builder.append("# appVersion:").append(this.appVersion)
				.append("\n");
		builder.append("# peer online:").append(this.peerOnlineStatus)
        .append(", peer netType:").append(this.peerNetType).append("\n");
		builder.append("# sid:").append(0xFFFFFFFFL & this.sid)
				.append("\n");
		builder.append("# is caller:").append(this.isCaller)
				.append("\n");
		builder.append("# start req time:")
				.append(this.callStartReqTime).append("\n");
		builder.append("# channel req time:")
				.append(this.callReqChannTime).append("\n");
		builder.append("# start call time:")
				.append(this.callStartCallTime).append("\n");
		builder.append("# recv alerting time:")
				.append(this.callRecvAlertTime).append("\n");
		builder.append("# recv startcall res time:")
				.append(this.callStartCallResTime).append("\n");
		builder.append("# callee join channel time:")
				.append(this.callJoinChannTime).append("\n");
		builder.append("# login ms time:")
				.append(this.callLoginMSTime).append("\n");
		builder.append("# recv first voice time:")
				.append(this.callFirstVoiceTime).append("\n");
		builder.append("# broken time:")
				.append(this.callBrokenTime).append("\n");
		builder.append("# broken count:")
				.append(this.callBrokenCount).append("\n");
		builder.append("# whole call time:")
				.append(this.callAllTime).append("\n");
		builder.append("# stop call reason:")
				.append(this.stopCallReason).append("\n");
		builder.append("@ linkd connected:")
				.append(this.isLinkdConnected).append(", network avail:")
				.append(this.isNetworkAvailable).append("\n");
		builder.append("@ is debug:").append(this.isDebug)
				.append("\n");
		builder.append("@ is joinfail:").append(this.isJoinFail)
				.append("\n");
		builder.append("@ joinReqId:").append(this.joinFailReqId)
				.append("\n");
		builder.append("@ videoDuration:").append(this.videoDuration)
				.append("\n");
		builder.append("@ callPressAcceptOrReject:")
				.append(this.callPressAcceptOrReject).append("\n");
		builder.append("@ mSequence:")
				.append(0xFFFFFFFFL & this.mSequence).append("\n");
		// Only extras is listed; infoMap never appears in the output.
		builder.append("@ -- extra information --\n");
		Iterator iterator = this.extras.entrySet().iterator();
		// Returns once the iterator is exhausted; with empty extras the output ends at the header
		// line above.
		while (true) {
			if (!iterator.hasNext())
				return builder.toString();
			Map.Entry entry = (Map.Entry) iterator.next();
			builder.append("@ ").append(entry.getKey())
					.append(" = ").append(entry.getValue()).append("\n");
		}
	}

	@Override
	public int describeContents() {
		// 0 declares that the flattened record holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// This write order is the wire contract the private constructor reads back.
		parcel.writeLong(this.timestamp);
		parcel.writeInt(this.uid);
		parcel.writeInt(this.sid);
		parcel.writeInt(this.appType);
		parcel.writeInt(this.mediaType);
		parcel.writeInt(this.netType);
		parcel.writeInt(this.peerNetType);
		parcel.writeInt(this.appVersion);
		parcel.writeInt(this.callStartReqTime);
		parcel.writeInt(this.callReqChannTime);
		parcel.writeInt(this.callStartCallTime);
		parcel.writeInt(this.callRecvAlertTime);
		parcel.writeInt(this.callStartCallResTime);
		parcel.writeInt(this.callJoinChannTime);
		parcel.writeInt(this.callLoginMSTime);
		parcel.writeInt(this.callFirstVoiceTime);
		parcel.writeInt(this.callBrokenTime);
		parcel.writeInt(this.callBrokenCount);
		parcel.writeInt(this.callAllTime);
		parcel.writeInt(this.stopCallReason);
		// Each boolean is written as 1 or 0 to match the == 1 checks on read.
		if (this.isCaller)
			parcel.writeInt(1);
		else
			parcel.writeInt(0);
		parcel.writeInt(this.peerOnlineStatus);
		if (this.isLinkdConnected)
			parcel.writeInt(1);
		else
			parcel.writeInt(0);
		if (this.isNetworkAvailable)
			parcel.writeInt(1);
		else
			parcel.writeInt(0);
		if (this.isDebug)
			parcel.writeInt(1);
		else
			parcel.writeInt(0);
		if (this.isJoinFail)
			parcel.writeInt(1);
		else
			parcel.writeInt(0);
		parcel.writeInt(this.joinFailReqId);
		parcel.writeInt(this.videoDuration);
		parcel.writeInt(this.callPressAcceptOrReject);
		parcel.writeInt(this.mSequence);
		parcel.writeMap(this.extras);
		parcel.writeMap(this.infoMap);
	}
}
