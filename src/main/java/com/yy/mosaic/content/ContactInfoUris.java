/*
 * Content URI constants for contact info, read by whole table or by a phone or uid segment. Each
 * is parsed once when the class loads and is shared as an immutable Uri.
 */
package com.yy.mosaic.content;

import android.net.Uri;

public final class ContactInfoUris {
    public static final Uri CONTACTS_INFO_URI = Uri.parse("content://com.yy.mosaic.provider.contact/contacts_info");
    /**
     * Each directory URI here has a matching item URI that adds a trailing "#".
     */
    public static final Uri CONTACTS_INFO_PHONE_DIR_URI = Uri.parse("content://com.yy.mosaic.provider.contact/contacts_info_phone/");
    public static final Uri CONTACTS_INFO_PHONE_ITEM_URI = Uri.parse("content://com.yy.mosaic.provider.contact/contacts_info_phone/#");
    public static final Uri CONTACTS_INFO_UID_DIR_URI = Uri.parse("content://com.yy.mosaic.provider.contact/contacts_info_uid/");
    public static final Uri CONTACTS_INFO_UID_ITEM_URI = Uri.parse("content://com.yy.mosaic.provider.contact/contacts_info_uid/#");
}
