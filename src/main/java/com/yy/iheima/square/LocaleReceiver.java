/*
 * Each broadcast this receiver gets is logged with the current type from Md5Util. Only while the
 * service gateway is bound does it also stop the contact service's work.
 */
package com.yy.iheima.square;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.iheima.contact.ContactServiceClient;
import com.yy.iheima.outlets.ServiceGateway;
import com.yy.iheima.util.Logger;
import com.yy.sdk.util.Md5Util;

final class LocaleReceiver extends BroadcastReceiver {
	final SquareActivity activity;

	LocaleReceiver(SquareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Logger.info("mark", "mLocaleReceiver curType:"
				+ (int) Md5Util.getCurrentType());
		// When the gateway is not bound, the broadcast only produces the log line.
		if (ServiceGateway.isBound()) {
			ContactServiceClient.stopContactWork();
		}
	}
}
