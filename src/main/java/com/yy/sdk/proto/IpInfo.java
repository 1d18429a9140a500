/*
 * Holds an IPv4 address packed into an int, along with TCP and UDP port lists, and encodes them to
 * a ByteBuffer through PacketCodec. size, marshall and unmarshall share one layout: the 4-byte
 * address, then the TCP list, then the UDP list, so changing one requires changing all three. A
 * buffer underflow while decoding is rethrown as InvalidProtocolData.
 */
package com.yy.sdk.proto;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Vector;

public class IpInfo implements Marshallable, Serializable {
    private static final long serialVersionUID = 1;
    private int mIP = 0;
    private Vector mTcpPorts;
    private Vector mUdpPorts;

    public IpInfo() {
        this.mIP = 0;
        this.mTcpPorts = new Vector();
        this.mUdpPorts = new Vector();
    }

    public final void setIP(int ip) {
        this.mIP = ip;
    }

    public final void setTcpPorts(Vector tcpPorts) {
        this.mTcpPorts = tcpPorts;
    }

    public final void setUdpPorts(Vector udpPorts) {
        this.mUdpPorts = udpPorts;
    }

    public final int getIP() {
        return this.mIP;
    }

    public final Vector getTcpPorts() {
        return this.mTcpPorts;
    }

    // The first octet of the address is held in the lowest byte.
    public static String ipToString(int ip) {
        // For example, 0x0100A8C0 gives 192.168.0.1.
        return new StringBuilder().append(ip & 255).append(".").append((ip >>> 8) & 255).append(".").append((ip >>> 16) & 255).append(".").append((ip >>> 24) & 255).toString();
    }

    @Override
    public String toString() {
        String s = "" + ipToString(this.mIP);
        s = s + "|";
        s = s + "Tcp Ports ";
        Iterator i$ = this.mTcpPorts.iterator();
        while (i$.hasNext()) {
            // Elements are cast to Short, so vectors passed to the setters must hold only Short
            // values.
            s = s + ((Short) i$.next());
            s = s + " ";
        }
        s = s + "Udp Ports ";
        i$ = this.mUdpPorts.iterator();
        while (i$.hasNext()) {
            s = s + ((Short) i$.next());
            s = s + " ";
        }
        return s;
    }

    @Override
    public final int size() {
        // The 4 counts the int address.
        return ((PacketCodec.sizeOfList(this.mTcpPorts) + 4) + PacketCodec.sizeOfList(this.mUdpPorts)) + 0;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.mIP);
        return PacketCodec.writeList(PacketCodec.writeList(out, this.mTcpPorts, Short.class), this.mUdpPorts, Short.class);
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.mIP = in.getInt();
            // Decoding goes into the currently held vectors, in the same order marshall wrote
            // them.
            PacketCodec.readList(in, this.mTcpPorts, Short.class);
            PacketCodec.readList(in, this.mUdpPorts, Short.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
