/*
 * Handles the result of an LBS login. Success parses the addresses stored in user data and
 * connects to linkd. Failure reports the error code and clears the login callback. Unlike
 * LinkdIpCallback, it does not touch lastLbsRequestTime.
 */
package com.yy.sdk.linkd;

import android.os.IBinder;

import com.yy.sdk.service.ResultListener;
import com.yy.sdk.util.Logger;

final class LoginLbsCallback implements ResultListener {
	final LinkdManager linkd;
	
	LoginLbsCallback(final LinkdManager linkdManager) {
		this.linkd = linkdManager;
	}
	
	@Override
	public final void onCompleted() {
		Logger.verbose("yysdk-linkd", "login lbs.onOpSuccess");
		// The addresses must already be in userConfig's user data when this success callback runs.
		this.linkd.parseLinkdIps(this.linkd.userConfig.getUserData().linkAddrs);
		this.linkd.connectLinkd();
	}

	@Override
	public final void onFailed(final int died) {
		Logger.verbose("yysdk-linkd", "login lbs.onOpFailed:" + died);
		this.linkd.notifyConnectResult(false, died);
		this.linkd.clearLoginCallback();
	}

	@Override
	public final IBinder asBinder() {
		return null;
	}
}
