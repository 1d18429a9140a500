/*
 * Holds one process-wide CallDatabaseHelper and hands out its encrypted database; init must run
 * before getDatabase, which otherwise throws IllegalStateException.
 */
package com.yy.iheima.content.db;

import android.content.Context;

import com.yy.iheima.util.Logger;

import net.sqlcipher.database.SQLiteDatabase;

public class CallDatabaseFactory {

	/**
	 * Shared helper, created by the first init call and null until then.
	 */
	private static CallDatabaseHelper instance = null;

	private CallDatabaseFactory() {
	}

	public synchronized static void init(Context context) {
		if (instance == null) {
			synchronized (CallDatabaseFactory.class) {
				// Loads SQLCipher's native libraries before any helper is built or database
				// opened.
				SQLiteDatabase.loadLibs(context);
				if (instance == null) {
					Logger.debug("yymeet-contentprovider",
							"enter YYCallDatabaseFactory#Init");
					instance = new CallDatabaseHelper(context);
				}
			}
		}
	}

	public synchronized static SQLiteDatabase getDatabase() {
		if (instance == null) {
			throw new IllegalStateException("YYCallDatabaseFactory is not inited.");
		}
		return instance.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
	}
}
