/*
 * Drives MessageSender through a ProtocolSink that decodes every packet it is handed into a
 * ChatMessageExt and records it, so each test can read what went out and when. Tests send through
 * send(), advance the main looper in step with real time through until() so the sender's delayed
 * work runs, and hand acks straight to onPacket. One test checks that an ack moves the next chat's
 * appId and trailer to the acked seq; the other checks that an unacked chat goes out five times
 * and then reaches status 5.
 */
package com.yy.sdk.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.config.UserConfig;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.protocol.ProtocolSink;
import com.yy.sdk.protocol.chat.ChatMessageExt;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sender's rules: seqs chained by the last acked seq, and resends until an ack or five tries. */
@RunWith(RobolectricTestRunner.class)
public class MessageSenderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** The times a chat went out to each uid, in ms. */
    private final Map<Integer, List<Long>> sends = new TreeMap<>();
    /**
     * Every decoded chat in send order; the ack test reads appId and trailer from it.
     */
    private final List<ChatMessageExt> chats = new ArrayList<>();
    private MessageSender sender;

    @Before
    public void setUp() {
        // With login timestamp 1000 set, the ack test expects the first chat's appId to be 1000
        // before any ack.
        UserConfig config = new UserConfig(this.app);
        config.setLoginTS(1000);
        // linkd, with nothing coming back but what a test hands in
        this.sender = new MessageSender(this.app, new ProtocolSink() {
            public boolean isConnected() { return true; }
            public boolean trySend(ByteBuffer b, int resUri) { return send(b); }
            // Callbacks are dropped, so acks reach the sender only through a test's own onPacket
            // call.
            public void setCallback(int uri, PacketListener l) { }

            // Synchronized so that trySend calls from different threads add to chats and sends one
            // at a time.
            public synchronized boolean send(ByteBuffer b) {
                ChatMessageExt chat = new ChatMessageExt();
                // Moves past the PacketCodec.HDR header bytes so unmarshall starts at the chat
                // body.
                chat.unmarshall(b.position(PacketCodec.HDR));
                chats.add(chat);
                // Keyed by toUid; the retry test reads key 777, the chatId it set, so the sender
                // addresses the chat by its chatId.
                sends.computeIfAbsent(chat.toUid, k -> new ArrayList<>()).add(System.currentTimeMillis());
                return true;
            }
        }, config, null);
    }

    private YYMessage send(long chatId) {
        YYMessage m = YYMessage.parseFromText("hi");
        m.chatId = chatId;
        m.uid = 1;
        this.sender.sendMessage(m);
        // Returned so a test can poll the message's status while the sender updates it.
        return m;
    }

    /** Lets the app's clock follow the real one until condition holds. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 20 ms and advances the main looper 20 ms, so posted delays such as the
        // 1.5 s retry fire at about real pace; the test fails after 30 s.
        for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void anAckMarksTheChatSentAndTheNextChatFollowsTheAckedSeq() throws Exception {
        YYMessage first = send(777);
        until(() -> this.chats.size() == 1);
        // With no ack yet, appId is the login timestamp 1000 and trailer is -1.
        assertEquals(1000, this.chats.get(0).appId);
        assertEquals(-1, this.chats.get(0).trailer);
        // linkd's ack, in MultiRouteChatAck's layout: its seq (the server's) is 1005
        ByteBuffer ack = ByteBuffer.allocate(25).order(ByteOrder.LITTLE_ENDIAN);
        // Five ints, one byte and one int fill 20 + 1 + 4 = 25 bytes; the third and fourth ints
        // echo the chat's chatId 777 and appId 1000.
        ack.putInt(1).putInt(1).putInt(777).putInt(1000).putInt(1005).put((byte) 0).putInt(-1).flip();
        this.sender.onPacket(5920, ack, false);
        // Status 3, which the test name calls sent, is reached only once the ack is handled.
        until(() -> first.status == 3);
        send(777);
        until(() -> this.chats.size() == 2);
        // The chain: the next appId is the acked seq plus one, 1005 + 1 = 1006, and trailer
        // carries the acked seq 1005.
        assertEquals(1006, this.chats.get(1).appId);
        assertEquals(1005, this.chats.get(1).trailer);
    }

    @Test
    public void anUnackedChatIsTriedFiveTimesOneAndAHalfSecondsApartThenFails() throws Exception {
        YYMessage m = send(777);
        // No ack is ever given, so the sender runs through all its tries until status 5.
        until(() -> m.status == 5);
        List<Long> times = this.sends.get(777);
        // Exactly five tries must reach the sink for toUid 777.
        assertEquals(5, times.size());
        // Each gap must exceed 1400 ms, leaving 100 ms of slack under 1.5 s for the looper
        // advancing in 20 ms rounds.
        for (int i = 1; i < times.size(); i++) {
            // measured here, after the sender stamped its try
            assertTrue(times.toString(), times.get(i) - times.get(i - 1) > 1400);
        }
    }
}
