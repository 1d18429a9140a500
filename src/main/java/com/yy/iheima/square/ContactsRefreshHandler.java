/*
 * When a contacts sync finishes, this callback schedules a stranger-UID pull and asks the contact
 * service to check whether contacts are dirty.
 */
package com.yy.iheima.square;

import android.content.Context;

import com.yy.iheima.contact.ContactServiceClient;
import com.yy.iheima.contacts.sync.StrangerUidPuller;
import com.yy.iheima.contacts.sync.SyncFinishedCallback;

/** callback run once a contacts sync has finished */
final class ContactsRefreshHandler implements SyncFinishedCallback {
    final SquareActivity activity;

    ContactsRefreshHandler(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSyncFinished() {
        // Both calls get the application context rather than the activity itself.
        Context context = activity.getApplicationContext();
        StrangerUidPuller.getInstance(context).schedulePull(false);
        ContactServiceClient.checkContactDirty(context, true);
    }
}
