/*
 * Drives YYService end to end through RemoteClient: PIN sign-up over LBS and login to linkd, the
 * other LBS requests, reconnects after a dropped link and after a restart, reports and offline
 * records held until the link returns, a refused cookie, and an unreachable LBS. Callbacks become
 * text in one queue. next() and until() tick a LooperClock while they wait, so timers posted on
 * the main looper fire in step with real time. startService can be called again within a test to
 * replace the service, which then reuses what the previous one saved on disk.
 */
package com.yy.sdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.yy.sdk.config.AppVersion;
import com.yy.sdk.lbs.AudioAuthCodeListener;
import com.yy.sdk.lbs.CheckVersionListener;
import com.yy.sdk.lbs.InvitePinListener;
import com.yy.sdk.lbs.LbsCallback;
import com.yy.sdk.lbs.LbsService;
import com.yy.sdk.protocol.e.MsgWithExtra;
import com.yy.sdk.service.BytesResultListener;
import com.yy.sdk.service.ResultListenerStub;
import com.yy.sdk.service.YYService;
import com.yy.sdk.util.Md5Util;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import host.LooperClock;
import stubserver.StubServer;

/**
 * The service as the UI reaches it: YYService created and bound, its binder wrapped in the
 * cross-process proxy, against the server stand-in on this machine (LBS on its fixed ports).
 */
@RunWith(RobolectricTestRunner.class)
public class YYServiceTest {
    private static final long PHONE = 8613700137000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final Results results = new Results();
    private StubServer server;
    /**
     * Null when the server got the first loopback host; otherwise the address written to the cache
     * files.
     */
    private InetAddress lbsCache;
    private ServiceController<YYService> service;
    private RemoteClient client;
    private final LooperClock clock = new LooperClock();

    /**
     * The server takes 127.0.0.1, where stubs/hosts sends the LBS names; when a server stand-in
     * already runs there, the next free loopback address, and the LBS address cache the client reads
     * before DNS points there.
     */
    @Before
    public void setUp() throws IOException {
        // Starts at the first host. lbsCache is set only when a later host is taken, and a
        // BindException at host 254 is rethrown.
        for (int i = 1; this.server == null; i++) {
            InetAddress host = InetAddress.getByName("127.0.0." + i);
            try {
                this.server = new StubServer(host, new int[] {14001, 15001, 16001}, 0, 0);
                this.lbsCache = i > 1 ? host : null;
            } catch (BindException e) {
                if (i == 254) {
                    throw e;
                }
            }
        }
        // a device up for a minute: linkd asks LBS for addresses at most once per 30 s of uptime
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        this.client = startService();
    }

    @After
    public void tearDown() throws IOException {
        if (this.service != null) {
            this.service.destroy();
        }
        if (this.server != null) {
            this.server.stop();
        }
    }

    private RemoteClient startService() throws IOException {
        // With lbsCache null, the loop runs over an empty array and writes no cache file.
        for (String cache : this.lbsCache != null ? new String[] {"LBS", "WT_LBS", "HK_LBS"} : new String[0]) {
            try (ObjectOutputStream out = new ObjectOutputStream(this.app.openFileOutput(cache, Context.MODE_PRIVATE))) {
                out.writeObject(new ArrayList<>(List.of(this.lbsCache)));
            }
        }
        Intent intent = new Intent(this.app, YYService.class);
        // Cleared first so that if create throws, tearDown does not destroy a controller that was
        // already destroyed.
        this.service = null;
        this.service = Robolectric.buildService(YYService.class, intent).create();
        return new ClientProxy(this.service.get().onBind(intent));
    }

    /** Every callback of the service's listeners, as text, in the order they come. */
    static final class Results extends ResultListenerStub implements BytesResultListener, LbsCallback,
            CheckVersionListener, InvitePinListener, AudioAuthCodeListener {
        /**
         * onBytesResult adds a "bytes " prefix that requestPin strips. onData only records "data".
         * Several error callbacks share the form "failed <code>".
         */
        final BlockingQueue<String> queue = new LinkedBlockingQueue<>();

        public void onCompleted() { this.queue.add("completed"); }
        public void onFailed(int code) { this.queue.add("failed " + code); }
        public void onBytesResult(byte[] bytes) { this.queue.add("bytes " + new String(bytes)); }
        public void onResultCode(int code) { this.queue.add("failed " + code); }
        public void onData(byte[] data) { this.queue.add("data"); }
        public void onPacket(int code, byte[] data) { this.queue.add("failed " + code); }
        public void onError(int reason) { this.queue.add("failed " + reason); }
        public void onVersion(AppVersion v) { this.queue.add("version " + v.getVersionCode() + " " + v.getVersionName()); }
        public void onInvitePin(String pin, int flag, String code, int remaining) { this.queue.add("pin " + pin); }
        public void onAudioAuthCode(long phone, String code) { this.queue.add("voice " + code); }
    }

    /** Lets the main looper's clock follow the real one, as the host does. */

    private String next() throws InterruptedException {
        // Polls in 20 ms slices for up to 30 s and ticks the clock after each empty poll. On
        // timeout it returns "nothing".
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30); System.nanoTime() < end; clock.tick()) {
            String r = this.results.queue.poll(20, TimeUnit.MILLISECONDS);
            if (r != null) {
                return r;
            }
        }
        return "nothing";
    }

    private void until(BooleanSupplier condition) throws InterruptedException {
        // Fails with "timed out" after 30 s. Otherwise it sleeps 20 ms and ticks the clock between
        // checks.
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30); !condition.getAsBoolean(); clock.tick()) {
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Wraps isLoggedIn's checked exception in an AssertionError so the method fits a
     * BooleanSupplier, as in until(this::loggedIn).
     */
    private boolean loggedIn() {
        try {
            return this.client.isLoggedIn();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private String requestPin(LbsService lbs) throws Exception {
        lbs.requestBytes(PHONE, this.results);
        String r = next();
        assertTrue(r, r.startsWith("bytes "));
        // Drops the six characters of "bytes "; for example, "bytes 1234" gives "1234".
        return r.substring(6);
    }

    /** Signs a new phone up with the PIN it was sent, as the register screen does; gives its uid. */
    private int signUp() throws Exception {
        String pin = requestPin(this.client.getLbsService());
        this.client.sendTaggedData(PHONE, pin.getBytes(), false, this.results,
                new String[] {"nick_name", "user_password"}, new String[] {"Ann", "secret"}, "test");
        assertEquals("completed", next());
        // After sign-up the database status is 2.
        assertEquals(2, this.client.getDatabase().getStatus());
        return this.client.getConfig().getUid();
    }

    @Test
    public void signsUpANewPhoneByPinAndLogsInToLinkd() throws Exception {
        LbsService lbs = this.client.getLbsService();
        lbs.cancelCheckPhone(PHONE, this.results);
        // Cancelling before any check fails with 404.
        assertEquals("failed 404", next());
        String pin = requestPin(lbs);
        // The wrong PIN is chosen to differ from the real one: 1001 if the PIN is 1000, otherwise
        // 1000. It gives failed 521.
        lbs.checkPhone(PHONE, pin.equals("1000") ? 1001 : 1000, this.results);
        assertEquals("failed 521", next());
        lbs.checkPhone(PHONE, Integer.parseInt(pin), this.results);
        assertEquals("data", next());

        this.client.sendTaggedData(PHONE, pin.getBytes(), false, this.results,
                new String[] {"nick_name"}, new String[] {"Ann"}, "test");
        assertEquals("completed", next());
        assertTrue(this.client.isLoggedIn());
        int uid = this.client.getConfig().getUid();
        assertTrue(uid != 0);
        // Waits until the server has counted at least one ping from this uid, then checks the
        // login still holds.
        until(() -> this.server.pings(uid) > 0);
        assertTrue(this.client.isLoggedIn());
        // each module's binder reaches the UI by its transaction code
        for (Object module : new Object[] {this.client.getCallManager(), this.client.getGroupManager(), this.client.getMsgManager(),
                this.client.getExchangeManager(), this.client.getNotifier(), this.client.getBuddyManager(), this.client.getUserQuerier()}) {
            assertNotNull(module);
        }
    }

    @Test
    public void answersTheOtherLbsCalls() throws Exception {
        int uid = signUp();
        LbsService lbs = this.client.getLbsService();
        lbs.checkVersion(1, 1, "1.0", this.results);
        // Sending version code 1, "1.0", gets back version 2, "1.1".
        assertEquals("version 2 1.1", next());
        lbs.getInvitePin(PHONE + 1, uid, "code", this.results);
        assertTrue(next().startsWith("pin "));
        lbs.getAudioAuthCode(PHONE, this.results);
        assertTrue(next().startsWith("voice "));
        // The MD5 of the password set at sign-up succeeds, and any other gives failed 23.
        lbs.getPhoneWithResult(String.valueOf(PHONE), Md5Util.md5("secret"), this.results);
        assertEquals("completed", next());
        lbs.getPhoneWithResult(String.valueOf(PHONE), Md5Util.md5("wrong"), this.results);
        assertEquals("failed 23", next());
    }

    @Test
    public void reconnectsAfterTheServerDropsTheLinkAndAfterARestart() throws Exception {
        int uid = signUp();
        // The server closes the link from its side, and the service is expected to schedule a
        // reconnect alarm.
        this.server.dropLink(uid);
        // the reconnect alarm, delivered to the service as Android would
        ShadowAlarmManager alarms = shadowOf((AlarmManager) this.app.getSystemService(Context.ALARM_SERVICE));
        // The test waits until the alarm is scheduled, then the client must be logged out.
        until(() -> alarms.getNextScheduledAlarm() != null);
        assertFalse(this.client.isLoggedIn());
        ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Intent reconnect = shadowOf(alarm.operation).getSavedIntent();
        assertTrue(reconnect.getAction().startsWith("com.yy.mosaic.service.RECONNECT"));
        this.service.get().onStartCommand(reconnect, 0, 1);
        until(this::loggedIn);

        // the uid and cookie saved on disk log the new service in by cookie; the old service's LBS
        // link, closed as it stops, may yet count as a failed round and drop the address cache
        this.service.destroy();
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(1);
        // Only when cache files were written, it waits up to 1 s for HK_LBS to vanish. A late
        // deletion by the old service then happens before startService writes the files again, not
        // after.
        while (this.lbsCache != null && this.app.getFileStreamPath("HK_LBS").exists() && System.nanoTime() < end) {
            Thread.sleep(20);
        }
        this.client = startService();
        until(this::loggedIn);
        // The new service logs in by the saved cookie with the same uid.
        assertEquals(uid, this.client.getConfig().getUid());
    }

    @Test
    public void reportsAndOfflineRecordsWaitForTheLink() throws Exception {
        int uid = signUp();
        this.client.getDatabase().disconnect();
        // Reported while the link is down. The server also queues an offline record from another
        // uid for this user.
        this.client.getStatistics().reportExchangeCount(1, 3);
        MsgWithExtra record = new MsgWithExtra();
        record.uid = uid + 1;
        record.msgId = 777;
        record.msgData = new byte[] {1};
        this.server.queueOffline(uid, record);

        this.client.fetchInfo(String.valueOf(PHONE), this.results);
        assertEquals("completed", next());
        this.client.getStatistics().reportExchangeCount(1, 2);
        // Both reports arrive once the link is back: 3 + 2 gives the count of 5 for key 1. The
        // offline record must also have been delivered.
        until(() -> this.server.exchangeCount(uid, 1) == 5 && !this.server.offlinePending(uid));
    }

    @Test
    public void aRefusedCookieLogsInWithThePasswordOrFailsWith28() throws Exception {
        int uid = signUp();
        this.client.getDatabase().disconnect();
        // The server stops accepting the cookie, and the login that follows fails with 28.
        this.server.renewCookie(uid);
        this.client.fetchInfo(String.valueOf(PHONE), this.results);
        assertEquals("failed 28", next());

        // a PIN check of a registered phone hands its login, password included, to the next login
        LbsService lbs = this.client.getLbsService();
        lbs.checkPhone(PHONE, Integer.parseInt(requestPin(lbs)), this.results);
        // For a registered phone the PIN check reports 409.
        assertEquals("failed 409", next());
        // The cookie is refused again, so the next login has to use the password the PIN check
        // handed over.
        this.server.renewCookie(uid);
        this.client.fetchInfo(String.valueOf(PHONE), this.results);
        assertEquals("completed", next());
        assertTrue(this.client.isLoggedIn());
    }

    @Test
    public void anUnreachableLbsTimesOut() throws Exception {
        this.server.stop();
        // Cleared so tearDown does not stop the server twice. requestBytes then reaches nothing
        // and fails with 13.
        this.server = null;
        this.client.getLbsService().requestBytes(PHONE, this.results);
        assertEquals("failed 13", next());
    }
}
