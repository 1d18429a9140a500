/*
 * Opens the SQLCipher database file huanju.db at schema version 14. On first creation it builds
 * every table, and on upgrade it passes the stored version to each table class in turn so each
 * adds the columns, indexes or tables it needs.
 */
package com.yy.iheima.content.db;

import android.content.Context;

import com.yy.iheima.content.db.schema.ChatsTable;
import com.yy.iheima.content.db.schema.ContactsInfoTable;
import com.yy.iheima.content.db.schema.ContactsTable;
import com.yy.iheima.content.db.schema.DefGroupsTable;
import com.yy.iheima.content.db.schema.FriendRequestTable;
import com.yy.iheima.content.db.schema.MessagesTable;
import com.yy.iheima.content.db.schema.SubPhonebookTable;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public final class CallDatabaseHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "huanju.db";
    public static final int DB_VERSION = 14;

	/**
	 * Application context, kept for the contacts upgrade, which passes it on for pinyin
	 * conversion.
	 */
	private Context appContext;

	public CallDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		appContext = context.getApplicationContext();
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		MessagesTable.createTable(db);
		ContactsTable.createTable(db);
		ChatsTable.createTable(db);
		FriendRequestTable.createTable(db);
		ContactsInfoTable.createTable(db);
        DefGroupsTable.createTable(db);
        SubPhonebookTable.createTable(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		MessagesTable.upgradeTable(db, oldVersion);
		ContactsTable.upgradeTable(appContext, db, oldVersion);
		ChatsTable.upgradeTable(db, oldVersion);
		FriendRequestTable.upgradeTable(db, oldVersion);
		ContactsInfoTable.upgradeTable(db, oldVersion, newVersion);
        DefGroupsTable.upgradeTable();
        SubPhonebookTable.upgradeTable(db, oldVersion);
        // Databases below version 10 also drop the chat_members table and the chat_timeline view,
        // after the table upgrades above have run; none of those upgrades reference either object.
        if(oldVersion < 10) {
            db.execSQL("DROP TABLE chat_members");
            db.execSQL("DROP VIEW chat_timeline");
        }
	}
}
