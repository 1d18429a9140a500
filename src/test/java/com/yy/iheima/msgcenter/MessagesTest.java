package com.yy.iheima.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Looper;
import android.widget.TextView;

import com.yy.iheima.camera.TakePictureActivity;
import com.yy.iheima.content.MessageHistoryDao;
import com.yy.iheima.datatypes.YYExchangeMessage;
import com.yy.iheima.outlets.ExchangeApi;
import com.yy.iheima.outlets.ServiceGateway;
import com.yy.iheima.square.PicsPlayActivity;
import com.yy.iheima.square.SquareActivity;
import com.yy.iheima.util.ImageUploader;
import com.yy.mosaic.R;
import com.yy.mosaic.content.HistoryProvider;
import com.yy.sdk.app.RemoteClient;
import com.yy.sdk.protocol.chat.ChatMessageExt;
import com.yy.sdk.protocol.chat.ChatText;
import com.yy.sdk.protocol.chat.MultiRouteChatAck;
import com.yy.sdk.protocol.e.MsgWithExtra;
import com.yy.sdk.service.BytesResultListener;
import com.yy.sdk.service.ResultListenerStub;
import com.yy.sdk.service.YYService;

import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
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
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import host.LooperClock;
import stubserver.Peer;
import stubserver.StubServer;

/**
 * Pictures between two users through the server stand-in: A is the app (its service, bound as the
 * screens bind it, and the message centre), B a client made of the SDK's own connection and
 * packet classes.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /** A loopback address of its own, so that other runs of the tests on this machine are left alone. */
    private static final String HOST = "127.0.0." + (100 + new Random().nextInt(150));
    private final Application app = RuntimeEnvironment.getApplication();
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    private StubServer server;
    private ServiceController<YYService> service;
    private int uidA;
    private Peer b;
    private final LooperClock clock = new LooperClock();

    @Before
    public void setUp() throws Exception {
        this.server = new StubServer(InetAddress.getByName(HOST), new int[] {14001, 15001, 16001}, 0, 80);
        // fileserver.example is reached through a proxy setting
        ReflectionHelpers.<com.loopj.android.http.AsyncHttpClient>getStaticField(ImageUploader.class, "httpClient").setProxy(HOST, 80);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        startA();
        // A signs up by the PIN it was sent, as the login screen does
        RemoteClient a = ServiceGateway.getService();
        a.getLbsService().requestBytes(8613900139001L, new Results());
        String pin = next();
        a.sendTaggedData(8613900139001L, pin.getBytes(), false, new Results(), new String[] {"nick_name"}, new String[] {"Ann"}, "test");
        assertEquals("completed", next());
        this.uidA = a.getConfig().getUid();
        this.b = new Peer(this.server, HOST, 8613900139002L, "Bob");
    }

    @After
    public void tearDown() throws IOException {
        this.service.destroy();
        this.server.stop();
    }

    /** The service as the app starts it, the LBS address cache pointing at the server. */
    private void startA() throws Exception {
        for (String cache : new String[] {"LBS", "WT_LBS", "HK_LBS"}) {
            try (ObjectOutputStream out = new ObjectOutputStream(this.app.openFileOutput(cache, Context.MODE_PRIVATE))) {
                out.writeObject(new ArrayList<>(List.of(InetAddress.getByName(HOST))));
            }
        }
        Intent intent = new Intent(this.app, YYService.class);
        this.service = Robolectric.buildService(YYService.class, intent).create();
        IBinder binder = this.service.get().onBind(intent);
        ComponentName name = new ComponentName(this.app, YYService.class);
        shadowOf(this.app).setComponentNameAndServiceForBindService(name, binder);
        List<ServiceConnection> bound = shadowOf(this.app).getBoundServiceConnections();
        if (bound.isEmpty()) {
            // a new process: the screens bind this service, not an earlier test's
            ReflectionHelpers.setStaticField(ServiceGateway.class, "service", null);
            ServiceGateway.bind(this.app);
        }
        // the service started again: Android tells the screens' connection it went and came back
        for (ServiceConnection c : bound) {
            c.onServiceDisconnected(name);
            c.onServiceConnected(name, binder);
        }
        until(ServiceGateway::isBound);
    }

    /**
     * A's process ends: its links close (the LBS link's close, handled a little later, empties the
     * LBS address cache, which startA writes again).
     */
    private void stopA() throws Exception {
        this.service.destroy();
        until(() -> !this.server.isOnline(this.uidA));
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(1);
        until(() -> System.nanoTime() > end);
    }

    final class Results extends ResultListenerStub implements BytesResultListener {
        public void onCompleted() { results.add("completed"); }
        public void onFailed(int code) { results.add("failed " + code); }
        public void onBytesResult(byte[] bytes) { results.add(new String(bytes)); }
        public void onResultCode(int code) { results.add("failed " + code); }
    }


    private String next() throws InterruptedException {
        String[] r = new String[1];
        until(() -> (r[0] = this.results.poll()) != null);
        return r[0];
    }

    private void until(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30); !condition.getAsBoolean(); clock.tick()) {
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(20);
        }
    }

    /**
     * A picture from B, as the exchange module makes it: to a user (source 0, type 2; "open" 0 or
     * 1), or a request for a square picture (source 1, type 0). The chat carries its seq and the
     * last acked seq, as the message module sends it.
     */
    private ChatMessageExt chat(int callType, String text, int open, int seq, int prevSeq) {
        YYExchangeMessage pic = new YYExchangeMessage();
        pic.setCallType(callType);
        pic.setNetworkType(2 - 2 * callType);
        pic.urlOri = "http://pics.example/" + text + ".jpg";
        pic.urlThumbnail = "http://pics.example/" + text + "_t.jpg";
        pic.textMsg = text;
        pic.setTrafficTotal(open);
        pic.setPath(text);
        pic.composeContent();
        ChatText body = new ChatText();
        body.attachment = pic.content;
        ChatMessageExt chat = new ChatMessageExt();
        chat.appId = seq;
        chat.trailer = prevSeq;
        chat.toUid = this.uidA;
        chat.payload = new byte[body.size()];
        body.marshall(ByteBuffer.wrap(chat.payload).order(ByteOrder.LITTLE_ENDIAN));
        return chat;
    }

    private void send(int callType, String text, int open, int seq, int prevSeq) {
        this.b.send(3360, chat(callType, text, open, seq, prevSeq));
    }

    /** A picture kept for A by the server, from uid, as an offline record. */
    private void keep(int uid, String text, int seq) {
        MsgWithExtra record = new MsgWithExtra();
        record.uid = uid;
        record.seqId = seq;
        record.msgId = 3360;
        record.msgTs = (int) (System.currentTimeMillis() / 1000);
        record.msgData = chat(0, text, 0, seq, -1).payload;
        this.server.queueOffline(this.uidA, record);
    }

    /** linkd drops A's link; the reconnect alarm comes to the service as Android delivers it. */
    private void reconnect() throws Exception {
        this.server.dropLink(this.uidA);
        until(() -> !this.server.isOnline(this.uidA));
        Intent[] alarm = new Intent[1];
        until(() -> {
            ScheduledAlarm next = shadowOf((AlarmManager) this.app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
            alarm[0] = next != null ? shadowOf(next.operation).getSavedIntent() : null;
            return alarm[0] != null && alarm[0].getAction().equals("com.yy.mosaic.service.RECONNECT");
        });
        this.service.get().onStartCommand(alarm[0], 0, 1);
        until(() -> this.server.isOnline(this.uidA));
    }

    private int notifications() {
        return shadowOf((NotificationManager) this.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size();
    }

    private MsgCenterActivity centre() {
        return Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
    }

    /** The message centre's rows, newest first in each section: text and count, or the section. */
    private static List<String> rows(MsgCenterActivity centre) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < centre.adapter.getCount(); i++) {
            PicMsgItem item = (PicMsgItem) centre.adapter.getItem(i);
            rows.add(item.itemType % 2 == 0 ? "section " + item.chatType : item.message + " " + item.count);
        }
        return rows;
    }

    private Intent started(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void aPictureArrivesOnlineAndWhileAway() throws Exception {
        send(0, "hello", 0, 100, -1);
        assertEquals(0, this.b.next(5920, new MultiRouteChatAck()).status);
        until(() -> notifications() == 1);
        MsgCenterActivity centre = centre();
        until(() -> rows(centre).equals(List.of("section 0", "hello 1")));

        // A is away: the next start asks for what was kept, then for the chats it missed after
        // "hello"; B's pictures of one kind stack in one row
        stopA();
        send(0, "away", 0, 101, 100);
        assertEquals(0, this.b.next(5920, new MultiRouteChatAck()).status);
        startA();
        MsgCenterActivity again = centre();
        until(() -> again.adapter.getCount() == 2 && ((PicMsgItem) again.adapter.getItem(1)).count == 2);
    }

    @Test
    public void aPictureUnlockedByAReplyOpensAndTwoAreDeletedInEditMode() throws Exception {
        send(0, "one", 0, 100, -1);
        send(0, "two", 1, 101, 100);
        send(1, "three", 0, 102, 101);
        MsgCenterActivity centre = centre();
        // pictures sent in one second: in any order within their section
        until(() -> rows(centre).containsAll(List.of("section 0", "one 1", "two 1", "section 1", "three 1")));
        int one = rows(centre).indexOf("one 1");
        // a locked picture opens the camera; the reply, as the processing screen sends it, unlocks it
        centre.listView.performItemClick(null, one, 0);
        assertEquals(TakePictureActivity.class.getName(), started(centre).getComponent().getClassName());
        PicMsgItem item = (PicMsgItem) centre.adapter.getItem(one);
        String picture = new File("src/test/data/picture.jpg").getAbsolutePath();
        ExchangeApi.sendToChat((int) item.messageId, picture, picture, "thanks", item.sharedKey, null);
        until(() -> ((PicMsgItem) centre.adapter.getItem(one)).flag == 1);
        ChatText reply = new ChatText();
        reply.unmarshall(ByteBuffer.wrap(this.b.next(3360, new ChatMessageExt()).payload).order(ByteOrder.LITTLE_ENDIAN));
        assertTrue(reply.attachment, reply.attachment.contains("thanks"));

        centre.listView.performItemClick(null, one, 0);
        Intent open = started(centre);
        assertEquals(PicsPlayActivity.class.getName(), open.getComponent().getClassName());
        PicsPlayActivity play = Robolectric.buildActivity(PicsPlayActivity.class, open).setup().get();
        assertEquals("one", ((TextView) play.findViewById(R.id.text)).getText().toString());
        play.onFling(null, null, -1000, 0);
        assertEquals(MsgCenterActivity.class.getName(), started(play).getComponent().getClassName());
        until(() -> rows(centre).equals(List.of("section 0", "two 1", "section 1", "three 1")));

        centre.findViewById(R.id.btn_edit).performClick();
        for (int row : new int[] {1, 3}) {
            centre.adapter.getView(row, null, centre.listView).findViewById(R.id.cb_selector).performClick();
        }
        centre.findViewById(R.id.btn_edit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(SquareActivity.class.getName(), started(centre).getComponent().getClassName());
        assertEquals(0, MessageHistoryDao.getHistoryCount(this.app));
    }

    @Test
    public void aPictureToAUserTheServerDoesNotKnowIsMarkedRefusedWithANotice() throws Exception {
        String picture = new File("src/test/data/picture.jpg").getAbsolutePath();
        ExchangeApi.shareToUsers(new int[] {424242}, 1, picture, picture, "hi", null);
        // the picture, then the notice of the refusal, both with the refused status
        until(() -> column(424242, "status").equals(List.of("13", "13")));
    }

    @Test
    public void aPictureDeliveredAgainAfterItWasDeletedDoesNotComeBack() throws Exception {
        // live: B, a client that sends no previous seq, sends it again, as after a lost ack
        send(0, "hello", 0, 100, 0);
        until(() -> column(this.b.uid, "seq").equals(List.of("100")));
        MessageHistoryDao.deleteFilesByPaths(this.app, column(this.b.uid, "shared_2"));
        send(0, "hello", 0, 100, 0);
        send(0, "next", 1, 101, 0);
        until(() -> column(this.b.uid, "seq").equals(List.of("101")));

        // offline: a later answer to the offline request has it again, as from a server that missed the ack
        keep(4242, "kept", 200);
        stopA();
        startA();
        until(() -> column(4242, "seq").equals(List.of("200")));
        MessageHistoryDao.deleteFilesByPaths(this.app, column(4242, "shared_2"));
        keep(4242, "kept", 200);
        keep(4242, "later", 201);
        reconnect();
        until(() -> column(4242, "seq").equals(List.of("201")));
    }

    @Test
    public void aUserSetOnlineComesBackAfterEachDropAndGetsWhatWasSentMeanwhile() throws Exception {
        ServiceGateway.getService().setOnline(true);
        reconnect();
        // the second drop: B's picture, sent while A is away, comes with the offline request
        this.server.dropLink(this.uidA);
        until(() -> !this.server.isOnline(this.uidA));
        send(0, "away", 0, 100, -1);
        assertEquals(0, this.b.next(5920, new MultiRouteChatAck()).status);
        reconnect();
        until(() -> column(this.b.uid, "seq").equals(List.of("100")));
    }

    @Test
    public void aPictureKeptWhileAwayArrivesWhenTheMissedChatsAnswerHasNothingNewer() throws Exception {
        send(0, "hello", 0, 100, -1);
        until(() -> column(this.b.uid, "seq").equals(List.of("100")));
        // the server kept a later picture for A, but its chats from B end at "hello", so the
        // request for the chats A missed after "hello" is answered with none
        keep(this.b.uid, "kept", 101);
        stopA();
        startA();
        until(() -> column(this.b.uid, "seq").equals(List.of("100", "101")));
    }

    /** A column of the messages of a chat, oldest first. */
    private List<String> column(long chatId, String name) {
        List<String> values = new ArrayList<>();
        try (Cursor c = this.app.getContentResolver().query(HistoryProvider.MESSAGES_URI, new String[] {name}, "chat_id = ?",
                new String[] {String.valueOf(chatId)}, "_id")) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        }
        return values;
    }
}
