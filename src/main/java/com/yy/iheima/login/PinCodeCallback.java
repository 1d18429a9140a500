/*
 * Receives the outcome of a pin-code request: a result code means failure, and bytes mean success.
 * Every failure shows a message and is counted as GetPinFail in both analytics services. On
 * success, the bytes may fill the code field.
 */
package com.yy.iheima.login;

import android.os.IBinder;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.sync.SyncState;
import com.yy.iheima.util.ErrorMessages;
import com.yy.iheima.util.Logger;
import com.yy.iheima.util.PhoneNumUtils;
import com.yy.mosaic.R;
import com.yy.sdk.service.BytesResultListener;
import com.yy.sdk.util.SdkLog;

/**
 * Result listener for the register pin-code request.
 * 
 * @see LoginBySmsActivity
 */
final class PinCodeCallback implements BytesResultListener {
    final LoginBySmsActivity activity;

    PinCodeCallback(LoginBySmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultCode(int code) {
        Logger.info(LoginBySmsActivity.TAG, "get pin code failed " + code);
        // Code 522 shows the pin_already_sent message with the formatted phone and leaves the
        // countdown running. Any other code shows its error text, stops the countdown and resets
        // the get-code button.
        if (code == 522) {
            Toast.makeText(activity, activity.getString(R.string.pin_already_sent, PhoneNumUtils.formatPhoneNumber(activity.phone, activity.countryCode)), Toast.LENGTH_LONG)
                    .show();
        } else {
            Toast.makeText( activity, ErrorMessages.getErrorMessage(activity, code), Toast.LENGTH_LONG).show();
            // tell countdown handler to stop and re-enable the button
            LoginBySmsActivity.stopCountdown(activity);
            activity.getCodeButton.setEnabled(true);
            activity.getCodeButton.setText(activity.getString(R.string.pin_get_again));
        }

        HiidoSDK.a().b(SyncState.uid, "GetPinFail");
        MobclickAgent.onEvent(activity.getApplicationContext(), "GetPinFail");
    }

    @Override
    public void onBytesResult(byte[] result) {
        Logger.info(LoginBySmsActivity.TAG, "get pin code success ");
        // The bytes become text through the platform default charset, and they replace the code
        // field only when SdkLog.autoFillPinCode is set.
        if (SdkLog.autoFillPinCode) {
            activity.codeInput.setText(new String(result));
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
