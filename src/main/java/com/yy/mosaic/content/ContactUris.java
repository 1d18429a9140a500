/*
 * Content URI constants for the contact provider's contacts table, single contact items and the
 * combined contacts view. Each is parsed once when the class loads.
 */
package com.yy.mosaic.content;

import android.net.Uri;

public final class ContactUris {
    public static final Uri CONTACTS_URI = Uri.parse("content://com.yy.mosaic.provider.contact/contacts");
    public static final Uri CONTACTS_DIR_URI = Uri.parse("content://com.yy.mosaic.provider.contact/contacts/");
    public static final Uri CONTACT_ITEM_URI = Uri.parse("content://com.yy.mosaic.provider.contact/contacts/#");
    public static final Uri CONTACTS_COMBINED_URI = Uri.parse("content://com.yy.mosaic.provider.contact/contacts_combined");
}
