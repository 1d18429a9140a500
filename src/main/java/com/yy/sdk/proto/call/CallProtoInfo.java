/*
 * A fixed 68-byte record of ints, bytes and shorts. It is written and read field by field in one
 * fixed order, so any added or reordered field must change marshall, unmarshall and size together.
 */
package com.yy.sdk.proto.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The caller's call settings, carried inside PStartCall (as callInfo) and AnswerCallRequest (as\nprotoInfo).
 */
public final class CallProtoInfo implements Marshallable {
    public int protocolVersion;
    public int protocolType;
    public int clientVersion;
    public int appVersion;
    public int version;
    public int deviceType;
    public int platform;
    public int callType;
    public int mediaType;
    public int mediaFlag;
    public int mode;
    public int network;
    public byte networkType;
    public int connType;
    public byte acceptType;
    public short autoRelease;
    public short firstPort;
    public short secondPort;
    public int dsrcId;
    public int extraState;

    @Override
    public final int size() {
        // 12 ints (48) + networkType (1) + connType (4) + acceptType (1) + 3 shorts (6) + dsrcId
        // and extraState (8) = 68.
        return 68;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.protocolVersion);
        out.putInt(this.protocolType);
        out.putInt(this.clientVersion);
        out.putInt(this.appVersion);
        out.putInt(this.version);
        out.putInt(this.deviceType);
        out.putInt(this.platform);
        out.putInt(this.callType);
        out.putInt(this.mediaType);
        out.putInt(this.mediaFlag);
        out.putInt(this.mode);
        out.putInt(this.network);
        // The single bytes and shorts sit between ints with no padding, so each field lands at its
        // exact offset in the record.
        out.put(this.networkType);
        out.putInt(this.connType);
        out.put(this.acceptType);
        out.putShort(this.autoRelease);
        out.putShort(this.firstPort);
        out.putShort(this.secondPort);
        out.putInt(this.dsrcId);
        out.putInt(this.extraState);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.protocolVersion = in.getInt();
            this.protocolType = in.getInt();
            this.clientVersion = in.getInt();
            this.appVersion = in.getInt();
            this.version = in.getInt();
            this.deviceType = in.getInt();
            this.platform = in.getInt();
            this.callType = in.getInt();
            this.mediaType = in.getInt();
            this.mediaFlag = in.getInt();
            this.mode = in.getInt();
            this.network = in.getInt();
            this.networkType = in.get();
            this.connType = in.getInt();
            this.acceptType = in.get();
            this.autoRelease = in.getShort();
            this.firstPort = in.getShort();
            this.secondPort = in.getShort();
            this.dsrcId = in.getInt();
            this.extraState = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
