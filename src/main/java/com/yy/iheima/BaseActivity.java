/*
 * Readies the shared image loader, binds the service and gives every screen its state: a
 * main-thread handler, the isForeground and dead flags, and one reusable progress dialog.
 * onDestroy marks the activity dead, then drops the bind listener, the dialog and all posts on the
 * handler, so no hook or dialog runs after that.
 */
package com.yy.iheima;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.yy.iheima.image.VolleyManager;
import com.yy.iheima.outlets.ServiceGateway;
import com.yy.iheima.outlets.ServiceListener;
import com.yy.sdk.config.IConfigService;

/**
 * Base of every screen. It binds the SDK service through ServiceGateway and, once bound, calls
 * onServiceReady and then onInit, once per activity; onNotLoggedIn comes first when the service
 * holds no user.
 */
public class BaseActivity extends FragmentActivity {
	public Handler handler = new Handler(Looper.getMainLooper());
	protected boolean isForeground;
	private boolean dead;
	private boolean inited;
	private ProgressDialog progressDialog;
	/**
	 * Kept in a field so that onDestroy removes the very instance added in onCreate.
	 */
	private final ServiceListener serviceListener = new ServiceListener() {
		public void onServiceBound() {
			BaseActivity.this.onServiceBound();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set up only when no loader exists yet, and with the application context, which outlives
		// this activity.
		if (VolleyManager.getInstance().getImageLoader() == null) {
			VolleyManager.getInstance().init(getApplicationContext());
		}
		ServiceGateway.addListener(serviceListener);
		// When the service is already bound, no bind callback will come, so the hooks are posted
		// to run later on the main thread instead.
		if (ServiceGateway.isBound()) {
			handler.post(new Runnable() {
				public void run() {
					onServiceBound();
				}
			});
		} else {
			ServiceGateway.bind(getApplicationContext());
		}
	}

	/** Called on every bind of the service; the first one while alive runs the init hooks. */
	protected void onServiceBound() {
		// inited makes repeat binds do nothing; dead stops a bind that arrives after onDestroy.
		if (inited || dead) {
			return;
		}
		inited = true;
		onServiceReady();
		if (!isLoggedIn()) {
			onNotLoggedIn();
			// onNotLoggedIn may finish the activity, for example to open a login screen; onInit is
			// then skipped.
			if (isFinishing()) {
				return;
			}
		}
		onInit();
	}

	private static boolean isLoggedIn() {
		try {
			IConfigService config = ServiceGateway.getConfig();
			// A uid of 0 means no user, and a RemoteException also counts as not logged in.
			return config != null && config.getUid() != 0;
		} catch (RemoteException e) {
			return false;
		}
	}

	public void onServiceReady() {
	}

	protected void onInit() {
	}

	protected void onNotLoggedIn() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
		onResumed();
	}

	protected void onResumed() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		isForeground = false;
	}

	@Override
	protected void onDestroy() {
		// Set first, so that any hook or showProgressDialog call made during teardown returns at
		// once.
		dead = true;
		ServiceGateway.removeListener(serviceListener);
		hideProgressDialog();
		// A null token removes every pending post, including a queued onServiceBound.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		handleActivityResult(requestCode, resultCode, data);
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public boolean isDead() {
		return dead;
	}

	public boolean isFinished() {
		// True once the activity is finishing, even before onDestroy has run.
		return dead || isFinishing();
	}

	public boolean isRunning() {
		return !isFinished();
	}

	public void showProgressDialog(int resId) {
		if (dead) {
			return;
		}
		// Made once and reused; later calls only change the message and show it again.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(getString(resId));
		progressDialog.show();
	}

	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showProgress(int resId) {
		showProgressDialog(resId);
	}

	public void hideProgress() {
		hideProgressDialog();
	}

	public void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// A null view has no window token, so nothing is hidden.
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
