/*
 * Receives user-info binder transactions. It checks the interface token, unpacks the arguments and
 * calls the matching interface method; each of those methods is final and only forwards to an
 * abstract method that a subclass supplies. Each handled code whose method returns normally ends
 * with a no-exception reply, which the proxy's readException expects. Codes outside 1 to 14, other
 * than the interface-descriptor query, go to Binder's default handling.
 */
package com.yy.sdk.module.userinfo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.FetchInviteCodeListenerStub;
import com.yy.sdk.service.ResultListener;
import com.yy.sdk.service.ResultListenerStub;
import com.yy.sdk.service.StatusCallback;

/**
 * Server side of the user-info binder (AppModuleService). The binder's method names don't say what
 * the calls do; each one hands on to the method named for its job, which AppUserInfoMgr
 * implements. Codes follow the interface's declaration order; AppModuleServiceProxy uses the same.
 */
public abstract class BaseUserMgr extends Binder implements AppModuleService {
    /**
     * Package-visible so AppModuleServiceProxy writes the same token; changing it on only one side
     * makes enforceInterface throw on every call.
     */
    static final String DESCRIPTOR = "com.yy.sdk.module.userinfo.IAppUserInfoMgr";

    public BaseUserMgr() {
        // Registers this object under the descriptor, which lets asInterface on a same-process
        // binder hand back the object itself.
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * The local object when the binder lives in this process, else a proxy; null gives null.
     */
    public static AppModuleService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin instanceof AppModuleService) {
            return (AppModuleService) iin;
        }
        return new AppModuleServiceProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * The abstract methods below are the actual operations, one per binder code; each forwarding
     * method further down passes its arguments through unchanged.
     */
    public abstract void syncMyUserInfo(ResultListener callback);

    public abstract void bindAccount(String userName, ResultListener callback);

    public abstract void updateBuddyRemark(int uid, String remark, ResultListener callback);

    public abstract void updateTelephone(long phoneNumber, int pincode, ResultListener callback);

    public abstract void requestUpdateTelPin(long phoneNumber, ResultListener callback);

    public abstract void fetchOfficialUserInfo(String[] uids, AppUserInfoListener callback);

    public abstract void fetchUserInfos(int[] uids, String[] columns, AppUserInfoListener callback);

    public abstract void updateUserInfo(String[] keys, String[] values, ResultListener callback);

    public abstract void fetchBuddyList(AppUserInfoListener callback);

    public abstract void searchUsers(String key, AppUserInfoListener callback);

    public abstract void updatePassword(byte[] oldPwd, byte[] newPwd, ResultListener callback);

    public abstract void fetchInviteCode(StatusCallback callback);

    public abstract void fetchBuddyListBrief(AppUserInfoListener callback);

    public abstract void unbindEmail(String email, ResultListener callback);

    @Override
    public final void fetchUid(ResultListener l) {
        // Code 1 carries only a listener, so the sync takes no other arguments.
        syncMyUserInfo(l);
    }

    @Override
    public final void fetchUidByName(String name, ResultListener l) {
        bindAccount(name, l);
    }

    @Override
    public final void fetchUidByPhone(int uid, String remark, ResultListener l) {
        updateBuddyRemark(uid, remark, l);
    }

    @Override
    public final void fetchUidByTime(long phone, int pin, ResultListener l) {
        // The long is the phone number and the int is the pin code, in the order the proxy writes
        // them.
        updateTelephone(phone, pin, l);
    }

    @Override
    public final void fetchUidByTimestamp(long phone, ResultListener l) {
        requestUpdateTelPin(phone, l);
    }

    @Override
    public final void fetchUserInfoByNames(String[] uids, AppUserInfoListener l) {
        fetchOfficialUserInfo(uids, l);
    }

    @Override
    public final void fetchUserInfoWithListener(int[] uids, String[] columns, AppUserInfoListener l) {
        fetchUserInfos(uids, columns, l);
    }

    @Override
    public final void fetchUserNames(String[] keys, String[] values, ResultListener l) {
        updateUserInfo(keys, values, l);
    }

    @Override
    public final void registerUserInfoListener(AppUserInfoListener l) {
        // Despite the name, this fetches the buddy list; codes 9 and 13 both carry only a
        // listener, and 13 goes to the brief list instead.
        fetchBuddyList(l);
    }

    @Override
    public final void registerUserInfoListenerByName(String key, AppUserInfoListener l) {
        searchUsers(key, l);
    }

    @Override
    public final void sendEncryptedRequest(byte[] oldPwd, byte[] newPwd, ResultListener l) {
        updatePassword(oldPwd, newPwd, l);
    }

    @Override
    public final void sendRequest(StatusCallback l) {
        // This is the only code whose listener onTransact unpacks through
        // FetchInviteCodeListenerStub.
        fetchInviteCode(l);
    }

    @Override
    public final void unregisterUserInfoListener(AppUserInfoListener l) {
        fetchBuddyListBrief(l);
    }

    @Override
    public final void unsubscribeUidChanges(String email, ResultListener l) {
        unbindEmail(email, l);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Answered before the token check, because this query carries no interface token.
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        // Codes outside the range go to Binder's own handling before the token check, since they
        // need not carry this interface's token.
        if (code < 1 || code > 14) {
            return super.onTransact(code, data, reply, flags);
        }
        // Throws SecurityException when the token differs from DESCRIPTOR, before any argument is
        // read.
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case 1:
                // Each case reads its arguments in the proxy's write order, with the listener
                // binder last.
                fetchUid(ResultListenerStub.asInterface(data.readStrongBinder()));
                break;
            case 2:
                fetchUidByName(data.readString(), ResultListenerStub.asInterface(data.readStrongBinder()));
                break;
            case 3:
                fetchUidByPhone(data.readInt(), data.readString(), ResultListenerStub.asInterface(data.readStrongBinder()));
                break;
            case 4:
                fetchUidByTime(data.readLong(), data.readInt(), ResultListenerStub.asInterface(data.readStrongBinder()));
                break;
            case 5:
                fetchUidByTimestamp(data.readLong(), ResultListenerStub.asInterface(data.readStrongBinder()));
                break;
            case 6:
                fetchUserInfoByNames(data.createStringArray(), AppUserInfoListenerStub.asInterface(data.readStrongBinder()));
                break;
            case 7:
                // createIntArray and createStringArray return null wherever the proxy wrote a null
                // array.
                fetchUserInfoWithListener(data.createIntArray(), data.createStringArray(), AppUserInfoListenerStub.asInterface(data.readStrongBinder()));
                break;
            case 8:
                fetchUserNames(data.createStringArray(), data.createStringArray(), ResultListenerStub.asInterface(data.readStrongBinder()));
                break;
            case 9:
                registerUserInfoListener(AppUserInfoListenerStub.asInterface(data.readStrongBinder()));
                break;
            case 10:
                registerUserInfoListenerByName(data.readString(), AppUserInfoListenerStub.asInterface(data.readStrongBinder()));
                break;
            case 11:
                sendEncryptedRequest(data.createByteArray(), data.createByteArray(), ResultListenerStub.asInterface(data.readStrongBinder()));
                break;
            case 12:
                sendRequest(FetchInviteCodeListenerStub.asInterface(data.readStrongBinder()));
                break;
            case 13:
                unregisterUserInfoListener(AppUserInfoListenerStub.asInterface(data.readStrongBinder()));
                break;
            // Only code 14 can reach the default, because the range check above excluded all other
            // codes.
            default:
                unsubscribeUidChanges(data.readString(), ResultListenerStub.asInterface(data.readStrongBinder()));
                break;
        }
        // Written after the method returns. A RuntimeException thrown by the method skips this
        // line, and Binder writes that exception into the reply for the proxy's readException
        // instead.
        reply.writeNoException();
        return true;
    }
}
