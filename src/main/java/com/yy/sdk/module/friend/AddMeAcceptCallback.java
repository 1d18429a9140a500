/*
 * Handles the user-info lookup made for an incoming add-me request. It reads the inviter's phone
 * number from the first returned info map and looks that number up in the device contacts. On a
 * match, it calls the owner's setNote with the accept operation and the contact's name as the
 * note. Lookup errors are ignored.
 */
package com.yy.sdk.module.friend;

import android.os.IBinder;
import android.text.TextUtils;
import android.util.Pair;

import com.yy.iheima.contacts.sync.ContactsReader;
import com.yy.sdk.module.userinfo.AppUserInfoListener;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import com.yy.sdk.protocol.friend.AddMeReq;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.Logger;

final class AddMeAcceptCallback implements AppUserInfoListener {
    final BuddyManager owner;
    final AddMeReq request;

    AddMeAcceptCallback(BuddyManager owner, AddMeReq request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onUserInfo(int[] uids, AppUserInfoMap[] infos) {
        if (uids != null && uids.length > 0 && request.invitor == uids[0]) {
            // The phone is read only after the first uid is confirmed to be the inviter. A missing
            // or empty value ends the handling here.
            String phone = (String) infos[0].infos.get("telphone");
            if (!TextUtils.isEmpty(phone)) {
                // A null pair means no contact matched. The pair's second element is passed on as
                // the contact's name.
                Pair contact = ContactsReader.lookupContactByPhone(owner.context, phone);
                if (contact != null) {
                    if (Logger.loggable) {
                        Logger.debug("yysdk-app", "pass add me,uid:" + request.invitor + ",phone:" + phone + ",contactName:" + ((String) contact.second));
                    }
                    owner.setNote(request.invitor, ENUM_ADD_BUDDY_OP.ACCEPT.getValue(), (String) contact.second, null);
                }
            }
        }
    }

    @Override
    public final void onError(int errorcode) {
    }
}
