/*
 * Collects the contact phone map through collectContactPhones on a background thread and returns
 * it as the task result; no main-thread callback is defined.
 */
package com.yy.iheima.login;

import android.os.AsyncTask;

import java.util.HashMap;

/**
 * Phone prefetching task.
 * 
 * @see LoginBySmsActivity
 */
final class LoginPrefetchTask extends AsyncTask<Void, Void, HashMap> {

    final LoginBySmsActivity activity;

    LoginPrefetchTask(LoginBySmsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected HashMap doInBackground(Void... args) {
        HashMap results = LoginBySmsActivity.collectContactPhones(activity);
        return results;
    }
}
