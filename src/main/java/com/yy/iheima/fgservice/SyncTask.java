/*
 * Holds one batch of a delta sync: the numbers to add and to remove, parsed from strings into Long
 * values that deltaSync unboxes into request arrays.
 */
package com.yy.iheima.fgservice;

import android.text.TextUtils;

import com.yy.iheima.util.Logger;

import java.util.ArrayList;

public final class SyncTask {
    private static final String TAG = "yymeet-contact";

    ArrayList added = new ArrayList();
    ArrayList deleted = new ArrayList();

    final void addAddedPhone(String phone) {
        // Empty strings and strings Long.parseLong rejects are skipped with a warning, so a list
        // may end up shorter than the number of calls.
        if (!TextUtils.isEmpty(phone)) {
            try {
                long data = Long.parseLong(phone);
                added.add(data);
            } catch (NumberFormatException e) {
                Logger.warn(TAG, "ContactSync#recordAddedPhone parse fail:" + phone);
            }
        }
    }

    final void addDeletedPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            try {
                long data = Long.parseLong(phone);
                deleted.add(data);
            } catch (NumberFormatException e) {
                Logger.warn(TAG, "ContactSync#recordDeletedPhone parse fail:" + phone);
            }
        }
    }

    @Override
    public final String toString() {
        return "[delta_task]added:" + added.size() + ",deleted:" + deleted.size();
    }
}
