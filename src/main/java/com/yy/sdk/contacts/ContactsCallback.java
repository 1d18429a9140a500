/*
 * Declares the callbacks through which a contacts component delivers results: buddy operations,
 * invites and their replies, contact maps and their changes, uid lists optionally tagged with a
 * type byte, user info and config updates, and one onFailed carrying an int error. checkRequest is
 * the only method returning a value. The maps and vectors are raw-typed, so their element types
 * are settled by implementers and callers.
 */
package com.yy.sdk.contacts;

import com.yy.iheima.contacts.SyncItem;
import com.yy.sdk.config.UserConfig;
import com.yy.sdk.module.userinfo.AppUserInfoMgr;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

import java.util.HashMap;
import java.util.Vector;

public interface ContactsCallback {
    boolean checkRequest(int uid, boolean refresh, AppUserInfoMgr userInfoMgr);

    void onAddBuddy(int uid, String message, int flag, AppUserInfoMap userInfo, int extra);

    void onBuddyOp(int uid, ENUM_ADD_BUDDY_OP op);

    void onConfigs(UserConfig config, HashMap configs);

    void onContacts(HashMap contacts);

    void onContactsChanged(HashMap contacts);

    void onContactOp(SyncItem item, ENUM_ADD_BUDDY_OP op);

    void onFailed(int error);

    void onInvite(int uid, String name, String message);

    void onInviteReply(int uid, String name, String message);

    void onSync(HashMap contacts);

    void onUids(Vector uids);

    void onUidsWithType(Vector uids, byte type);

    void onUserInfo(int uid, AppUserInfoMap userInfo, boolean refresh, AppUserInfoMgr userInfoMgr);

    void onUserInfoUpdate(UserConfig config, AppUserInfoMap userInfo);
}
