/*
 * Builds the sub_phonebook table and its three indexes from format strings, and creates the whole
 * table when upgrading a database older than version 9.
 */
package com.yy.iheima.content.db.schema;

import android.provider.BaseColumns;

import net.sqlcipher.database.SQLiteDatabase;

public final class SubPhonebookTable implements BaseColumns {
    public static void createTable(SQLiteDatabase db) {
        // Each %s is filled in order from the arguments below: first the table name, then _ID,
        // then the ten column names.
        db.execSQL(String.format("CREATE TABLE %s (" +
                "%s INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "%s INTEGER, " + // data id
                "%s INTEGER, " + // contact id
                "%s TEXT, " + // name
                "%s TEXT, " + // name pinyin1
                "%s TEXT, " + // name pinyin2
                "%s TEXT, " + // name t9 1
                "%s TEXT, " + // name t9 2
                "%s TEXT, " + // phone number
                "%s TEXT, " + // formatted phone number
                "%s INTEGER" + // version
                ");",
                "sub_phonebook", _ID, "data_id", "contact_id", "name",
                "pinyin1", "pinyin2",
                "t91", "t92",
                "phone", "format_phone", "version"));

        // format_phone is covered both by the filter index and by its own query index.
        db.execSQL(String.format("CREATE INDEX sub_phonebook_filter_index ON %s (%s, %s, %s, %s)", "sub_phonebook", "t91", "t92",
                "phone", "format_phone"));
        db.execSQL(String.format("CREATE INDEX sub_phonebook_search_index ON %s (%s, %s, %s)", "sub_phonebook", "name", "pinyin1", "pinyin2"));
        db.execSQL(String.format("CREATE INDEX sub_phonebook_query_index ON %s (%s)", "sub_phonebook", "format_phone"));
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion) {
        // Below version 9 the full table and its three indexes are created; from version 9 on,
        // nothing changes.
        if (oldVersion < 9) {
            createTable(db);
        }
    }
}
