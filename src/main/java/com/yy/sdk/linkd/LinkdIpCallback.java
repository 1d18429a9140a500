/*
 * Handles the result of requesting linkd addresses. Both paths zero lastLbsRequestTime. Success
 * parses the addresses now stored in user data and connects. Failure reports the error and clears
 * the login callback.
 */
package com.yy.sdk.linkd;

import android.os.IBinder;

import com.yy.sdk.service.ResultListener;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.Logger;

final class LinkdIpCallback implements ResultListener {
	final LinkdManager linkd;
	
	LinkdIpCallback(final LinkdManager linkdManager) {
		this.linkd = linkdManager;
	}
	
	@Override
	public final void onCompleted() {
		// Reset on success and failure alike, so the recorded request time does not outlast this
		// answer.
		this.linkd.lastLbsRequestTime.set(0L);
		
		Logger.verbose("yysdk-linkd", "requestLinkdIp.onOpSuccess");
		SdkLog.log("yysdk-linkd", "linkdMgr->connect() get linkd addr success!");
		// The addresses are read from userConfig's user data, so the request must have stored them
		// there before onCompleted runs.
		this.linkd.parseLinkdIps(this.linkd.userConfig.getUserData().linkAddrs);
		this.linkd.connectLinkd();
	}

	@Override
	public final void onFailed(final int died) {
		this.linkd.lastLbsRequestTime.set(0L);
		
		Logger.verbose("yysdk-linkd", "requestLinkdIp.onOpFailed:" + died);
		this.linkd.notifyConnectResult(false, died);
		this.linkd.clearLoginCallback();
	}

	@Override
	public final IBinder asBinder() {
		return null;
	}

}
