/*
 * Maintains chat rows in the chat content provider, keyed by a long chat id that packs two 32-bit
 * ints. Single chats are created on demand by getOrCreateChat. Group chats are synced from
 * GroupInfo through updateChatForGroup and batchUpdateChats: these read the existing rows with
 * queryChatsByIds, compare timestamp, name and a member hash, and pass only new or changed rows to
 * bulkInsertChats. Per-chat counters send_seq, ack_seq and receive_seq have their own getters and
 * setters, and each getter returns its own default when no row matches.
 */
package com.yy.iheima.content;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.yy.iheima.datatypes.YYChat;
import com.yy.iheima.util.Logger;
import com.yy.mosaic.content.ChatProvider;
import com.yy.sdk.module.group.GroupInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChatUtils {
    private ChatUtils() {
    }

    /**
     * Valid only when both 32-bit halves are nonzero. buildChatId(5, 3) gives 0x0000000300000005,
     * which is valid; the plain value 5 has a zero high half, so it is not.
     */
    public static boolean isValidChatId(long chatId) {
        if ((chatId & 0xffffffff00000000L) != 0 && (chatId & 0xffffffffL) != 0) {
            return true;
        }
        return false;
    }

    /**
     * 用一个UID和一个SID拼装出一个长整形数来标记
     *
     * @return 一个长整型的独立标识
     */
    public static long buildChatId(int uid, int sid) {
        return ((long) sid & 0xffffffffL) << 32 | (long) uid & 0xffffffffL;
    }

    /**
     * rowId and chatId both come from chat_id. Settings 0 and 2 are stored inverted (a stored 0
     * means true). bulkInsertChats writes the same inversion, so the booleans survive a round
     * trip.
     */
    public static YYChat fromCursor(Cursor cursor) {
        YYChat chat = new YYChat();
        chat.rowId = cursor.getLong(cursor.getColumnIndex("chat_id"));
        chat.chatId = cursor.getLong(cursor.getColumnIndex("chat_id"));
        chat.chatName = cursor.getString(cursor.getColumnIndex("chat_name"));
        chat.groupHash = cursor.getInt(cursor.getColumnIndex("group_hash"));
        chat.groupTimestamp = cursor.getInt(cursor.getColumnIndex("group_timestamp"));
        chat.groupSid = cursor.getInt(cursor.getColumnIndex("group_sid"));
        chat.groupStatus = cursor.getInt(cursor.getColumnIndex("group_status"));
        chat.lastActiveTime = cursor.getLong(cursor.getColumnIndex("last_active_time"));
        chat.lastContentId = cursor.getLong(cursor.getColumnIndex("last_content_id"));
        chat.lastContentType = cursor.getInt(cursor.getColumnIndex("last_content_type"));
        chat.sendSeq = cursor.getInt(cursor.getColumnIndex("send_seq"));
        chat.sendAckSeq = cursor.getInt(cursor.getColumnIndex("ack_seq"));
        chat.receiveSeq = cursor.getInt(cursor.getColumnIndex("receive_seq"));
        chat.chatSettings[0] = cursor.getInt(cursor.getColumnIndex("group_show_name")) == 0;
        chat.chatSettings[1] = cursor.getInt(cursor.getColumnIndex("msg_top")) == 1;
        chat.chatSettings[2] = cursor.getInt(cursor.getColumnIndex("new_msg_notify")) == 0;
        chat.chatSettings[3] = cursor.getInt(cursor.getColumnIndex("group_block_media_notify")) == 1;
        return chat;
    }

    /**
     * Looks up one chat through the item URI with chatId appended and reads only the first row.
     * Returns null when the cursor is null or empty.
     */
    private static YYChat queryChat(Context ctx, long chatId) {
        YYChat chat = null;

        ContentResolver cr = ctx.getContentResolver();
        Uri uri = ContentUris.withAppendedId(ChatProvider.CHAT_ITEM_URI, chatId);
        Cursor cursor = cr.query(uri, null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            chat = fromCursor(cursor);
        }

        if (cursor != null) {
            cursor.close();
        }

        return chat;
    }

    /**
     * Returns 1 when no chat row matches or the query yields no cursor.
     */
    public static int getSendSeq(Context ctx, long chatId) {
        ContentResolver cr = ctx.getContentResolver();
        String selection = "chat_id = ?";
        String[] selectionArgs = new String[]{String.valueOf(chatId)};
        Cursor cursor = cr.query(ChatProvider.CHATS_URI, null, selection, selectionArgs, null);

        int sendSeq = 1;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                sendSeq = cursor.getInt(cursor.getColumnIndex("send_seq"));
            }
            cursor.close();
        }

        return sendSeq;
    }

    /**
     * Updates every row with this chat_id. If none exists, nothing is written, and the ignored
     * update count means no error is reported. setReceiveSeq behaves the same way.
     */
    public static void setSendSeq(Context ctx, long chatId, int sendSeq) {
        ContentValues values = new ContentValues();
        values.put("send_seq", sendSeq);
        ContentResolver cr = ctx.getContentResolver();
        String selection = "chat_id = ?";
        String[] selectionArgs = new String[]{String.valueOf(chatId)};
        cr.update(ChatProvider.CHATS_URI, values, selection, selectionArgs);
    }

    /**
     * 获取用户已经收到对方确认的最大消息的序列号
     *
     * @param ctx    Context
     * @param chatId chat完整的id
     * @return 最大确认的seq
     */
    public static int getAckSeq(Context ctx, long chatId) {
        ContentResolver cr = ctx.getContentResolver();
        String selection = "chat_id = ? ";
        String[] selectionArgs = new String[]{String.valueOf(chatId)};
        String[] projection = null;
        String orderby = null;
        Cursor cursor = cr.query(ChatProvider.CHATS_URI, projection, selection, selectionArgs, orderby);
        int seq = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                seq = cursor.getInt(cursor.getColumnIndex("ack_seq"));
            }

            cursor.close();
        }
        return seq;
    }

    /**
     * Defaults to -1 when no row matches, so -1 means the row is absent unless -1 was stored.
     */
    public static int getReceiveSeq(Context ctx, long chatId) {
        ContentResolver cr = ctx.getContentResolver();
        String selection = "chat_id = ? ";
        String[] selectionArgs = new String[]{String.valueOf(chatId)};
        String[] projection = null;
        String orderby = null;
        Cursor cursor = cr.query(ChatProvider.CHATS_URI, projection, selection, selectionArgs, orderby);
        int seq = -1;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                seq = cursor.getInt(cursor.getColumnIndex("receive_seq"));
            }
            cursor.close();
        }
        return seq;
    }

    public static void setReceiveSeq(Context ctx, long chatId, int receiveSeq) {
        ContentValues values = new ContentValues();
        values.put("receive_seq", receiveSeq);
        ContentResolver cr = ctx.getContentResolver();
        String selection = "chat_id = ?";
        String[] selectionArgs = new String[]{String.valueOf(chatId)};
        cr.update(ChatProvider.CHATS_URI, values, selection, selectionArgs);
    }


    /**
     * 该函数用来给单聊创建会话
     *
     * @param ctx    Context
     * @param chatId 要检查的conversation id
     * @param uid    此时创建会话的关键参数
     * @return 是否创建成功
     */
    private static boolean createSingleChat(Context ctx, long chatId, int uid) {
        boolean bSuccess = false;
        if (ctx != null) {
            Logger.debug("yymeet-chat", String.format("createSingleChat: chatId = %s, uid = %s", chatId, uid));

            List<Integer> uids = new ArrayList<Integer>();
            uids.add(Integer.valueOf(uid));

            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
            ops.add(ContentProviderOperation.newInsert(ChatProvider.CHATS_URI)
                    .withValue("chat_id", chatId)
                    .withValue("group_hash", computeGroupHash(uids))
                    .withValue("group_timestamp", 0)
                    .withValue("group_sid", 0)
                    .withValue("chat_name", "")
                    .build()
            );

            try {
                ctx.getContentResolver().applyBatch("com.yy.mosaic.provider.chat", ops);
                bSuccess = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return bSuccess;
    }

    /**
     * 根据给定的ChatId查询chat，如果为空则自动创建一个chat
     *
     * @param ctx    Context
     * @param chatId chat完整的ID
     * @param uid    对方的uid
     * @return 新生成的YYChat
     */
    public static YYChat getOrCreateChat(Context ctx, long chatId, int uid) {
        Logger.debug("yymeet-chat", "chatUtils will getOrCreate new YYChat with chatId " + chatId);
        YYChat chat = queryChat(ctx, chatId);

        if (chat == null) {
            createSingleChat(ctx, chatId, uid);
            chat = queryChat(ctx, chatId);
        }

        return chat;
    }

    /**
     * 计算一个group的hash值，计算规则是对group成员的uid从小到大排序后调用hashCode()
     *
     * @param uids 会话成员列表
     * @return 该群组的hash值
     */
    private static int computeGroupHash(List<Integer> uids) {
        if (uids == null) {
            throw new IllegalArgumentException("Member list must be not null!");
        }
        Collections.sort(uids);

        return uids.hashCode();
    }

    /**
     * 删除群组内某个成员，这个成员可以是自己，意味着自己要从群组中退出
     *
     * @param ctx Context
     * @param uid 要删除的成员uid
     * @return 是否删除成功
     */
    public static boolean removeMember(Context ctx, int uid, long chatId) {
        boolean success = false;

        if (ctx != null && isValidChatId(chatId)) {
            int sid = (int) (chatId & 0xffffffff);
            GroupInfo group = GroupDBUtils.getGroup(ctx, sid);
            if (group != null && group.uidGroupUserInfoMap != null && !group.uidGroupUserInfoMap.isEmpty()
                    && group.uidGroupUserInfoMap.remove(uid) != null) {
                GroupDBUtils.updateGroupMembers(ctx, sid, group.uidGroupUserInfoMap);
                updateChatForGroup(ctx, group);
                success = true;
            }
        }

        return success;
    }

    /**
     * 删除一个会话
     *
     * @param ctx    Context
     * @param chatId chat的主键
     */
    public static void deleteChat(Context ctx, long chatId) {
        ContentResolver cr = ctx.getContentResolver();
        String where = "chat_id=?";
        String[] whereArgs = new String[]{String.valueOf(chatId)};
        cr.delete(ChatProvider.CHATS_URI, where, whereArgs);
    }

    /**
     * 根据chat id集合，查询相应的chat集合
     *
     * @param ctx     Context
     * @param chatIds Chat完整id集合
     * @return 一个HashMap，key＝chatid，value＝YYChat
     */
    private static HashMap<Long, YYChat> queryChatsByIds(Context ctx, Collection<Long> chatIds) {
        HashMap<Long, YYChat> chats = null;

        if (chatIds != null && !chatIds.isEmpty()) {
            chats = new HashMap<Long, YYChat>();
            StringBuilder sb = new StringBuilder("chat_id");
            sb.append(" IN (");
            int counter = 0;
            int count = chatIds.size();
            for (Long id : chatIds) {
                sb.append(id.longValue());
                ++counter;
                if (counter < count) {
                    sb.append(",");
                }
            }

            sb.append(")");

            ContentResolver cr = ctx.getContentResolver();
            Cursor cursor = cr.query(ChatProvider.CHATS_URI, null, sb.toString(), null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    YYChat chat;
                    while (!cursor.isAfterLast()) {
                        chat = fromCursor(cursor);
                        chats.put(chat.chatId, chat);
                        cursor.moveToNext();
                    }
                }

                cursor.close();
            }
        }

        return chats;
    }

    /**
     * 计算一个群组的成员列表的HASH值
     *
     * @param info 群组的成员列表
     * @return int型HASH值
     */
    private static int computeMembersHash(GroupInfo info) {
        if (info.uidGroupUserInfoMap == null || info.uidGroupUserInfoMap.isEmpty()) {
            throw new IllegalArgumentException("Members must not be empty!");
        }

        ArrayList<Integer> uids = new ArrayList<Integer>();
        for (Object uid : info.uidGroupUserInfoMap.keySet()) {
            uids.add((Integer) uid);
        }

        return computeGroupHash(uids);
    }

    /**
     * Wraps one group in a list so it takes the same diff-and-write path as a batch.
     */
    public static boolean updateChatForGroup(Context ctx, GroupInfo group) {
        List<GroupInfo> groups = new ArrayList<GroupInfo>();
        groups.add(group);
        return batchUpdateChats(ctx, groups);
    }


    /**
     * 批量添加或更新群会话
     *
     * @param ctx    Context
     * @param groups 会话对应的群组集合
     * @return 是否成功
     */
    public static boolean batchUpdateChats(Context ctx, Collection<GroupInfo> groups) {
        boolean success = true;

        if (groups != null && !groups.isEmpty()) {
            HashMap<Long, GroupInfo> groupMap = new HashMap<Long, GroupInfo>();
            for (GroupInfo g : groups) {
                groupMap.put(ChatUtils.buildChatId(g.sid, g.timeStamp), g);
            }

            HashMap<Long, YYChat> chats = queryChatsByIds(ctx, groupMap.keySet());
            YYChat chat;
            int hash;
            int diff;

            List<YYChat> chatList = new ArrayList<YYChat>();
            for (Map.Entry<Long, GroupInfo> entry : groupMap.entrySet()) {
                Long chatId = entry.getKey();
                GroupInfo info = entry.getValue();
                // Removing rather than getting leaves chats holding only rows that no input group
                // claimed.
                chat = chats.remove(chatId);
                try {
                    hash = computeMembersHash(info);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

                if (chat == null) {
                    chat = new YYChat(chatId, info.groupName, hash, info.sid, info.timeStamp);
                    chat.lastActiveTime = 0;
                    chat.lastContentId = 0;
                    chat.lastContentType = -1;
                    chatList.add(chat);
                } else {
                    diff = 0;
                    if (chat.groupTimestamp != info.timeStamp) {
                        diff |= 4;
                        chat.groupTimestamp = info.timeStamp;
                    }

                    //判断是否需要更新群名称
                    if (chat.chatName != null && !chat.chatName.equals(info.groupName)) {
                        chat.chatName = info.groupName;
                        diff |= 1;
                    }

                    //判断是否需要更新群成员
                    if (chat.groupHash != hash) {
                        chat.groupHash = hash;
                        diff |= 2;
                    }

                    // Unchanged rows are left out, so bulkInsert rewrites only rows that differ.
                    if (diff != 0) {
                        chatList.add(chat);
                    }
                }
            }

            // An empty chatList returns true without touching the provider.
            success = bulkInsertChats(ctx, chatList);
        }

        return success;
    }

    /**
     * 批量增加群会话到群会话列表
     *
     * @param ctx   Context
     * @param chats 群会话列表
     * @return 是否成功
     */
    private static boolean bulkInsertChats(Context ctx, Collection<YYChat> chats) {
        boolean success = true;

        if (chats != null && !chats.isEmpty()) {
            final int size = chats.size();
            ContentValues[] contents = new ContentValues[size];
            int i = 0;

            for (YYChat chat : chats) {
                ContentValues cv = new ContentValues();
                cv.put("chat_id", chat.chatId);
                cv.put("chat_name", chat.chatName);
                cv.put("group_sid", chat.groupSid);
                cv.put("group_timestamp", chat.groupTimestamp);
                cv.put("group_hash", chat.groupHash);
                cv.put("group_status", chat.groupStatus);
                cv.put("last_active_time", chat.lastActiveTime);
                cv.put("last_content_id", chat.lastContentId);
                cv.put("last_content_type", chat.lastContentType);
                cv.put("group_show_name", chat.chatSettings[0] ? 0 : 1);
                cv.put("msg_top", chat.chatSettings[1] ? 1 : 0);
                cv.put("new_msg_notify", chat.chatSettings[2] ? 0 : 1);
                cv.put("group_block_media_notify", chat.chatSettings[3] ? 1 : 0);
                cv.put("send_seq", chat.sendSeq);
                cv.put("receive_seq", chat.receiveSeq);
                cv.put("ack_seq", chat.sendAckSeq);
                cv.put("__sql_insert_or_replace__", true);
                contents[i] = cv;
                ++i;
            }

            int rc = ctx.getContentResolver().bulkInsert(ChatProvider.CHATS_URI, contents);
            if (rc != size) {
                Log.e("ChatUtils", "batchUpdateChats partial failed, succ:" + rc + ", total:" + size);
            }

            success = rc == size;
        }

        return success;
    }
}
