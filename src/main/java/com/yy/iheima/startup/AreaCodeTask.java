/*
 * Background task that looks up the current country for the splash activity and logs its dial
 * code; its result is always an empty string.
 */
package com.yy.iheima.startup;

import android.os.AsyncTask;
import android.util.Log;

import com.yy.iheima.util.CountryManager;

final class AreaCodeTask extends AsyncTask<String, String, String> {
	final SplashActivity activity;

	AreaCodeTask(final SplashActivity splashActivity) {
		activity = splashActivity;
	}

	@Override
	protected final String doInBackground(String[] params) {
		Log.i("mark", "splash#areaCode:" + CountryManager.getCurrentCountry(this.activity).dialCode);
		return "";
	}
}
