// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteQueryBuilder: hands on to Android's builder.
package net.sqlcipher.database;

import net.sqlcipher.Cursor;

public class SQLiteQueryBuilder {
    private final android.database.sqlite.SQLiteQueryBuilder builder = new android.database.sqlite.SQLiteQueryBuilder();

    public void setTables(String inTables) {
        builder.setTables(inTables);
    }

    public void appendWhere(CharSequence inWhere) {
        builder.appendWhere(inWhere);
    }

    public Cursor query(SQLiteDatabase db, String[] projectionIn, String selection, String[] selectionArgs,
            String groupBy, String having, String sortOrder, String limit) {
        return SQLiteDatabase.run(() -> SQLiteDatabase.wrap(builder.query(db.db, projectionIn, selection,
                selectionArgs, groupBy, having, sortOrder, limit)));
    }
}
