/*
 * Shows the user agreement page bundled in the app's assets in a WebView, and destroys the WebView
 * when the activity's window detaches.
 */
package com.yy.iheima.login;

import com.yy.mosaic.R;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yy.iheima.BaseActivity;

public class UserAgreementActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_agreement);
		webView = (WebView) findViewById(R.id.user_agreement_webview);
		// new WebViewClient.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl("file:///android_asset/useragreement.html");
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (webView != null) {
			webView.destroy();
			// Nulling the field keeps a later detach from destroying the WebView a second time.
			webView = null;
		}
	}
}
