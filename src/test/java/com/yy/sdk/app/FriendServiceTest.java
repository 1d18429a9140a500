/*
 * Runs the YYService binder in-process under Robolectric against a StubServer on loopback. It
 * signs up one user, then drives the buddy-manager, user-querier and notifier calls while a Peer,
 * a second user on the same server, sends and reads protocol messages. Every callback becomes text
 * in one queue that next() drains while running the main looper, so each test makes a call and
 * then asserts on the next string. Server-side state such as phonebooks and buddy lists is read
 * straight from StubServer. setUp must run in this order: bind the server, advance the clock,
 * write the LBS caches, create the service, then sign up.
 */
package com.yy.sdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.yy.iheima.content.ContactDao;
import com.yy.sdk.module.friend.AppBuddyManager;
import com.yy.sdk.module.friend.AppContactRelationListener;
import com.yy.sdk.module.friend.FindNeighborListenerStub;
import com.yy.sdk.module.friend.IAppUserQueryListener;
import com.yy.sdk.module.userinfo.AppModuleService;
import com.yy.sdk.module.userinfo.AppPhoneUidListener;
import com.yy.sdk.module.userinfo.AppUserInfoListener;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import com.yy.sdk.protocol.friend.AddBuddyRes;
import com.yy.sdk.protocol.friend.AddMeReq;
import com.yy.sdk.protocol.friend.NeighborInfo;
import com.yy.sdk.protocol.friend.PCS_AddBuddyReqAckV2;
import com.yy.sdk.protocol.friend.PCS_AddBuddyReqV2;
import com.yy.sdk.protocol.friend.PCS_AddMeOpReq;
import com.yy.sdk.protocol.friend.PHuanjuFindNeighborReq;
import com.yy.sdk.protocol.friend.PHuanjuFindNeighborRes;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.service.BytesResultListener;
import com.yy.sdk.service.ResultListenerStub;
import com.yy.sdk.service.YYService;

import java.io.ObjectOutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubserver.Peer;
import stubserver.StubServer;

/**
 * The friend and user-info calls of the service's binder, as a signed-up user against the server
 * stand-in (on 127.0.0.31 or the next free address), with a second user, the peer.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendServiceTest {
    /**
     * The user's and the peer's phones differ only in the last digit.
     */
    private static final long PHONE = 8613700137001L;
    private static final long PEER_PHONE = 8613700137002L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One listener serves every call, so callbacks from different calls share one queue and are
     * read in arrival order.
     */
    private final Results results = new Results();
    private StubServer server;
    private ServiceController<YYService> service;
    private RemoteClient client;
    private AppBuddyManager buddies;
    /**
     * Assigned by the server at sign-up in setUp.
     */
    private int uid;
    private Peer peer;

    /** Every callback, as text, in the order they come. */
    static final class Results extends ResultListenerStub implements BytesResultListener, AppPhoneUidListener,
            AppContactRelationListener, IAppUserQueryListener, AppUserInfoListener {
        final BlockingQueue<String> queue = new LinkedBlockingQueue<>();

        public void onCompleted() { this.queue.add("completed"); }
        public void onFailed(int code) { this.queue.add("failed " + code); }
        public void onError(int code) { this.queue.add("failed " + code); }
        public void onResultCode(int code) { this.queue.add("failed " + code); }
        public void onBytesResult(byte[] pin) { this.queue.add(new String(pin)); }
        public void onPhoneUidChanged(long[] phones, int[] uids) { this.queue.add("uids " + Arrays.toString(phones) + Arrays.toString(uids)); }
        public void onRelationsUpdated(int seq, long[] a, int[] b, String[] c, String[] d, byte[] e) { this.queue.add("relations " + seq); }
        public void onRelationResult(int seq, int code) { this.queue.add("failed " + code); }
        public void onFinished() { this.queue.add("none"); }
        public void onUsersFound(int[] uids, String[] names) { this.queue.add("users " + Arrays.toString(names) + Arrays.toString(uids)); }
        /**
         * Copies each uid's info map into a TreeMap, keyed in a TreeMap by uid, so the printed
         * text has sorted keys and tests can compare exact strings such as info
         * {uid={nick_name=..., telphone=...}}. infos needs at least as many entries as uids.
         */
        public void onUserInfo(int[] uids, AppUserInfoMap[] infos) {
            TreeMap<Integer, Object> found = new TreeMap<>();
            for (int i = 0; i < uids.length; i++) {
                found.put(uids[i], new TreeMap<>(infos[i].infos));
            }
            this.queue.add("info " + found);
        }
    }

    @Before
    public void setUp() throws Exception {
        InetAddress address = null;
        // Tries loopback hosts upward from the 31st until StubServer binds all three ports there.
        // A BindException means another run holds that host; the assertion stops the search if
        // host 254 is also taken.
        for (int i = 31; this.server == null; i++) {
            address = InetAddress.getByName("127.0.0." + i);
            try {
                this.server = new StubServer(address, new int[] {14001, 15001, 16001}, 0, 0);
            } catch (BindException e) {
                assertTrue(i < 254); // taken by tests running side by side
            }
        }
        // a device up for a minute: linkd asks LBS for addresses at most once per 30 s of uptime
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // Each of the three cache files gets the chosen address, serialized as a one-element
        // ArrayList, so the service's LBS requests reach this server.
        for (String cache : new String[] {"LBS", "WT_LBS", "HK_LBS"}) {
            try (ObjectOutputStream out = new ObjectOutputStream(this.app.openFileOutput(cache, Context.MODE_PRIVATE))) {
                out.writeObject(new ArrayList<>(List.of(address)));
            }
        }
        Intent intent = new Intent(this.app, YYService.class);
        this.service = Robolectric.buildService(YYService.class, intent).create();
        // The binder from onBind is wrapped in ClientProxy, so every test call goes through the
        // RemoteClient interface.
        this.client = new ClientProxy(this.service.get().onBind(intent));
        this.client.getLbsService().requestBytes(PHONE, this.results);
        // next() runs as an argument before sendTaggedData, so the PIN queued by requestBytes is
        // sent back with a nick_name field. The "completed" that follows confirms the sign-up
        // before the uid is read.
        this.client.sendTaggedData(PHONE, next().getBytes(), false, this.results, new String[] {"nick_name"}, new String[] {"Ann"}, "test");
        assertEquals("completed", next());
        this.uid = this.client.getConfig().getUid();
        this.buddies = this.client.getBuddyManager();
        // The peer logs in as a second user on the same host, with its own phone and nickname.
        this.peer = new Peer(this.server, address.getHostAddress(), PEER_PHONE, "Pat");
    }

    @After
    public void tearDown() throws Exception {
        // The service is destroyed before the server stops.
        this.service.destroy();
        this.server.stop();
    }

    /** The next callback, the main looper running meanwhile. */
    private String next() throws InterruptedException {
        // Polls the queue in 20 ms slices for up to 20 s, idling the main looper after each poll
        // so callbacks posted there can run and enqueue. On timeout it returns "nothing", which
        // makes the assertEquals fail with a readable value instead of blocking.
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20); System.nanoTime() < end; ) {
            String r = this.results.queue.poll(20, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            if (r != null) {
                return r;
            }
        }
        return "nothing";
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        // Checks the condition every 20 ms, idling the main looper before each timeout check, and
        // fails with "timed out" after 20 s.
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20); !condition.getAsBoolean(); Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.nanoTime() < end);
        }
    }

    @Test
    public void uploadsThePhonebookAndFindsUsersByPhoneAndName() throws Exception {
        this.client.getUserQuerier().queryUserStatus(new long[] {PEER_PHONE, 8613700137999L}, this.results);
        // The unknown second phone is left out; only the peer's phone and uid come back.
        assertEquals("uids [" + PEER_PHONE + "][" + this.peer.uid + "]", next());
        this.client.getUserQuerier().queryUserNames(new String[] {"Pat", "Nobody"}, this.results);
        // A name that matches nobody is likewise left out.
        assertEquals("users [Pat][" + this.peer.uid + "]", next());

        this.buddies.queryRelations(new long[] {PEER_PHONE, 8613700137999L}, PHONE, this.results);
        assertTrue(next().startsWith("relations "));
        // queryRelations also stores the given phones as the user's phonebook on the server.
        assertEquals(Set.of(PEER_PHONE, 8613700137999L), this.server.phonebook(this.uid));
        // the delta drops a test number and the own one from the added, and always deletes one the server may not know
        this.buddies.updateBuddyGroups(new long[] {8613700137998L, 8610000002345L, PHONE}, new long[] {8613700137999L}, PHONE, this.results);
        assertEquals("completed", next());
        // The phonebook goes from the peer plus the number ending in 999 to the peer plus the one
        // ending in 998. The added test number and the user's own phone are dropped, and the
        // deleted phone is removed.
        assertEquals(Set.of(PEER_PHONE, 8613700137998L), this.server.phonebook(this.uid));
    }

    @Test
    public void addsABuddyWhenTheOtherSideAcceptsThenDeletesIt() throws Exception {
        this.buddies.reportEvent(this.peer.uid, "Ann", String.valueOf(PHONE), "hi", this.results);
        assertEquals("completed", next());
        // The peer's next message, parsed as AddMeReq, carries this user's uid as invitor and the
        // note as leftMsg.
        AddMeReq asked = this.peer.next(512797, new AddMeReq());
        assertEquals(this.uid, asked.invitor);
        assertEquals("hi", new String(asked.leftMsg));
        // the peer accepts; the service hears it pushed, fetches the buddy's info and keeps it
        PCS_AddMeOpReq accept = new PCS_AddMeOpReq();
        accept.uid = this.peer.uid;
        accept.peerUid = this.uid;
        accept.op = ENUM_ADD_BUDDY_OP.ACCEPT;
        this.peer.send(513053, accept);
        // The acceptance reaches the service asynchronously, so the test waits until the contact
        // row exists locally.
        until(() -> ContactDao.getContact(this.app, this.peer.uid) != null);
        assertEquals(Set.of(this.peer.uid), this.server.buddies(this.uid));
        this.client.getNotifier().registerUserInfoListener(this.results);
        // Registering the info listener yields the new buddy's nick name and phone.
        assertEquals("info {" + this.peer.uid + "={nick_name=Pat, telphone=" + PEER_PHONE + "}}", next());

        this.buddies.setFlag(this.peer.uid, this.results);
        assertEquals("completed", next());
        // After setFlag the local contact is gone and the server lists no buddies for the peer.
        assertNull(ContactDao.getContact(this.app, this.peer.uid));
        assertEquals(Set.of(), this.server.buddies(this.peer.uid));
        // no such user
        this.buddies.reportEvent(this.peer.uid + 100, "Ann", String.valueOf(PHONE), "hi", this.results);
        // A uid the server does not know gives failed 1.
        assertEquals("failed 1", next());
    }

    /** The peer asks to be the user's buddy; the user answers op; the peer hears it pushed. */
    private void askAndAnswer(ENUM_ADD_BUDDY_OP op) throws Exception {
        PCS_AddBuddyReqV2 ask = new PCS_AddBuddyReqV2();
        ask.uid = this.peer.uid;
        ask.peerUid = this.uid;
        // The peer sends its request and waits for the server's ack before the user answers.
        // Otherwise setNote could run before the request has arrived.
        this.peer.send(519709, ask);
        this.peer.next(519965, new PCS_AddBuddyReqAckV2());
        this.buddies.setNote(this.peer.uid, op.toByte(), null, this.results);
        assertEquals("completed", next());
        // The peer reads the pushed AddBuddyRes, whose op must equal the answer given.
        assertEquals(op, this.peer.next(513309, new AddBuddyRes()).op);
    }

    @Test
    public void answersRequestsAndKeepsTheBlacklist() throws Exception {
        askAndAnswer(ENUM_ADD_BUDDY_OP.DENY);
        this.buddies.registerListener(this.results);
        // After a deny, registerListener completes, and neither a local contact nor a server buddy
        // exists.
        assertEquals("completed", next());
        assertNull(ContactDao.getContact(this.app, this.peer.uid));
        assertEquals(Set.of(), this.server.buddies(this.uid));
        askAndAnswer(ENUM_ADD_BUDDY_OP.ACCEPT);
        // The same peer, asked again and accepted, becomes a buddy. The test waits for the push to
        // store the contact.
        until(() -> ContactDao.getContact(this.app, this.peer.uid) != null);
        assertEquals(Set.of(this.peer.uid), this.server.buddies(this.uid));

        this.buddies.setVisibility(new int[] {this.peer.uid}, true, this.results);
        assertEquals("completed", next());
        // setVisibility with true sets the contact's blocked flag to 1; with false it sets it back
        // to 0.
        assertEquals(1, ContactDao.getContact(this.app, this.peer.uid).blocked);
        this.buddies.setVisibility(new int[] {this.peer.uid}, false, this.results);
        assertEquals("completed", next());
        assertEquals(0, ContactDao.getContact(this.app, this.peer.uid).blocked);
        // the server's list replaces the local one: blocked here only, unblocked by the fetch
        ContactDao.updateBlockedState(this.app, new Vector<>(List.of(this.peer.uid)), new Vector<>());
        this.buddies.registerListener(this.results);
        assertEquals("completed", next());
        assertEquals(0, ContactDao.getContact(this.app, this.peer.uid).blocked);
    }

    @Test
    public void getsUpdatesAndSearchesUserInfo() throws Exception {
        AppModuleService users = this.client.getNotifier();
        // The unknown uid, the user's own plus 100, is left out, and only the requested field is
        // returned.
        users.fetchUserInfoWithListener(new int[] {this.peer.uid, this.uid + 100}, new String[] {"nick_name"}, this.results);
        assertEquals("info {" + this.peer.uid + "={nick_name=Pat}}", next());
        // Changes the user's own nick name to Annie, as the read that follows shows.
        users.fetchUserNames(new String[] {"nick_name"}, new String[] {"Annie"}, this.results);
        assertEquals("completed", next());
        users.fetchUserInfoWithListener(new int[] {this.uid}, new String[] {"nick_name", "telphone"}, this.results);
        assertEquals("info {" + this.uid + "={nick_name=Annie, telphone=" + PHONE + "}}", next());
        // Looks the peer up by the text of its phone. A name that matches nobody gives an empty
        // map.
        users.registerUserInfoListenerByName(String.valueOf(PEER_PHONE), this.results);
        assertEquals("info {" + this.peer.uid + "={nick_name=Pat, telphone=" + PEER_PHONE + "}}", next());
        users.registerUserInfoListenerByName("Nobody", this.results);
        assertEquals("info {}", next());
    }

    @Test
    public void findsNeighboursByPositionUntilStopped() throws Exception {
        PHuanjuFindNeighborReq near = new PHuanjuFindNeighborReq();
        near.uid = this.peer.uid;
        near.deviceId = "peer";
        // The peer reports its position first. Nobody else is near, so its own response is empty.
        near.latitude = 31230000;
        near.longitude = 121470000;
        near.count = 10;
        this.peer.send(25826, near);
        assertTrue(this.peer.next(26338, new PHuanjuFindNeighborRes()).neighbors.isEmpty());
        // The anonymous listener writes into the shared queue, so next() reads its events in order
        // with the others.
        BlockingQueue<String> found = this.results.queue;
        // The user searches 500 units of latitude away from the peer at the same longitude, which
        // the service reports as 56 m.
        this.buddies.findNeighbors(31230500, 121470000, new FindNeighborListenerStub() {
            public void onError(int code) { found.add("failed " + code); }
            public void onNeighborsFound(NeighborInfo[] neighbors) {
                found.add("neighbors " + neighbors[0].uid + " " + neighbors[0].name + " " + neighbors[0].distance + "m");
            }
            public void onStart() { found.add("started"); }
            public IBinder asBinder() { return this; }
        });
        assertEquals("started", next());
        assertEquals("neighbors " + this.peer.uid + " Pat 56m", next());
        // The peer's next search lists the user first, which shows the user's position reached the
        // server.
        assertEquals(this.uid, ((NeighborInfo) this.peer.next(26338, new PHuanjuFindNeighborRes()).neighbors.get(0)).uid);

        // stopped, the user is no longer found
        this.buddies.clearCache();
        // Stopping takes effect asynchronously, so the peer repeats its search every 50 ms, up to
        // 100 tries, until the user is no longer returned.
        for (int tries = 0; ; tries++) {
            this.peer.send(25826, near);
            if (this.peer.next(26338, new PHuanjuFindNeighborRes()).neighbors.isEmpty()) {
                break;
            }
            assertTrue(tries < 100);
            Thread.sleep(50);
        }
    }
}
