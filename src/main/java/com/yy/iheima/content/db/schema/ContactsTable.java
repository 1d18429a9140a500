/*
 * Defines the contacts table, which stores name and remark search columns in pinyin and T9 forms.
 * Older databases are upgraded by adding those columns and indexes and then filling the name forms
 * for every existing row. The fill step first reads all ids and names, then writes each row
 * through one compiled UPDATE. The caller's Context is passed through to PinyinHelper.
 */
package com.yy.iheima.content.db.schema;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.yy.iheima.util.PinyinHelper;
import com.yy.iheima.util.T9Helper;

import java.util.HashMap;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public final class ContactsTable implements BaseColumns {

	public static void createTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE contacts("
			+ _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "phone TEXT,"
			+ "name TEXT NOT NULL,"
			+ "pinyin TEXT,"
			+ "uid INTEGER UNIQUE,"
			+ "blocked INTEGER DEFAULT 0,"
			+ "remark TEXT, "
			+ "name_pinyin2 TEXT, "
			+ "name_t91 TEXT, "
			+ "name_t92 TEXT, "
			+ "remark_pinyin1 TEXT, "
			+ "remark_pinyin2 TEXT, "
			+ "remark_t91 TEXT, "
			+ "remark_t92 TEXT"
			+ ");";

		db.execSQL(sql);
		// Four indexes are created: one for uid lookups, one for phone lookups, a filter index
		// over the T9 and phone columns, and a search index over the names and their pinyin.
		db.execSQL("CREATE INDEX contacts_uid_index ON contacts (uid)");
		db.execSQL("CREATE INDEX contacts_phone_index ON contacts (phone)");
		db.execSQL("CREATE INDEX contacts_filter_index ON contacts (name_t91, name_t92, remark_t91, remark_t92, phone)");
		db.execSQL("CREATE INDEX contacts_search_index ON contacts(name, pinyin, name_pinyin2, remark, remark_pinyin1, remark_pinyin2)");
	}
	
	public static void upgradeTable(Context context, SQLiteDatabase db, int oldVersion) {
		// A database from before version 6 runs this block and the version 9 block, while one at
		// version 6 to 8 runs only the latter.
		if (oldVersion < 6) {
            db.execSQL("ALTER TABLE contacts ADD COLUMN remark TEXT");
		}

		if (oldVersion < 9) {
            db.execSQL("ALTER TABLE contacts ADD COLUMN name_pinyin2 TEXT");
            db.execSQL("ALTER TABLE contacts ADD COLUMN name_t91 TEXT");
            db.execSQL("ALTER TABLE contacts ADD COLUMN name_t92 TEXT");
            db.execSQL("ALTER TABLE contacts ADD COLUMN remark_pinyin1 TEXT");
            db.execSQL("ALTER TABLE contacts ADD COLUMN remark_pinyin2 TEXT");
            db.execSQL("ALTER TABLE contacts ADD COLUMN remark_t91 TEXT");
            db.execSQL("ALTER TABLE contacts ADD COLUMN remark_t92 TEXT");
            // These indexes use the same names as in createTable, so upgraded and fresh databases
            // end up with the same index set.
            db.execSQL("CREATE INDEX contacts_uid_index ON contacts (uid)");
            db.execSQL("CREATE INDEX contacts_phone_index ON contacts (phone)");
            db.execSQL("CREATE INDEX contacts_filter_index ON contacts (name_t91, name_t92, remark_t91, remark_t92, phone)");
            db.execSQL("CREATE INDEX contacts_search_index ON contacts(name, pinyin, name_pinyin2, remark, remark_pinyin1, remark_pinyin2)");
            // All rows are read into memory and the cursor is closed before any UPDATE runs, so no
            // query is left open while rows change. Entries are keyed by row id, which is unique.
            final Map<Integer, String> oldContacts = new HashMap<Integer, String>();
            final Cursor cursor = db.query("contacts", new String[] {_ID, "name"}, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    oldContacts.put(cursor.getInt(0), cursor.getString(1));
                }
                cursor.close();
            }

            if (!oldContacts.isEmpty()) {
                // One statement is compiled and then rebound for each row; only the name-derived
                // columns are written, so the new remark columns stay NULL.
                final SQLiteStatement stmt = db.compileStatement("UPDATE contacts SET pinyin = ?, name_pinyin2 = ?, name_t91 = ?, name_t92 = ?  WHERE " + _ID + " = ? ");
                for(Map.Entry<Integer, String> contact: oldContacts.entrySet()) {
                    final String name = contact.getValue();
                    // Rows whose name is NULL are skipped, so their pinyin and T9 columns are not
                    // written.
                    if (name != null) {

                        final String[] pys = PinyinHelper.toPinyin(context, name);
                        // py1 and py2 are two strings built from the same pinyin array, and each
                        // is converted to T9 form for the t91 and t92 columns.
                        final String py1 = PinyinHelper.getPinyin1(pys);
                        final String py2 = PinyinHelper.getPinyin2(pys);
                        final String t91 = T9Helper.toT9(py1);
                        final String t92 = T9Helper.toT9(py2);
                        stmt.bindString(1, py1);
                        stmt.bindString(2, py2);
                        stmt.bindString(3, t91);
                        stmt.bindString(4, t92);
                        stmt.bindLong(5, contact.getKey());
                        stmt.execute();
                    }
                }
                stmt.close();
            }
        }


    }
}
