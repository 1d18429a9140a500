/*
 * Each test runs against a fresh StubServer through Client, which wraps the app's NetConnection
 * and queues every received packet for the test thread. Helpers each send one request and decode
 * its reply. The sign-up test chains requestPin, checkPin and register on an lbs port, then
 * prepare and login on the linkd address from the registration reply. The other tests check that a
 * wrong PIN is refused, that a second registration gives 409 with the same uid, and that linkd
 * rejects an altered cookie.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.yy.sdk.connection.ConnectionListener;
import com.yy.sdk.connection.NetConnection;
import com.yy.sdk.proto.LoginResCode;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.lbs.IpPortGroup;
import com.yy.sdk.proto.lbs.LbsGetPinCodeRes;
import com.yy.sdk.proto.lbs.LbsNodeRes;
import com.yy.sdk.proto.lbs.LbsRegisterReq;
import com.yy.sdk.proto.lbs.LbsServerListRes;
import com.yy.sdk.proto.lbs.PhoneBindReq;
import com.yy.sdk.proto.lbs.SmsCodeReq;
import com.yy.sdk.proto.linkd.EmptyMessage;
import com.yy.sdk.proto.linkd.FlagMessage;
import com.yy.sdk.proto.linkd.LoginLinkdRes;
import com.yy.sdk.proto.linkd.PrepareLoginLinkd;
import com.yy.sdk.proto.linkd.PrepareLoginLinkdRes;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server stand-in's rules, through the app's own connection and packet classes (under
 * Robolectric: the connection runs on the app's handler threads, LoginResCode needs SparseArray).
 */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {
    /**
     * Every helper uses this one number, so registrations within a test all hit the same account.
     */
    private static final long PHONE = 8613800138000L;
    private StubServer server;

    @Before
    public void start() throws IOException {
        // A new server before each test keeps registrations from leaking between tests; the tests
        // use lbsPort indices 0 to 2.
        this.server = new StubServer(new int[] {0, 0, 0}, 0, 0);
    }

    @After
    public void stop() throws IOException {
        this.server.stop();
    }

    /** The app's own connection (key exchange, RC4, framing), its packets handed over in order. */
    static final class Client implements ConnectionListener {
        /**
         * Released by onConnected; the constructor waits up to 10 seconds on it and fails the test
         * otherwise.
         */
        private final CountDownLatch connected = new CountDownLatch(1);
        /**
         * Filled on the connection's handler threads and drained on the test thread, so a blocking
         * queue carries the handoff.
         */
        final BlockingQueue<ByteBuffer> packets = new LinkedBlockingQueue<>();
        final NetConnection connection;

        Client(String host, int port) throws InterruptedException {
            this.connection = NetConnection.create(new InetSocketAddress(host, port), this);
            assertTrue(this.connection.connect());
            assertTrue(this.connected.await(10, TimeUnit.SECONDS));
        }

        @Override
        public void onConnected() {
            this.connected.countDown();
        }

        @Override
        public void onClosed() {
        }

        @Override
        public void onData(ByteBuffer data) {
            // The data is copied into a buffer of its own before queuing, since it is read later
            // on another thread; flip leaves the copy readable from zero.
            ByteBuffer copy = ByteBuffer.allocate(data.limit());
            copy.put(data).flip();
            this.packets.add(copy);
        }

        /** Sends uri and m, and gives the reply's body, which must come on resUri. */
        ByteBuffer call(int uri, Marshallable m, int resUri) throws InterruptedException {
            assertTrue(this.connection.send(PacketCodec.pack(uri, m)));
            // Takes the next packet whatever its uri, so an unrelated packet queued first makes
            // the uri assertion fail.
            ByteBuffer res = this.packets.poll(10, TimeUnit.SECONDS);
            assertEquals(resUri, PacketCodec.peekUri(res));
            PacketCodec.skipHeader(res);
            return res;
        }
    }

    /** The PIN goes to the phone by SMS (the console here) and, for auto-fill, in the reply. */
    private static String requestPin(Client lbs) throws InterruptedException {
        SmsCodeReq req = new SmsCodeReq();
        req.telNo = PHONE;
        LbsGetPinCodeRes res = new LbsGetPinCodeRes();
        res.unmarshall(lbs.call(256513, req, 256769));
        // In this reply the uid field carries the 200 status and resultCode carries the PIN,
        // returned as a decimal string.
        assertEquals(200, res.uid);
        return Integer.toString(res.resultCode);
    }

    private static int checkPin(Client lbs, String pin) throws InterruptedException {
        PhoneBindReq req = new PhoneBindReq();
        req.telNo = PHONE;
        // The PIN travels in the lang field as a short, so it must parse within short range.
        req.lang = Short.parseShort(pin);
        LbsNodeRes res = new LbsNodeRes();
        res.unmarshall(lbs.call(257537, req, 257793));
        // seqId carries the check result; the tests expect 200 when the PIN is accepted and 521
        // when it is refused.
        return res.seqId;
    }

    private static LbsServerListRes register(Client lbs, String pin) throws InterruptedException {
        LbsRegisterReq req = new LbsRegisterReq();
        req.telNo = PHONE;
        // Flag is 2 when a PIN is given and 0 for a null PIN, which registers without any PIN
        // check.
        req.flag = pin != null ? 2 : 0;
        req.pinCode = pin;
        LbsServerListRes res = new LbsServerListRes();
        res.unmarshall(lbs.call(770817, req, 771329));
        return res;
    }

    private static LoginResCode prepareLogin(Client linkd, int uid, byte[] cookie) throws InterruptedException {
        PrepareLoginLinkd req = new PrepareLoginLinkd();
        req.uid = uid;
        req.cookie = cookie;
        PrepareLoginLinkdRes res = new PrepareLoginLinkdRes();
        res.unmarshall(linkd.call(512279, req, 512535));
        return res.res;
    }

    @Test
    public void signsUpByPinAndLogsInToLinkd() throws InterruptedException {
        Client lbs = new Client("lbs.service.example", this.server.lbsPort(1));
        String pin = requestPin(lbs);
        assertEquals(200, checkPin(lbs, pin));
        LbsServerListRes reg = register(lbs, pin);
        assertEquals(200, reg.userId);
        IpPortGroup linkdAddress = (IpPortGroup) reg.nodes.get(0);

        // Masking turns the signed Short port into its unsigned value.
        Client linkd = new Client(new String(linkdAddress.ip), ((Short) linkdAddress.ports.get(0)) & 0xffff);
        assertEquals(LoginResCode.SUCCESS, prepareLogin(linkd, reg.seqId, reg.payload));
        LoginLinkdRes login = new LoginLinkdRes();
        login.unmarshall(linkd.call(512791, new EmptyMessage(), 513047));
        assertEquals(200, login.res);
        // After login, a FlagMessage sent on 791 must be answered on the same uri.
        linkd.call(791, new FlagMessage(), 791);
    }

    @Test
    public void wrongPinIsRefusedAndRegistersNothing() throws InterruptedException {
        Client lbs = new Client("wt.lbs.service.example", this.server.lbsPort(0));
        // Picks a PIN that surely differs from the issued one: if "1000" was issued it uses
        // "1001", otherwise "1000".
        String wrong = requestPin(lbs).equals("1000") ? "1001" : "1000";
        assertEquals(521, checkPin(lbs, wrong));
        assertEquals(521, register(lbs, wrong).userId);
        // A refused registration must leave nothing behind, so registering again without a PIN
        // gives 200 rather than 409.
        assertEquals(200, register(lbs, null).userId);
    }

    @Test
    public void secondRegisterOfAPhoneGives409WithTheSameUid() throws InterruptedException {
        Client lbs = new Client("hk.lbs.service.example", this.server.lbsPort(2));
        LbsServerListRes first = register(lbs, null);
        LbsServerListRes second = register(lbs, null);
        assertEquals(200, first.userId);
        assertEquals(409, second.userId);
        // The repeat returns the uid of the account already made, not a new one.
        assertEquals(first.seqId, second.seqId);
    }

    @Test
    public void linkdRefusesACookieLbsDidNotGive() throws InterruptedException {
        LbsServerListRes reg = register(new Client("wt.lbs.service.example", this.server.lbsPort(0)), null);
        byte[] cookie = reg.payload.clone();
        // Changing one byte makes a cookie lbs never issued. Linkd must answer INVALID_COOKIE, and
        // a login tried afterwards must not reach 200.
        cookie[0]++;
        // Connects straight to the server's linkd port instead of the address in the reply, since
        // the cookie check is what is tested.
        Client linkd = new Client("127.0.0.1", this.server.linkdPort());
        assertEquals(LoginResCode.INVALID_COOKIE, prepareLogin(linkd, reg.seqId, cookie));
        LoginLinkdRes login = new LoginLinkdRes();
        login.unmarshall(linkd.call(512791, new EmptyMessage(), 513047));
        assertNotEquals(200, login.res);
    }
}
