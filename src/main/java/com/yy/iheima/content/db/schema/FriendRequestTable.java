/*
 * Defines the friendrequest table and adds its later columns to older databases in version order.
 */
package com.yy.iheima.content.db.schema;

import android.provider.BaseColumns;

import net.sqlcipher.database.SQLiteDatabase;

public final class FriendRequestTable implements BaseColumns {
	
	public static void createTable(SQLiteDatabase db) {
		// uid is unique, and type, name, hasHandled and isReaded are required, so every insert
		// must set all of them.
		String sql = "CREATE TABLE friendrequest("
			+ _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "uid INTEGER NOT NULL UNIQUE,"
			+ "type INTEGER NOT NULL,"
			+ "name TEXT NOT NULL,"
			+ "leavemsg TEXT,"
			+ "hasHandled INTEGER NOT NULL,"
            + "isReaded INTEGER NOT NULL,"
            + "hasShown INTEGER,"
            + "timestamp INTEGER,"
            + "weight INTEGER DEFAULT 0,"
            + "need_show INTEGER DEFAULT 1,"
            + "extra TEXT"
			+ ");";

		db.execSQL(sql);
	}
	
	public static void upgradeTable(SQLiteDatabase db, int oldVersion) {
		// Each block runs when the stored version is below its step, so from version 6 only the
		// blocks for 7 and 11 run.
		if (oldVersion < 4) {
			String sql = "ALTER TABLE friendrequest ADD COLUMN hasShown INTEGER";
			db.execSQL(sql);
		}
        if (oldVersion < 5) {
			// weight is added with no default, so upgraded rows hold NULL where a freshly created
			// table gives 0.
			String sql = "ALTER TABLE friendrequest ADD COLUMN weight INTEGER";
			db.execSQL(sql);
		}
        if (oldVersion < 7) {
            String sql = "ALTER TABLE friendrequest ADD COLUMN need_show INTEGER DEFAULT 1 ";
            db.execSQL(sql);
        }
        if (oldVersion < 11) {
            String sql = "ALTER TABLE friendrequest ADD COLUMN extra TEXT";
            db.execSQL(sql);
        }
	}
}
