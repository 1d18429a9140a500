/*
 * Stand-in for the phone's contacts (the device's provider of com.android.contacts), which the
 * host registers: one contact with one phone number for each "name,number" line of a small text
 * file read at start, and each contact added since. It answers the queries the app makes (phone
 * rows, raw contacts with their versions, phone lookup) and tells the observers of raw contacts of
 * each change, as the device would.
 */
package stubdevice;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class PhoneContacts extends ContentProvider {
    private static final int PHONES = 1;
    private static final int RAW_CONTACTS = 2;
    private static final int PHONE_LOOKUP = 3;
    private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);
    /** name, number; the contact, its raw contact and its phone row all have the id index + 1. */
    private final List<String[]> contacts = new ArrayList<>();

    static {
        URIS.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        URIS.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
        URIS.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Reads the contacts of file, none when there is no such file. */
    public void load(File file) throws IOException {
        if (file.exists()) {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String[] contact = line.split(",", 2);
                if (contact.length == 2 && !line.startsWith("#")) {
                    add(contact[0].trim(), contact[1].trim());
                }
            }
        }
    }

    /** A new contact, as the user would save it in the contacts app. */
    public void add(String name, String number) {
        synchronized (this.contacts) {
            this.contacts.add(new String[] {name, number});
        }
        getContext().getContentResolver().notifyChange(ContactsContract.RawContacts.CONTENT_URI, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = URIS.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        synchronized (this.contacts) {
            for (int i = 0; i < this.contacts.size(); i++) {
                String[] contact = this.contacts.get(i);
                if (match == PHONE_LOOKUP && !PhoneNumberUtils.compare(contact[1], uri.getLastPathSegment())) {
                    continue;
                }
                MatrixCursor.RowBuilder row = cursor.newRow();
                for (String column : projection) {
                    // each raw contact stays at version 1: contacts are added, never edited
                    row.add(column.equals("display_name") ? contact[0] : column.equals("data1") ? contact[1]
                            : column.equals("version") ? (Object) 1 : column.endsWith("_id") ? (Object) (i + 1) : null);
                }
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
