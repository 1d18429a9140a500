// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase: hands each call on to Android's
// own SQLite (no encryption) and rethrows Android's SQL exceptions as the net.sqlcipher types.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.CursorWrapper;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;

import java.util.function.Supplier;

public class SQLiteDatabase {
    final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** SQLCipher loads its native library here; Android's SQLite needs none. */
    public static void loadLibs(Context context) {
    }

    static <T> T run(Supplier<T> call) {
        try {
            return call.get();
        } catch (SQLException e) {
            throw e;
        } catch (android.database.SQLException e) {
            // Every Android SQLite error subtype, such as a constraint failure, becomes a plain
            // SQLiteException here, with the Android exception as its cause. SQLCipher throws its
            // own subtypes instead, such as net.sqlcipher.database.SQLiteConstraintException, so a
            // catch of such a subtype never fires with this stub.
            SQLException t = e instanceof android.database.sqlite.SQLiteException
                    ? new SQLiteException(e.getMessage()) : new SQLException(e.getMessage());
            t.initCause(e);
            throw t;
        }
    }

    static Cursor wrap(android.database.Cursor c) {
        return c == null ? null : new CipherCursor(c);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy) {
        return run(() -> wrap(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy)));
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return run(() -> wrap(db.rawQuery(sql, selectionArgs)));
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return run(() -> db.insert(table, nullColumnHack, values));
    }

    public long replace(String table, String nullColumnHack, ContentValues values) {
        return run(() -> db.replace(table, nullColumnHack, values));
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return run(() -> db.update(table, values, whereClause, whereArgs));
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return run(() -> db.delete(table, whereClause, whereArgs));
    }

    public void execSQL(String sql) {
        run(() -> { db.execSQL(sql); return null; });
    }

    public SQLiteStatement compileStatement(String sql) {
        return run(() -> new SQLiteStatement(db.compileStatement(sql)));
    }

    public void beginTransaction() {
        run(() -> { db.beginTransaction(); return null; });
    }

    public void setTransactionSuccessful() {
        run(() -> { db.setTransactionSuccessful(); return null; });
    }

    public void endTransaction() {
        run(() -> { db.endTransaction(); return null; });
    }

    private static final class CipherCursor extends CursorWrapper implements Cursor {
        CipherCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
