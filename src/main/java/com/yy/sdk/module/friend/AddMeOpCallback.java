/*
 * Receives the user-info lookup for an add-me operation response. It saves the inviter's profile
 * through RelationStore with false as the third argument, where the add-buddy path passes true.
 * Lookup failures are logged with the inviter's uid.
 */
package com.yy.sdk.module.friend;

import android.os.IBinder;

import com.yy.sdk.contacts.RelationStore;
import com.yy.sdk.module.userinfo.AppUserInfoListener;
import com.yy.sdk.protocol.friend.AddMeOpRes;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.Logger;

final class AddMeOpCallback implements AppUserInfoListener {
    final BuddyManager owner;
    final AddMeOpRes request;

    AddMeOpCallback(BuddyManager owner, AddMeOpRes request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onUserInfo(int[] uids, AppUserInfoMap[] infos) {
        // The profile is saved only when the reply's first uid is the inviter.
        if (uids != null && uids.length > 0 && uids[0] == request.invitor) {
            RelationStore.getInstance(owner.context).saveBuddyInfo(request.invitor, infos[0], false, owner.moduleManager);
        }
    }

    @Override
    public final void onError(int result) {
        Logger.error("yysdk-app", "BuddyManager.handleAddMeOpRes fetch uinfo failed:" + result + ",uid:" + request.invitor);
    }
}
