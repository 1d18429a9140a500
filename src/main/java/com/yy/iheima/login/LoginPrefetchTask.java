package com.yy.iheima.login;

import android.os.AsyncTask;

import java.util.List;

/**
 * Phone prefetching task.
 * 
 * @see LoginBySmsActivity
 */
final class LoginPrefetchTask extends AsyncTask<Void, Void, List<String>> {

    final LoginBySmsActivity activity;

    LoginPrefetchTask(LoginBySmsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<String> doInBackground(Void... args) {
        // Contact phones are collected on the background thread, so gathering them does not block
        // the UI thread.
        List<String> results = LoginBySmsActivity.collectContactPhones(activity);
        return results;
    }
}
