/*
 * Content observer that reloads the message center on any change, running on the handler it was
 * built with. Both onChange overloads do the same, so the reload happens whichever one is called.
 */
package com.yy.iheima.msgcenter;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

final class MsgCenterObserver extends ContentObserver {
    final MsgCenterActivity activity;

    MsgCenterObserver(MsgCenterActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        activity.loadMessages();
    }

    @Override
    public final void onChange(boolean selfChange) {
        activity.loadMessages();
    }
}
