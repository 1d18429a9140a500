/*
 * Drives the app's update offer from start to finish under Robolectric. In setUp a user logs in
 * through the bound YYService, the splash routes that user to the square, and each test then acts
 * on the update dialog raised by the square's version check. The server's version settings come
 * from offer, which rewrites the shipped properties, so a test that changes a key must call it
 * before startSquare. All waiting goes through until, which calls clock.tick() and sleeps between
 * checks so background work and posted main-thread work both move forward. Results are read from
 * Robolectric shadows (started intents, dialogs, toasts, notifications) and from the
 * UpdateManager's observer and saved state.
 */
package com.yy.iheima.settings.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.iheima.appstatus.AppStatusStore;
import com.yy.iheima.outlets.ServiceGateway;
import com.yy.iheima.square.SquareActivity;
import com.yy.iheima.startup.SplashActivity;
import com.yy.mosaic.R;
import com.yy.sdk.app.RemoteClient;
import com.yy.sdk.app.RemoteClientStub;
import com.yy.sdk.service.BytesResultListener;
import com.yy.sdk.service.ResultListenerStub;
import com.yy.sdk.service.YYService;
import com.yy.sdk.util.Md5Util;

import java.io.File;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import host.LooperClock;
import host.Session;
import stubserver.StubServer;

/**
 * The update jobs as a logged-in user meets them on the square, against the server stand-in
 * offering version 2 (stubs/server/version.properties, the package at this server) to this
 * version 1.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private static final String HOST = "127.0.0.15";
    private static final long PHONE = 8610000001515L;
    private static final String APK = "application/vnd.android.package-archive";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager is queried by notification id to see whether the download's
     * notifications are posted or cancelled.
     */
    private final NotificationManager notifications = (NotificationManager) this.app.getSystemService(Application.NOTIFICATION_SERVICE);
    private StubServer server;
    private ServiceController<YYService> service;
    /**
     * Shared by until and click, so every wait and every button press moves the same clock.
     */
    private final LooperClock clock = new LooperClock();

    /** A phone with an SD card whose user has signed up and logged in. */
    @Before
    public void setUp() throws Exception {
        // The server gets its own loopback host and the fixed ports, and tearDown stops it after
        // each test.
        this.server = new StubServer(InetAddress.getByName(HOST), new int[] {14001, 15001, 16001}, 0, 80);
        // The default offer has minimum 1, which is this app's version, so updating is optional;
        // aForcedUpdateLeavesNoWayPast calls offer again with 2.
        offer("minimum", "1");
        // Each of the three cache files is seeded with a serialized list that holds only the
        // server's address, before the service is created.
        for (String cache : new String[] {"LBS", "WT_LBS", "HK_LBS"}) {
            try (ObjectOutputStream out = new ObjectOutputStream(this.app.openFileOutput(cache, Context.MODE_PRIVATE))) {
                out.writeObject(new ArrayList<>(List.of(InetAddress.getByName(HOST))));
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Intent intent = new Intent(this.app, YYService.class);
        this.service = Robolectric.buildService(YYService.class, intent).create();
        IBinder binder = this.service.get().onBind(intent);
        // Makes bindService for YYService return this binder, so the app's own binding reaches the
        // service built here and not a fresh one.
        shadowOf(this.app).setComponentNameAndServiceForBindService(new ComponentName(this.app, YYService.class), binder);
        Session.installDevices(this.app);
        // a new process: the gateway binds this service for this test's screens, the manager starts
        // from the saved status
        ReflectionHelpers.setStaticField(ServiceGateway.class, "service", null);
        ReflectionHelpers.setStaticField(ServiceGateway.class, "bound", false);
        ReflectionHelpers.setStaticField(ServiceGateway.class, "listeners", new ArrayList<>());
        ReflectionHelpers.setStaticField(UpdateManager.class, "instance", null);
        RemoteClient client = RemoteClientStub.asInterface(binder);
        BlockingQueue<String> results = new LinkedBlockingQueue<>();
        Results listener = new Results(results);
        // Login takes two steps: requestBytes brings back a pin through onBytesResult, and
        // sendTaggedData returns that pin as bytes along with the nick name. A failure arrives as
        // "failed <code>", so the assertion below shows the code.
        client.getLbsService().requestBytes(PHONE, listener);
        String pin = poll(results);
        client.sendTaggedData(PHONE, pin.getBytes(), false, listener, new String[] {"nick_name"}, new String[] {"Cat"}, "test");
        assertEquals("completed", poll(results));
        // Saves the running status recorded at login; startSquare then checks that the splash
        // routes to the square.
        AppStatusStore.setRunningStatus(this.app, 4);
    }

    @After
    public void tearDown() throws Exception {
        // The service is destroyed before the server stops, so it is not left running against a
        // closed port.
        this.service.destroy();
        this.server.stop();
    }

    /**
     * Each callback becomes one string on the queue. onFailed and onResultCode both give "failed
     * <code>", so setUp can tell success from failure just by comparing strings.
     */
    static final class Results extends ResultListenerStub implements BytesResultListener {
        final BlockingQueue<String> queue;

        Results(BlockingQueue<String> queue) { this.queue = queue; }
        public void onCompleted() { this.queue.add("completed"); }
        public void onFailed(int code) { this.queue.add("failed " + code); }
        public void onBytesResult(byte[] bytes) { this.queue.add(new String(bytes)); }
        public void onResultCode(int code) { this.queue.add("failed " + code); }
    }

    /** The shipped version settings, with the package at this server and key set to value. */
    private void offer(String key, String value) throws Exception {
        Properties p = new Properties();
        try (Reader in = Files.newBufferedReader(Path.of("stubs/server/version.properties"))) {
            p.load(in);
        }
        // Only the host part of the shipped download URL is swapped, so the package is fetched
        // from this test's server and the rest of the path stays the same.
        p.setProperty("url", p.getProperty("url").replace("download.example", HOST));
        // Every call starts again from the shipped file. A second call therefore replaces the
        // first one's key rather than adding to it.
        p.setProperty(key, value);
        File file = File.createTempFile("version", ".properties");
        file.deleteOnExit();
        try (Writer out = Files.newBufferedWriter(file.toPath())) {
            p.store(out, null);
        }
        // The server reads the settings from this path; the temp file is deleted when the JVM
        // exits.
        this.server.versionSettings(file.getPath());
    }


    private void until(BooleanSupplier condition) throws Exception {
        // The condition is checked first, then the deadline, then a 20 ms sleep and a clock tick.
        // A condition that is already true returns without ticking, and one that stays false fails
        // with "timed out" after 30 s of wall time.
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30); !condition.getAsBoolean(); clock.tick()) {
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(20);
        }
    }

    private String poll(BlockingQueue<String> queue) throws Exception {
        String[] got = new String[1];
        // The one-element array carries the polled value out of the lambda, because a lambda
        // cannot assign a local variable.
        until(() -> (got[0] = queue.poll()) != null);
        return got[0];
    }

    /** The next activity the app starts. */
    private Intent started() throws Exception {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call to started sees the
        // next launch only once.
        until(() -> (next[0] = shadowOf(this.app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** From the start: the splash routes the logged-in user to the square. */
    private SquareActivity startSquare() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = started();
        assertEquals(SquareActivity.class.getName(), next.getComponent().getClassName());
        // The square is built from the exact intent the splash sent, so any extras the splash set
        // reach it.
        return Robolectric.buildActivity(SquareActivity.class, next).setup().get();
    }

    /** The update dialog, once the square's version check has shown it. */
    private AlertDialog updateDialog() throws Exception {
        // Waits for the newest dialog to be an AlertDialog that is showing, not just any dialog
        // that was created.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(this.app.getString(R.string.update_title), shadowOf(dialog).getTitle().toString());
        // The version name in this message comes from the offered settings, which also give 1.1 in
        // aPackageWhoseMd5DiffersIsRefused.
        assertEquals("Version 1.1 is ready.", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The tick lets handlers posted by the click run before the caller checks anything.
        clock.tick();
    }

    /** The installer asked to install the downloaded package. */
    private File installRequest() throws Exception {
        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK, install.getType());
        File apk = new File(install.getData().getPath());
        // The install request must point at a byte-identical copy of the server's package, which
        // is checked by comparing MD5 digests.
        assertEquals(Md5Util.getFileMd5("stubs/server/downloads/mosaic.apk"), Md5Util.getFileMd5(apk));
        return apk;
    }

    @Test
    public void updateNowDownloadsWithProgressChecksThePackageAndAsksTheInstaller() throws Exception {
        startSquare();
        List<String> seen = new CopyOnWriteArrayList<>();
        // The observer records each status change as "status offset/filesize notificationShown".
        // It uses a CopyOnWriteArrayList because the calls may come from the download thread.
        UpdateManager.getInstance(this.app).addObserver((o, data) -> {
            UpdateManager.UpdateStatus s = (UpdateManager.UpdateStatus) data;
            seen.add(s.status + " " + s.offset + "/" + s.filesize + " " + (shadowOf(this.notifications).getNotification(1777789348) != null));
        });
        click(updateDialog(), AlertDialog.BUTTON_POSITIVE);
        // Choosing update on an optional offer shows this toast and downloads in the background
        // without opening a screen.
        assertEquals(this.app.getString(R.string.update_via_market), String.valueOf(ShadowToast.getTextOfLatestToast()));
        installRequest();
        // The install request can arrive before the last status reaches the observer, so the test
        // waits for all three entries.
        until(() -> seen.size() == 3);
        long size = new File("stubs/server/downloads/mosaic.apk").length();
        // Trace: status 1 at 0/-1 while the size is unknown, then status 2 at 0/size once the size
        // is known, then status 0 at size/size. The notification with the first id is shown for
        // the first two and cancelled at the end.
        assertEquals(List.of("1 0/-1 true", "2 0/" + size + " true", "0 " + size + "/" + size + " false"), seen);
        assertEquals(this.app.getString(R.string.yingyongbao_download_complete),
                shadowOf(shadowOf(this.notifications).getNotification(1777789349)).getContentText().toString());
    }

    @Test
    public void laterSkipsTheOfferForTwelveHours() throws Exception {
        startSquare();
        AlertDialog skipped = updateDialog();
        // Choosing later closes the dialog and saves the check time that the next start compares
        // against.
        click(skipped, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(skipped.isShowing());

        startSquare();
        // This is a fixed 3-second wait rather than until, because the test expects nothing to
        // appear: if the latest dialog is still the skipped one, no new offer was shown.
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(3); System.nanoTime() < end; clock.tick()) {
            Thread.sleep(20);
        }
        assertSame(skipped, ShadowDialog.getLatestDialog());

        SharedPreferences prefs = this.app.getSharedPreferences("CLIENT_VERSION_CHECK", Context.MODE_PRIVATE);
        // Moves the saved check time 12 hours into the past, so the next start sees the skip
        // period as over without waiting for it.
        prefs.edit().putLong("CLIENT_CHECK_MILLIS", prefs.getLong("CLIENT_CHECK_MILLIS", 0) - TimeUnit.HOURS.toMillis(12)).commit();
        startSquare();
        assertNotSame(skipped, updateDialog());
        // No download has been started in this test, so the manager has no status to report.
        assertNull(UpdateManager.getInstance(this.app).getStatus());
    }

    @Test
    public void aForcedUpdateLeavesNoWayPast() throws Exception {
        // With minimum 2, above this version 1, the offer is forced.
        offer("minimum", "2");
        startSquare();
        AlertDialog dialog = updateDialog();
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // The back key leaves a forced dialog showing, and it has no negative button to press.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        click(dialog, AlertDialog.BUTTON_POSITIVE);

        // A forced update downloads on a screen of its own, not in the background as an optional
        // update does.
        Intent next = started();
        assertEquals(UpdateProgressActivity.class.getName(), next.getComponent().getClassName());
        UpdateProgressActivity screen = Robolectric.buildActivity(UpdateProgressActivity.class, next).setup().get();
        installRequest();
        TextView title = screen.findViewById(R.id.title);
        until(() -> title.getText().toString().equals(screen.getString(R.string.yingyongbao_download_complete)));
        ProgressBar bar = screen.findViewById(R.id.bar);
        assertEquals(bar.getMax(), bar.getProgress());
        // onKeyDown returns true, so the screen consumes back and does not finish.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(screen.isFinishing());
        // the screen's button asks the installer again, for the package already checked
        screen.findViewById(R.id.button).performClick();
        installRequest();
    }

    @Test
    public void aPackageWhoseMd5DiffersIsRefused() throws Exception {
        // The json override gives an MD5 that the served package's digest does not match.
        offer("json", "{\"versionName\":\"1.1\",\"md5\":\"" + "0".repeat(32) + "\"}");
        startSquare();
        click(updateDialog(), AlertDialog.BUTTON_POSITIVE);
        // The notification with the second id shows the result, here a failure.
        until(() -> shadowOf(this.notifications).getNotification(1777789349) != null);
        // After the failed check the manager's status is 3, and no install request is made.
        assertEquals(3, UpdateManager.getInstance(this.app).getStatus().status);
        assertNull(shadowOf(this.app).getNextStartedActivity());
        // the failure notification opens the progress screen, which offers a retry
        Intent open = shadowOf(shadowOf(this.notifications).getNotification(1777789349).contentIntent).getSavedIntent();
        UpdateProgressActivity screen = Robolectric.buildActivity(UpdateProgressActivity.class, open).setup().get();
        assertEquals(screen.getString(R.string.yingyonbao_download_failed), ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals(screen.getString(R.string.retry), ((TextView) screen.findViewById(R.id.button)).getText().toString());
    }
}
