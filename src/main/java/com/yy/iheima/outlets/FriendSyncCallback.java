/*
 * Service-side stub for the phone-to-uid query: errors go to CallbackPoster.postStatus, and
 * changed numbers with their status go to postSyncResult, so the wrapped listener is called on the
 * main thread.
 */
package com.yy.iheima.outlets;

import com.yy.sdk.module.userinfo.AppPhoneUidListener;
import com.yy.sdk.module.userinfo.AppPhoneUidListenerStub;

final class FriendSyncCallback extends AppPhoneUidListenerStub
{
    final AppPhoneUidListener listener;

    FriendSyncCallback(AppPhoneUidListener l)
    {
        this.listener = l;
    }

    @Override
    public final void onError(int code)
    {
        CallbackPoster.postStatus(this.listener, code);
    }

    @Override
    public final void onPhoneUidChanged(long[] phoneNumbers, int[] status)
    {
        CallbackPoster.postSyncResult(this.listener, phoneNumbers, status);
    }
}
