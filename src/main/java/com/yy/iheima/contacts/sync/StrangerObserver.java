/*
 * Turns PHONEBOOK_URI notifications from the phonebook sync into forced pulls; both onChange
 * variants end in schedulePull(true), which also works after the first pull.
 */
package com.yy.iheima.contacts.sync;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

final class StrangerObserver extends ContentObserver {
    final StrangerUidPuller owner;

    StrangerObserver(StrangerUidPuller strangerUidPuller, Handler handler) {
        super(handler);
        this.owner = strangerUidPuller;
    }

    @Override
    public final void onChange(boolean z, Uri uri) {
        onChange(z);
    }

    @Override
    public final void onChange(boolean z) {
        this.owner.schedulePull(true);
    }
}
