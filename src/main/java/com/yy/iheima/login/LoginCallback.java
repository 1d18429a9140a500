package com.yy.iheima.login;

import android.os.IBinder;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.outlets.ConfigHelper;
import com.yy.iheima.sync.SyncState;
import com.yy.iheima.util.ErrorMessages;
import com.yy.sdk.service.ResultListener;

/**
 * Result listener for the login request.
 * 
 * @see LoginBySmsActivity
 */
final class LoginCallback implements ResultListener {
    final LoginBySmsActivity activity;

    final String phone;

    LoginCallback(LoginBySmsActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFailed(int reason) {
        activity.hideProgress();
        // The failure code picks the message; the application context is used for both the lookup
        // and the toast.
        Toast.makeText(activity.getApplicationContext(), ErrorMessages.getErrorMessage(activity.getApplicationContext(), reason), Toast.LENGTH_LONG).show();

        HiidoSDK.a().b(SyncState.uid, "LoginFail");
        MobclickAgent.onEvent(activity.getApplicationContext(), "LoginFail");
    }

    @Override
    public void onCompleted() {
        // The phone is stored only on success, before progress is hidden and onLoginDone(false)
        // runs; the signup callbacks pass true instead.
        ConfigHelper.setLoginImsi(activity.getApplicationContext(), phone);

        activity.hideProgress();
        LoginBySmsActivity.onLoginDone(activity, false);
    }
}
