/*
 * Flattens a uid-to-info map into the two parallel arrays that AppUserInfoListener expects, or
 * reports error code 13. RemoteException is printed and swallowed in both cases, so callers never
 * see a delivery failure.
 */
package com.yy.sdk.module.userinfo;

import android.os.RemoteException;

import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public final class UserInfoNotifier {
    private AppUserInfoListener listener;

    public UserInfoNotifier(AppUserInfoListener listener) {
        this.listener = listener;
    }

    public final void notifyUserInfo(HashMap<Integer, AppUserInfoMap> userInfos) {
        // userInfos must not be null; an empty map still calls the listener, with two empty
        // arrays.
        int uidSize = userInfos.size();
        Set<Integer> uidSet = userInfos.keySet();
        // keySet and values of one HashMap iterate in the same order, so uids[i] pairs with the
        // i-th map; {5→A, 9→B} gives uids and maps in that shared iteration order.
        Collection<AppUserInfoMap> userInfoMaps = userInfos.values();
        if (this.listener != null) {
            int[] uids = new int[uidSize];
            int index = 0;
            for (Integer uid : uidSet) {
                int index2 = index + 1;
                uids[index] = uid.intValue();
                index = index2;
            }
            try {
                // The typed array is sized to the map, so toArray fills it in place.
                this.listener.onUserInfo(uids, userInfoMaps.toArray(new AppUserInfoMap[uidSize]));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public final void notifyError() {
        if (this.listener != null) {
            try {
                this.listener.onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
