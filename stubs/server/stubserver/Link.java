/*
 * Stand-in for the servers' end of the app's TCP links (the client end is
 * com.yy.sdk.connection.TcpConnection): every LBS and linkd connection starts with the key
 * exchange, the client's RSA public key on uri 4356 and, in clear, a fresh RC4 key sealed to it on
 * 5380; after that each direction is one RC4 keystream over packets with the 10-byte header of
 * PacketCodec. One thread per connection.
 */
package stubserver;

import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.math.BigInteger;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Link implements Runnable {
    /** A server part: LBS, linkd, or a module's requests on linkd. */
    interface Handler {
        /** body is little-endian and stands just after the header. */
        void onPacket(Link link, int uri, ByteBuffer body);

        default void onClosed(Link link) {
        }
    }

    static final int KEY_URI = 4356;
    static final int KEY_RES_URI = 5380;
    static final SecureRandom RANDOM = new SecureRandom();
    private static final int MAX_PACKET = 1 << 20;

    final Socket socket;
    private final Handler handler;
    private Cipher in;
    private Cipher out;
    /** The uid whose cookie this link showed at the linkd login, 0 before. */
    volatile int uid;
    volatile boolean loggedIn;

    Link(Socket socket, Handler handler) {
        this.socket = socket;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            this.socket.setTcpNoDelay(true);
            DataInputStream din = new DataInputStream(this.socket.getInputStream());
            exchangeKey(din);
            while (true) {
                byte[] head = this.in.update(read(din, PacketCodec.HDR));
                int len = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt(0);
                if (len < PacketCodec.HDR || len > MAX_PACKET) {
                    throw new IOException("bad packet length " + len);
                }
                ByteBuffer packet = ByteBuffer.allocate(len).order(ByteOrder.LITTLE_ENDIAN);
                packet.put(head);
                if (len > PacketCodec.HDR) {
                    packet.put(this.in.update(read(din, len - PacketCodec.HDR)));
                }
                packet.position(PacketCodec.HDR);
                int uri = PacketCodec.peekUri(packet);
                try {
                    this.handler.onPacket(this, uri, packet);
                } catch (RuntimeException e) {
                    StubServer.log("bad packet uri " + uri + " from " + this + ": " + e);
                }
            }
        } catch (EOFException e) {
            // the client closed the link
        } catch (IOException | GeneralSecurityException e) {
            if (!this.socket.isClosed()) {
                StubServer.log(this + " closed: " + e);
            }
        } finally {
            close();
            this.handler.onClosed(this);
        }
    }

    /**
     * The client sends HDR(4356) + modulus + exponent, each as u16 length + BigInteger bytes, and
     * takes back HDR(5380) + u16 length + the RC4 key sealed with RSA PKCS#1 v1.5, alone in one
     * write.
     */
    private void exchangeKey(DataInputStream din) throws IOException, GeneralSecurityException {
        ByteBuffer head = ByteBuffer.wrap(read(din, PacketCodec.HDR)).order(ByteOrder.LITTLE_ENDIAN);
        int len = head.getInt(0);
        if (PacketCodec.peekUri(head) != KEY_URI || len < PacketCodec.HDR || len > 4096) {
            throw new IOException("no key exchange, uri " + PacketCodec.peekUri(head));
        }
        ByteBuffer body = ByteBuffer.wrap(read(din, len - PacketCodec.HDR)).order(ByteOrder.LITTLE_ENDIAN);
        BigInteger modulus = new BigInteger(PacketCodec.unMarshallByteArray(body));
        BigInteger exponent = new BigInteger(PacketCodec.unMarshallByteArray(body));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, exponent)));
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);
        ByteBuffer reply = body();
        PacketCodec.marshall(reply, rsa.doFinal(key));
        ByteBuffer packet = pack(KEY_RES_URI, reply);
        this.socket.getOutputStream().write(packet.array(), 0, packet.limit());
        this.in = Cipher.getInstance("ARCFOUR");
        this.in.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
        this.out = Cipher.getInstance("ARCFOUR");
        this.out.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
    }

    private static byte[] read(DataInputStream din, int n) throws IOException {
        byte[] b = new byte[n];
        din.readFully(b);
        return b;
    }

    /** A buffer to write a body into, for the packets whose project class only reads. */
    static ByteBuffer body() {
        return ByteBuffer.allocate(1 << 16).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static ByteBuffer pack(int uri, ByteBuffer written) {
        written.flip();
        return PacketCodec.pack(uri, new Marshallable() {
            @Override
            public ByteBuffer marshall(ByteBuffer bb) {
                return bb.put(written);
            }

            @Override
            public void unmarshall(ByteBuffer bb) {
                throw new UnsupportedOperationException();
            }

            @Override
            public int size() {
                return written.remaining();
            }
        });
    }

    void send(int uri, ByteBuffer written) {
        write(pack(uri, written));
    }

    void send(int uri, Marshallable m) {
        write(PacketCodec.pack(uri, m));
    }

    /** Synchronized: each packet takes the next stretch of the one keystream. */
    private synchronized void write(ByteBuffer packet) {
        byte[] b = new byte[packet.remaining()];
        packet.get(b);
        try {
            this.socket.getOutputStream().write(this.out.update(b));
        } catch (IOException e) {
            StubServer.log(this + " send failed: " + e);
            close();
        }
    }

    void close() {
        try {
            this.socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    @Override
    public String toString() {
        return "link " + this.socket.getPort() + (this.uid != 0 ? " uid " + (this.uid & 0xffffffffL) : "");
    }
}
