/*
 * Exercises group management end to end against a local StubServer. A is the app's real YYService,
 * bound through its binder; B and C are Peer clients that send and read raw protocol packets by
 * number. setUp signs A up, hooks a raw Binder in as A's group event listener, creates the peers
 * and stores them as A's contacts. Tests then drive A through GroupManager and the peers through
 * send and next, checking A's events, its group rows and its message history. A 64-bit group id
 * packs the server's timestamp into the high 32 bits and the sid into the low 32.
 */
package com.yy.sdk.module.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ContactInfoDao;
import com.yy.iheima.content.GroupDBUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.mosaic.content.HistoryProvider;
import com.yy.sdk.app.RemoteClient;
import com.yy.sdk.app.RemoteClientStub;
import com.yy.sdk.protocol.chat.ChatText;
import com.yy.sdk.protocol.group.ApplyInviteGroupChat;
import com.yy.sdk.protocol.group.BlobPacket;
import com.yy.sdk.protocol.group.ChannelDataPacket;
import com.yy.sdk.protocol.group.ConfigPacket;
import com.yy.sdk.protocol.group.ExtendedResultPacket;
import com.yy.sdk.protocol.group.ExtendedStatusPacket;
import com.yy.sdk.protocol.group.GroupDetail;
import com.yy.sdk.protocol.group.GroupInfos;
import com.yy.sdk.protocol.group.GroupInvite;
import com.yy.sdk.protocol.group.GroupInviteRes;
import com.yy.sdk.protocol.group.GroupMemberList;
import com.yy.sdk.protocol.group.GroupOption;
import com.yy.sdk.protocol.group.OpResult;
import com.yy.sdk.protocol.group.UserName;
import com.yy.sdk.protocol.group.UserRemark;
import com.yy.sdk.service.BytesResultListener;
import com.yy.sdk.service.ResultListenerStub;
import com.yy.sdk.service.YYService;

import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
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

import host.LooperClock;
import stubserver.Peer;
import stubserver.StubServer;

/**
 * Groups among three users on the server stand-in: A is the app, its group module reached through
 * the service's binder; B and C are clients made of the SDK's connection and packet classes.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    /**
     * Differs from CallsTest's address, so each class binds the same fixed ports on its own
     * address.
     */
    private static final String HOST = "127.0.0.13";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by listener and drained by event; entries of other codes are discarded there.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private StubServer server;
    private ServiceController<YYService> service;
    private RemoteClient a;
    private GroupManager groups;
    /**
     * Set once sign-up completes in setUp.
     */
    private int uidA;
    private Peer b;
    private Peer c;
    private final LooperClock clock = new LooperClock();

    /** A's group events as "code firstInt" (the result after 12's gid), by GroupEventListener's transaction codes. */
    private final Binder listener = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Parcel.enforceInterface throws a SecurityException if the caller wrote a different
            // interface token.
            data.enforceInterface("com.yy.sdk.module.group.IGroupEventListener");
            if (code == 12) {
                // Skipping the long means readInt below yields the result; for example, the owner
                // check's event 12 gives 1.
                data.readLong(); // the gid, then the result
            }
            // For every other code, the first int written after the token is taken as that event's
            // value.
            events.add(code + " " + data.readInt());
            return true;
        }
    };

    @Before
    public void setUp() throws Exception {
        this.server = new StubServer(InetAddress.getByName(HOST), new int[] {14001, 15001, 16001}, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // The service is created only after the LBS caches are written, because startA writes them
        // first.
        startA();
        BlockingQueue<String> r = new LinkedBlockingQueue<>();
        // Both listener interfaces feed r. A PIN arrives as a String, and any failure arrives as
        // "failed <code>".
        class Results extends ResultListenerStub implements BytesResultListener {
            public void onCompleted() { r.add("completed"); }
            public void onFailed(int code) { r.add("failed " + code); }
            public void onBytesResult(byte[] bytes) { r.add(new String(bytes)); }
            public void onResultCode(int code) { r.add("failed " + code); }
        }
        this.a.getLbsService().requestBytes(8613900139131L, new Results());
        until(() -> !r.isEmpty());
        // The PIN string taken from r is turned back into bytes and sent with A's nickname.
        this.a.sendTaggedData(8613900139131L, r.take().getBytes(), false, new Results(), new String[] {"nick_name"}, new String[] {"Ann"}, "test");
        until(() -> !r.isEmpty());
        // A "failed" entry fails the test here instead of leaving uidA unset.
        assertEquals("completed", r.take());
        this.uidA = this.a.getConfig().getUid();
        this.groups = this.a.getGroupManager();
        // The proxy carries the manager's listener calls to the raw Binder as transactions.
        this.groups.registerEventListener(new GroupEventListenerProxy(this.listener));
        this.b = new Peer(this.server, HOST, 8613900139132L, "Bob");
        this.c = new Peer(this.server, HOST, 8613900139133L, "Cy");
        // B and C are A's friends: the contacts the group notices and member lists name
        for (Peer p : new Peer[] {this.b, this.c}) {
            // Each contact's phone and name are both set to "friend<uid>".
            ContactInfoStruct contact = new ContactInfoStruct();
            contact.uid = p.uid;
            contact.phone = contact.name = "friend" + p.uid;
            ContactInfoDao.addOrUpdateContactInfos(this.app, new ContactInfoStruct[] {contact});
        }
    }

    @After
    public void tearDown() throws Exception {
        // The service is destroyed before the server stops.
        this.service.destroy();
        this.server.stop();
    }

    /** A's service as the app starts it, the LBS address cache pointing at the server. */
    private void startA() throws Exception {
        // aAwayGetsTheGroupMessageSentMeanwhileWhenBack calls this again to restart A, and the
        // caches are rewritten each time.
        for (String cache : new String[] {"LBS", "WT_LBS", "HK_LBS"}) {
            try (ObjectOutputStream out = new ObjectOutputStream(this.app.openFileOutput(cache, Context.MODE_PRIVATE))) {
                out.writeObject(new ArrayList<>(List.of(InetAddress.getByName(HOST))));
            }
        }
        Intent intent = new Intent(this.app, YYService.class);
        this.service = Robolectric.buildService(YYService.class, intent).create();
        this.a = RemoteClientStub.asInterface(this.service.get().onBind(intent));
    }


    /**
     * Same polling as event, but for any condition: it fails with "timed out" after 30 seconds.
     */
    private void until(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30); !condition.getAsBoolean(); clock.tick()) {
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(20);
        }
    }

    /** The first int of A's next event of this code, the events before it dropped. */
    private int event(int code) throws InterruptedException {
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30); System.nanoTime() < end; clock.tick()) {
            String e = this.events.poll(20, TimeUnit.MILLISECONDS);
            if (e != null && e.startsWith(code + " ")) {
                // Parses everything after the first space, so a negative result such as "6 -1"
                // still parses.
                return Integer.parseInt(e.substring(e.indexOf(' ') + 1));
            }
        }
        throw new AssertionError("no event " + code);
    }

    /** A's row of the group (GroupProvider), null when there is none. */
    private GroupInfo row(long gid) {
        // The cast keeps only the low 32 bits, the sid, which GroupDBUtils uses as the group's
        // key.
        return GroupDBUtils.getGroup(this.app, (int) gid);
    }

    private Set<?> members(long gid) {
        GroupInfo g = row(gid);
        // An empty set when A has no row, so until can wait for a group to appear or for members
        // to change.
        return g != null ? g.uidGroupUserInfoMap.keySet() : Set.of();
    }

    /** p creates a group with these users, as GroupManagerImpl sends it; gives its gid. */
    private static long create(Peer p, String name, int... uids) throws InterruptedException {
        GroupInvite req = new GroupInvite();
        req.invitor = p.uid;
        req.groupName = name.getBytes();
        for (int uid : uids) {
            UserName u = new UserName();
            u.uid = uid;
            req.invites.add(u);
        }
        // 514947 is the create request's number, and 515203 the reply's.
        p.send(514947, req);
        GroupInviteRes res = p.next(515203, new GroupInviteRes());
        assertEquals(200, res.resCode);
        // For example, a timestamp T with sid 1 gives (T << 32) | 1.
        return ((long) res.timestamp << 32) | res.sid;
    }

    /** Whether A's history of the group chat holds B's message once. */
    private boolean inHistory(long gid, String text) {
        try (Cursor m = this.app.getContentResolver().query(HistoryProvider.MESSAGES_URI, null,
                "chat_id = ? AND uid = ? AND content = ?", new String[] {"" + gid, "" + this.b.uid, text}, null)) {
            // False both when the message is missing and when it is stored twice.
            return m.getCount() == 1;
        }
    }

    /** A text message to the group, as MessageSender sends it. */
    private static ChannelDataPacket say(long gid, String words) {
        ChatText text = new ChatText();
        text.attachment = words;
        ChannelDataPacket say = new ChannelDataPacket();
        // The low 32 bits of the gid go in uid and the high 32 bits in appId.
        say.uid = (int) gid;
        say.appId = (int) (gid >> 32);
        say.code = 1;
        // The payload is sized by text.size() and then filled in place as little-endian bytes.
        say.payload = new byte[text.size()];
        text.marshall(ByteBuffer.wrap(say.payload).order(ByteOrder.LITTLE_ENDIAN));
        return say;
    }

    @Test
    public void aCreatesInvitesRenamesTalksKicksAndLeaves() throws Exception {
        assertEquals(0, this.groups.createGroup(1, "Trip".getBytes(), new int[0]));
        assertEquals(0, event(1));
        // The stored timestamp of row 1 forms the gid's high half, so a different first sid would
        // break this lookup.
        long gid = ((long) GroupDBUtils.getGroupTimestamp(this.app, 1) << 32) | 1; // the server's first sid
        assertEquals("Trip", row(gid).groupName);
        assertEquals(Set.of(this.uidA), members(gid));

        assertEquals(0, this.groups.inviteGroup(gid, "Trip".getBytes(), new int[] {this.b.uid, this.c.uid}));
        assertEquals(0, event(3));
        assertEquals(Set.of(this.uidA, this.b.uid, this.c.uid), members(gid));
        for (Peer p : new Peer[] {this.b, this.c}) {
            ApplyInviteGroupChat invite = p.next(516227, new ApplyInviteGroupChat());
            assertEquals(this.uidA, invite.invitor);
            assertEquals(gid, ((long) invite.timestamp << 32) | invite.sid);
            // Each peer's invite names both invitees and the same gid.
            assertEquals(2, invite.vecInvites.size());
        }

        assertEquals(0, this.groups.updateGroupName(gid, "Hike".getBytes()));
        assertEquals(0, event(8));
        assertEquals("Hike", row(gid).groupName);
        // B learns the new name through a GroupOption packet.
        assertEquals("Hike", new String(this.b.next(521091, new GroupOption()).groupName));

        YYMessage m = YYMessage.createFromText("hello all");
        m.chatId = gid;
        m.uid = this.uidA;
        m.content = "hello all";
        m.time = System.currentTimeMillis();
        this.a.getMsgManager().sendMessage(m);
        for (Peer p : new Peer[] {this.b, this.c}) {
            GroupDetail relayed = p.next(518019, new GroupDetail());
            // In the relayed packet, sid holds the sender's uid and groupName holds the marshalled
            // ChatText.
            assertEquals(this.uidA, relayed.sid);
            ChatText text = new ChatText();
            text.unmarshall(ByteBuffer.wrap(relayed.groupName).order(ByteOrder.LITTLE_ENDIAN));
            assertEquals("hello all", text.attachment);
        }

        assertEquals(0, this.groups.kickMembers(gid, new int[] {this.c.uid}));
        assertEquals(0, event(6));
        // A's member list updates after the kick event arrives, so the test waits for it.
        until(() -> members(gid).equals(Set.of(this.uidA, this.b.uid)));
        for (Peer p : new Peer[] {this.c, this.b}) {
            ExtendedResultPacket kicked = p.next(521347, new ExtendedResultPacket());
            // Both C and B are told: type carries the kicked uid and flags carries the kicker's
            // uid.
            assertEquals(this.c.uid, kicked.type);
            assertEquals(this.uidA, kicked.flags);
        }

        assertEquals(0, this.groups.leaveGroup(gid));
        event(5);
        // Leaving deletes A's row, and B is told with type set to A's uid.
        assertNull(row(gid));
        assertEquals(this.uidA, this.b.next(2691, new ExtendedStatusPacket()).type);
        // no longer a member: a kick is refused, and A reads it as 8
        assertEquals(0, this.groups.kickMembers(gid, new int[] {this.b.uid}));
        assertEquals(8, event(6));
    }

    @Test
    public void aIsToldOfInviteRenameMessageAndKickAndListsItsGroups() throws Exception {
        long gid = create(this.b, "Club", this.uidA, this.c.uid);
        // The event's value is not checked, only that the invite reached A.
        event(2);
        // the invite names the invitees; the group itself (all members) is fetched after it
        until(() -> members(gid).equals(Set.of(this.uidA, this.b.uid, this.c.uid)));
        assertEquals("Club", row(gid).groupName);
        // A's row holds role 2 after being invited by B.
        assertEquals(2, row(gid).role);
        // Reads C's invite packet from its stream before the rename.
        this.c.next(516227, new ApplyInviteGroupChat());
        BlobPacket rename = new BlobPacket();
        rename.uid = (int) gid;
        // The rename packet splits the gid like say: low half in uid, high half in seq.
        rename.seq = (int) (gid >> 32);
        rename.payload = "Chess club".getBytes();
        this.b.send(512387, rename);
        until(() -> row(gid).groupName.equals("Chess club"));
        // B's message reaches A's history of the group chat
        this.b.send(517507, say(gid, "welcome"));
        until(() -> inHistory(gid, "welcome"));

        // A's groups and their names as the server keeps them put stale rows right
        GroupDBUtils.deleteGroup(this.app, (int) gid);
        assertEquals(0, this.groups.fetchMyGroups(0));
        assertEquals(0, event(11));
        assertEquals(Set.of(this.uidA, this.b.uid, this.c.uid), members(gid));
        GroupDBUtils.updateGroupName(this.app, (int) gid, (int) (gid >> 32), "stale");
        // The list includes gid + 1, an id with no group; the pull still reports 0 and restores
        // the real name.
        assertEquals(0, this.groups.pullGroupName(new long[] {gid, gid + 1}));
        assertEquals(0, event(10));
        assertEquals("Chess club", row(gid).groupName);

        // only the owner kicks: C is refused, B kicks A
        GroupMemberList kick = new GroupMemberList();
        // seqId holds the sid and sid holds the timestamp, the reverse of the field names.
        kick.seqId = (int) gid;
        kick.sid = (int) (gid >> 32);
        UserName u = new UserName();
        u.uid = this.uidA;
        kick.vecMembers.add(u);
        this.c.send(520067, kick);
        // C is not the owner, so its kick comes back with opRes 1.
        assertEquals(1, this.c.next(520323, new OpResult()).opRes);
        this.b.send(520067, kick);
        // B's kick removes A: event 7 arrives, A's row goes away, and C is told A's uid.
        event(7);
        until(() -> row(gid) == null);
        assertEquals(this.uidA, this.c.next(521347, new ExtendedResultPacket()).type);
    }

    @Test
    public void aSetsItsAliasAndFlagsChecksOwnerAndJoins() throws Exception {
        assertEquals(0, this.groups.createGroup(1, "Band".getBytes(), new int[] {this.b.uid}));
        assertEquals(0, event(1));
        long gid = ((long) GroupDBUtils.getGroupTimestamp(this.app, 1) << 32) | 1;
        assertEquals(Set.of(this.uidA, this.b.uid), members(gid));
        // the owner check puts a stale role right
        GroupDBUtils.updateRole(this.app, 1, 0);
        assertEquals(0, this.groups.checkGroupOwner(gid));
        // The check reports 1, and the row's role is put back to 1.
        assertEquals(1, event(12));
        assertEquals(1, row(gid).role);

        assertEquals(0, this.groups.updateGroupAlias(gid, "Drums"));
        assertEquals(0, event(28));
        // A's alias is stored as its own UserRemark, and B receives it through a GroupInfos
        // packet.
        assertEquals("Drums", new String(((UserRemark) row(gid).uidGroupUserInfoMap.get(this.uidA)).remark));
        GroupInfos told = this.b.next(522627, new GroupInfos());
        assertEquals("Drums", told.infos.get(this.uidA).remark);

        assertEquals(0, this.groups.updateGroupFlag(gid, 131072, 0, new int[] {this.b.uid}));
        assertEquals(0, event(27));
        // Only bit 131072 of B's stored flag is checked; other bits may differ.
        assertEquals(131072, ((UserRemark) row(gid).uidGroupUserInfoMap.get(this.b.uid)).flag & 131072);

        // B makes another group; A joins it by its id, and a group nobody made is refused
        long other = create(this.b, "Open");
        assertEquals(0, this.groups.requestJoinGroup(other));
        assertEquals(0, event(4));
        // B, the group's creator, receives the join as an invite packet naming A.
        assertEquals(this.uidA, this.b.next(516227, new ApplyInviteGroupChat()).invitor);
        assertEquals(0, this.groups.requestJoinGroup(other + 7));
        // gid + 7 names no group, so the join is refused with 16.
        assertEquals(16, event(4));
    }

    @Test
    public void aAwayGetsTheGroupMessageSentMeanwhileWhenBack() throws Exception {
        long gid = create(this.b, "Club", this.uidA);
        until(() -> members(gid).equals(Set.of(this.uidA, this.b.uid)));
        this.service.destroy();
        // The server must see A offline, so the message is held for A instead of sent live.
        until(() -> !this.server.isOnline(this.uidA));
        // A's LBS link's close, handled a little later, empties the LBS address cache: startA
        // writes it after that
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(1);
        // Waits one second in real time while ticking the clock, for the reason given in the
        // comment above.
        until(() -> System.nanoTime() > end);
        this.b.send(517507, say(gid, "while away"));
        // B's send is acknowledged with a ConfigPacket whose limit is 200.
        assertEquals(200, this.b.next(517763, new ConfigPacket()).limit);
        // No sign-up is repeated; the restarted service reuses A's stored files.
        startA();
        // A's history has it, and the group's chat row counts it unread beside the invite notice
        until(() -> inHistory(gid, "while away"));
        try (Cursor row = this.app.getContentResolver().query(HistoryProvider.CHAT_TIMELINE_URI, null, null, null, null)) {
            // Only the first timeline row is checked, and it must be this group's chat.
            assertTrue(row.moveToFirst());
            assertEquals(gid, row.getLong(row.getColumnIndex("chat_id")));
            assertEquals(2, row.getInt(row.getColumnIndex("unread")));
        }
    }
}
