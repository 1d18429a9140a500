/*
 * Exercises the app's data-access helpers against the content providers declared in the manifest.
 * Results are read back both through the helpers and through raw ContentResolver queries on the
 * provider URIs. Each test starts from emptied message, contact, friend-request, group and chat
 * tables, writes through a DAO, and checks derived views such as the chat timeline, unread counts
 * and call-record heads. The group test also ties GroupDBUtils to ChatUtils: a member change on a
 * saved group must also change the matching chat row.
 */
package com.yy.mosaic.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.yy.iheima.contacts.ContactStruct;
import com.yy.iheima.contacts.SyncItem;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.content.FriendRequestDao;
import com.yy.iheima.content.GroupDBUtils;
import com.yy.iheima.content.MessageHistoryDao;
import com.yy.iheima.datatypes.YYCallRecord;
import com.yy.iheima.datatypes.YYChat;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYNoticeMessage;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.sdk.module.group.call.GroupCallEndReason;
import com.yy.sdk.protocol.group.UserRemark;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The DAOs reach the manifest's providers through the ContentResolver, as the app uses them. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final ContentResolver cr = ctx.getContentResolver();

    /** The database helper is a process singleton, so it outlives each test's application. */
    @Before
    public void emptyTables() {
        // A null selection deletes every row. All five tables these tests write are cleared, so
        // counts such as getHistoryCount and raw row counts start at zero.
        cr.delete(HistoryProvider.MESSAGES_URI, null, null);
        cr.delete(ContactUris.CONTACTS_URI, null, null);
        cr.delete(FriendRequestProvider.CONTENT_URI, null, null);
        cr.delete(GroupProvider.CONTENT_URI, null, null);
        cr.delete(ChatProvider.CHATS_URI, null, null);
    }

    /**
     * The phone is derived from the uid; for example, uid 5 gives "13800005". The name may be
     * null, which the batch test uses to get a row rejected.
     */
    private static ContactStruct contact(int uid, String name) {
        ContactStruct c = new ContactStruct();
        c.uid = uid;
        c.name = name;
        c.phone = "1380000" + uid;
        return c;
    }

    @Test
    public void messageInANewChatReadsBackThroughTheTimelineAndUnreadViews() throws Exception {
        YYNoticeMessage msg = new YYNoticeMessage();
        msg.uid = 42;
        msg.direction = 1;
        // With direction 1 and status 8 the timeline counts the message as unread (unread is 1
        // below). Setting status 7 later clears that count.
        msg.status = 8;
        msg.time = 1000;
        msg.setText("hello");
        // A bare uid is not a valid chat id, so the chat is created first, as for a buddy notice.
        long id = MessageHistoryDao.insertNewMessageIntoChat(ctx, msg, 42);

        // The row id returned by the insert is passed as a string selection argument.
        Cursor c = cr.query(HistoryProvider.MESSAGES_URI, null, "_id = ?", new String[]{"" + id}, null);
        assertTrue(c.moveToFirst());
        // messageFromCursor rebuilds the message's subclass from the row. It comes back as a
        // YYNoticeMessage whose chatId is that of the chat the insert created.
        YYMessage back = MessageHistoryDao.messageFromCursor(c);
        c.close();
        assertEquals(msg.content, back.content);
        assertTrue(back instanceof YYNoticeMessage);
        assertEquals(42, back.chatId);

        c = cr.query(HistoryProvider.CHAT_TIMELINE_URI, null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(42, c.getLong(c.getColumnIndex("chat_id")));
        // The chat created for the message has no name, so the timeline view gives an empty
        // string.
        assertEquals("", c.getString(c.getColumnIndex("chat_name")));
        assertEquals(1, c.getInt(c.getColumnIndex("unread")));
        c.close();
        assertEquals(1, MessageHistoryDao.getHistoryCount(ctx));

        // Marking it read goes through messages/<id> and leaves the chat with no unread count.
        back.status = 7;
        MessageHistoryDao.updateMessage(ctx, back);
        c = cr.query(HistoryProvider.CHAT_TIMELINE_URI, null, null, null, null);
        assertTrue(c.moveToFirst());
        // With nothing unread, the view's unread column is SQL NULL rather than 0, so isNull is
        // checked instead of getInt.
        assertTrue(c.isNull(c.getColumnIndex("unread")));
        c.close();
    }

    @Test
    public void missedGroupCallIsStoredAs104AndCountedAsUnread() throws Exception {
        // The chat id is built from two ints, as for a group, and the call record is stored under
        // it.
        long gid = ChatUtils.buildChatId(7, 3);
        YYCallRecord r = new YYCallRecord();
        r.uid = 9;
        r.status = 8;
        r.direction = 1;
        r.endreason = YYCallRecord.toRecordCallType(GroupCallEndReason.MISSED_CALL);
        r.time = 2000;
        CallRecordUtils.insertCallRecord(ctx, r, gid);
        // The record's endreason is read after insertion and must be 104.
        assertEquals(104, r.endreason);

        Set<Long> ids = new HashSet<Long>();
        // loadChatIds fills the set and returns how many chat ids it found. Only the group chat
        // has a record, so the count is 1.
        assertEquals(1, CallRecordUtils.loadChatIds(ctx, ids));
        assertEquals(Collections.singleton(gid), ids);
        Cursor c = cr.query(HistoryProvider.UNREAD_CALL_COUNT_URI, null, null, null, null);
        assertEquals(1, c.getCount());
        c.close();
        // A call record is no message: the message views leave it out.
        assertEquals(0, MessageHistoryDao.getHistoryCount(ctx));
        c = cr.query(HistoryProvider.HEAD_CALL_RECORDS_URI, null, null, null, null);
        assertTrue(c.moveToFirst());
        // The head view's first column matches the id held in the record after insertCallRecord.
        assertEquals(r.id, c.getLong(0));
        c.close();
    }

    @Test
    public void contactGetsPinyinColumnsAndAnUpsertReplacesIt() {
        // The name is given as Unicode escapes, and the pinyin columns are derived from it. Full
        // pinyin is ZHANGSAN and the initials are ZS. The keypad digits of ZHANGSAN are
        // 9-4-2-6-4-7-2-6, giving 94264726, and those of ZS give 97.
        ContactDao.addOrUpdateContacts(ctx, Arrays.asList(contact(5, "\u5f20\u4e09")));
        ContactStruct got = ContactDao.getContact(ctx, 5);
        assertEquals("ZHANGSAN", got.pinyin);
        Cursor c = cr.query(ContactUris.CONTACTS_URI, new String[]{"name_pinyin2", "name_t91", "name_t92"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("ZS", c.getString(0));
        assertEquals("94264726", c.getString(1));
        assertEquals("97", c.getString(2));
        c.close();

        // The same uid again replaces the row through __sql_insert_or_replace__.
        ContactDao.addOrUpdateContacts(ctx, Arrays.asList(contact(5, "\u674e\u56db")));
        c = cr.query(ContactUris.CONTACTS_URI, null, null, null, null);
        // A single row after the second call shows the upsert replaced the row for uid 5 instead
        // of adding one.
        assertEquals(1, c.getCount());
        c.close();
        assertEquals("LISI", ContactDao.getContact(ctx, 5).pinyin);
    }

    @Test
    public void aBatchRowTheTableRejectsIsSkippedAndTheRestStored() {
        // name is NOT NULL: the provider counts that row out and commits the others.
        ContactDao.addOrUpdateContacts(ctx, Arrays.asList(contact(1, "ann"), contact(2, null), contact(3, "bob")));
        assertNotNull(ContactDao.getContact(ctx, 1));
        // The uid 2 row, which had a null name, is absent, while rows 1 and 3 are present. So the
        // batch was not rolled back as a whole.
        assertNull(ContactDao.getContact(ctx, 2));
        assertEquals("bob", ContactDao.getContact(ctx, 3).name);
    }

    @Test
    public void friendRequestUpsertKeepsOneRowPerUid() {
        SyncItem req = new SyncItem();
        req.uid = 11;
        req.name = "ann";
        req.leaveMsg = "hi";
        // The same SyncItem is inserted twice with changed fields. The second bulk insert
        // overwrites the row for uid 11.
        FriendRequestDao.bulkInsertFriendRequests(ctx, Arrays.asList(req));
        req.leaveMsg = "hi again";
        req.hasHandled = 1;
        FriendRequestDao.bulkInsertFriendRequests(ctx, Arrays.asList(req));

        SyncItem got = FriendRequestDao.getFriendRequest(ctx, 11);
        assertEquals("hi again", got.leaveMsg);
        assertEquals(1, got.hasHandled);
        // The map is keyed by uid and holds only the one entry for uid 11.
        assertEquals(1, FriendRequestDao.getFriendRequestMap(ctx, Collections.singleton(11)).size());
    }

    @Test
    public void groupKeepsItsMembersAndItsChatFollowsThem() {
        GroupInfo g = new GroupInfo();
        g.sid = 100;
        g.timeStamp = 5;
        g.groupName = "[UG]team";
        g.uidGroupUserInfoMap.put(1, new UserRemark("138", "ann", 0));
        // This member has a null phone; the read-back check later expects an empty string in its
        // place.
        g.uidGroupUserInfoMap.put(2, new UserRemark(null, "bob", 2));
        GroupDBUtils.saveGroup(ctx, g);
        // updateChatForGroup returns true once it has written the chat for the saved group.
        assertTrue(ChatUtils.updateChatForGroup(ctx, g));

        GroupInfo got = GroupDBUtils.getGroup(ctx, 100);
        assertEquals(2, got.uidGroupUserInfoMap.size());
        assertTrue(new UserRemark("138", "ann", 0).isSameAs((UserRemark) got.uidGroupUserInfoMap.get(1)));
        assertTrue(new UserRemark("", "bob", 2).isSameAs((UserRemark) got.uidGroupUserInfoMap.get(2)));

        // The chat is found by its 64-bit chat_id, not by its row id.
        long chatId = ChatUtils.buildChatId(100, 5);
        // getOrCreateChat finds the chat that updateChatForGroup wrote, with the group's name and
        // a groupHash that changes when the membership does.
        YYChat chat = ChatUtils.getOrCreateChat(ctx, chatId, 0);
        assertEquals("[UG]team", chat.chatName);
        int hash = chat.groupHash;

        // removeMember updates both the stored group, leaving only uid 1, and the chat's
        // groupHash. The chat table still has exactly one row, so no second chat is created.
        assertTrue(ChatUtils.removeMember(ctx, 2, chatId));
        assertEquals(Collections.singleton(1), GroupDBUtils.getGroup(ctx, 100).uidGroupUserInfoMap.keySet());
        assertFalse(hash == ChatUtils.getOrCreateChat(ctx, chatId, 0).groupHash);
        assertEquals(1, cr.query(ChatProvider.CHATS_URI, null, null, null, null).getCount());
    }
}
