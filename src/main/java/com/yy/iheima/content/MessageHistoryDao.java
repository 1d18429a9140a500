/*
 * Reads and writes chat message rows through the history content provider, mapping a YYMessage to
 * and from the columns of its messages table. Inserts, the single-row batch update and the deletes
 * build ContentValues or selection strings against HistoryProvider.MESSAGES_URI. Reads turn each
 * cursor row back into a message with messageFromCursor, which depends on a fixed column order.
 * The chat-resolving entry points pick or create a chat through ChatUtils and then hand off to
 * either the deduplicating insert or the plain one. No state is kept between calls.
 */
package com.yy.iheima.content;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.yy.iheima.datatypes.YYChat;
import com.yy.iheima.datatypes.YYExchangeMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.mosaic.content.HistoryProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MessageHistoryDao {
	/**
	 * Builds a message from the cursor's current row, which the caller must already have
	 * positioned. Columns are read by fixed index (0 is the row id, 1 the chat id, 8 the content),
	 * so the query must return every column in table order. The concrete message object is chosen
	 * by createFromText from the content text.
	 */
	public static YYMessage messageFromCursor(Cursor cursor) {
		final String content = cursor.getString(8);
		final YYMessage msg = YYMessage.createFromText(content);
		msg.id = cursor.getLong(0);
		msg.chatId = cursor.getLong(1);
		msg.uid = cursor.getInt(3);
		msg.seq = cursor.getInt(4);
		msg.direction = cursor.getInt(5);
		msg.status = cursor.getInt(7);
		msg.content = content;
		msg.path = cursor.getString(10);
		msg.thumbPath = cursor.getString(11);
		// Unlike the other fields, the task id is looked up by column name rather than by
		// position.
		msg.taskId = cursor.getLong(cursor.getColumnIndex("shared_1"));
		msg.time = cursor.getLong(13);
		msg.prevSeq = cursor.getInt(16);
		msg.serverSeq = cursor.getInt(17);
		msg.callType = cursor.getInt(6);
		msg.callEndreason = cursor.getInt(12);
		msg.networkType = cursor.getInt(14);
		msg.trafficTotal = cursor.getInt(15);
		return msg;

	}

	/**
	 * Writes every persisted field with no duplicate check and stores the new row id back into
	 * msg.id. A zero chat id is rejected before anything is written.
	 */
	public static long insertMessage(final Context ctx, final YYMessage msg) {
		if (msg.chatId == 0) {
			throw new IllegalArgumentException("Chat id must not be 0!");
		}
		final ContentValues values = new ContentValues();
		values.put("chat_id", msg.chatId);
		values.put("uid", msg.uid);
		values.put("seq", msg.seq);
		values.put("direction", msg.direction);
		values.put("status", msg.status);
		values.put("content", msg.content);
		values.put("shared_2", msg.path);
		values.put("thumb_path", msg.thumbPath);
		values.put("shared_1", msg.taskId);
		values.put("time", msg.time);
		values.put("prev_seq", msg.prevSeq);
		values.put("server_seq", msg.serverSeq);
		values.put("call_type", msg.callType);
		values.put("call_endreason", msg.callEndreason);
		values.put("network_type", msg.networkType);
		values.put("traffic_total", msg.trafficTotal);
		final Uri uri = ctx.getContentResolver().insert(
				HistoryProvider.MESSAGES_URI, values);
		// The Uri returned by the provider ends in the new row id, which parseId extracts.
		msg.id = ContentUris.parseId(uri);
		return msg.id;
	}

	/**
	 * Returns -1 when a matching row already exists or when the provider returns no Uri, and
	 * otherwise the new row id. For chat ids that ChatUtils accepts as valid, a row with the same
	 * time and uid counts as a duplicate. For other chat ids, the same seq and uid count. Neither
	 * check is limited to the message's own chat.
	 */
	private static long insertMessageIfAbsent(final Context ctx,
			final YYMessage msg) {
		if (msg.chatId == 0) {
			throw new IllegalArgumentException("Chat id must not be 0!");
		}
		final ContentResolver resolver = ctx.getContentResolver();
		Cursor cursor;
		if (ChatUtils.isValidChatId(msg.chatId)) {// im消息由time和uid判断是否重复
			cursor = resolver.query(HistoryProvider.MESSAGES_URI, null,
					"time = ? AND uid = ?", new String[] {
							String.valueOf(msg.time), String.valueOf(msg.uid) },
					null);
			// A null cursor counts as no duplicate, so the insert still goes ahead when the lookup
			// query fails.
			final boolean exists = cursor == null || cursor.getCount() == 0 ? false
					: true;
			// The cursor is closed before the early return so it is released on both paths.
			if (cursor != null)
				cursor.close();
			if (exists)
				return -1L;
		} else {
			cursor = resolver.query(HistoryProvider.MESSAGES_URI, null,
					"seq = ? AND uid = ?", new String[] {
							String.valueOf(msg.seq), String.valueOf(msg.uid) },
					null);
			final boolean exists = cursor == null || cursor.getCount() == 0 ? false
					: true;
			if (cursor != null)
				cursor.close();
			if (exists)
				return -1L;
		}

		// Uses the same column mapping as insertMessage, so a message's path is stored in shared_2
		// and its task id in shared_1.
		final ContentValues values = new ContentValues();
		values.put("chat_id", msg.chatId);
		values.put("uid", msg.uid);
		values.put("seq", msg.seq);
		values.put("direction", msg.direction);
		values.put("status", msg.status);
		values.put("content", msg.content);
		values.put("shared_2", msg.path);
		values.put("thumb_path", msg.thumbPath);
		values.put("shared_1", msg.taskId);
		values.put("time", msg.time);
		values.put("prev_seq", msg.prevSeq);
		values.put("server_seq", msg.serverSeq);
		values.put("call_type", msg.callType);
		values.put("call_endreason", msg.callEndreason);
		values.put("network_type", msg.networkType);
		values.put("traffic_total", msg.trafficTotal);
		final Uri uri = resolver.insert(HistoryProvider.MESSAGES_URI, values);
		// A failed insert returns the same -1 as a duplicate, so callers cannot tell the two cases
		// apart.
		if (uri == null) {
			return -1L;
		}
		msg.id = ContentUris.parseId(uri);
		return msg.id;
	}

	/**
	 * Overwrites every column of the row addressed by msg.id, so msg.id must come from an earlier
	 * insert or from messageFromCursor. The update is applied as a one-operation batch on the
	 * provider authority. A null context does nothing, while a zero chat id throws.
	 */
	public static void updateMessage(final Context ctx, final YYMessage msg)
			throws OperationApplicationException, RemoteException {
		if (ctx == null) {
			return;
		}
		if (msg.chatId == 0) {
			throw new IllegalArgumentException("Chat id must not be 0!");
		}
		final ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		final ContentProviderOperation op = ContentProviderOperation
				.newUpdate(
						ContentUris.withAppendedId(
								HistoryProvider.MESSAGES_DIR_URI, msg.id))
				.withValue("chat_id", msg.chatId)
				.withValue("uid", msg.uid)
				.withValue("seq", msg.seq)
				.withValue("direction", msg.direction)
				.withValue("status", msg.status)
				.withValue("content", msg.content)
				.withValue("shared_2", msg.path)
				.withValue("thumb_path", msg.thumbPath)
				.withValue("shared_1", msg.taskId)
				.withValue("time", msg.time)
				.withValue("prev_seq", msg.prevSeq)
				.withValue("server_seq", msg.serverSeq)
				.withValue("call_type", msg.callType)
				.withValue("call_endreason",
						msg.callEndreason)
				.withValue("network_type", msg.networkType)
				.withValue("traffic_total",
						msg.trafficTotal).build();
		ops.add(op);
		ctx.getContentResolver()
				.applyBatch("com.yy.mosaic.provider.history", ops);
	}

	/**
	 * Returns true only when a row with the given chat id, seq, time and uid has content whose
	 * detectType is 4. Invalid chat ids return false without querying. The seq is cast to int
	 * before it is bound, so 4294967297L is matched as 1.
	 */
	public static boolean hasMessage(final Context ctx, final long chatId,
			final int uid, final long seq, final long time) {
		if (!ChatUtils.isValidChatId(chatId)) {
			return false;
		}
		// The sort clause carries "limit 10", so only the ten rows with the highest _id are
		// examined.
		final Cursor cursor = ctx.getContentResolver().query(
				HistoryProvider.MESSAGES_URI,
				null,
				"chat_id = ? AND seq = ? AND time = ? AND uid = ? ",
				new String[] { String.valueOf(chatId),
						String.valueOf((int) seq), String.valueOf(time),
						String.valueOf(uid) }, "_id DESC limit 10");
		// A fresh cursor sits before its first row, so isAfterLast reports true only when the
		// result is empty.
		if (cursor == null || cursor.isAfterLast()) {
			if (cursor != null) {
				cursor.close();
			}
			return false;
		} else {
			boolean isExist = false;
			// A full message is built for each row only to read its content for detectType.
			while (cursor.moveToNext()) {
				if (YYMessage.detectType(MessageHistoryDao
						.messageFromCursor(cursor).content) == 4) {
					isExist = true;
					break;
				}
			}
			cursor.close();
			return isExist;
		}
	}

	/**
	 * Deletes every row of the chat. A null context does nothing.
	 */
	public static void deleteMessagesByChat(final Context ctx, final long chatId) {
		if (ctx == null) {
			return;
		}
		ctx.getContentResolver().delete(HistoryProvider.MESSAGES_URI,
				"chat_id = ?",
				new String[] { String.valueOf(chatId) });
	}

	/**
	 * Valid chat ids are used as given. Otherwise getOrCreateChat resolves a chat from the value,
	 * and that chat's id is stored into msg.chatId. A null chat throws IllegalStateException. The
	 * deduplicating insert follows, so -1 means a duplicate or a failed insert.
	 */
	public static long insertMessageIntoChat(final Context ctx,
			final YYMessage msg, final long chatId)
			throws RemoteException, OperationApplicationException {
		if (ChatUtils.isValidChatId(chatId)) {
			msg.chatId = chatId;
			return insertMessageIfAbsent(ctx, msg);
		} else {
			final YYChat chat = ChatUtils
					.getOrCreateChat(ctx, chatId, (int) chatId);
			if (chat == null) {
				throw new IllegalStateException("Create chat failed!");
			}
			msg.chatId = chat.chatId;
			return insertMessageIfAbsent(ctx, msg);
		}
	}

	/**
	 * Resolves the chat in the same way as insertMessageIntoChat, but always writes through
	 * insertMessage, so duplicates are inserted too.
	 */
	public static long insertNewMessageIntoChat(final Context ctx,
			final YYMessage msg, final long chatId)
			throws RemoteException, OperationApplicationException {
		if (ChatUtils.isValidChatId(chatId)) {
			msg.chatId = chatId;
			return insertMessage(ctx, msg);
		} else {
			final YYChat chat = ChatUtils
					.getOrCreateChat(ctx, chatId, (int) chatId);
			if (chat == null) {
				throw new IllegalStateException("Create chat failed!");
			}
			msg.chatId = chat.chatId;
			return insertMessage(ctx, msg);
		}
	}

	/**
	 * Returns shared_2 from the first row with direction 1, call_type 0, chat_id equal to
	 * targetUid, call_endreason 0 and traffic_total equal to type. It returns null when nothing
	 * matches or the query fails. No sort order is given, so the provider decides which matching
	 * row comes first.
	 */
	public static String findSharedPath(final Context ctx,
			final long targetUid, final int type) {
		final String selection = String.format(
				"%s = ? AND %s = ? AND %s = ? AND %s = ? AND %s = ? ",
				"direction",
				"call_type", "chat_id",
				"call_endreason",
				"traffic_total");
		// The arguments follow the placeholder order of the format string: direction, call_type,
		// chat_id, call_endreason, traffic_total.
		final String[] selectionArgs = new String[] { String.valueOf(1),
				String.valueOf(0), String.valueOf(targetUid),
				String.valueOf(0), String.valueOf(type) };
		String result = null;
		final Cursor cursor = ctx.getContentResolver().query(
				HistoryProvider.MESSAGES_URI,
				new String[] { "shared_2" }, selection,
				selectionArgs, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				result = cursor.getString(0);
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Lists rows for chat id targetUid with call_type 0, direction 1 and call_endreason 1, newest
	 * first. It returns null when the query fails and an empty list when nothing matches. Each row
	 * is cast to YYExchangeMessage, so a row whose content yields another type throws
	 * ClassCastException.
	 */
	public static List getMissedCalls(final Context ctx, final long targetUid) {
		final String selection = String.format(
				"%s = ? AND %s = ? AND %s = ? AND %s = ?",
				"chat_id",
				"call_type",
				"direction",
				"call_endreason");
		final String[] selectionArgs = new String[] {
				String.valueOf(targetUid), String.valueOf(0),
				String.valueOf(1), String.valueOf(1) };
		final Cursor cursor = ctx.getContentResolver().query(
				HistoryProvider.MESSAGES_URI, null, selection, selectionArgs,
				"time DESC");
		if (cursor == null) {
			return null;
		}
		final List result = new ArrayList();
		while (cursor.moveToNext()) {
			result.add((YYExchangeMessage) messageFromCursor(cursor));
		}
		cursor.close();
		return result;
	}

	/**
	 * Runs the same query as getMissedCalls without the call_endreason filter, so it returns every
	 * matching row whatever that column holds.
	 */
	public static List getIncomingCalls(final Context ctx, final long targetUid) {
		final String selection = String.format("%s = ? AND %s = ? AND %s = ? ",
				"chat_id",
				"call_type",
				"direction");
		final String[] selectionArgs = new String[] {
				String.valueOf(targetUid), String.valueOf(0), String.valueOf(1) };
		final Cursor cursor = ctx.getContentResolver().query(
				HistoryProvider.MESSAGES_URI, null, selection, selectionArgs,
				"time DESC");
		if (cursor == null) {
			return null;
		}
		final List result = new ArrayList();
		while (cursor.moveToNext()) {
			result.add((YYExchangeMessage) messageFromCursor(cursor));
		}
		cursor.close();
		return result;
	}

	/**
	 * Matches call_type 1, direction 1, the chat id, shared_2 equal to path, and call_endreason 1,
	 * newest first. The path is bound as an argument.
	 */
	public static List getCallsByPath(final Context ctx, final long targetUid,
			final String path) {
		final String selection = String.format(
				"%s = ? AND %s = ? AND %s = ? AND %s = ? AND %s = ?",
				"call_type",
				"direction",
				"chat_id", "shared_2",
				"call_endreason");
		final String[] selectionArgs = new String[] { String.valueOf(1),
				String.valueOf(1), String.valueOf(targetUid), path,
				String.valueOf(1) };
		final Cursor cursor = ctx.getContentResolver().query(
				HistoryProvider.MESSAGES_URI, null, selection, selectionArgs,
				"time DESC");
		if (cursor == null) {
			return null;
		}
		final List result = new ArrayList();
		while (cursor.moveToNext()) {
			result.add((YYExchangeMessage) messageFromCursor(cursor));
		}
		cursor.close();
		return result;
	}

	/**
	 * Runs the same query as getCallsByPath without the call_endreason condition.
	 */
	public static List getMessagesByPath(final Context ctx, final long targetUid, final String path) {
		final String selection = String.format(
				"%s = ? AND %s = ? AND %s = ? AND %s = ? ",
				"call_type",
				"direction",
				"chat_id", "shared_2");
		final String[] selectionArgs = new String[] { String.valueOf(1),
				String.valueOf(1), String.valueOf(targetUid), path };
		final Cursor cursor = ctx.getContentResolver().query(
				HistoryProvider.MESSAGES_URI, null, selection, selectionArgs,
				"time DESC");
		if (cursor == null) {
			return null;
		}
		final List result = new ArrayList();
		while (cursor.moveToNext()) {
			result.add((YYExchangeMessage) messageFromCursor(cursor));
		}
		cursor.close();
		return result;
	}

	/**
	 * Deletes rows with call_type 1 and direction 1 whose chat_id is in the list. A null or empty
	 * list does nothing, which also avoids building an empty "in ()". Each element must be a Long.
	 */
	public static void deleteCallsByIds(final Context ctx, final List ids) {
		if (ids != null && !ids.isEmpty()) {
			final StringBuilder strIds = new StringBuilder();
			for (final Iterator iterator = ids.iterator(); iterator
					.hasNext();) {
				final long id = ((Long) iterator.next()).longValue();
				// Ids are written straight into the SQL. For example, [5, 7] becomes "5,7,", which
				// gives chat_id in (5,7) once the trailing comma is dropped.
				strIds.append(id).append(",");
			}
			// Removing the last character is only valid because the list is known to be non-empty.
			strIds.deleteCharAt(strIds.length() - 1);
			final String selection = String.format(
					"%s = ? AND %s = ? AND %s in (%s) ",
					"call_type",
					"direction",
					"chat_id", strIds.toString());
			final String[] selectionArgs = new String[] { String.valueOf(1),
					String.valueOf(1) };
			ctx.getContentResolver().delete(HistoryProvider.MESSAGES_URI,
					selection, selectionArgs);
		}
	}

	/**
	 * Deletes rows whose shared_2 is one of the paths and that have call_type 0 and direction 1. A
	 * null or empty list does nothing.
	 */
	public static void deleteFilesByPaths(final Context ctx, final List paths) {
		if (paths != null && !paths.isEmpty()) {
			final StringBuilder strPaths = new StringBuilder();
			final List<String> selectionArgs = new ArrayList<String>();
			for (final Iterator iterator = paths.iterator(); iterator.hasNext();) {
				final String path = (String) iterator.next();
				// paths are bound as arguments instead of being quoted into the SQL
				strPaths.append("?,");
				selectionArgs.add(String.valueOf(path));
			}
			strPaths.deleteCharAt(strPaths.length() - 1);
			final String selection = String.format(
					"%s in (%s) AND %s = ? AND %s = ? ",
					"shared_2", strPaths.toString(),
					"call_type",
					"direction");
			// These two arguments go after the path arguments to match placeholder order. For
			// example, two paths give [p1, p2, "0", "1"].
			selectionArgs.add(String.valueOf(0));
			selectionArgs.add(String.valueOf(1));
			ctx.getContentResolver().delete(HistoryProvider.MESSAGES_URI,
					selection, selectionArgs.toArray(new String[selectionArgs.size()]));
		}

	}

	/**
	 * Returns the number of rows the unread-count Uri yields, not a value read from any column. A
	 * null context or a failed query gives 0.
	 */
	public static int getHistoryCount(final Context ctx) {
		if (ctx == null) {
			return 0;
		}
		final Cursor cursor = ctx.getContentResolver().query(
				HistoryProvider.UNREAD_MSG_COUNT_URI, null, null, null, null);
		if (cursor == null) {
			return 0;
		}
		final int count = cursor.getCount();
		cursor.close();
		return count;
	}
}
