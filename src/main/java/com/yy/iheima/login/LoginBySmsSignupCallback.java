/*
 * Handles the outcome of an account signup started from the SMS login screen. On success it stores
 * the registration info and completes login with onLoginDone(true); on failure it reports the
 * error. asBinder returns null.
 */
package com.yy.iheima.login;

import android.os.IBinder;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.appstatus.AppStatusStore;
import com.yy.iheima.sync.SyncState;
import com.yy.iheima.util.ErrorMessages;
import com.yy.sdk.service.ResultListener;

/**
 * The result listener for the account-signup progress.
 * 
 * @see LoginBySmsActivity
 */
final class LoginBySmsSignupCallback implements ResultListener {
    final LoginBySmsActivity activity;

    final UserRegisterInfo info;

    LoginBySmsSignupCallback(LoginBySmsActivity activity,
            UserRegisterInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onCompleted() {
        // The user info is saved with an empty third argument, and the running status is set to 4,
        // before progress hides and onLoginDone(activity, true) runs.
        LoginBySmsActivity.saveUserInfo(activity, info, "");
        AppStatusStore.setRunningStatus(activity, 4);

        activity.hideProgress();
        LoginBySmsActivity.onLoginDone(activity, true);
    }

    @Override
    public void onFailed(int reason) {
        // On failure nothing is saved and onLoginDone is not called.
        activity.hideProgress();
        // The failure code picks the message shown. Each failure is then counted as SignupFail by
        // both analytics services.
        Toast.makeText(activity, ErrorMessages.getErrorMessage(activity, reason), Toast.LENGTH_LONG).show();

        HiidoSDK.a().b(SyncState.uid, "SignupFail");
        MobclickAgent.onEvent(activity.getApplicationContext(), "SignupFail");
    }
}
