// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteStatement: hands on to Android's statement.
package net.sqlcipher.database;

public class SQLiteStatement {
    private final android.database.sqlite.SQLiteStatement statement;

    SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void execute() {
        SQLiteDatabase.run(() -> { statement.execute(); return null; });
    }

    public long executeInsert() {
        return SQLiteDatabase.run(statement::executeInsert);
    }

    public void close() {
        statement.close();
    }
}
