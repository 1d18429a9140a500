/*
 * Defines the def_groups table, whose sid column is required and unique.
 */
package com.yy.iheima.content.db.schema;

import android.provider.BaseColumns;

import net.sqlcipher.database.SQLiteDatabase;

public final class DefGroupsTable implements BaseColumns {

    public static void createTable(SQLiteDatabase db) {
        // private and role default to 0; sid must be given on insert, and the other columns start
        // NULL when omitted.
        String sql = "CREATE TABLE def_groups("
                + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT, "
                + "sid INTEGER NOT NULL UNIQUE, "
                + "timestamp INTEGER, "
                + "uids TEXT, "
                + "phones TEXT, "
                + "nicknames TEXT, "
                + "flags TEXT, "
                + "admins TEXT, "
                + "private INTEGER DEFAULT 0, "
                + "lasttextmsgts INTEGER, "
                + "role INTEGER DEFAULT 0, "
                + "my_nickname TEXT "
                + ");";

        db.execSQL(sql);
    }

    /**
     * Makes no schema change and takes no arguments.
     */
    public static void upgradeTable() {

    }
}
