/*
 * Defines the chats table and brings older databases up to its current columns.
 */
package com.yy.iheima.content.db.schema;

import android.provider.BaseColumns;

import net.sqlcipher.database.SQLiteDatabase;

public final class ChatsTable implements BaseColumns {
	
	public static void createTable(SQLiteDatabase db) {
		// New rows start with send_seq 1, receive_seq -1 and ack_seq 0 through the column
		// defaults.
		String sql = "CREATE TABLE chats("
			+ _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "chat_id INTEGER NOT NULL UNIQUE,"
			+ "chat_name TEXT,"
			+ "group_hash INTEGER,"
			+ "group_timestamp INTEGER,"
			+ "group_sid INTEGER,"
			+ "group_status INTEGER,"
			+ "last_active_time INTEGER DEFAULT 0,"
			+ "last_content_id INTEGER,"
			+ "last_content_type INTEGER,"
			+ "group_show_name INTEGER DEFAULT 0, "
            + "msg_top INTEGER DEFAULT 0, "
            + "new_msg_notify INTEGER DEFAULT 0, "
            + "group_block_media_notify INTEGER DEFAULT 0, "
            + "send_seq INTEGER DEFAULT 1, "
	        + "receive_seq INTEGER DEFAULT -1, "
	        + "ack_seq INTEGER DEFAULT 0"
            + ");";

		db.execSQL(sql);
	}
	
	public static void upgradeTable(SQLiteDatabase db, int oldVersion) {
	    // Any database below version 14 gets the three sequence columns, and the defaults fill
	    // existing rows, so an upgraded chat row holds 1, -1 and 0 just like a newly inserted one.
	    if (oldVersion < 14) {
	        db.execSQL("ALTER TABLE chats ADD COLUMN send_seq INTEGER DEFAULT 1");
	        db.execSQL("ALTER TABLE chats ADD COLUMN receive_seq INTEGER DEFAULT -1");
	        db.execSQL("ALTER TABLE chats ADD COLUMN ack_seq INTEGER DEFAULT 0");
	    }
	}
}
