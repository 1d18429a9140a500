/*
 * Handles the answer to a pin check for a phone number. Data means success: a UserRegisterInfo is
 * built from the phone, country code, pin and activity state and passed to loginOrRegister. A
 * packet carries a failure code, which chooses between the existing-account flow and an error
 * toast.
 */
package com.yy.iheima.login;

import android.os.IBinder;
import android.widget.Toast;

import com.yy.iheima.util.ErrorMessages;
import com.yy.iheima.util.Logger;
import com.yy.mosaic.R;
import com.yy.sdk.lbs.LbsCallback;

/**
 * Result listener for the register-pin request.
 * 
 * @see LoginBySmsActivity
 */
final class RegisterPinCallback implements LbsCallback {
    final LoginBySmsActivity activity;

    final long phoneNumber;

    final String pinCode;

    RegisterPinCallback(LoginBySmsActivity activity, long phoneNumber,
            String pinCode) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.pinCode = pinCode;
    }

    @Override
    public void onData(byte[] result) {
        // The countdown and progress stop before the register info is built and handed to
        // loginOrRegister.
        Logger.info(LoginBySmsActivity.TAG, "register phone and login by pin success");
        LoginBySmsActivity.stopCountdown(activity);
        activity.hideProgress();
        UserRegisterInfo info = new UserRegisterInfo();
        info.phoneNumber = phoneNumber;
        info.countryCode = activity.countryCode;
        info.pinCode = pinCode;
        // The same number fills both phoneNumber and phone, and extraData stays unset when the
        // result is null.
        info.phone = phoneNumber;
        if (result != null) {
            info.extraData = result;
        }
        // check if this is verified by SMS
        if (activity.smsCodeFilled) {
            info.loginType = 2;
        } else {
            info.loginType = 1;
        }
        // parseInviteCode runs first so that inviteCode is current when it is copied; the log line
        // masks the pin.
        activity.parseInviteCode();
        info.inviteCode = activity.inviteCode;
        Logger.info(LoginBySmsActivity.TAG, "checkPinForRegister pinCode(***"
                + ") inviteCode(" + activity.inviteCode + ")");
        LoginBySmsActivity.loginOrRegister(activity, info);
    }

    @Override
    public void onPacket(int res, byte[] bys) {
        Logger.info(LoginBySmsActivity.TAG, "register phone and login by pin failed " + res);
        activity.hideProgress();
        // Code 409 passes the phone to handleAccountExists without a toast. Only 524 also stops
        // the countdown and resets the button; other codes leave the countdown running.
        if (res == 409) {
            activity.handleAccountExists(activity.phone);
        } else {
            Toast.makeText(activity, ErrorMessages.getErrorMessage(activity, res), Toast.LENGTH_LONG).show();
            if (res == 524) {
                // tell countdown handler to stop and re-enable the button
                LoginBySmsActivity.stopCountdown(activity);
                activity.getCodeButton.setEnabled(true);
                activity.getCodeButton.setText(activity.getString(R.string.pin_get_again));
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
