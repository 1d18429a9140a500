/*
 * Declares the LBS service's remote calls. Ten of the twelve take a listener or callback object,
 * of the kinds declared in this package, through which results come back across Binder. isReady
 * and setState take none.
 */
package com.yy.sdk.lbs;

import android.os.IInterface;
import android.os.RemoteException;

import com.yy.sdk.service.BytesResultListener;
import com.yy.sdk.service.ResultListener;

public interface LbsService extends IInterface {
    /**
     * This takes the same phone and callback arguments that checkPhone takes.
     */
    boolean cancelCheckPhone(long phone, LbsCallback callback) throws RemoteException;

    boolean checkPhone(long phone, int flag, LbsCallback callback) throws RemoteException;

    boolean checkVersion(int appId, int versionCode, String channel, CheckVersionListener listener) throws RemoteException;

    boolean getAudioAuthCode(long uid, AudioAuthCodeListener listener) throws RemoteException;

    boolean getInvitePin(long phone, int operation, String invitePhone, InvitePinListener listener) throws RemoteException;

    boolean getPhone(String deviceId, String countryCode, PhoneListener listener) throws RemoteException;

    boolean getPhoneWithResult(String deviceId, String countryCode, ResultListener listener) throws RemoteException;

    boolean isReady() throws RemoteException;

    /**
     * This differs from registerUserSimple only by the pinCode and channel arguments, and the
     * extra keys and values arrive as two separate arrays.
     */
    boolean registerUser(long phone, String account, String password, boolean force, String pinCode, String[] keys, String[] values, String channel, ResultListener listener) throws RemoteException;

    boolean registerUserSimple(long phone, String account, String password, boolean force, String[] keys, String[] values, ResultListener listener) throws RemoteException;

    boolean requestBytes(long uid, BytesResultListener listener) throws RemoteException;

    void setState(int state) throws RemoteException;
}
