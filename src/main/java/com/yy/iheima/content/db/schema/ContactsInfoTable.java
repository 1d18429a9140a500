/*
 * Defines contacts_info and adds its later columns to older databases, one version step at a time.
 */
package com.yy.iheima.content.db.schema;

import android.provider.BaseColumns;

import net.sqlcipher.database.SQLiteDatabase;

public final class ContactsInfoTable implements BaseColumns {
	
	public static void createTable(SQLiteDatabase db) {
		// uid and huanju_id are unique, so inserting a second row with the same value fails.
		String sql = "CREATE TABLE contacts_info("
			+ _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "uid INTEGER UNIQUE,"
			+ "huanju_id TEXT UNIQUE,"
			+ "phone TEXT NOT NULL,"
			+ "name TEXT NOT NULL,"
			+ "email TEXT,"
			+ "gender TEXT,"
			+ "birthday TEXT,"
			+ "city TEXT,"
			+ "intro TEXT,"
			+ "version INTEGER DEFAULT 0,"
			+ "report INTEGER DEFAULT -1,"
			+ "head_icon_url TEXT,"
			+ "head_icon_url_big TEXT,"
			+ "type INTEGER DEFAULT 0, "
			+ "foreign_name TEXT,"
			+ "company TEXT,"
			+ "department TEXT,"
			+ "post TEXT,"
			+ "display_email TEXT,"
			+ "show_phone INTEGER DEFAULT 1"
			+ ");";

		db.execSQL(sql);
	}
	
	public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Steps are cumulative: from version 2, for example, the first block is skipped and the
		// blocks for 3, 12 and 13 all run.
		if (oldVersion < newVersion) {
			if (oldVersion < 2) {
				String sql = "ALTER TABLE contacts_info ADD COLUMN head_icon_url_big TEXT";
				db.execSQL(sql);
			}
			if(oldVersion < 3){
				// Added without a default, so rows from before version 3 hold NULL in type, while
				// a freshly created table gives 0.
				String sql = "ALTER TABLE contacts_info ADD COLUMN type INTEGER";
				db.execSQL(sql);
			}
			if (oldVersion < 12) {
				db.execSQL("ALTER TABLE contacts_info ADD COLUMN foreign_name TEXT");
				db.execSQL("ALTER TABLE contacts_info ADD COLUMN company TEXT");
				db.execSQL("ALTER TABLE contacts_info ADD COLUMN department TEXT");
				db.execSQL("ALTER TABLE contacts_info ADD COLUMN post TEXT");
				db.execSQL("ALTER TABLE contacts_info ADD COLUMN display_email TEXT");
			}
            if (oldVersion < 13) {
                // Existing rows receive show_phone 1 from the default.
                String sql = "ALTER TABLE contacts_info ADD COLUMN show_phone INTEGER DEFAULT 1";
                db.execSQL(sql);
            }
		}
	}
}
