package com.yy.iheima.login;

import android.os.IBinder;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.sync.SyncState;
import com.yy.iheima.util.ErrorMessages;
import com.yy.sdk.service.ResultListener;

/**
 * Result listener for the account-signup progress.
 * 
 * @see LoginBySmsActivity
 */
final class RegisterOrLoginSignupCallback implements ResultListener {
    
    final LoginBySmsActivity activity;

    final UserRegisterInfo info;

    RegisterOrLoginSignupCallback(LoginBySmsActivity activity,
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
        // On success this matches LoginBySmsSignupCallback without the running-status step.
        // Completion is handled before progress is hidden and onLoginDone(true) runs.
        LoginBySmsActivity.saveUserInfo(activity, info, "");
        activity.hideProgress();
        LoginBySmsActivity.onLoginDone(activity, true);
    }

    @Override
    public void onFailed(int reason) {
        activity.hideProgress();
        // The failure code picks the message, and the failure is counted as SignupFail.
        Toast.makeText(activity, ErrorMessages.getErrorMessage(activity, reason), Toast.LENGTH_LONG).show();

        HiidoSDK.a().b(SyncState.uid, "SignupFail");
        MobclickAgent.onEvent(activity.getApplicationContext(), "SignupFail");
    }
}
