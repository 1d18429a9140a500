/*
 * Reads and writes group records through the GroupProvider content provider, and renames the
 * matching chat when a group is renamed. Each row stores its members as four parallel
 * semicolon-joined columns (uids, phones, nicknames, flags), where the i-th entry of every column
 * belongs to the same member; readGroup splits them apart, while updateGroupMembers and
 * batchInsertGroups build them. updateGroupStructs is the main sync path: it loads every stored
 * row, merges the incoming groups field by field, broadcasts member changes, and then writes new
 * or changed groups in one bulk insert. The single-field getters select the row by sid and return
 * a default (null, "", -1, 0 or an empty collection) when no row matches.
 */
package com.yy.iheima.content;

import com.yy.mosaic.R;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.yy.mosaic.content.ChatProvider;
import com.yy.mosaic.content.GroupProvider;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.sdk.protocol.group.UserRemark;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GroupDBUtils {
    /**
     * Marker at the start of a name that isUgName tests for and getDisplayName strips off.
     */
    public static String prefix = "[UG]";
    public static int maxNameLength = 30;
    /**
     * Computed once, when the class is initialised, from the starting prefix; assigning a new
     * prefix later does not update it.
     */
    public static int prefixLength = prefix.length();

    /**
     * Builds a GroupInfo from the cursor's current row without moving the cursor, so callers
     * position it first and advance it themselves.
     */
    private static GroupInfo readGroup(Cursor cursor) {
        int i = 0;
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.sid = cursor.getInt(cursor.getColumnIndex("sid"));
        groupInfo.timeStamp = cursor.getInt(cursor.getColumnIndex("timestamp"));
        groupInfo.groupName = cursor.getString(cursor.getColumnIndex("name"));
        // The stored flag is inverted: 0 means private, matching the isPrivate ? 0 : 1 that
        // batchInsertGroups writes.
        groupInfo.isPrivate = cursor.getInt(cursor.getColumnIndex("private")) == 0;
        groupInfo.lastTextMsgTime = cursor.getLong(cursor.getColumnIndex("lasttextmsgts"));
        groupInfo.role = cursor.getInt(cursor.getColumnIndex("role"));
        String uids = cursor.getString(cursor.getColumnIndex("uids"));
        String phones = cursor.getString(cursor.getColumnIndex("phones"));
        String nicknames = cursor.getString(cursor.getColumnIndex("nicknames"));
        String flags = cursor.getString(cursor.getColumnIndex("flags"));
        // A null or empty uids column leaves the member map empty, whatever the other three
        // columns hold.
        if (!TextUtils.isEmpty(uids)) {
            // uids is split without a limit, so trailing empty entries are dropped, while the
            // other columns use limit -1 and keep them. For example, uids "5;7;" gives ["5","7"],
            // and phones " ;123;" gives [" ","123",""], so index 0 and index 1 still line up with
            // the two uids.
            String[] uidArr = uids.split(";");
            String[] phoneArr = phones == null ? new String[0] : phones.split(";", -1);
            String[] nicknameArr = nicknames == null ? new String[0] : nicknames.split(";", -1);
            String[] flagArr = flags == null ? new String[0] : flags.split(";", -1);
            while (i < uidArr.length) {
                if (!TextUtils.isEmpty(uidArr[i])) {
                    // A missing entry, or the " " placeholder written for an empty value, trims to
                    // "", so a member always gets a non-null phone and nickname.
                    String phone = i < phoneArr.length ? phoneArr[i].trim() : "";
                    String nickname = i < nicknameArr.length ? nicknameArr[i].trim() : "";
                    int flag = 0;
                    if (i < flagArr.length) {
                        try {
                            // A flag entry that is missing or not numeric, such as the trailing ""
                            // from a limit -1 split, becomes 0 instead of failing the whole row.
                            flag = Integer.valueOf(flagArr[i].trim()).intValue();
                        } catch (NumberFormatException e) {
                            flag = 0;
                        }
                    }
                    // Members are keyed by uid, so a uid that appears twice keeps only its last
                    // position's phone, nickname and flag.
                    groupInfo.uidGroupUserInfoMap.put(Integer.valueOf(uidArr[i]), new UserRemark(phone, nickname, flag));
                }
                i++;
            }
        }
        return groupInfo;
    }

    /**
     * Returns null when ctx is null or no row has this sid; with several matches only the first is
     * read.
     */
    public static GroupInfo getGroup(Context ctx, int sid) {
        GroupInfo groupInfo = null;
        if (ctx != null) {
            String[] projection = new String[]{String.valueOf(sid)};
            Cursor cursor = ctx.getContentResolver().query(GroupProvider.CONTENT_URI, null, "sid = ?", projection, null);
            if (cursor != null && cursor.moveToFirst()) {
                groupInfo = readGroup(cursor);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupInfo;
    }

    /**
     * The chat's name is changed only when at least one group row was updated, so renaming an
     * unknown sid leaves the chats table alone. The result reflects only the group update, not the
     * chat update.
     */
    public static boolean updateGroupName(Context ctx, int sid, int chat_type, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        boolean result = ctx.getContentResolver().update(GroupProvider.CONTENT_URI, values, new StringBuilder("sid=\"").append(sid).append("\"").toString(), null) > 0;
        if (result) {
            // The chat row is located by the id built from the sid and chat_type, so callers must
            // pass the same chat type the chat was created with.
            long chatID = ChatUtils.buildChatId(sid, chat_type);
            values = new ContentValues();
            values.put("chat_name", name);
            ctx.getContentResolver().update(ChatProvider.CHATS_URI, values, "chat_id = ?", new String[]{String.valueOf(chatID)});
        }
        return result;
    }

    /**
     * Returns true if at least one row with this sid was changed; no row is created when the sid
     * is absent.
     */
    public static boolean updateLastTextMsgTs(Context ctx, int sid, long ts) {
        ContentValues values = new ContentValues();
        values.put("lasttextmsgts", Long.valueOf(ts));
        return ctx.getContentResolver().update(GroupProvider.CONTENT_URI, values, new StringBuilder("sid=\"").append(sid).append("\"").toString(), null) > 0;
    }

    public static boolean updateRole(Context ctx, int sid, int role) {
        ContentValues values = new ContentValues();
        values.put("role", Integer.valueOf(role));
        return ctx.getContentResolver().update(GroupProvider.CONTENT_URI, values, new StringBuilder("sid=\"").append(sid).append("\"").toString(), null) > 0;
    }

    /**
     * Reads only the uids column and parses each non-empty entry. It returns an empty list when
     * the row is missing or its uids column is empty.
     */
    public static ArrayList getGroupUids(Context ctx, int sid) {
        String uidStr = null;
        Cursor cursor = ctx.getContentResolver().query(GroupProvider.CONTENT_URI, new String[]{"uids"}, new StringBuilder("sid=\"").append(sid).append("\"").toString(), null, null);
        ArrayList<Integer> result = new ArrayList();
        if (cursor != null && cursor.moveToFirst()) {
            uidStr = cursor.getString(cursor.getColumnIndex("uids"));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (!TextUtils.isEmpty(uidStr)) {
            for (String x : uidStr.split(";")) {
                if (!TextUtils.isEmpty(x)) {
                    result.add(Integer.valueOf(x));
                }
            }
        }
        return result;
    }

    /**
     * Returns true only if at least one row matched the sid and was removed.
     */
    public static boolean deleteGroup(Context ctx, int sid) {
        return ctx.getContentResolver().delete(GroupProvider.CONTENT_URI, new StringBuilder("sid=\"").append(sid).append("\"").toString(), null) > 0;
    }

    /**
     * Returns "" when no row matches, so callers cannot tell a missing group from one named "".
     */
    public static String getGroupName(Context ctx, int sid) {
        String name = "";
        Cursor cursor = ctx.getContentResolver().query(GroupProvider.CONTENT_URI, new String[]{"name"}, new StringBuilder("sid=\"").append(sid).append("\"").toString(), null, null);
        if (cursor != null && cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndex("name"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return name;
    }

    /**
     * Rewrites only the four member columns, using the same encoding as batchInsertGroups. A null
     * map changes nothing and returns false, while an empty map clears the members and stores ""
     * in all four columns.
     */
    public static boolean updateGroupMembers(Context ctx, int sid, HashMap<Integer, UserRemark> groupUserInfoMap) {
        boolean z = false;
        if (groupUserInfoMap != null) {
            StringBuilder sbUid = new StringBuilder();
            StringBuilder sbPhone = new StringBuilder();
            StringBuilder sbNickname = new StringBuilder();
            StringBuilder sbFlag = new StringBuilder();
            // A single loop appends to all four builders, so each member's entries stay at the
            // same index in every column even though HashMap order is arbitrary.
            for (Map.Entry<Integer, UserRemark> entry : groupUserInfoMap.entrySet()) {
                sbUid.append(entry.getKey()).append(";");
                if (entry.getValue().userName == null || entry.getValue().userName.length == 0) {
                    // An empty or null value is stored as a blank before the separator, so the
                    // slot keeps its position and readGroup trims it back to "".
                    sbPhone.append(" ;");
                } else {
                    sbPhone.append(new String(entry.getValue().userName)).append(";");
                }
                if (entry.getValue().remark == null || entry.getValue().remark.length == 0) {
                    sbNickname.append(" ;");
                } else {
                    sbNickname.append(new String(entry.getValue().remark)).append(";");
                }
                sbFlag.append(entry.getValue().flag).append(";");
            }
            ContentValues values = new ContentValues();
            values.put("uids", sbUid.toString());
            values.put("phones", sbPhone.toString());
            values.put("nicknames", sbNickname.toString());
            values.put("flags", sbFlag.toString());
            if (ctx.getContentResolver().update(GroupProvider.CONTENT_URI, values, new StringBuilder("sid=\"").append(sid).append("\"").toString(), null) > 0) {
                z = true;
            }
        }
        return z;
    }

    /**
     * Plain prefix test: "[UG]Team" matches, "Team" does not.
     */
    public static boolean isUgName(String name) {
        return name.startsWith(prefix);
    }

    /**
     * Removes prefixLength characters without checking the prefix is there. For example,
     * "[UG]Team" gives "Team", and "[UG]" leaves "", which falls back to the defaultGroupName
     * string resource.
     */
    public static String getDisplayName(Context ctx, String name) {
        String groupName = name.substring(prefix.length());
        return (groupName == null || groupName.isEmpty()) ? ctx.getString(R.string.defaultGroupName) : groupName;
    }

    /**
     * Returns -1 when no row matches, which lets callers tell an unknown group apart from a stored
     * timestamp of 0.
     */
    public static int getGroupTimestamp(Context ctx, int sid) {
        int timestamp = -1;
        Cursor cursor = ctx.getContentResolver().query(GroupProvider.CONTENT_URI, new String[]{"timestamp"}, new StringBuilder("sid=\"").append(sid).append("\"").toString(), null, null);
        if (cursor != null && cursor.moveToFirst()) {
            timestamp = cursor.getInt(cursor.getColumnIndex("timestamp"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return timestamp;
    }

    /**
     * Maps every stored sid to its timestamp in one query; it is empty when there are no rows or
     * the query returns no cursor.
     */
    public static HashMap getGroupTimestamps(Context ctx) {
        Cursor cursor = ctx.getContentResolver().query(GroupProvider.CONTENT_URI, new String[]{"sid", "timestamp"}, null, null, null);
        HashMap<Integer, Integer> result = new HashMap();
        if (cursor != null) {
            int sidIdx = cursor.getColumnIndex("sid");
            int timestampIdx = cursor.getColumnIndex("timestamp");
            while (cursor.moveToNext()) {
                result.put(Integer.valueOf(cursor.getInt(sidIdx)), Integer.valueOf(cursor.getInt(timestampIdx)));
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Lists one GroupSnapshot per stored row, with its sid, timestamp and last text-message time,
     * in the provider's row order.
     */
    public static List getGroupSnapshots(Context ctx) {
        Cursor cursor = ctx.getContentResolver().query(GroupProvider.CONTENT_URI, new String[]{"sid", "timestamp", "lasttextmsgts"}, null, null, null);
        ArrayList<GroupSnapshot> result = new ArrayList();
        if (cursor != null) {
            int sidIdx = cursor.getColumnIndex("sid");
            int timestampIdx = cursor.getColumnIndex("timestamp");
            int lastTextMsgTsIdx = cursor.getColumnIndex("lasttextmsgts");
            while (cursor.moveToNext()) {
                result.add(new GroupSnapshot(cursor.getInt(sidIdx), cursor.getInt(timestampIdx), cursor.getLong(lastTextMsgTsIdx)));
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Returns 0 when no row matches.
     */
    public static long getLastTextMsgTs(Context ctx, int sid) {
        long ts = 0;
        Cursor cursor = ctx.getContentResolver().query(GroupProvider.CONTENT_URI, new String[]{"lasttextmsgts"}, new StringBuilder("sid=\"").append(sid).append("\"").toString(), null, null);
        if (cursor != null && cursor.moveToFirst()) {
            ts = cursor.getLong(cursor.getColumnIndex("lasttextmsgts"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return ts;
    }

    /**
     * Goes through the same merge as a batch, so an existing row is rewritten only when a compared
     * field or the member map differs.
     */
    public static void saveGroup(Context ctx, GroupInfo group) {
        List<GroupInfo> groupList = new ArrayList();
        groupList.add(group);
        updateGroupStructs(ctx, groupList);
    }

    /**
     * Returns true when groups is null or empty, and when nothing needed writing, since an empty
     * batch reports success. It returns false only when the bulk insert stores fewer rows than
     * were queued.
     */
    public static boolean updateGroupStructs(Context ctx, Collection groups) {
        boolean result = true;
        if (groups != null && !groups.isEmpty()) {
            // Loads every stored group once so each incoming group can be compared in memory
            // instead of running one query per sid.
            Cursor cursor = ctx.getContentResolver().query(GroupProvider.CONTENT_URI, null, null, null, null);
            HashMap<Integer, GroupInfo> localMap = new HashMap();
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    GroupInfo oldInfo = readGroup(cursor);
                    if (oldInfo != null) {
                        localMap.put(Integer.valueOf(oldInfo.sid), oldInfo);
                    }
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            // Collects new groups, plus stored copies that picked up a change, for one bulkInsert
            // at the end.
            List<GroupInfo> needInsertGroups = new ArrayList();
            for (GroupInfo newGroup : (Collection<GroupInfo>) groups) {
                GroupInfo groupInfo = localMap.get(Integer.valueOf(newGroup.sid));
                boolean changed = false;
                boolean notifyMember = false;
                // lastTextMsgTime is not compared or copied, so an updated group keeps the locally
                // stored value when its row is rewritten.
                if (groupInfo != null) {
                    if (groupInfo.timeStamp != newGroup.timeStamp) {
                        groupInfo.timeStamp = newGroup.timeStamp;
                        changed = true;
                    }
                    if (groupInfo.isPrivate != newGroup.isPrivate) {
                        groupInfo.isPrivate = newGroup.isPrivate;
                        changed = true;
                    }
                    if (groupInfo.role != newGroup.role) {
                        groupInfo.role = newGroup.role;
                        changed = true;
                    }
                    if (!TextUtils.equals(groupInfo.groupName, newGroup.groupName)) {
                        groupInfo.groupName = newGroup.groupName;
                        changed = true;
                    }
                    // Members count as unchanged only if both maps are the same size and every
                    // incoming uid exists locally and isSameAs its stored remark. At the first
                    // difference the whole local map is replaced by the incoming one.
                    if (groupInfo.uidGroupUserInfoMap.size() == newGroup.uidGroupUserInfoMap.size()) {
                        Iterator it = newGroup.uidGroupUserInfoMap.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry entry = (Map.Entry) it.next();
                            UserRemark oldUserInfo = (UserRemark) groupInfo.uidGroupUserInfoMap.get(entry.getKey());
                            if (oldUserInfo == null) {
                                groupInfo.uidGroupUserInfoMap.clear();
                                groupInfo.uidGroupUserInfoMap.putAll(newGroup.uidGroupUserInfoMap);
                                changed = true;
                                notifyMember = true;
                                break;
                            } else if (!oldUserInfo.isSameAs((UserRemark) entry.getValue())) {
                                groupInfo.uidGroupUserInfoMap.clear();
                                groupInfo.uidGroupUserInfoMap.putAll(newGroup.uidGroupUserInfoMap);
                                changed = true;
                                notifyMember = true;
                                break;
                            }
                        }
                    } else {
                        groupInfo.uidGroupUserInfoMap.clear();
                        groupInfo.uidGroupUserInfoMap.putAll(newGroup.uidGroupUserInfoMap);
                        changed = true;
                        notifyMember = true;
                    }
                    // Logged for every stored group that is matched, whether or not anything
                    // changed.
                    Log.i("GroupDBUtils", "[updateGroupStructs]update group " + groupInfo.toString());
                    if (changed) {
                        needInsertGroups.add(groupInfo);
                    }
                } else {
                    Log.i("GroupDBUtils", "[updateGroupStructs]add group " + newGroup.toString());
                    // A group with no stored row is queued as given, including its own
                    // lastTextMsgTime.
                    needInsertGroups.add(newGroup);
                }
                // Sent only for stored groups whose member map was replaced. groupInfo is non-null
                // here because only that branch sets notifyMember, and the broadcast goes out
                // before the bulk insert writes the new members.
                if (notifyMember) {
                    Intent notifyIntent = new Intent("com.yy.mosaic.action.NOTIFY_CHANGED_USER_FROM_GROUP_CHAT");
                    notifyIntent.putExtra("sid", groupInfo.sid);
                    ctx.sendBroadcast(notifyIntent);
                }
            }
            if (!batchInsertGroups(ctx, needInsertGroups)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Encodes each group as a full row of ten columns and sends them all in one bulkInsert. A null
     * or empty collection writes nothing and returns true.
     */
    private static boolean batchInsertGroups(Context ctx, Collection groups) {
        boolean result = true;
        if (groups != null && !groups.isEmpty()) {
            int len = groups.size();
            ContentValues[] targetArray = new ContentValues[len];
            int i = 0;
            for (GroupInfo groupInfo : (Collection<GroupInfo>) groups) {
                StringBuilder sbUid = new StringBuilder();
                StringBuilder sbPhone = new StringBuilder();
                StringBuilder sbNickname = new StringBuilder();
                StringBuilder sbFlag = new StringBuilder();
                // A group with no members stores "" in all four member columns, which readGroup
                // turns back into an empty map.
                if (!(groupInfo.uidGroupUserInfoMap == null || groupInfo.uidGroupUserInfoMap.isEmpty())) {
                    for (Map.Entry entry : (Set<Map.Entry>) groupInfo.uidGroupUserInfoMap.entrySet()) {
                        sbUid.append(entry.getKey()).append(";");
                        if (((UserRemark) entry.getValue()).userName == null || ((UserRemark) entry.getValue()).userName.length == 0) {
                            sbPhone.append(" ;");
                        } else {
                            sbPhone.append(new String(((UserRemark) entry.getValue()).userName)).append(";");
                        }
                        if (((UserRemark) entry.getValue()).remark == null || ((UserRemark) entry.getValue()).remark.length == 0) {
                            sbNickname.append(" ;");
                        } else {
                            sbNickname.append(new String(((UserRemark) entry.getValue()).remark)).append(";");
                        }
                        sbFlag.append(((UserRemark) entry.getValue()).flag).append(";");
                    }
                }
                ContentValues newValues = new ContentValues();
                newValues.put("sid", Integer.valueOf(groupInfo.sid));
                newValues.put("timestamp", Integer.valueOf(groupInfo.timeStamp));
                newValues.put("name", groupInfo.groupName);
                // Inverse of readGroup: a private group is stored as 0 and a public one as 1.
                newValues.put("private", Integer.valueOf(groupInfo.isPrivate ? 0 : 1));
                newValues.put("lasttextmsgts", Long.valueOf(groupInfo.lastTextMsgTime));
                newValues.put("role", Integer.valueOf(groupInfo.role));
                newValues.put("uids", sbUid.toString());
                newValues.put("phones", sbPhone.toString());
                newValues.put("nicknames", sbNickname.toString());
                newValues.put("flags", sbFlag.toString());
                // The same marker is set on every row, whether the group is new or an updated copy
                // of a stored one.
                newValues.put("__sql_insert_or_replace__", Boolean.valueOf(true));
                targetArray[i] = newValues;
                i++;
            }
            // bulkInsert returns how many rows were stored. For example, with 3 queued groups, a
            // return of 2 is logged and makes the method return false; the rows that were stored
            // are not rolled back.
            int succeed = ctx.getContentResolver().bulkInsert(GroupProvider.CONTENT_URI, targetArray);
            if (succeed != len) {
                Log.e("GroupDBUtils", new StringBuilder("batchUpdateGroupStructs partial failed, succ:").append(succeed).append(", total:").append(len).toString());
            }
            if (succeed != len) {
                result = false;
            }
        }
        return result;
    }
}
