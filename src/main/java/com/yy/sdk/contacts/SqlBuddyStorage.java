/*
 * Saves contact, profile and friend-request data that arrives through the ContactsCallback methods
 * into the app's local storage. Most callbacks convert each AppUserInfoMap with ContactConverter
 * into ContactStruct and ContactInfoStruct rows, then write them through ContactDao,
 * ContactInfoDao, FriendRequestDao or straight through the friend-request content provider. The
 * only state is the Context. It serves DAO access, resolver queries, string resources and the
 * CONTACT_LIST_NEED_REFRESH broadcast that several methods send after changing contacts. Profile
 * data for the signed-in user also passes through fillUserData into AppUserData. Friend-request
 * rows carry a type and a hasHandled value, and the invite, reply, recommend and op callbacks move
 * rows between these values.
 */
package com.yy.sdk.contacts;

import com.yy.mosaic.R;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactStruct;
import com.yy.iheima.contacts.SyncItem;
import com.yy.iheima.contacts.sync.ContactsReader;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.content.ContactInfoDao;
import com.yy.iheima.content.FriendRequestDao;
import com.yy.iheima.content.MessageHistoryDao;
import com.yy.iheima.datatypes.YYNoticeMessage;
import com.yy.iheima.util.Logger;
import com.yy.mosaic.content.ContactUris;
import com.yy.mosaic.content.FriendRequestProvider;
import com.yy.sdk.config.AppUserData;
import com.yy.sdk.config.UserConfig;
import com.yy.sdk.module.userinfo.AppUserInfoMgr;
import com.yy.sdk.module.userinfo.ContactConverter;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.Md5Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public final class SqlBuddyStorage implements ContactsCallback {
    /**
     * Set once in the constructor and never reassigned. It is used for every DAO call, resolver
     * query, string lookup and broadcast in the class.
     */
    private Context context;

    public SqlBuddyStorage(Context ctx) {
        this.context = ctx;
    }

    /**
     * Stores the signed-in user's own profile. The converted ContactInfoStruct is written only
     * when isValid reports true, but fillUserData runs either way, so AppUserData is refreshed
     * even when the contact-info row is skipped.
     */
    @Override
    public final void onUserInfoUpdate(UserConfig myUserConfig, AppUserInfoMap myUserInfoMap) {
        ArrayList<ContactInfoStruct> infos;
        if (Logger.debuggable) {
            Logger.info("yymeet-database", "IStorage.updateMyUserInfo:" + myUserInfoMap);
        }
        ContactInfoStruct pair = ContactConverter.toContactInfoStruct(myUserConfig.getUid(), myUserInfoMap);
        if (pair.isValid()) {
            infos = new ArrayList();
            infos.add(pair);
            // addOrUpdateContactInfos takes an array, so the one-element list is converted before
            // the call. The other methods use the list-based bulkUpsertContactInfos instead.
            ContactInfoDao.addOrUpdateContactInfos(this.context, infos.toArray(new ContactInfoStruct[infos.size()]));
        }
        fillUserData(myUserConfig, myUserInfoMap.infos);
    }

    /**
     * Copies selected keys of the raw profile map into AppUserData and persists them with save().
     * A missing or unparsable phone field resets that field to 0. A missing bind_status, privacy
     * JSON or basic-info JSON leaves the earlier values of the fields it controls unchanged.
     * Called from onUserInfoUpdate, and from onConfigs for the entry whose uid equals the
     * configured uid.
     */
    private static void fillUserData(UserConfig myUserConfig, HashMap<String, String> infos) {
        AppUserData userData = myUserConfig.getAppUserData();
        String telphone = infos.get("telphone");
        if (!TextUtils.isEmpty(telphone)) {
            // A value such as "12345" parses to a long. Any non-digit content throws, and phoneNo
            // is reset to 0 rather than keeping the previous number.
            try {
                userData.phoneNo = Long.parseLong(telphone);
            } catch (NumberFormatException e) {
                Logger.warnWithThrowable("yymeet-database", "parse phone failed:" + telphone, e);
                userData.phoneNo = 0;
            }
        } else {
            userData.phoneNo = 0;
        }
        userData.nickName = infos.get("nick_name");
        userData.url = infos.get("data1");
        String bindStatus = infos.get("bind_status");
        if (!TextUtils.isEmpty(bindStatus)) {
            // This parse has no catch. A non-numeric bind_status therefore leaves the method by
            // exception before save() runs.
            userData.bindStatus = Integer.valueOf(bindStatus).intValue();
            // bindStatus is read as bit flags. For example, 5 (binary 101) sets huanjuId from
            // user_name and takes email from account_mail, while 1 sets huanjuId and clears email
            // to "". When bit 1 is off, huanjuId keeps whatever it held before.
            if ((userData.bindStatus & 1) != 0) {
                userData.huanjuId = infos.get("user_name");
            }
            if ((userData.bindStatus & 4) == 0 && (userData.bindStatus & 2) == 0) {
                userData.email = "";
            } else {
                userData.email = infos.get("account_mail");
            }
        }
        String privacy = infos.get("data3");
        if (!TextUtils.isEmpty(privacy)) {
            try {
                // The JSONObject constructor throws before any field is assigned. Malformed
                // privacy JSON therefore changes none of the five flags. With valid JSON, a
                // missing key means no buddy check and the four search/visibility permissions
                // switched on.
                JSONObject jsonObject = new JSONObject(privacy);
                userData.isNeedBuddyCheck = jsonObject.optBoolean("need_buddy_check", false);
                userData.canSearchMeByPhone = jsonObject.optBoolean("search_by_phone", true);
                userData.canSearchMeById = jsonObject.optBoolean("search_by_id", true);
                userData.canRecommendFriend = jsonObject.optBoolean("recommend_friend", true);
                userData.canSeeMyPhone = jsonObject.optBoolean("show_phone", true);
            } catch (JSONException e) {
                Logger.errorWithThrowable("yymeet-app", "parsePrivacySettingJson parse json failed:" + privacy, e);
            }
        }
        String basicInfo = infos.get("data2");
        if (!TextUtils.isEmpty(basicInfo)) {
            try {
                // optString yields "" when the gender key is absent. A parse failure leaves the
                // previous gender in place.
                userData.gender = new JSONObject(basicInfo).optString("gender");
            } catch (JSONException e) {
                Logger.errorWithThrowable("yymeet-app", "parseContactBasicInfoJson parse json failed:" + basicInfo, e);
            }
        }
        // Handled by the same rules as telphone: empty or non-numeric input stores 0 in
        // curPhoneOnSvr.
        String currentPhone = infos.get("current_phone");
        if (!TextUtils.isEmpty(currentPhone)) {
            try {
                userData.curPhoneOnSvr = Long.parseLong(currentPhone);
            } catch (NumberFormatException e) {
                Logger.warnWithThrowable("yymeet-database", "parse phone failed:" + currentPhone, e);
                userData.curPhoneOnSvr = 0;
            }
        } else {
            userData.curPhoneOnSvr = 0;
        }
        userData.save();
        if (Logger.debuggable) {
            Logger.info("yymeet-database", "AppUserData updated when update my user info:" + userData);
        }
    }

    /**
     * Batch form of onUserInfoUpdate for a map of Integer uid to AppUserInfoMap. Only entries
     * whose ContactInfoStruct is valid are collected, and they go into both lists in the same
     * order. The entry for the signed-in uid also feeds fillUserData, whether or not it is valid.
     * An empty map, or one with only invalid entries, writes nothing to the contact tables.
     */
    @Override
    public final void onConfigs(UserConfig myUserConfig, HashMap infos) {
        if (Logger.debuggable) {
            Logger.debug("yymeet-database", "IStorage.updateUserInfos:" + infos);
        }
        List arrayList = new ArrayList();
        List arrayList2 = new ArrayList();
        // The map is raw. A key that is not an Integer, or a value that is not an AppUserInfoMap,
        // fails with ClassCastException partway through the loop.
        for (Map.Entry entry : (Set<Map.Entry>) infos.entrySet()) {
            int uid = ((Integer) entry.getKey()).intValue();
            AppUserInfoMap appUserInfoMap = (AppUserInfoMap) entry.getValue();
            ContactInfoStruct pair = ContactConverter.toContactInfoStruct(uid, appUserInfoMap);
            if (pair.isValid()) {
                arrayList2.add(pair);
                arrayList.add(ContactConverter.toContactStruct(uid, appUserInfoMap));
            }
            if (myUserConfig.getUid() == uid) {
                fillUserData(myUserConfig, appUserInfoMap.infos);
            }
        }
        // arrayList only gains an entry when arrayList2 does. Checking one list therefore gates
        // both the info upsert and the pinyin update.
        if (!arrayList2.isEmpty()) {
            ContactInfoDao.bulkUpsertContactInfos(this.context, arrayList2);
            ContactDao.updateContactPinyin(this.context, arrayList);
        }
    }

    /**
     * Merges the buddy list from a map of uid to AppUserInfoMap. Unlike onConfigs, there is no
     * isValid filter: every entry becomes both a ContactStruct and a ContactInfoStruct. Both DAO
     * calls run even when the map is empty.
     */
    @Override
    public final void onContacts(HashMap infos) {
        if (Logger.debuggable) {
            Logger.debug("yymeet-database", "IStorage.updateBuddyList:" + infos);
        }
        List<ContactStruct> contactStructs = new ArrayList();
        List<ContactInfoStruct> contactInfoStructs = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) infos.entrySet()) {
            int uid = ((Integer) entry.getKey()).intValue();
            AppUserInfoMap appUserInfoMap = (AppUserInfoMap) entry.getValue();
            contactStructs.add(ContactConverter.toContactStruct(uid, appUserInfoMap));
            contactInfoStructs.add(ContactConverter.toContactInfoStruct(uid, appUserInfoMap));
        }
        ContactDao.addOrUpdateContacts(this.context, contactStructs);
        ContactInfoDao.bulkUpsertContactInfos(this.context, contactInfoStructs);
    }

    /**
     * Handles contact-sync suggestions. Each value is a Pair of an Integer suggestion type and an
     * AppUserInfoMap. Entries with an empty converted name are dropped entirely. The others are
     * upserted as contact info and may create or rewrite a friend-request row, depending on the
     * row already stored for that uid.
     */
    @Override
    public final void onContactsChanged(HashMap infos) {
        if (Logger.debuggable) {
            Logger.debug("yymeet-database", "IStorage.updateFullSyncContactList:" + infos.size());
        }
        // Existing requests for all incoming uids are fetched in one query before the loop. A uid
        // with no stored row gives null below, which takes the new-row branch.
        Map<Integer, SyncItem> requests = FriendRequestDao.getFriendRequestMap(this.context, infos.keySet());
        List<SyncItem> friendRequests = new ArrayList();
        List<ContactInfoStruct> contactInfoStructs = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) infos.entrySet()) {
            int uid = ((Integer) entry.getKey()).intValue();
            Pair pair = (Pair) entry.getValue();
            ContactInfoStruct ci = ContactConverter.toContactInfoStruct(uid, (AppUserInfoMap) pair.second);
            if (TextUtils.isEmpty(ci.name)) {
                Logger.warn("yymeet-database", "updateFullSyncContactList ignore empty nick user:" + ci);
            } else {
                contactInfoStructs.add(ci);
                if (Logger.debuggable) {
                    Logger.debug("yymeet-database", "suggest uid(" + (((long) uid) & 4294967295L) + ",nickName:" + ci.name + ",type:" + pair.first);
                }
                SyncItem request = requests.get(Integer.valueOf(uid));
                if (request != null) {
                    // A stored request of type 0, or one whose hasHandled is non-zero, is left
                    // untouched. Its contact info was already added to the upsert list above, so
                    // the info is still written.
                    if (request.type == 0 || request.hasHandled != 0) {
                        continue;
                    } else if (request.type == 6) {
                        // A stored type-6 row is rewritten in place with the incoming type and
                        // reset display fields. For example, an unhandled type-6 row meeting an
                        // incoming type of 1 becomes a type-1 row with needShow false and a fresh
                        // timestamp.
                        request.type = ((Integer) pair.first).intValue();
                        request.weight = 0;
                        request.leaveMsg = null;
                        request.hasShown = false;
                        request.isRead = 0;
                        request.name = ci.name;
                        request.needShow = false;
                        request.timestamp = System.currentTimeMillis();
                        friendRequests.add(request);
                    } else if (request.type != 1 && request.type == 3) {
                        // other suggestion types are left unchanged
                    }
                } else {
                    // A uid with no stored request gets a new unread, hidden row whose type comes
                    // from pair.first.
                    SyncItem newRequest = new SyncItem();
                    newRequest.uid = uid;
                    newRequest.name = ci.name;
                    newRequest.hasHandled = 0;
                    newRequest.needShow = false;
                    newRequest.timestamp = System.currentTimeMillis();
                    newRequest.isRead = 0;
                    newRequest.leaveMsg = null;
                    newRequest.weight = 0;
                    newRequest.type = ((Integer) pair.first).intValue();
                    newRequest.hasShown = false;
                    friendRequests.add(newRequest);
                }
            }
        }
        // Both writes run after the loop. Contact info is upserted even when no friend-request row
        // changed.
        if (!contactInfoStructs.isEmpty()) {
            ContactInfoDao.bulkUpsertContactInfos(this.context, contactInfoStructs);
        }
        if (!friendRequests.isEmpty()) {
            if (Logger.debuggable) {
                Logger.debug("mark", "batch update suggests:" + friendRequests);
            }
            // The list mixes rewritten existing rows with newly built ones, and both kinds go
            // through the same bulk insert.
            FriendRequestDao.bulkInsertFriendRequests(this.context, friendRequests);
        }
    }

    /**
     * Adds opUid as a buddy using contact info already stored locally. Returns false without
     * writing anything when no ContactInfoStruct exists for that uid. Returns true after the
     * contact row is written and the refresh broadcast is sent.
     */
    @Override
    public final boolean checkRequest(int opUid, boolean accepted, AppUserInfoMgr appUserInfoMgr) {
        if (Logger.debuggable) {
            Logger.verbose("yymeet-database", "IStorage.addBuddyFromExitingInfo,uid:" + ((long) opUid & 4294967295L));
        }
        boolean completed = false;
        ContactInfoStruct info = ContactInfoDao.getContactInfo(this.context, opUid);
        if (info != null) {
            ContactStruct existingBuddyInfo = new ContactStruct();
            existingBuddyInfo.uid = opUid;
            existingBuddyInfo.phone = info.phone;
            existingBuddyInfo.name = info.name;
            // Looks up the stored phone in the device address book. A non-empty address-book name
            // that differs from the stored name becomes the remark, both locally and through
            // updateBuddyRemark. For example, stored "Amy" against address-book "Amy Lee" gives
            // the remark "Amy Lee", while equal names give no remark.
            Pair<Long, String> phoneInfo = ContactsReader.lookupContactByPhone(this.context, info.phone);
            if (!(phoneInfo == null || TextUtils.isEmpty((CharSequence) phoneInfo.second) || TextUtils.equals(info.name, (CharSequence) phoneInfo.second))) {
                existingBuddyInfo.remark = phoneInfo.second;
                appUserInfoMgr.updateBuddyRemark(opUid, phoneInfo.second, null);
            }
            List<ContactStruct> contactStructs = new ArrayList();
            contactStructs.add(existingBuddyInfo);
            // The previous contact row is read before the write. This lets notifyBuddyAdded fire
            // only when the uid was not already a contact; reading afterwards would always find
            // the new row.
            ContactStruct oldInfo = ContactDao.getContact(this.context, opUid);
            ContactDao.addOrUpdateContacts(this.context, contactStructs);
            if (oldInfo == null) {
                notifyBuddyAdded(opUid, accepted);
            }
            completed = true;
            this.context.sendBroadcast(new Intent("com.yy.mosaic.action.CONTACT_LIST_NEED_REFRESH"));
        }
        return completed;
    }

    /**
     * Inserts a local notice into the chat for opUid. The text comes from the accepted-notice or
     * added-notice string, formatted with the stored contact name. That name is read back from
     * ContactInfoDao, so both callers store the contact info before calling this. Insert failures
     * are only printed and are not passed to the caller.
     */
    private void notifyBuddyAdded(int opUid, boolean accepted) {
        YYNoticeMessage builder = new YYNoticeMessage();
        builder.uid = opUid;
        builder.direction = 1;
        builder.time = System.currentTimeMillis();
        // The mask turns the signed int uid into an unsigned chat id. For example, -1 becomes
        // 4294967295. onFailed derives the same id when it deletes the chat.
        builder.chatId = ((long) opUid) & 4294967295L;
        builder.seq = 0;
        if (accepted) {
            builder.setText(this.context.getString(R.string.buddyAcceptedNotice, new Object[]{ContactInfoDao.getContactInfo(this.context, opUid).name}));
        } else {
            builder.setText(this.context.getString(R.string.buddyAddedNotice, new Object[]{ContactInfoDao.getContactInfo(this.context, opUid).name}));
        }
        try {
            MessageHistoryDao.insertNewMessageIntoChat(this.context, builder, builder.chatId);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a buddy from a server-supplied info map instead of stored info. It writes both the
     * contact and contact-info rows and applies the same address-book remark rule as checkRequest.
     * Unlike checkRequest, it always posts the added/accepted notice and always broadcasts a
     * refresh.
     */
    @Override
    public final void onUserInfo(int opUid, AppUserInfoMap info, boolean accepted, AppUserInfoMgr appUserInfoMgr) {
        if (Logger.debuggable) {
            Logger.verbose("yymeet-database", "IStorage.addBuddyFromInfoMap,uid:" + ((long) opUid & 4294967295L));
        }
        List<ContactStruct> contactStructs = new ArrayList();
        List<ContactInfoStruct> contactInfoStructs = new ArrayList();
        ContactStruct contactStruct = ContactConverter.toContactStruct(opUid, info);
        contactStructs.add(contactStruct);
        contactInfoStructs.add(ContactConverter.toContactInfoStruct(opUid, info));
        Pair<Long, String> phoneInfo = ContactsReader.lookupContactByPhone(this.context, contactStruct.phone);
        if (!(phoneInfo == null || TextUtils.isEmpty((CharSequence) phoneInfo.second) || TextUtils.equals(contactStruct.name, (CharSequence) phoneInfo.second))) {
            contactStruct.remark = phoneInfo.second;
            appUserInfoMgr.updateBuddyRemark(opUid, phoneInfo.second, null);
        }
        ContactDao.addOrUpdateContacts(this.context, contactStructs);
        // Contact info must be upserted before notifyBuddyAdded, which reads the name back from
        // ContactInfoDao to build the notice text.
        ContactInfoDao.bulkUpsertContactInfos(this.context, contactInfoStructs);
        notifyBuddyAdded(opUid, accepted);
        this.context.sendBroadcast(new Intent("com.yy.mosaic.action.CONTACT_LIST_NEED_REFRESH"));
    }

    /**
     * Replaces the stored list with the incoming map. Valid entries are marked type 1 and
     * upserted. Any uid returned by getFriendUids that is absent from the incoming valid set is
     * deleted from contacts. For example, stored [10, 20] and incoming {20, 30} deletes 10 and
     * upserts 20 and 30. An empty incoming map deletes every returned uid. The broadcast is sent
     * only when something was deleted or upserted.
     */
    @Override
    public final void onSync(HashMap infos) {
        boolean officialListChanged = false;
        if (Logger.debuggable) {
            Logger.verbose("yymeet-database", "IStorage.updateOfficialUserList.");
        }
        Set<Integer> officialUids = new HashSet<>();
        List<ContactStruct> contactStructs = new ArrayList();
        List<ContactInfoStruct> contactInfoStructs = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) infos.entrySet()) {
            int uid = ((Integer) entry.getKey()).intValue();
            AppUserInfoMap appUserInfoMap = (AppUserInfoMap) entry.getValue();
            ContactInfoStruct pair = ContactConverter.toContactInfoStruct(uid, appUserInfoMap);
            if (pair.isValid()) {
                // Entries from this list are marked type 1 before they are stored.
                pair.type = 1;
                contactInfoStructs.add(pair);
                officialUids.add(Integer.valueOf(uid));
                contactStructs.add(ContactConverter.toContactStruct(uid, appUserInfoMap));
            }
        }
        List<Integer> uids = ContactInfoDao.getFriendUids(this.context);
        if (!uids.isEmpty()) {
            List<Integer> delUids = new ArrayList();
            for (int i = 0; i < uids.size(); i++) {
                if (!officialUids.contains(uids.get(i))) {
                    delUids.add(uids.get(i));
                }
            }
            if (delUids.size() > 0) {
                Logger.verbose("yymeet-database", "IStorage.updateOfficialUserList remove obsoleted friends:" + delUids);
                ContactDao.deleteContacts(this.context, delUids);
                officialListChanged = true;
            }
        }
        if (!contactInfoStructs.isEmpty()) {
            ContactInfoDao.bulkUpsertContactInfos(this.context, contactInfoStructs);
            ContactDao.addOrUpdateContacts(this.context, contactStructs);
            officialListChanged = true;
        }
        if (officialListChanged) {
            this.context.sendBroadcast(new Intent("com.yy.mosaic.action.CONTACT_LIST_NEED_REFRESH"));
        }
    }

    /**
     * Records an incoming friend request (type 0) from uid. A new row is inserted through a
     * one-operation provider batch, visible and unread. An existing row is updated, and its read
     * flag is reset only when the leave message actually changed.
     */
    @Override
    public final void onInvite(int uid, String nickName, String message) {
        boolean modified = false;
        SyncItem item = FriendRequestDao.getFriendRequest(this.context, uid);
        if (item == null) {
            SyncItem newRequest = new SyncItem();
            newRequest.uid = uid;
            newRequest.name = nickName;
            // An empty message is stored as null, so later comparisons treat "" and null the same
            // way.
            if (!TextUtils.isEmpty(message)) {
                newRequest.leaveMsg = message;
            } else {
                newRequest.leaveMsg = null;
            }
            newRequest.hasHandled = 0;
            newRequest.isRead = 0;
            newRequest.type = 0;
            newRequest.timestamp = System.currentTimeMillis();
            newRequest.needShow = true;
            Context context = this.context;
            if (context != null) {
                ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                operations.add(ContentProviderOperation.newInsert(FriendRequestProvider.CONTENT_URI)
                        .withValue("uid", Integer.valueOf(newRequest.uid)).withValue("name", newRequest.name).withValue("leavemsg", newRequest.leaveMsg)
                        .withValue("hasHandled", Integer.valueOf(newRequest.hasHandled)).withValue("isReaded", Integer.valueOf(newRequest.isRead))
                        .withValue("type", Integer.valueOf(newRequest.type)).withValue("timestamp", Long.valueOf(newRequest.timestamp))
                        .withValue("need_show", Boolean.valueOf(newRequest.needShow)).withValue("extra", newRequest.extra).build());
                try {
                    context.getContentResolver().applyBatch("com.yy.mosaic.provider.friendrequest", operations);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (OperationApplicationException e) {
                    e.printStackTrace();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // modified is set only when the stored message really changes. Old "hi" with new "hi"
            // stays unmodified. Old "hi" with an empty new message counts as modified. Old null
            // with an empty new message stays unmodified.
            if (!TextUtils.isEmpty(message)) {
                String oldMsg = item.leaveMsg;
                item.leaveMsg = message;
                if (!item.leaveMsg.equals(oldMsg)) {
                    modified = true;
                }
            } else {
                String str = item.leaveMsg;
                item.leaveMsg = null;
                if (!TextUtils.isEmpty(str)) {
                    modified = true;
                }
            }
            // hasHandled values 1 and 3 both become 1. Any other value, including 2, becomes 0.
            if (item.hasHandled == 1 || item.hasHandled == 3) {
                item.hasHandled = 1;
            } else {
                item.hasHandled = 0;
            }
            // The row stays read only when it was already read and the message did not change. Any
            // change to the message marks it unread again.
            if (item.isRead == 1 && !modified) {
                item.isRead = 1;
            } else {
                item.isRead = 0;
            }
            item.name = nickName;
            // The type is forced to 0 whatever it was before, so a stored recommendation row for
            // this uid becomes a request row.
            item.type = 0;
            item.timestamp = System.currentTimeMillis();
            item.needShow = true;
            FriendRequestDao.updateFriendRequest(this.context, item);
        }
    }

    /**
     * Maps the operation to a hasHandled value: ACCEPT gives 1, DENY gives 2, anything else gives
     * 0. The value is written directly with a uid filter, without reading the row first, so a uid
     * with no row changes nothing.
     */
    @Override
    public final void onBuddyOp(int uid, ENUM_ADD_BUDDY_OP op) {
        int newState;
        switch (op) {
            case ACCEPT:
                newState = 1;
                break;
            case DENY:
                newState = 2;
                break;
            default:
                newState = 0;
                break;
        }
        Context context = this.context;
        if (context != null) {
            ContentValues values = new ContentValues();
            values.put("hasHandled", Integer.valueOf(newState));
            context.getContentResolver().update(FriendRequestProvider.CONTENT_URI, values, "uid=?", new String[]{String.valueOf(uid)});
        }
    }

    /**
     * Uses the same ACCEPT/DENY/other mapping as onBuddyOp, but on an in-memory SyncItem. isRead
     * and timestamp are always changed on the object. The row is persisted only when hasHandled
     * ends up different from its old value, for example 0 to 1 on accept. A null item is ignored.
     */
    @Override
    public final void onContactOp(SyncItem syncItem, ENUM_ADD_BUDDY_OP op) {
        if (syncItem != null) {
            int oldHasHandled = syncItem.hasHandled;
            syncItem.isRead = 0;
            syncItem.timestamp = System.currentTimeMillis();
            switch (op) {
                case ACCEPT:
                    syncItem.hasHandled = 1;
                    break;
                case DENY:
                    syncItem.hasHandled = 2;
                    break;
                default:
                    syncItem.hasHandled = 0;
                    break;
            }
            if (oldHasHandled != syncItem.hasHandled) {
                FriendRequestDao.updateFriendRequest(this.context, syncItem);
            }
        }
    }

    /**
     * Removes buddy opUid. Only when deleteContact reports a deleted row does it also delete the
     * chat's messages and the chat itself, using the unsigned chat id, then the friend-request
     * row, and finally broadcast a refresh. A missing friend-request row is only logged.
     */
    @Override
    public final void onFailed(int opUid) {
        if (Logger.debuggable) {
            Logger.debug("yymeet-database", "IStorage.handleDelBuddy:" + opUid);
        }
        if (ContactDao.deleteContact(this.context, opUid)) {
            long chatId = ((long) opUid) & 4294967295L;
            MessageHistoryDao.deleteMessagesByChat(this.context, chatId);
            ChatUtils.deleteChat(this.context, chatId);
            Context context = this.context;
            if (context != null && context.getContentResolver()
                    .delete(FriendRequestProvider.CONTENT_URI, "uid=?", new String[]{String.valueOf(opUid)}) == 0) {
                Logger.error("FriendRequestUtils", "no record");
            }
            this.context.sendBroadcast(new Intent("com.yy.mosaic.action.CONTACT_LIST_NEED_REFRESH"));
        }
    }

    /**
     * Sets the blocked flag on stored contacts for the given uids: type 1 gives blocked 1, any
     * other type gives 0. Only rows returned by getContactsByUids are rewritten, so uids without a
     * contact row are ignored. The refresh broadcast at the end is sent every time, even for a
     * null or empty vector.
     */
    @Override
    public final void onUidsWithType(Vector uids, byte type) {
        int blockedState = 1;
        if (Logger.debuggable) {
            Logger.debug("yymeet-database", "IStorage.handleBlacklistChanged");
        }
        if (uids != null && uids.size() > 0) {
            Context context = this.context;
            if (context != null) {
                List<Integer> uidList = new ArrayList<>();
                if (uids != null && uids.size() > 0) {
                    // The raw Vector is copied into a List<Integer> because getContactsByUids
                    // takes a List.
                    for (Integer tmpUid : (Vector<Integer>) uids) {
                        uidList.add(Integer.valueOf(tmpUid.intValue()));
                    }
                    if (type != 1) {
                        blockedState = 0;
                    }
                    List<ContactStruct> temlist = ContactDao.getContactsByUids(context, uidList);
                    if (temlist != null && temlist.size() > 0) {
                        Iterator it2 = temlist.iterator();
                        while (it2.hasNext()) {
                            ((ContactStruct) it2.next()).blocked = blockedState;
                        }
                        ContactDao.addOrUpdateContacts(context, temlist);
                    }
                }
            }
        }
        this.context.sendBroadcast(new Intent("com.yy.mosaic.action.CONTACT_LIST_NEED_REFRESH"));
    }

    /**
     * Reconciles a full blacklist from the server with the contacts currently stored as blocked =
     * 1. Only the differences are written, and the refresh broadcast is sent only when there is a
     * difference.
     */
    @Override
    public final void onUids(Vector uids) {
        HashSet blackListUids = null;
        if (Logger.debuggable) {
            Logger.debug("yymeet-database", "IStorage.handleGetBlackListRes");
        }
        if (this.context != null) {
            Cursor cursor = this.context.getContentResolver().query(ContactUris.CONTACTS_URI, new String[]{"uid"}, "blocked = ?", new String[]{String.valueOf(1)}, null);
            blackListUids = new HashSet();
            // moveToFirst returns false on an empty result, which leaves blackListUids empty.
            if (!(cursor == null || !cursor.moveToFirst() || cursor.isAfterLast())) {
                while (!cursor.isAfterLast()) {
                    blackListUids.add(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("uid"))));
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // When nothing is stored as blocked, or the context is null, every incoming uid is simply
        // blocked through onUidsWithType. That path returns early and always broadcasts.
        if (blackListUids == null || blackListUids.isEmpty()) {
            onUidsWithType(uids, (byte) 1);
            return;
        }
        // blockListUids holds incoming uids not yet blocked, and unBlockUids holds stored blocked
        // uids missing from the incoming list. For example, stored {1, 2} and incoming [2, 3]
        // gives block [3] and unblock [1], while 2 is untouched.
        Vector blockListUids = new Vector();
        Iterator it = uids.iterator();
        while (it.hasNext()) {
            Integer uid = (Integer) it.next();
            if (!blackListUids.contains(uid)) {
                blockListUids.add(uid);
            }
        }
        Vector unBlockUids = new Vector();
        it = blackListUids.iterator();
        while (it.hasNext()) {
            Integer oldUid = (Integer) it.next();
            if (!uids.contains(oldUid)) {
                unBlockUids.add(oldUid);
            }
        }
        // When the two sets already match, no update and no broadcast happen.
        if (blockListUids.size() > 0 || unBlockUids.size() > 0) {
            ContactDao.updateBlockedState(this.context, blockListUids, unBlockUids);
            this.context.sendBroadcast(new Intent("com.yy.mosaic.action.CONTACT_LIST_NEED_REFRESH"));
        }
    }

    /**
     * Stores a recommendation for uid in the friend-request table. Only types 1, 3 and 6 are
     * accepted. An empty nickname, or a telphone that is empty or "0", makes the call return
     * without writing. Otherwise the contact info is upserted, and a friend-request row is written
     * unless an existing row stops it.
     */
    @Override
    public final void onAddBuddy(int uid, String nickName, int type, AppUserInfoMap info, int extra) {
        if (Logger.debuggable) {
            Logger.debug("yymeet-database", "IStorage.handleBuddyRecommended uid:" + ((long) uid & 4294967295L) + ",nick:" + nickName + ",type:" + type + ",info:" + info);
        }
        if (type != 3 && type != 1 && type != 6) {
            Logger.warn("yymeet-database", "unknown recommend type:" + type);
        } else if (TextUtils.isEmpty(nickName)) {
            Logger.error("yymeet-database", "IStorage.handleBuddyRecommended buddy(uid:" + ((long) uid & 4294967295L) + ") nickName is empty!!! ignored.");
        } else {
            String phoneNum = (String) info.infos.get("telphone");
            if (TextUtils.isEmpty(phoneNum) || "0".equals(phoneNum)) {
                Logger.warn("yymeet-database", "ignore none phone recommend:" + info);
                return;
            }
            if (info != null) {
                List<ContactInfoStruct> contactInfoStructs = new ArrayList();
                contactInfoStructs.add(ContactConverter.toContactInfoStruct(uid, info));
                ContactInfoDao.bulkUpsertContactInfos(this.context, contactInfoStructs);
            }
            boolean oldShowRedValue = false;
            boolean requestExit = false;
            // An existing row decides the outcome. A pending request (type 0) or a row with
            // hasHandled 3 makes the recommendation ignored. A hidden type-1 or type-3 row is made
            // visible and unread and returned without rewriting. Any other existing row falls
            // through to the insert below and keeps its old needShow value.
            SyncItem syncItem = FriendRequestDao.getFriendRequest(this.context, uid);
            if (syncItem != null) {
                oldShowRedValue = syncItem.needShow;
                requestExit = true;
                if (syncItem.type == 0) {
                    Logger.error("yymeet-database", "IStorage.handleBuddyRecommended ignore recommend when a request is exiting,buddy:" + nickName);
                    return;
                } else if (syncItem.hasHandled == 3) {
                    Logger.warn("yymeet-database", "IStorage.handleBuddyRecommend ignore recommend when a request is waiting response,buddy:" + nickName);
                    return;
                } else if ((syncItem.type == 1 || syncItem.type == 3) && ((type == 6 || type == 1 || type == 3) && !syncItem.needShow)) {
                    syncItem.needShow = true;
                    syncItem.isRead = 0;
                    FriendRequestDao.updateFriendRequest(this.context, syncItem);
                    return;
                }
            }
            // Visibility is computed only for uids with no stored row.
            if (!requestExit) {
                if (type == 6) {
                    // daily recommendations are shown only while few were made today and few are unhandled
                    Pair pair = Md5Util.getTodayTimeRange();
                    Context context = this.context;
                    // The pair's first and second values serve as the inclusive timestamp bounds
                    // of today's range in the count query below.
                    long startTime = (Long) pair.first;
                    long endTime = (Long) pair.second;
                    int todayCount;
                    if (context == null) {
                        todayCount = 0;
                    } else {
                        String[] args = {String.valueOf(6), String.valueOf(startTime), String.valueOf(endTime)};
                        Cursor cursor = context.getContentResolver()
                                .query(FriendRequestProvider.CONTENT_URI, new String[]{"_id"},
                                "type = ?  AND timestamp >= ? AND timestamp <= ? ", args, null);
                        if (cursor != null) {
                            todayCount = cursor.getCount();
                            cursor.close();
                        } else {
                            todayCount = 0;
                        }
                    }
                    int unhandledCount;
                    if (context == null) {
                        unhandledCount = 0;
                    } else {
                        String[] args = {String.valueOf(6), String.valueOf(0)};
                        Cursor cursor = context.getContentResolver()
                                .query(FriendRequestProvider.CONTENT_URI, new String[]{"_id"},
                                "type = ?  AND hasHandled == ? ", args, null);
                        if (cursor != null) {
                            unhandledCount = cursor.getCount();
                            cursor.close();
                        } else {
                            unhandledCount = 0;
                        }
                    }
                    // Both counts are taken before this row is inserted. For example, 1
                    // recommendation today and 3 unhandled gives visible, while 2 today gives
                    // hidden whatever the unhandled count.
                    oldShowRedValue = todayCount < 2 && unhandledCount < 4;
                } else {
                    // Types other than 1, 3 and 6 returned at the top, so in this branch type is 1
                    // or 3 and the flag comes out true.
                    oldShowRedValue = type == 1 || type == 3;
                }
            }
            // New and fall-through recommendations share this single provider insert with the
            // __sql_insert_or_replace__ flag set. hasHandled and isReaded are reset to 0, and
            // weight takes the extra argument.
            ContentValues values = new ContentValues();
            values.put("uid", Integer.valueOf(uid));
            values.put("name", nickName);
            values.put("hasHandled", Integer.valueOf(0));
            values.put("isReaded", Integer.valueOf(0));
            values.put("type", Integer.valueOf(type));
            values.put("weight", Integer.valueOf(extra));
            values.put("timestamp", Long.valueOf(System.currentTimeMillis()));
            values.put("need_show", Integer.valueOf(oldShowRedValue ? 1 : 0));
            values.put("__sql_insert_or_replace__", Boolean.valueOf(true));
            this.context.getContentResolver().insert(FriendRequestProvider.CONTENT_URI, values);
        }
    }

    /**
     * Records an outgoing request that is awaiting a reply: hasHandled 3, read, and visible.
     * onAddBuddy skips recommendations for rows with hasHandled 3, and onInvite later turns 3 into
     * 1. An empty nickname makes the call return without writing.
     */
    @Override
    public final void onInviteReply(int uid, String nickName, String message) {
        if (Logger.debuggable) {
            Logger.debug("yymeet-database", "IStorage.handleAddBuddyReqAck uid:" + (((long) uid) & 4294967295L) + ", nick:" + nickName + ", leftMsg:" + message);
        }
        if (TextUtils.isEmpty(nickName)) {
            Logger.error("yymeet-database", "IStorage.handleAddBuddyReqAck buddy(uid:" + (((long) uid) & 4294967295L) + ") nickName is empty!!! ignored.");
            return;
        }
        SyncItem item = FriendRequestDao.getFriendRequest(this.context, uid);
        // With no row, or a row of type 0, a fresh SyncItem is built and inserted with the
        // insert-or-replace flag. Its weight, hasShown and extra come from a new object instead of
        // the stored row.
        if (item == null || item.type == 0) {
            SyncItem newRequest = new SyncItem();
            newRequest.uid = uid;
            newRequest.name = nickName;
            newRequest.leaveMsg = message;
            newRequest.hasHandled = 3;
            newRequest.isRead = 1;
            newRequest.type = 0;
            newRequest.timestamp = System.currentTimeMillis();
            newRequest.needShow = true;
            Context context = this.context;
            if (context != null) {
                ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                operations.add(ContentProviderOperation.newInsert(FriendRequestProvider.CONTENT_URI)
                        .withValue("uid", Integer.valueOf(newRequest.uid)).withValue("name", newRequest.name).withValue("leavemsg", newRequest.leaveMsg)
                        .withValue("hasHandled", Integer.valueOf(newRequest.hasHandled)).withValue("isReaded", Integer.valueOf(newRequest.isRead))
                        .withValue("type", Integer.valueOf(newRequest.type)).withValue("timestamp", Long.valueOf(newRequest.timestamp))
                        .withValue("need_show", Boolean.valueOf(newRequest.needShow)).withValue("hasShown", Boolean.valueOf(newRequest.hasShown))
                        .withValue("weight", Integer.valueOf(newRequest.weight)).withValue("extra", newRequest.extra)
                        .withValue("__sql_insert_or_replace__", Boolean.valueOf(true)).build());
                try {
                    context.getContentResolver().applyBatch("com.yy.mosaic.provider.friendrequest", operations);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (OperationApplicationException e) {
                    e.printStackTrace();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // An existing recommendation row is updated in place. Unlike the branch above, its
            // type is kept.
            item.uid = uid;
            item.name = nickName;
            item.leaveMsg = message;
            item.hasHandled = 3;
            item.isRead = 1;
            item.timestamp = System.currentTimeMillis();
            item.needShow = true;
            FriendRequestDao.updateFriendRequest(this.context, item);
        }
    }
}
