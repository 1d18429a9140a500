// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteOpenHelper: opens the database with Android's
// helper; the password is taken and not used (Android's SQLite does not encrypt).
package net.sqlcipher.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

public abstract class SQLiteOpenHelper {
    private final android.database.sqlite.SQLiteOpenHelper helper;

    public SQLiteOpenHelper(Context context, String name, CursorFactory factory, int version) {
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, factory, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(new SQLiteDatabase(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(new SQLiteDatabase(db), oldVersion, newVersion);
            }
        };
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * Any password, a wrong one too, opens the file here; SQLCipher fails on an encrypted file
     * given a wrong key.
     */
    public SQLiteDatabase getWritableDatabase(String password) {
        return SQLiteDatabase.run(() -> new SQLiteDatabase(helper.getWritableDatabase()));
    }
}
