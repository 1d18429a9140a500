/*
 * Service connection for the YYService binding. It records the remote client in ServiceGateway,
 * runs setup on the first connect, and then tells registered listeners that the service is bound.
 */
package com.yy.iheima.outlets;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.yy.iheima.util.SessionUtil;
import com.yy.sdk.app.RemoteClientStub;

import java.util.ArrayList;
import java.util.Iterator;

final class GatewayConnection implements ServiceConnection {
	public final void onServiceConnected(ComponentName name, IBinder service) {
		Log.d("mark", "YYGlobals.onServiceConnected");
		// Set on every connect, so a reconnect replaces the client and isBound sees the new
		// binder.
		ServiceGateway.service = RemoteClientStub.asInterface(service);
		// Setup runs only when bound flips from false to true. The config manager is registered
		// and, if a non-empty cookie exists, a session is started with the app id, uid and cookie.
		if (!ServiceGateway.bound) {
			ServiceGateway.bound = true;
			ServiceGateway.configManager.register(ServiceGateway.appContext);
			if (ConfigHelper.hasCookie()) {
				SessionUtil.init(ConfigHelper.getAppId(), ConfigHelper.getUid(),
						ConfigHelper.getCookie());
				SessionUtil.start();
			}
		}

		// iterate over a copy so listeners may unregister while being notified
		ArrayList copy = new ArrayList();
		copy.addAll(ServiceGateway.listeners);
		Iterator iterator = copy.iterator();
		while (iterator.hasNext()) {
			com.yy.iheima.outlets.ServiceListener listener = (com.yy.iheima.outlets.ServiceListener) iterator
					.next();
			// Skips listeners that an earlier listener removed during this same pass.
			if (!ServiceGateway.listeners.contains(listener)) {
				continue;
			}
			listener.onServiceBound();
		}
	}

	public final void onServiceDisconnected(ComponentName name) {
		android.util.Log.d("mark", "YYGlobals.onServiceDisconnected");
		// service is not cleared here, so isBound depends on the binder's liveness check; bound is
		// reset so that the next connect repeats the setup.
		ServiceGateway.configManager.unregister();
		ServiceGateway.bound = false;
	}
}
