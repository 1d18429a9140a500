/*
 * Encodes one user's media-server record (four ints, a token byte array and three IpInfo lists)
 * for the wire. The same encoding carries it across Android processes: writeToParcel marshalls
 * into a buffer of exactly size() bytes and stores the array, and CREATOR reads the array back and
 * unmarshalls it. Both sides fix the byte order to little-endian.
 */
package com.yy.sdk.proto.call;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.IpInfo;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

/**
 * A user's media servers. Across processes it travels as its marshalled bytes.
 */
public final class PYYMediaServerInfo implements Marshallable, Parcelable {
    public static final Parcelable.Creator<PYYMediaServerInfo> CREATOR = new Parcelable.Creator<PYYMediaServerInfo>() {
        @Override
        public PYYMediaServerInfo createFromParcel(Parcel in) {
            PYYMediaServerInfo info = new PYYMediaServerInfo();
            // createByteArray returns the array writeToParcel wrote. Wrapping it little-endian
            // matches how it was produced; any other order would read every int byte-swapped.
            info.unmarshall(ByteBuffer.wrap(in.createByteArray()).order(ByteOrder.LITTLE_ENDIAN));
            return info;
        }

        @Override
        public PYYMediaServerInfo[] newArray(int size) {
            return new PYYMediaServerInfo[size];
        }
    };

    public int uid;
    public int id;
    public int version;
    public int flags;
    public byte[] token;
    /**
     * The three lists are built here because unmarshall hands them to PacketCodec to fill rather
     * than assigning new ones.
     */
    public Vector<IpInfo> serverList = new Vector<>();
    public Vector<IpInfo> backupServerList = new Vector<>();
    public Vector<IpInfo> videoServers = new Vector<>();

    @Override
    public final int size() {
        // 16 covers uid, id, version and flags. The token and lists add whatever
        // PacketCodec.calcMarshallSize reports, which must equal what marshall writes.
        return 16 + PacketCodec.calcMarshallSize(this.token) + PacketCodec.calcMarshallSize(this.serverList) + PacketCodec.calcMarshallSize(this.backupServerList) + PacketCodec.calcMarshallSize(this.videoServers);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putInt(this.id);
        out.putInt(this.version);
        out.putInt(this.flags);
        PacketCodec.marshall(out, this.token);
        PacketCodec.marshall(out, this.serverList, IpInfo.class);
        PacketCodec.marshall(out, this.backupServerList, IpInfo.class);
        PacketCodec.marshall(out, this.videoServers, IpInfo.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.uid = in.getInt();
            this.id = in.getInt();
            this.version = in.getInt();
            this.flags = in.getInt();
            this.token = PacketCodec.unMarshallByteArray(in);
            PacketCodec.unMarshall(in, this.serverList, IpInfo.class);
            PacketCodec.unMarshall(in, this.backupServerList, IpInfo.class);
            PacketCodec.unMarshall(in, this.videoServers, IpInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The buffer is allocated at exactly size(). If size() undercounts what marshall writes, a
        // put throws BufferOverflowException.
        dest.writeByteArray(marshall(ByteBuffer.allocate(size()).order(ByteOrder.LITTLE_ENDIAN)).array());
    }
}
