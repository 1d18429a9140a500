/*
 * Describes one address group: an IP as raw bytes, a group id and a list of short ports.
 * LbsCacheRes, LbsServerListRes and LoginLbsRes use it as the element type of their lists.
 * marshall and unmarshall share the field order ip, groupId, ports. toString prints the ports as
 * unsigned values.
 */
package com.yy.sdk.proto.lbs;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

public class IpPortGroup implements Marshallable {
    public int groupId;
    public byte[] ip;
    /**
     * Holds Short elements, which matches the Short.class passed to PacketCodec in both
     * directions.
     */
    public Vector ports = new Vector();

    @Override
    public final int size() {
        // 4 is groupId. The ip and ports terms come from PacketCodec.
        return (PacketCodec.calcMarshallSize(this.ip) + 4) + PacketCodec.calcMarshallSize(this.ports);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        PacketCodec.marshall(out, this.ip);
        out.putInt(this.groupId);
        PacketCodec.marshall(out, this.ports, Short.class);
        return out;
    }

    /**
     * unmarshall does not declare the checked InvalidProtocolData, so it raises it through
     * sneakyThrow. Callers still receive InvalidProtocolData when the buffer is short.
     */
    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.ip = PacketCodec.unMarshallByteArray(in);
            this.groupId = in.getInt();
            PacketCodec.unMarshall(in, this.ports, Short.class);
        } catch (BufferUnderflowException e) {
            throw sneakyThrow(new InvalidProtocolData((Throwable) e));
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        StringBuilder stringBuilder = new StringBuilder("m_uGrpId:");
        stringBuilder.append(this.groupId);
        stringBuilder.append(", m_strIp:");
        // new String(ip) decodes the bytes with the platform default charset. A null ip throws
        // NullPointerException here.
        stringBuilder.append(new String(this.ip));
        stringBuilder.append(", m_vecPort:[");
        sb.append(stringBuilder.toString());
        for (int i = 0; i < this.ports.size(); i++) {
            // The & 0xffff mask prints ports above 32767 as positive numbers: a stored short of -1
            // prints as 65535.
            sb.append(((Short) this.ports.get(i)).shortValue() & 0xffff);
            // The separator goes only between entries, so two ports print as, for example,
            // "80:443".
            if (i < this.ports.size() - 1) {
                sb.append(":");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unchanged.
        // The RuntimeException return type only lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
