/*
 * Keeps one connection to an LBS address, trying its candidate ports in random order. connectTo
 * loads the ports and starts the first attempt. Connection events are posted to a Handler, where
 * LinkConnectedTask reports success to the LbsManager and LinkFailedTask either tries another port
 * or reports an error. Incoming packets are copied and posted to the data handler. close is
 * one-way.
 */
package com.yy.sdk.lbs;

import android.os.Handler;

import com.yy.sdk.connection.ConnectionListener;
import com.yy.sdk.connection.NetConnection;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.util.Logger;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;
import java.util.Vector;

public final class LbsLink implements ConnectionListener {
    /**
     * Created lazily by connectNextPort with new Handler(), so it binds to the looper of the first
     * thread that attempts a connection.
     */
    private Handler handler;
    private InetAddress address = null;
    boolean closed;
    PacketListener dataHandler;
    LbsManager linkManager = null;
    /**
     * Held as a signed short; connectNextPort masks it with 0xFFFF, so a stored -1 connects to
     * port 65535.
     */
    short port = (short) 0;
    Vector ports = null;
    private NetConnection link = null;

    public LbsLink(LbsManager manager) {
        this.linkManager = manager;
    }

    public final void connectTo(InetAddress address, short[] ports) {
        this.address = address;
        this.ports = new Vector();
        for (short value : ports) {
            this.ports.add(Short.valueOf(value));
        }
        connectNextPort();
    }

    public final void close() {
        Logger.debug("yysdk-lbs", "closeLink " + this.address.getHostAddress() + ", isClosed = " + this.closed);
        if (!this.closed) {
            this.closed = true;
            if (this.link != null) {
                this.link.close();
            }
        }
    }

    public final boolean send(ByteBuffer data) {
        if (this.link != null) {
            return this.link.send(data);
        }
        return false;
    }

    public final InetAddress getAddress() {
        return this.address;
    }

    final boolean connectNextPort() {
        // Returns false without connecting when no candidate remains or the link is closed; true
        // only means an attempt was started.
        if (this.ports.isEmpty()) {
            Logger.warn("yysdk-lbs", "no ports available " + this.address.getHostAddress());
            return false;
        } else if (this.closed) {
            Logger.warn("yysdk-lbs", "cur link is closed " + this.address.getHostAddress());
            return false;
        } else {
            if (this.handler == null) {
                this.handler = new Handler();
            }
            // pick a random remaining port and drop it from the candidates
            int index = new Random(System.currentTimeMillis()).nextInt(this.ports.size());
            // Example: with candidates [80, 443, 8080] and nextInt(3) returning 1, port 443 is
            // tried and the list shrinks to [80, 8080].
            this.port = ((Short) this.ports.get(index)).shortValue();
            this.ports.remove(index);
            Logger.info("yysdk-lbs", "connect to " + this.address.getHostAddress() + ",port " + this.port);
            this.link = NetConnection.create(new InetSocketAddress(this.address, this.port & 0xFFFF), this);
            this.link.connect();
            return true;
        }
    }

    @Override
    public final void onConnected() {
        Logger.info("yysdk-lbs", "connected to " + this.address.getHostAddress() + ",port " + this.port);
        this.handler.post(new LinkConnectedTask(this));
    }

    @Override
    public final void onClosed() {
        // Every close, including one after a successful connect, goes through LinkFailedTask,
        // which checks the manager's connected state.
        Logger.warn("yysdk-lbs", "failed to connect " + this.address.getHostAddress() + ",port " + this.port);
        this.handler.post(new LinkFailedTask(this));
    }

    public final void setDataHandler(PacketListener handler) {
        this.dataHandler = handler;
    }

    @Override
    public final void onData(ByteBuffer data) {
        int uri = PacketCodec.peekUri(data);
        final ByteBuffer dupData;
        Logger.verbose("yysdk-lbs", "onData uri=" + uri + ", len=" + data.limit());
        if (this.dataHandler != null) {
            // copy the packet so the handler thread works on its own buffer
            dupData = ByteBuffer.allocate(data.limit());
            dupData.order(ByteOrder.LITTLE_ENDIAN);
            // Rewinding first copies from position zero up to the limit, whatever position the
            // source had.
            data.rewind();
            dupData.put(data);
            data.rewind();
            // flip sets the copy's limit to the bytes written and its position to zero, ready for
            // reading.
            dupData.flip();
            this.handler.post(new DataDispatchTask(this, uri, dupData));
            return;
        }
        Logger.warn("yysdk-lbs", "LbsLink.onData UriDataHandler not found for uri=" + uri);
    }
}
