/*
 * Runs the app's picture flow end to end under Robolectric with the HostCamera shadow. setUp
 * starts a StubServer on HOST, points the LBS caches and the upload proxy at it, resets static
 * singletons, binds YYService, signs the user up and then adds Bob as a peer. Each test drives
 * screens through Session commands while until pumps the app, then checks what reached the server
 * through Bob's square feed or his next chat message, and through images fetched over the proxy.
 * texture tells mosaic rows from clear ones by how little neighbouring pixels differ.
 */
package com.yy.iheima.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.yy.iheima.appstatus.AppStatusStore;
import com.yy.iheima.contacts.sync.PhonebookSyncManager;
import com.yy.iheima.contacts.sync.StrangerUidPuller;
import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.msgcenter.PicMsgItem;
import com.yy.iheima.outlets.ServiceGateway;
import com.yy.iheima.processing.ProcessingActivity;
import com.yy.iheima.square.PicsPlayActivity;
import com.yy.iheima.square.SquareActivity;
import com.yy.iheima.util.ImageUploader;
import com.yy.mosaic.R;
import com.yy.sdk.app.RemoteClient;
import com.yy.sdk.contacts.RelationStore;
import com.yy.sdk.protocol.chat.ChatMessageExt;
import com.yy.sdk.protocol.chat.ChatText;
import com.yy.sdk.protocol.pic.Getpic;
import com.yy.sdk.protocol.pic.GetpicRes;
import com.yy.sdk.protocol.pic.PicInfo;
import com.yy.sdk.service.BytesResultListener;
import com.yy.sdk.service.ResultListenerStub;
import com.yy.sdk.service.YYService;

import host.HostCamera;
import host.Session;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Peer;
import stubserver.StubServer;

/**
 * Taking or picking a picture, mosaicking it and sending it, through the screens and the host's
 * devices, as a logged-in user meets them, against the server stand-in; Bob is another user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HostCamera.class)
public class TakePictureTest {
    /**
     * The LBS caches, the upload proxy and fetch all use this one host.
     */
    private static final String HOST = "127.0.0.11";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Session session = new Session();
    private StubServer server;
    private ServiceController<YYService> service;
    private Peer bob;

    /** The user has signed up; the client reaches the file server (fileserver.example) through a proxy setting. */
    @Before
    public void setUp() throws Exception {
        // Port 80 is also the proxy port given to ImageUploader and used by fetch.
        server = new StubServer(InetAddress.getByName(HOST), new int[] {14001, 15001, 16001}, 0, 80);
        for (String cache : new String[] {"LBS", "WT_LBS", "HK_LBS"}) {
            // Each cache file holds only HOST, serialized as an ArrayList, and is written before
            // the service is bound below.
            try (ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput(cache, Context.MODE_PRIVATE))) {
                out.writeObject(new ArrayList<>(List.of(InetAddress.getByName(HOST))));
            }
        }
        // Uploads from ImageUploader's shared static client go through HOST port 80.
        ReflectionHelpers.<AsyncHttpClient>getStaticField(ImageUploader.class, "httpClient").setProxy(HOST, 80);
        // Runs main-looper work already queued, advancing its clock a minute, before the service
        // is bound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // a new process: the gateway binds this service, not an earlier test's
        ReflectionHelpers.setStaticField(ServiceGateway.class, "service", null);
        // These statics would otherwise keep instances from an earlier test, tied to a service
        // that tearDown destroyed.
        for (Class<?> single : new Class<?>[] {StrangerUidPuller.class, PhonebookSyncManager.class, RelationStore.class}) {
            ReflectionHelpers.setStaticField(single, "sInstance", null);
        }
        ReflectionHelpers.setStaticField(CallDatabaseFactory.class, "instance", null);
        service = Session.bindService(app);
        Session.installDevices(app);
        ServiceGateway.bind(app);
        // Binding completes through the main looper, so until must pump it; getService is read
        // only after this.
        until(ServiceGateway::isBound);
        RemoteClient client = ServiceGateway.getService();
        Results r = new Results();
        // Sign-up takes two steps. The pin arrives through onBytesResult and is then sent back
        // with the nick name, so sendTaggedData must come after the pin is known.
        client.getLbsService().requestBytes(8613700137011L, r);
        String pin = next(r);
        client.sendTaggedData(8613700137011L, pin.getBytes(), false, r, new String[] {"nick_name"}, new String[] {"Ann"}, "test");
        assertEquals("completed", next(r));
        AppStatusStore.setRunningStatus(app, 4);
        // Bob is created after sign-up, as a second user of the same server.
        bob = new Peer(server, HOST, 8613800138001L, "Bob");
    }

    @After
    public void tearDown() throws Exception {
        // busy is static on the shadow, so a test that sets it must not leave it set for the next
        // test.
        HostCamera.busy = false;
        service.destroy();
        server.stop();
    }

    /**
     * Turns each callback into a string in arrival order. onFailed and onResultCode both become
     * "failed" plus the code, so an assertion that expects completed shows the code when it fails.
     */
    static final class Results extends ResultListenerStub implements BytesResultListener {
        final BlockingQueue<String> queue = new LinkedBlockingQueue<>();
        public void onCompleted() { queue.add("completed"); }
        public void onFailed(int code) { queue.add("failed " + code); }
        public void onBytesResult(byte[] bytes) { queue.add(new String(bytes)); }
        public void onResultCode(int code) { queue.add("failed " + code); }
    }

    private String next(Results r) throws Exception {
        // A one-element array holds the result because the lambda cannot assign a local. poll runs
        // inside until, so the app keeps working while the test waits.
        String[] got = new String[1];
        until(() -> (got[0] = r.queue.poll()) != null);
        return got[0];
    }

    /** Lets the app run in real time, as the host does, until condition holds. */
    private void until(BooleanSupplier condition) throws Exception {
        // Each round sleeps 20 ms of real time so server and service threads progress. It then
        // advances the main looper by 20 ms when no screen is open, or lets the session tick the
        // top screen. After 30 seconds the assertion fails with "timed out".
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30); !condition.getAsBoolean(); ) {
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(20);
            if (session.top() == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            } else {
                session.tick();
            }
        }
    }

    /** The user's input, as the host takes it. */
    private void run(String... commands) throws Exception {
        for (String c : commands) {
            session.command(c);
        }
    }

    /** The camera screen on top, once its preview runs, takes a picture: gives the camera screen. */
    private Activity capture() throws Exception {
        // The capture button is enabled only once the preview runs, so a tap any earlier would be
        // lost. The camera activity is returned so a test can later check that it was destroyed.
        until(() -> session.top() instanceof TakePictureActivity && session.top().findViewById(R.id.btn_capture).isEnabled());
        Activity camera = session.top();
        run("tap btn_capture");
        until(() -> session.top() instanceof ProcessingActivity);
        return camera;
    }

    /** The square as Bob's feed gets it, newest first. */
    private List<PicInfo> square() throws Exception {
        Getpic req = new Getpic();
        req.uid = bob.uid;
        req.count = 20;
        // Bob's request and its reply are matched by these message numbers; next waits for the
        // reply of that number.
        bob.send(1024903, req);
        return bob.next(1025159, new GetpicRes()).uKs;
    }

    /** The exchange message Bob gets next, as its JSON text; the app runs meanwhile. */
    private String received() throws Exception {
        // bob.next blocks, so it runs on its own thread while until keeps the app running. Once
        // the task is done, chat.get returns at once.
        FutureTask<ChatMessageExt> chat = new FutureTask<>(() -> bob.next(3360, new ChatMessageExt()));
        new Thread(chat).start();
        until(chat::isDone);
        ChatText text = new ChatText();
        // The chat payload is little-endian, unlike a ByteBuffer's big-endian default.
        text.unmarshall(ByteBuffer.wrap(chat.get().payload).order(ByteOrder.LITTLE_ENDIAN));
        // The JSON may escape slashes as \/; unescaping them lets tests match plain URLs.
        return text.attachment.replace("\\/", "/");
    }

    private static BufferedImage fetch(String url) throws Exception {
        // Goes through the same proxy as uploads, so file URLs reach the server on HOST.
        // ImageIO.read returns null for data it can't decode.
        try (InputStream in = new URL(url).openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(HOST, 80))).getInputStream()) {
            return ImageIO.read(in);
        }
    }

    /** How much row y of the picture changes from pixel to pixel, over its middle two thirds. */
    private static int texture(BufferedImage image, int y) {
        int sum = 0;
        int w = image.getWidth();
        for (int x = w / 7; x < w * 4 / 5; x++) {
            for (int shift = 0; shift < 24; shift += 8) {
                // Shifts 0, 8 and 16 take blue, green and red, leaving alpha out. With w of 420
                // the loop covers x from 60 to 335, 276 pixels, and the sum is averaged over them,
                // so a flat mosaic row scores near 0.
                sum += Math.abs((image.getRGB(x, y) >> shift & 0xff) - (image.getRGB(x + 1, y) >> shift & 0xff));
            }
        }
        return sum / (w * 4 / 5 - w / 7);
    }

    @Test
    public void takesAPictureSmearsMosaicDoodlesAndSendsItToTheSquare() throws Exception {
        session.open(new Intent(app, TakePictureActivity.class));
        Activity camera = capture();
        // a smear that a shake clears, a wider one, then a red line; the back key closes each tip first shown
        run("back", "drag image_view 30 420 290 420", "shake", "back", "drag image_view 30 210 290 210", "drag image_view 30 220 290 220",
                "tap color_mask_image_view", "back", "drag image_view 280 250 280 400", "type message_input hello square",
                "tap leave_message_btn", "tap pick_user_select_all", "tap send_button");
        // the sent picture flies off, and the camera starts anew
        until(() -> session.top() instanceof TakePictureActivity && camera.isDestroyed());
        PicInfo card = square().get(0);
        assertEquals("hello square", card.message);
        // the square's picture is mosaic where the finger went (the screen is 320 wide, the picture 420)
        BufferedImage mosaic = fetch(card.thumbnailUrl);
        // Screen y 215, between the two wider drags at 210 and 220, maps to picture row
        // 215*420/320 = 282, which must be mosaic.
        assertTrue(texture(mosaic, 215 * 420 / 320) < 5);
        // Row 420*420/320 = 551 lies under the first smear, which the shake cleared, so it must
        // stay textured.
        assertTrue(texture(mosaic, 420 * 420 / 320) > 30);
        // the clear picture has the red line
        int red = fetch(card.oriUrl).getRGB(279, 300);
        // Needs red above 200 and green below 60; the pixel's hex is the failure message.
        assertTrue(Integer.toHexString(red), (red >> 16 & 0xff) > 200 && (red >> 8 & 0xff) < 60);
    }

    @Test
    public void aPhoneLyingStillKeepsTheSmearedMosaic() throws Exception {
        session.open(new Intent(app, TakePictureActivity.class));
        capture();
        run("back", "drag image_view 30 210 290 210", "back", "drag image_view 30 220 290 220");
        // the accelerometer's first reading, the phone at rest on the table
        SensorManager sensors = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
        // A single reading with gravity only on z, as from a phone lying flat, with no shake.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {0, 0, 9.81f}).build());
        run("wait 600", "type message_input still", "tap leave_message_btn", "tap pick_user_select_all", "tap send_button");
        until(() -> session.top() instanceof TakePictureActivity);
        PicInfo card = square().get(0);
        assertEquals("still", card.message);
        // mosaic where the finger went, clear elsewhere (with no smear left, it would be mosaic all over)
        BufferedImage mosaic = fetch(card.thumbnailUrl);
        assertTrue(texture(mosaic, 215 * 420 / 320) < 5);
        assertTrue(texture(mosaic, 420 * 420 / 320) > 30);
    }

    @Test
    public void sendsToAPhonebookFriendWhoUsesTheAppThenToTheSquareWithHim() throws Exception {
        // The phonebook loaded from stubs/contacts.txt is what lists Bob as a friend to pick.
        session.installContacts(new File("stubs/contacts.txt"));
        session.open(new Intent(app, SquareActivity.class));
        run("tap btn_camera");
        capture();
        run("type message_input for bob", "tap leave_message_btn");
        // The recipient list is up once a view with id name exists, and its first entry must be
        // Bob.
        until(() -> session.top().findViewById(R.id.name) != null);
        assertEquals("Bob", ((TextView) session.top().findViewById(R.id.name)).getText().toString());
        run("tap list 0", "tap send_button", "tap popup_confirm_btn");
        String message = received();
        // Only Bob was picked, so his message carries open 1 and the square stays empty.
        assertTrue(message, message.contains("\"msg\":\"for bob\"") && message.contains("\"open\":1"));
        assertTrue(square().isEmpty());

        // After the first send the camera screen is back on top, so capture can run again from it.
        capture();
        run("type message_input for all", "tap leave_message_btn");
        until(() -> session.top().findViewById(R.id.name) != null);
        // Bob plus select all: he gets the chat message and the card also reaches the square.
        run("tap list 0", "tap pick_user_select_all", "tap send_button");
        assertTrue(received().contains("\"msg\":\"for all\""));
        until(() -> session.top() instanceof TakePictureActivity);
        assertEquals("for all", square().get(0).message);
    }

    @Test
    public void picksFromTheGalleryCropsAndSendsOnceSomeoneIsPicked() throws Exception {
        session.open(new Intent(app, TakePictureActivity.class));
        run("tap btn_openGallery", "tap save");
        until(() -> session.top() instanceof ProcessingActivity);
        run("type message_input cropped", "tap leave_message_btn", "tap send_button");
        // With nobody picked, send only shows the processing_pick_someone toast and stays on this
        // screen.
        assertEquals(app.getString(R.string.processing_pick_someone), ShadowToast.getTextOfLatestToast());
        run("tap pick_user_select_all", "tap send_button");
        until(() -> session.top() instanceof TakePictureActivity);
        PicInfo card = square().get(0);
        assertEquals("cropped", card.message);
        // cropped to the screen's shape; with no smear, the square's picture is mosaic all over
        BufferedImage clear = fetch(card.oriUrl);
        // Checks the area, 320*470 = 150400 pixels, so the check holds whichever side is the
        // width.
        assertEquals(320 * 470, clear.getWidth() * clear.getHeight());
        // Row 50 of the clear picture is textured, but the same row of the square's picture is
        // flat, since with no smear it is mosaic all over.
        assertTrue(texture(clear, 50) > 30);
        assertTrue(texture(fetch(card.thumbnailUrl), 50) < 5);
    }

    @Test
    public void aCameraThatFailsToOpenShowsTheDialog() throws Exception {
        // HostCamera.busy makes the camera fail to open; tearDown clears it again.
        HostCamera.busy = true;
        session.open(new Intent(app, TakePictureActivity.class));
        until(() -> ShadowDialog.getLatestDialog() != null);
        TextView text = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.camera_not_found), text.getText().toString());
        // With no camera, the capture button stays disabled.
        assertTrue(!session.top().findViewById(R.id.btn_capture).isEnabled());
    }

    @Test
    public void repliesToASquareCardAndUnlocksAReceivedPicture() throws Exception {
        // Bob's card is placed on the server directly from the host's picture file, and its id is
        // kept so the reply can be checked.
        long picId = server.postPicture(bob.uid, Files.readAllBytes(Paths.get(HostCamera.PICTURE)), "bob's card");
        session.open(new Intent(app, SquareActivity.class));
        until(() -> session.top().findViewById(R.id.card_text) != null);
        // Tapping the first card opens the camera to reply to it.
        run("tap friends_list 0");
        capture();
        run("type message_input for your card", "tap leave_message_btn", "tap send_button");
        String reply = received();
        // The reply's JSON carries the card's id as a string under pid_i.
        assertTrue(reply, reply.contains("\"pid_i\":\"" + picId + "\"") && reply.contains("\"msg\":\"for your card\""));
        // After a reply is sent, the picture player is back on top.
        until(() -> session.top() instanceof PicsPlayActivity);

        // a picture Bob sent, opened from the message centre
        PicMsgItem item = new PicMsgItem();
        // These fields and the extras below are what the camera screen is given for a picture
        // received from Bob.
        item.itemType = 1;
        item.messageId = bob.uid;
        item.sharedKey = "bob-picture";
        session.open(new Intent(app, TakePictureActivity.class).putExtra("extra_from", 1).putExtra("extra_msg_picinfo", item));
        capture();
        run("type message_input unlocked", "tap leave_message_btn", "tap send_button");
        String unlock = received();
        // The unlock message carries the picture's urlo on the file server.
        assertTrue(unlock, unlock.contains("\"msg\":\"unlocked\"") && unlock.contains("\"urlo\":\"http://fileserver.example/"));
    }
}
