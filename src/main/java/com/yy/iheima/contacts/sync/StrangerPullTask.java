/*
 * Asks the server for the uids of stored phonebook numbers that are not yet mapped. The background
 * step reads format_phone from sub_phonebook and drops numbers already in uidMap and the user's
 * own. It sends the rest in batches of 80 through FriendOutlets, counting each sent batch in
 * pendingRequests. Replies reach StrangerUidPuller's callbacks, which end the pull when the count
 * reaches zero; when nothing is sent, the task ends the pull itself.
 */
package com.yy.iheima.contacts.sync;

import android.os.AsyncTask;

import com.yy.iheima.outlets.FriendOutlets;
import com.yy.iheima.outlets.ServiceGateway;
import com.yy.iheima.util.Logger;
import com.yy.sdk.util.SdkLog;

import java.util.List;
import java.util.Set;

final class StrangerPullTask extends AsyncTask {
    final StrangerUidPuller owner;

    StrangerPullTask(StrangerUidPuller strangerUidPuller) {
        this.owner = strangerUidPuller;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        int i = 0;
        List subPhonebookNumbers = ContactsReader.getSubPhonebookNumbers(this.owner.context);
        // Even the early exit goes through notifyListenersAsync, which clears syncing.
        if (subPhonebookNumbers == null || subPhonebookNumbers.isEmpty()) {
            this.owner.notifyListenersAsync();
            return null;
        }
        Set keySet;
        synchronized (this.owner.uidMap) {
            keySet = this.owner.uidMap.keySet();
        }
        if (keySet != null) {
            subPhonebookNumbers.removeAll(keySet);
        }
        // Removes the own number in formatted form; when none is available, null is removed, which
        // leaves the list as it was.
        subPhonebookNumbers.remove(this.owner.getMyPhone());
        List subList;
        int sent = 0;
        if (subPhonebookNumbers.isEmpty()) {
            this.owner.notifyListenersAsync();
        } else {
            // Reset before sending; each batch increments before its query so the matching reply's
            // decrement is counted.
            this.owner.pendingRequests.set(0);
            // query the server in batches of 80 numbers
            while (i < subPhonebookNumbers.size() / 80) {
                // Example: 170 numbers give 170 / 80 = 2 full batches, indexes 0-79 and 80-159;
                // the remaining 160-169 go in the block below.
                subList = subPhonebookNumbers.subList(i * 80, (i + 1) * 80);
                // A batch shrinks when entries fail isValidPhone, do not parse as a long or parse
                // to 0; a batch left empty is skipped.
                subList = StrangerUidPuller.filterValidUids(subList);
                if (!subList.isEmpty()) {
                    if (SdkLog.DEBUG) {
                        Logger.info("StrangerPuller", "pull user info -> " + subList);
                    }
                    // With the service unbound, the batch is skipped and not counted.
                    if (ServiceGateway.isBound()) {
                        this.owner.pendingRequests.incrementAndGet();
                        FriendOutlets.queryUserUidViaPhone(subList, this.owner);
                        sent++;
                    }
                }
                i++;
            }
            if (i * 80 < subPhonebookNumbers.size()) {
                subList = subPhonebookNumbers.subList(i * 80, subPhonebookNumbers.size());
                subList = StrangerUidPuller.filterValidUids(subList);
                if (!subList.isEmpty()) {
                    if (SdkLog.DEBUG) {
                        Logger.info("StrangerPuller", "pull user info -> " + subList);
                    }
                    if (ServiceGateway.isBound()) {
                        this.owner.pendingRequests.incrementAndGet();
                        FriendOutlets.queryUserUidViaPhone(subList, this.owner);
                        sent++;
                    }
                }
            }
            // With no batch sent, no reply will arrive, so the pull is ended here.
            if (sent == 0) {
                this.owner.notifyListenersAsync();
            }
        }
        return null;
    }

    @Override
    protected final void onPreExecute() {
        this.owner.syncing = true;
    }
}
