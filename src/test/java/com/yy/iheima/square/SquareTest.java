/*
 * Exercises the square's feed and the screens it opens, with a user logged in against a server
 * that holds 25 pictures. setUp logs in through the bound YYService and records the phone,
 * startSquare lets the splash route to the square, and each test acts on the square's adapter, its
 * list view, or the screens the square starts. All waiting goes through until, which calls
 * clock.tick() between checks, so network replies and posted UI work move forward together. The
 * server exposes what it recorded, such as reports and exchange counts, so tests can check what
 * the app sent.
 */
package com.yy.iheima.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.yy.iheima.appstatus.AppStatusStore;
import com.yy.iheima.camera.TakePictureActivity;
import com.yy.iheima.contacts.TestNumberGuard;
import com.yy.iheima.content.MessageHistoryDao;
import com.yy.iheima.datatypes.YYExchangeMessage;
import com.yy.iheima.msgcenter.MsgCenterActivity;
import com.yy.iheima.msgcenter.PicMsgItem;
import com.yy.iheima.outlets.ServiceGateway;
import com.yy.iheima.startup.SplashActivity;
import com.yy.iheima.util.ImageUploader;
import com.yy.mosaic.R;
import com.yy.sdk.app.RemoteClient;
import com.yy.sdk.app.RemoteClientStub;
import com.yy.sdk.module.exchange.SquarePicInfo;
import com.yy.sdk.service.BytesResultListener;
import com.yy.sdk.service.ResultListenerStub;
import com.yy.sdk.service.YYService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.apache.http.conn.params.ConnRoutePNames;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import host.LooperClock;
import stubserver.StubServer;

/** The square's jobs as a logged-in user meets them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SquareTest {
    /** Its own address: copies of this test may run beside it on the fixed LBS ports. */
    private static final String HOST = "127.9." + ThreadLocalRandom.current().nextInt(256) + "." + (1 + ThreadLocalRandom.current().nextInt(254));
    /**
     * Two poster uids: pictures with even numbers are Ann's and odd ones are Bob's.
     */
    private static final int ANN = 30001;
    private static final int BOB = 30002;
    /** A tester's number: the tester panel shows only for these, and only once the guard is off. */
    private static final long PHONE = 8610000002222L;
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private ServiceController<YYService> service;
    private final LooperClock clock = new LooperClock();
    /**
     * Set in setUp from the service's config after login; report and exchange records on the
     * server are keyed by it.
     */
    private int uid;

    /** The server holds 25 pictures Ann and Bob posted; the user has signed up and logged in. */
    @Before
    public void setUp() throws Exception {
        this.server = new StubServer(InetAddress.getByName(HOST), new int[] {14001, 15001, 16001}, 0, 80);
        // Pictures are posted in order, so picture 25 is the newest. With 20 cards per page plus
        // the action card, the first page runs 25 down to 6 and holds 21 items.
        for (int i = 1; i <= 25; i++) {
            this.server.postPicture(i % 2 == 0 ? ANN : BOB, jpeg(), "picture " + i);
        }
        // Each of the three cache files is seeded with a serialized list that holds only this
        // test's address, before the service is created.
        for (String cache : new String[] {"LBS", "WT_LBS", "HK_LBS"}) {
            try (ObjectOutputStream out = new ObjectOutputStream(this.app.openFileOutput(cache, Context.MODE_PRIVATE))) {
                out.writeObject(new ArrayList<>(List.of(InetAddress.getByName(HOST))));
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Intent intent = new Intent(this.app, YYService.class);
        this.service = Robolectric.buildService(YYService.class, intent).create();
        IBinder binder = this.service.get().onBind(intent);
        // Makes bindService for YYService return this binder, so the app's gateway binds to the
        // service built here.
        shadowOf(this.app).setComponentNameAndServiceForBindService(new ComponentName(this.app, YYService.class), binder);
        // a new process: the gateway binds this service, not an earlier test's
        ReflectionHelpers.setStaticField(ServiceGateway.class, "service", null);
        ReflectionHelpers.setStaticField(ServiceGateway.class, "bound", false);
        RemoteClient client = RemoteClientStub.asInterface(binder);
        BlockingQueue<String> results = new LinkedBlockingQueue<>();
        Results listener = new Results(results);
        // Login takes two steps: a pin comes back as bytes, then it is sent back with the nick
        // name. A failure shows up in the assertion as "failed <code>".
        client.getLbsService().requestBytes(PHONE, listener);
        String pin = poll(results);
        client.sendTaggedData(PHONE, pin.getBytes(), false, listener, new String[] {"nick_name"}, new String[] {"Cat"}, "test");
        assertEquals("completed", poll(results));
        this.uid = client.getConfig().getUid();
        // what the login screen records: the phone, and the running status of startClearTop
        client.getConfig().setPhoneNo(PHONE);
        AppStatusStore.setRunningStatus(this.app, 4);
    }

    @After
    public void tearDown() throws Exception {
        // aTesterPutsAPictureBackToTheSquare turns the guard off, so it is switched back on here
        // to keep later tests from inheriting that.
        ReflectionHelpers.setStaticField(TestNumberGuard.class, "enabled", true);
        this.service.destroy();
        this.server.stop();
    }

    /**
     * Each callback becomes one string on the queue, and both failure callbacks give "failed
     * <code>".
     */
    static final class Results extends ResultListenerStub implements BytesResultListener {
        final BlockingQueue<String> queue;

        Results(BlockingQueue<String> queue) { this.queue = queue; }
        public void onCompleted() { this.queue.add("completed"); }
        public void onFailed(int code) { this.queue.add("failed " + code); }
        public void onBytesResult(byte[] bytes) { this.queue.add(new String(bytes)); }
        public void onResultCode(int code) { this.queue.add("failed " + code); }
    }

    static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 96 by 96 RGB image that is never drawn on, encoded as JPEG, serves as every posted or
        // uploaded picture.
        ImageIO.write(new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }


    private void until(BooleanSupplier condition) throws Exception {
        // The condition is checked first, then the deadline, then a 20 ms sleep and a tick. The
        // test fails with "timed out" after 30 s of wall time.
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30); !condition.getAsBoolean(); clock.tick()) {
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(20);
        }
    }

    private String poll(BlockingQueue<String> queue) throws Exception {
        // Only this thread takes from the queue, so once it is non-empty the poll below cannot
        // return null.
        until(() -> !queue.isEmpty());
        return queue.poll();
    }

    private String toast() {
        // valueOf turns "no toast yet" into the text "null", so equals checks on it never throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static String id(Object card) {
        return ((SquarePicInfo) card).picId;
    }

    /** The start of a logged-in user: the splash routes to the square. */
    private SquareActivity startSquare() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(this.app).getNextStartedActivity()) != null);
        assertEquals(SquareActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(SquareActivity.class, next[0]).setup().get();
    }

    @Test
    public void feedShowsTheOtherUsersCardsPagesAndReloads() throws Exception {
        SquareActivity square = startSquare();
        // First page: 20 cards from 25 down to 6, plus the action card at index 2, for 21 items.
        until(() -> square.adapter.getCount() == 21);
        assertEquals("25", id(square.adapter.getItem(0)));
        assertEquals(1, ((SquarePicInfo) square.adapter.getItem(2)).source);
        assertEquals("6", id(square.adapter.getLastItem()));

        this.server.postPicture(ANN, jpeg(), "new");
        square.onPullDownToRefresh(); // pulled down
        // The reload brings the new picture 26 to the top and still holds 21 items, now 26 down to
        // 7 plus the action card.
        until(() -> "26".equals(id(square.adapter.getItem(0))));
        assertEquals(21, square.adapter.getCount());

        // scrolled down to the end: the next page comes
        until(() -> {
            long t = SystemClock.uptimeMillis();
            for (int i = 0; i <= 11; i++) {
                square.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, i == 0 ? 0 : i == 11 ? 1 : 2, 150, 420 - 40 * Math.min(i, 10), 0));
            }
            return square.adapter.getCount() == 27;
        });
        assertEquals("1", id(square.adapter.getLastItem()));
        // With every card loaded, a pull up finds no more: loading ends, hasMore is false and the
        // no-more toast is shown.
        square.onPullUpToRefresh(); // pulled up
        until(() -> !square.loading);
        assertFalse(square.hasMore);
        assertEquals(square.getString(R.string.click_refresh_no_more), toast());
    }

    @Test
    public void nextStartShowsTheCacheAndWithTheServerGoneTheBarAndAFailedRefresh() throws Exception {
        SquareActivity first = startSquare();
        until(() -> first.adapter.getCount() == 21);
        first.finish();
        // The first square has already filled the cache. Stopping the server makes the next start
        // depend on that cache alone.
        this.server.stop();

        SquareActivity square = Robolectric.buildActivity(SquareActivity.class, new Intent(this.app, SquareActivity.class)).setup().get();
        // The cached page is present right after setup, before any network reply could arrive.
        assertEquals(21, square.adapter.getCount());
        assertEquals("25", id(square.adapter.getItem(0)));
        until(() -> square.findViewById(R.id.square_connecting_state).getVisibility() == View.VISIBLE);
        until(() -> toast().equals(square.getString(R.string.change_conn_failed)));
    }

    @Test
    public void aCardOpensTheCameraToUnlockIt() throws Exception {
        SquareActivity square = startSquare();
        until(() -> square.adapter.getCount() == 21);
        // Clicking list position 1 opens the camera with card 24 and source 2, and the camera
        // screen stays open for that card.
        square.listView.getRefreshableView().performItemClick(null, 1, 1);
        Intent next = shadowOf(square).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("extra_from", -1));
        assertEquals("24", id(next.getParcelableExtra("extra_picinfo")));
        assertEquals(TakePictureActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(TakePictureActivity.class, next).setup().get().isFinishing());
    }

    private PicsPlayActivity play(SquarePicInfo card) {
        return Robolectric.buildActivity(PicsPlayActivity.class, new Intent(this.app, PicsPlayActivity.class)
                .putExtra("extra_from", 2).putExtra("extra_picinfo", (Parcelable) card)).setup().get();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, 50, 0));
    }

    @Test
    public void holdingAReceivedPictureShowsItAndLettingGoBreaksItAndDeletesTheMessage() throws Exception {
        SquareActivity square = startSquare();
        until(() -> square.adapter.getCount() == 21);
        SquarePicInfo card = (SquarePicInfo) square.adapter.getItem(0);
        // Ann's picture as the message centre keeps it once unlocked
        YYExchangeMessage msg = new YYExchangeMessage();
        // The message belongs to Ann's chat and carries the card's image URLs.
        msg.chatId = msg.uid = ANN;
        msg.direction = 1;
        msg.setCallType(0);
        msg.setNetworkType(2);
        msg.setCallEndreason(1);
        msg.urlOri = card.originUrl;
        msg.urlThumbnail = card.thumbnailUrl;
        msg.composeContent();
        MessageHistoryDao.insertMessage(this.app, msg);
        PicMsgItem item = new PicMsgItem();
        item.messageId = ANN;
        PicsPlayActivity play = Robolectric.buildActivity(PicsPlayActivity.class, new Intent(this.app, PicsPlayActivity.class)
                .putExtra("extra_from", 1).putExtra("extra_msg_picinfo", item)).setup().get();

        View pictures = play.findViewById(R.id.pic_container);
        touch(pictures, MotionEvent.ACTION_DOWN);
        // Pressing down loads the picture. Until the finger lifts, the message is still stored.
        until(() -> ReflectionHelpers.<Boolean>getField(play.currentLoader, "loaded"));
        assertEquals(1, MessageHistoryDao.getMissedCalls(this.app, ANN).size());
        // Letting go deletes the message and returns to the message centre.
        touch(pictures, MotionEvent.ACTION_UP);
        until(() -> MessageHistoryDao.getMissedCalls(this.app, ANN).isEmpty());
        Intent next = shadowOf(play).getNextStartedActivity();
        assertEquals(MsgCenterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theReportScreenSendsAReasonThatTheServerRecords() throws Exception {
        SquareActivity square = startSquare();
        until(() -> square.adapter.getCount() == 21);
        // Adapter item 1 is card 24, an even number and therefore Ann's.
        PicsPlayActivity play = play((SquarePicInfo) square.adapter.getItem(1));
        play.findViewById(R.id.back).performClick();
        IntentForResult next = shadowOf(play).getNextStartedActivityForResult();
        // The report screen is started for a result with request code 101.
        assertEquals(101, next.requestCode);
        ReportPicActivity report = Robolectric.buildActivity(ReportPicActivity.class, next.intent).setup().get();
        // Pressing submit before a reason is chosen records nothing, since the server ends with
        // only one report.
        report.findViewById(R.id.submit).performClick();
        ((RadioGroup) report.findViewById(R.id.reasons)).getChildAt(2).performClick();
        report.findViewById(R.id.submit).performClick();
        until(report::isFinishing);
        assertEquals(report.getString(R.string.square_report_success), toast());
        assertEquals(List.of(this.uid + " 24 3 " + ANN), this.server.squareReports());
    }

    @Test
    public void aTesterPutsAPictureBackToTheSquare() throws Exception {
        // The put-back control only works for a tester's number once the guard is off, and
        // tearDown turns the guard back on.
        TestNumberGuard.disable();
        SquareActivity square = startSquare();
        until(() -> square.adapter.getCount() == 21);
        PicsPlayActivity play = play((SquarePicInfo) square.adapter.getItem(1));
        play.findViewById(R.id.random).performClick();
        until(() -> toast().equals(play.getString(R.string.square_put_back_sucess)));
        square.onPullDownToRefresh();
        // The picture comes back as a new post with id 26, still owned by Ann, with an exchange
        // count between 50 and 100.
        until(() -> "26".equals(id(square.adapter.getItem(0))));
        SquarePicInfo back = (SquarePicInfo) square.adapter.getItem(0);
        assertEquals(ANN, back.owner);
        assertTrue(back.exchangeTimes >= 50 && back.exchangeTimes <= 100);
    }

    @Test
    public void theBadgeOpensTheMessagesAndTheActionCardShares() throws Exception {
        SquareActivity square = startSquare();
        until(() -> square.adapter.getCount() == 21);
        TextView badge = square.findViewById(R.id.count_msg_indicator);
        // the first start's sample message
        until(() -> "1".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);
        badge.performClick();
        assertEquals(MsgCenterActivity.class.getName(), shadowOf(square).getNextStartedActivity().getComponent().getClassName());

        // Position 2 holds the action card. Its view is built directly from the adapter so its
        // primary button can be clicked.
        View action = square.adapter.getView(2, null, square.listView.getRefreshableView());
        action.findViewById(R.id.card_primary).performClick();
        Intent[] chooser = new Intent[1];
        until(() -> (chooser[0] = shadowOf(square).getNextStartedActivity()) != null);
        // The share is wrapped in a chooser, and the ACTION_SEND intent inside it carries the
        // download link in its text.
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://download.example"));
    }

    @Test
    public void theTestScreenRunsItsCalls() throws Exception {
        TestProtoActivity proto = Robolectric.buildActivity(TestProtoActivity.class).setup().get();
        // The test screen's buttons need the gateway bound, so the test waits for that before
        // clicking.
        until(ServiceGateway::isBound);
        proto.limitInput2.setText("3");
        proto.findViewById(R.id.limit_button).performClick();
        // A limit of 3 lists cards 25 down to 23. After card 25 is marked by the query call, the
        // same limit no longer lists 25 and still lists 24.
        until(() -> dialogText().contains("picId=25,") && dialogText().contains("picId=23,"));
        proto.queryInput.setText("25");
        proto.findViewById(R.id.query_button).performClick();
        until(() -> toast().equals("标记成功"));
        proto.findViewById(R.id.limit_button).performClick();
        until(() -> !dialogText().contains("picId=25,") && dialogText().contains("picId=24,"));

        proto.fetchInput1.setText("24");
        proto.fetchInput2.setText("2");
        proto.findViewById(R.id.fetch_button).performClick();
        until(() -> toast().equals("举报成功"));
        // The report entry follows the same "uid picId reason owner" layout, with the owner value
        // this screen sends.
        assertEquals(List.of(this.uid + " 24 2 123"), this.server.squareReports());
        proto.randomInput1.setText("3");
        proto.findViewById(R.id.random_button).performClick();
        // The exchange call is checked on the server, which counts one exchange of card 3 for this
        // uid.
        until(() -> this.server.exchangeCount(this.uid, 3) == 1);

        // the app names its file server on port 80 of 127.0.0.1: the phone's proxy points it here
        AsyncHttpClient http = ReflectionHelpers.getStaticField(ImageUploader.class, "httpClient");
        // The proxy is set on the uploader's static client, which outlives this test.
        http.setProxy(HOST, 80);
        try {
            for (String name : new String[] {"o.jpg", "t.jpg"}) {
                Files.write(new File(Environment.getExternalStorageDirectory(), name).toPath(), jpeg());
            }
            proto.submitInput1.setText("o.jpg");
            proto.submitInput2.setText("t.jpg");
            proto.findViewById(R.id.submit_button).performClick();
            until(() -> toast().equals("上传成功"));
        } finally {
            // Removing the proxy in finally keeps later tests from sending uploads to this test's
            // host, even if the upload fails.
            http.getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
        }
    }

    private static String dialogText() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Returns an empty string when there is no dialog, so the contains checks in until stay
        // false instead of throwing.
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }
}
