/*
 * Receives the user-info lookup made for an add-buddy response. It stores the fetched profile of
 * the buddy named in that response through RelationStore, passing true as the third argument. A
 * failed lookup is only logged, with the result code and the buddy uid.
 */
package com.yy.sdk.module.friend;

import android.os.IBinder;

import com.yy.sdk.contacts.RelationStore;
import com.yy.sdk.module.userinfo.AppUserInfoListener;
import com.yy.sdk.protocol.friend.AddBuddyRes;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.Logger;

final class AddBuddyCallback implements AppUserInfoListener {
    final BuddyManager owner;
    final AddBuddyRes request;

    AddBuddyCallback(BuddyManager owner, AddBuddyRes request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onUserInfo(int[] uids, AppUserInfoMap[] infos) {
        // Only the first uid is checked, so the profile is saved only when the reply leads with
        // the requested buddy. A null or empty uid array is ignored.
        if (uids != null && uids.length > 0 && uids[0] == request.buddyUid) {
            RelationStore.getInstance(owner.context).saveBuddyInfo(request.buddyUid, infos[0], true, owner.moduleManager);
        }
    }

    @Override
    public final void onError(int result) {
        Logger.error("yysdk-app", "BuddyManager.handleAddBuddyRes fetch uinfo failed:" + result + ",uid:" + request.buddyUid);
    }
}
