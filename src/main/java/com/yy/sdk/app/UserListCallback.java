/*
 * Handles the result of fetching the official user list. On success it stamps the client's last
 * fetch time. When friends no longer need a fetch, it also syncs official messages for the
 * returned uids. Errors are only logged.
 */
package com.yy.sdk.app;

import android.os.IBinder;
import android.os.SystemClock;

import com.yy.iheima.util.Logger;
import com.yy.sdk.module.userinfo.AppUserInfoListener;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

final class UserListCallback implements AppUserInfoListener {

    final ClientImpl owner;

    /**
     * Only the constructor sets this, and it sets it to false.
     */
    final boolean forceRefresh;

    UserListCallback(ClientImpl owner) {
        this.owner = owner;
        this.forceRefresh = false;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onUserInfo(int[] users, AppUserInfoMap[] resList) {
        Logger.info("yymeet-app", "doFetchOfficialUserList onFetchSucceed");
        owner.lastFetchTime = SystemClock.elapsedRealtime();
        if (!owner.friendManager.needsFetch()) {
            owner.messageManager.syncOfficialMessages(users, forceRefresh);
        }
    }

    @Override
    public void onError(int error) {
        Logger.error("yymeet-app", "doFetchOfficialUserList onFetchFailed error=>" + error);
    }
}
