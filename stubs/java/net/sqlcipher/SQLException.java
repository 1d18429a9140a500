// Stand-in for SQLCipher's net.sqlcipher.SQLException: the SQL error type the app catches.
package net.sqlcipher;

public class SQLException extends android.database.SQLException {
    public SQLException(String error) {
        super(error);
    }
}
