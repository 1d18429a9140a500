/*
 * Registers a phone on the stub server's first lbs port, then uses the uid and cookie from that
 * reply to log in on the first linkd address the reply lists. Afterwards a test can send packets
 * on that linkd connection and wait for one on a given uri. The constructor must finish before
 * send or next is used. Next drains the same packet queue that the Client listener fills.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.lbs.IpPortGroup;
import com.yy.sdk.proto.lbs.LbsRegisterReq;
import com.yy.sdk.proto.lbs.LbsServerListRes;
import com.yy.sdk.proto.linkd.EmptyMessage;
import com.yy.sdk.proto.linkd.LoginLinkdRes;
import com.yy.sdk.proto.linkd.PrepareLoginLinkd;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

/** Another user of the server stand-in, on the app's own connection classes: registered by phone, logged in to linkd. */
public final class Peer {
    public final int uid;
    private final StubServerTest.Client linkd;

    public Peer(StubServer server, String host, long phone, String nickName) throws InterruptedException {
        LbsRegisterReq req = new LbsRegisterReq();
        req.telNo = phone;
        req.userInfos.put("nick_name", nickName);
        LbsServerListRes reg = new LbsServerListRes();
        // Call waits up to 10 seconds and asserts that the reply came on 771329, so a refused or
        // missing registration fails here.
        reg.unmarshall(new StubServerTest.Client(host, server.lbsPort(0)).call(770817, req, 771329));
        this.uid = reg.seqId;
        IpPortGroup address = (IpPortGroup) reg.nodes.get(0);
        // Ports are held as Short, so masking with 0xffff makes the value unsigned, e.g. (short)
        // -25536 becomes 40000.
        this.linkd = new StubServerTest.Client(new String(address.ip), ((Short) address.ports.get(0)) & 0xffff);
        PrepareLoginLinkd login = new PrepareLoginLinkd();
        login.uid = this.uid;
        login.cookie = reg.payload;
        // Only the reply's uri is checked for the prepare step; the login reply below carries the
        // status that must be 200.
        this.linkd.call(512279, login, 512535);
        LoginLinkdRes res = new LoginLinkdRes();
        res.unmarshall(this.linkd.call(512791, new EmptyMessage(), 513047));
        assertEquals(200, res.res);
    }

    public void send(int uri, Marshallable m) {
        assertTrue(this.linkd.connection.send(PacketCodec.pack(uri, m)));
    }

    /** The body of the next packet on uri; those before it are dropped. */
    public <T extends Marshallable> T next(int uri, T m) throws InterruptedException {
        while (true) {
            // Each wait is up to 20 seconds. A packet on another uri is dropped and the wait
            // restarts, so steady traffic on other uris keeps the loop going.
            ByteBuffer packet = this.linkd.packets.poll(20, TimeUnit.SECONDS);
            assertTrue("nothing on " + uri, packet != null);
            if (PacketCodec.peekUri(packet) == uri) {
                // Past the header, unmarshall fills the caller's m from the body and returns that
                // same object.
                PacketCodec.skipHeader(packet);
                m.unmarshall(packet);
                return m;
            }
        }
    }
}
