package com.yy.sdk.module.group;

import android.content.Context;
import android.os.IBinder;
import android.text.TextUtils;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ContactInfoDao;
import com.yy.sdk.module.userinfo.AppUserInfoListener;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

import java.util.HashMap;

/**
 * Hands a user-info fetch made for a group notice to its GroupDataCallback: the fetched users
 * arrive as a map of uid to ContactInfoStruct (uid, nick name, phone), an error as onFailure.
 */
final class UserInfoCallbackAdapter implements AppUserInfoListener {
    final GroupDbHandler owner;
    final GroupDataCallback callback;

    UserInfoCallbackAdapter(GroupDbHandler owner, GroupDataCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onUserInfo(int[] uids, AppUserInfoMap[] infos) {
        HashMap<Integer, ContactInfoStruct> users = new HashMap<>();
        for (int i = 0; uids != null && infos != null && i < uids.length && i < infos.length; i++) {
            ContactInfoStruct user = new ContactInfoStruct();
            user.uid = uids[i];
            user.name = (String) infos[i].infos.get("nick_name");
            user.phone = (String) infos[i].infos.get("telphone");
            users.put(uids[i], user);
        }
        this.callback.onResult(users);
    }

    @Override
    public final void onError(int errorCode) {
        this.callback.onFailure();
    }

    /**
     * The name of uid from the fetched users, else from the stored contacts; null when neither
     * has a non-empty one.
     */
    static String nameOf(Context context, HashMap users, int uid) {
        ContactInfoStruct user = (ContactInfoStruct) users.get(uid);
        if (user == null || TextUtils.isEmpty(user.name)) {
            user = ContactInfoDao.getContactInfo(context, uid);
        }
        return user == null || TextUtils.isEmpty(user.name) ? null : user.name;
    }
}
