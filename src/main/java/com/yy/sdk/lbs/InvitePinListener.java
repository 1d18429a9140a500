/*
 * Callback contract for an invite pin request, which delivers the pin, operation, invite phone and
 * code valid time, or an error reason.
 */
package com.yy.sdk.lbs;

import android.os.IInterface;
import android.os.RemoteException;

public interface InvitePinListener extends IInterface {
    void onError(int reason) throws RemoteException;

    void onInvitePin(String pinCode, int operation, String invitePhone, int codeValidTime) throws RemoteException;
}
