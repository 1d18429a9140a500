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
		this.linkd.doEncryptLinkdIp(this.linkd.userConfig.getUserData().linkAddrs);
		this.linkd.connectLinkd();
	}

	@Override
	public final void onProgress(final int died) {
		Logger.verbose("yysdk-linkd", "login lbs.onOpFailed:" + died);
		this.linkd.sendRegisterGCM(false, died);
		this.linkd.handleLbsFailure();
	}

	@Override
	public final IBinder asBinder() {
		return null;
	}
}
