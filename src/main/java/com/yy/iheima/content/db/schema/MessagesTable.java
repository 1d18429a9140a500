/*
 * Defines the messages table and adds its network, traffic and sequence columns to older
 * databases.
 */
package com.yy.iheima.content.db.schema;

import android.provider.BaseColumns;

import net.sqlcipher.database.SQLiteDatabase;

public final class MessagesTable implements BaseColumns {

	public static void createTable(SQLiteDatabase db) {
		// chat_id and uid are required; shared_1, network_type and prev_seq default to -1, and
		// server_seq defaults to 0.
		String sql = "CREATE TABLE messages("
			+ _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "chat_id INTEGER NOT NULL,"
			+ "type INTEGER DEFAULT 0,"
			+ "uid INTEGER NOT NULL,"
			+ "seq INTEGER,"
			+ "direction INTEGER,"
			+ "call_type INTEGER,"
			+ "status INTEGER,"
			+ "content TEXT,"
			+ "shared_1 INTEGER DEFAULT -1,"
			+ "shared_2 TEXT,"
			+ "thumb_path TEXT,"
			+ "call_endreason INTEGER,"
			+ "time INTEGER,"
			+ "network_type INTEGER DEFAULT -1,"
			+ "traffic_total INTEGER,"
	        + "prev_seq INTEGER DEFAULT -1,"
	        + "server_seq INTEGER DEFAULT 0"
			+ ");";

		db.execSQL(sql);
	}
	
	public static void upgradeTable(SQLiteDatabase db, int oldVersion) {
	    // From version 7 both blocks run, and from 8 to 13 only the sequence columns are added.
	    if (oldVersion < 8) {
            db.execSQL("ALTER TABLE messages ADD COLUMN network_type INTEGER DEFAULT -1");
            db.execSQL("ALTER TABLE messages ADD COLUMN traffic_total INTEGER");
		}
		if (oldVersion < 14) {
			// Through the defaults, existing messages receive prev_seq -1 and server_seq 0, the
			// same values new rows get.
			db.execSQL("ALTER TABLE messages ADD COLUMN prev_seq INTEGER DEFAULT -1");
			db.execSQL("ALTER TABLE messages ADD COLUMN server_seq INTEGER DEFAULT 0");
		}
	}
}
