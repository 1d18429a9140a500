/*
 * Drives one-to-one and group calls end to end between two app services, each bound through its
 * binder and connected to a local StubServer at HOST. setUp writes the LBS address caches,
 * registers a receiver for the incoming-call broadcast, builds both Users and only then signs each
 * one up. Each test then acts through a user's call and group managers and waits on callbacks that
 * the User's dynamic proxy records. expect and until tick the shared LooperClock between polls, so
 * service timers and main-looper work go on while the test thread waits.
 */
package com.yy.sdk.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.yy.iheima.content.CallRecordUtils;
import com.yy.sdk.app.RemoteClient;
import com.yy.sdk.app.RemoteClientStub;
import com.yy.sdk.call.data.CallAcceptInfo;
import com.yy.sdk.call.data.CallAlertingInfo;
import com.yy.sdk.call.data.CallEndInfo;
import com.yy.sdk.call.data.CallRejectInfo;
import com.yy.sdk.call.data.CallStartAVInfo;
import com.yy.sdk.call.data.CallStartUIInfo;
import com.yy.sdk.module.group.GroupEventListener;
import com.yy.sdk.module.group.GroupManager;
import com.yy.sdk.module.group.data.GroupMemberStateInfo;
import com.yy.sdk.module.group.data.InviteMediaGroupInfo;
import com.yy.sdk.service.BytesResultListener;
import com.yy.sdk.service.ResultListenerStub;
import com.yy.sdk.service.YYService;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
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

import host.LooperClock;
import stubserver.StubServer;

/**
 * Calls through the service's call and group binders, two users (two services) on the server
 * stand-in. The app has no call screens: each user's listener plays them, acking each message.
 */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    /**
     * Its own loopback address, unlike GroupsTest's, so both classes can bind the same fixed LBS
     * ports.
     */
    private static final String HOST = "127.0.0.14";
    /**
     * Group id for the group-call tests; assertMembers checks every member-state notice against
     * it.
     */
    private static final long GID = 0x500000007L;
    /** The message id the UI acks for each callback of the call queue. */
    private static final Map<String, Integer> ACKS = Map.of("onCallAlerting", 2, "onCallAccepted", 3,
            "onCallRejected", 4, "onStartAV", 5, "onCallEnded", 6, "onAccept", 7, "onCallExchange", 8, "onMediaServer", 9);
    /**
     * Both services share this application, so they share its files, its receivers and its content
     * providers.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every service a User builds is added here, so tearDown destroys all of them.
     */
    private final List<ServiceController<YYService>> services = new ArrayList<>();
    /**
     * Call ids from the incoming-call broadcast, in arrival order; 0 when the intent has no
     * call_id extra.
     */
    private final BlockingQueue<Integer> incoming = new LinkedBlockingQueue<>();
    /** Late callbacks after tearDown are dropped: a throw would kill the service's shared req thread. */
    private final ExecutorService acks = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), new ThreadPoolExecutor.DiscardPolicy());
    private StubServer server;
    /**
     * Shared by both users: every waiting loop in this class ticks it once per pass.
     */
    private final LooperClock clock = new LooperClock();
    private User a;
    private User b;

    /** One user's app: the service's binder, its call and group managers, the screens' listener. */
    final class User implements InvocationHandler {
        /**
         * Each callback is stored as {method name, args...} in arrival order; expect removes
         * entries as it reads them.
         */
        final BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
        final RemoteClient client;
        final ICallManager calls;
        final GroupManager groups;
        final Object ui;
        /**
         * Stays 0 until signUp completes.
         */
        int uid;

        /**
         * Adds the new service to services before anything else can fail, so tearDown still
         * destroys it. One proxy is registered as both the call UI listener and the group event
         * listener.
         */
        User() throws Exception {
            Intent intent = new Intent(app, YYService.class);
            ServiceController<YYService> service = Robolectric.buildService(YYService.class, intent).create();
            services.add(service);
            this.client = RemoteClientStub.asInterface(service.get().onBind(intent));
            this.calls = this.client.getCallManager();
            this.groups = this.client.getGroupManager();
            // The proxy also implements BytesResultListener, so signUp can pass it as the PIN
            // request's listener.
            this.ui = Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {CallCallback.class, GroupEventListener.class, BytesResultListener.class}, this);
            this.calls.setUiListener((CallCallback) this.ui);
            this.groups.registerEventListener((GroupEventListener) this.ui);
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] args) throws Exception {
            // Object methods such as hashCode, equals and toString run on the User itself instead
            // of being recorded as events.
            if (m.getDeclaringClass() == Object.class) {
                return m.invoke(this, args);
            }
            // For example, onCallEnded(info) becomes {"onCallEnded", info}, and a callback with no
            // arguments becomes {name}.
            Object[] event = new Object[args == null ? 1 : args.length + 1];
            event[0] = m.getName();
            // When args is null the copy length is 0, so event serves as a harmless non-null
            // source for arraycopy.
            System.arraycopy(args == null ? event : args, 0, event, 1, event.length - 1);
            this.events.add(event);
            // acked later, as a screen does on its own thread
            if (ACKS.containsKey(m.getName())) {
                // For example, onCallAccepted submits ackCallMsg(3); a callback not named in ACKS
                // is never acked.
                CallsTest.this.acks.submit(() -> this.calls.ackCallMsg(ACKS.get(m.getName())));
            }
            return null;
        }

        /** Signs a phone up with the PIN it was sent, as the register screen does. */
        void signUp(long phone) throws Exception {
            // The PIN comes back through the proxy as onBytesResult; element [1] of that event is
            // the byte array.
            this.client.getLbsService().requestBytes(phone, (BytesResultListener) this.ui);
            byte[] pin = (byte[]) expect("onBytesResult")[1];
            // Only completion is recorded. A failure leaves no event, so it shows up as expect
            // failing with "no onCompleted".
            this.client.sendTaggedData(phone, pin, false, new ResultListenerStub() {
                public void onCompleted() { User.this.events.add(new Object[] {"onCompleted"}); }
                public void onFailed(int code) { }
            }, new String[] {"nick_name"}, new String[] {"n" + phone}, "test");
            expect("onCompleted");
            // Read only after completion, when the service's config holds the new uid.
            this.uid = this.client.getConfig().getUid();
        }

        /** The next callback of that name; others before it are passed over. */
        Object[] expect(String name) throws InterruptedException {
            // Waits up to 20 seconds, ticking the clock after each empty or unmatched 20 ms poll.
            // Events with other names are consumed and lost, so a later expect for one of them
            // fails.
            for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20); System.nanoTime() < end; clock.tick()) {
                Object[] e = this.events.poll(20, TimeUnit.MILLISECONDS);
                if (e != null && e[0].equals(name)) {
                    return e;
                }
            }
            throw new AssertionError("no " + name);
        }

        /** Starts a 1:1 call to uid, the call screen coming up at once; gives its ssrcId. */
        int call(int to) throws Exception {
            // A positive return is the new call's ssrcId; the tests see -3 when a call is refused.
            int ssrcId = this.calls.startCall(false, to, 0, 0);
            assertTrue(ssrcId > 0);
            // The call screen is reported as up at once, before any alerting callback arrives.
            this.calls.onUIStarted(ssrcId);
            return ssrcId;
        }

        void assertMembers(int flag, Integer... uids) throws InterruptedException {
            // Only the first entry of the delivered array is checked. The uids must match in
            // order, so assertMembers(flag) with no uids expects an empty list.
            GroupMemberStateInfo info = ((GroupMemberStateInfo[]) expect("onMembersStateChanged")[1])[0];
            assertEquals(GID, info.gid);
            assertEquals(flag, info.flag);
            assertEquals(List.of(uids), info.uids);
        }
    }

    /** The server on its own loopback address and fixed LBS ports, as the client reaches LBS. */
    @Before
    public void setUp() throws Exception {
        // The three fixed ports are the LBS ports the services reach through the caches written
        // below.
        this.server = new StubServer(InetAddress.getByName(HOST), new int[] {14001, 15001, 16001}, 0, 0);
        // Runs all main-looper work due within one minute of simulated time before any service
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // Each cache holds a serialized one-element ArrayList of HOST, so whichever cache a
        // service reads leads it to the server.
        for (String cache : new String[] {"LBS", "WT_LBS", "HK_LBS"}) {
            try (ObjectOutputStream out = new ObjectOutputStream(this.app.openFileOutput(cache, Context.MODE_PRIVATE))) {
                out.writeObject(new ArrayList<>(List.of(InetAddress.getByName(HOST))));
            }
        }
        // where an incoming-call screen would start
        this.app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                CallsTest.this.incoming.add(intent.getIntExtra("call_id", 0));
            }
        }, new IntentFilter("com.yy.mosaic.action.INCOMING_CALL"));
        // both services read their (empty) stored login before either signs up
        this.a = new User();
        this.b = new User();
        // Different phone numbers give the two users different uids.
        this.a.signUp(8613700137001L);
        this.b.signUp(8613700137002L);
    }

    @After
    public void tearDown() throws IOException {
        // The services are destroyed before acks shuts down, so acks submitted during destroy
        // still run. Callbacks that arrive after shutdown are discarded.
        this.services.forEach(ServiceController::destroy);
        this.acks.shutdown();
        this.server.stop();
    }


    /**
     * Checks the condition before each sleep, so a condition that already holds returns at once.
     * Otherwise it fails with "timed out" after 20 seconds.
     */
    private void until(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20); !condition.getAsBoolean(); clock.tick()) {
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(20);
        }
    }

    /** B's incoming-call screen: started by the broadcast, it fetches the call and comes up. */
    private int ring() throws Exception {
        until(() -> !this.incoming.isEmpty());
        // Cannot be null, because until waited for an entry and only this thread takes from the
        // queue.
        int ssrcId = this.incoming.poll();
        CallStartUIInfo info = new CallStartUIInfo();
        // Fetches the ringing call by the broadcast's id and checks that it comes from A, before
        // B's screen reports itself up.
        assertTrue(this.b.calls.getIncomingCall(info, ssrcId));
        assertEquals(this.a.uid, info.remoteUid);
        this.b.calls.onUIStarted(ssrcId);
        return ssrcId;
    }

    @Test
    public void aCallsBWhoAnswersAndBothSeeTheEndWhenAHangsUp() throws Exception {
        int ssrcA = this.a.call(this.b.uid);
        assertEquals(this.b.uid, ((CallAlertingInfo) this.a.expect("onCallAlerting")[1]).fromUid);
        int ssrcB = ring();
        // 0 means B has accepted. A then sees onCallAccepted, and B's own side gets onStartAV for
        // its ssrcId.
        assertEquals(0, this.b.calls.answerCall(true, ssrcB, 1));
        assertEquals(this.b.uid, ((CallAcceptInfo) this.a.expect("onCallAccepted")[1]).fromUid);
        assertEquals(ssrcB, ((CallStartAVInfo) this.b.expect("onStartAV")[1]).ssrcId);

        assertTrue(this.a.calls.stopCall(5632, ssrcA));
        // Once A has stopped the call, a ping for ssrcA reports it as no longer live.
        assertFalse(this.a.calls.onUIPing(ssrcA));
        CallEndInfo end = (CallEndInfo) this.b.expect("onCallEnded")[1];
        assertEquals(5632, end.reason);
        assertEquals(this.a.uid, end.fromUid);
        // a completed call leaves no missed-call record
        assertFalse(CallRecordUtils.hasCallRecord(this.app, this.a.uid, ssrcA));
        this.b.calls.stopCall(5632, ssrcB);
        assertFalse(this.b.calls.onUIPing(ssrcB));
        // After B also stops, answering the ended call returns -3.
        assertEquals(-3, this.b.calls.answerCall(true, ssrcB, 1));
    }

    @Test
    public void bRejectsACallAndRefusesOneWhileInAGroupCallKeepingItAsMissed() throws Exception {
        int ssrcA = this.a.call(this.b.uid);
        int ssrcB = ring();
        // Answering false rejects the call, and A receives 8704 as the reject reason.
        assertEquals(0, this.b.calls.answerCall(false, ssrcB, 0));
        assertEquals(8704, ((CallRejectInfo) this.a.expect("onCallRejected")[1]).reason);
        // While ssrcA is not yet stopped, a second call to B returns -3 instead of an ssrcId.
        assertEquals(-3, this.a.calls.startCall(false, this.b.uid, 0, 0));
        this.a.calls.stopCall(8704, ssrcA);
        this.b.calls.stopCall(8704, ssrcB);

        // B starts a group call with no invitees; its status callback carries result 0.
        assertEquals(0, this.b.groups.startMediaGroupCall(GID, new int[0]));
        assertEquals(0, this.b.expect("onGroupStatusChanged")[1]);
        // call() still asserts that a positive ssrcId comes back. The rejection arrives
        // afterwards, and B sends it with reason 6912.
        int missed = this.a.call(this.b.uid);
        CallRejectInfo busy = (CallRejectInfo) this.a.expect("onCallRejected")[1];
        assertEquals(6912, busy.reason);
        assertEquals(this.b.uid, busy.fromUid);
        until(() -> CallRecordUtils.hasCallRecord(this.app, this.a.uid, missed));
        // B's incoming-call broadcast never fired for the refused call.
        assertTrue(this.incoming.isEmpty());
    }

    @Test
    public void aCallToAUserWhoIsNotOnlineEndsWith10496() throws Exception {
        // Cuts B's link, then waits until the server lists B as offline before A calls.
        this.b.client.getDatabase().disconnect();
        until(() -> !this.server.isOnline(this.b.uid));
        int ssrcA = this.a.call(this.b.uid);
        // The end callback carries reason 10496 and the ssrcId that startCall returned.
        CallEndInfo end = (CallEndInfo) this.a.expect("onCallEnded")[1];
        assertEquals(10496, end.reason);
        assertEquals(ssrcA, end.ssrcId);
    }

    @Test
    public void aGroupCallStartsAMemberJoinsLeavesAndItEndsWithTheLastOne() throws Exception {
        // B needs group media calls enabled to be sent the invite checked below.
        this.b.client.getConfig().setEnableGroupMediaCall(true);
        assertEquals(0, this.a.groups.startMediaGroupCall(GID, new int[] {this.b.uid}));
        Object[] started = this.a.expect("onGroupStatusChanged");
        assertEquals(0, started[1]);
        // In onGroupStatusChanged, argument [1] is the result and argument [3] is the session id
        // that the later calls use.
        int sid = (Integer) started[3];
        // Starting the same group's call again while it runs returns 9.
        assertEquals(9, this.a.groups.startMediaGroupCall(GID, new int[] {this.b.uid}));
        assertEquals(0, this.a.groups.joinMediaChannel(GID, sid));
        Object[] media = this.a.expect("onMediaServerAssigned");
        // Media server assignment reports result 0, and argument [4] must be present.
        assertEquals(0, media[1]);
        assertNotNull(media[4]);

        InviteMediaGroupInfo invite = (InviteMediaGroupInfo) this.b.expect("onMediaInviteReceived")[1];
        assertEquals(sid, invite.sid);
        // The invite carries the inviter's uid in its flag field.
        assertEquals(this.a.uid, invite.flag);
        assertEquals(0, this.b.groups.answerMediaGroupCall(GID, sid, true));
        // B's answer gives A a member notice with flag 1, and B's leave gives one with flag 3.
        this.a.assertMembers(1, this.b.uid);
        assertEquals(0, this.b.groups.leaveMediaGroupCall(GID));
        this.a.assertMembers(3, this.b.uid);
        // back in by joining, not by an invite
        assertEquals(0, this.b.groups.joinMediaGroupCall(GID));
        assertEquals(sid, this.b.expect("onGroupUpdated")[3]);
        this.a.assertMembers(1, this.b.uid);

        assertEquals(0, this.b.groups.leaveMediaGroupCall(GID));
        this.a.assertMembers(3, this.b.uid);
        assertEquals(0, this.a.groups.leaveMediaGroupCall(GID));
        // Once A has also left, pulling the group's info reports flag 0 with no members.
        this.a.groups.pullMediaGroupInfo(GID);
        this.a.assertMembers(0);
        assertEquals(0, this.b.groups.joinMediaGroupCall(GID));
        // With the call over, B's join reports session 0 instead of the old sid.
        assertEquals(0, this.b.expect("onGroupUpdated")[3]);
    }
}
