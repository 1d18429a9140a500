/*
 * Process-wide holder of the binding to YYService and the single route to its remote managers.
 * bind starts an asynchronous bind, and GatewayConnection later stores the remote client in
 * service and notifies listeners. Each manager getter first calls ensureBound, which rebinds if
 * the binder is gone and a context was saved. It then throws IllegalStateException while service
 * is still null. Otherwise it returns the manager from one remote call, or null if that call
 * fails. All state is static and shared with GatewayConnection.
 */
package com.yy.iheima.outlets;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.yy.iheima.util.Logger;
import com.yy.sdk.app.RemoteClient;
import com.yy.sdk.config.IConfigService;
import com.yy.sdk.lbs.LbsService;
import com.yy.sdk.linkd.ILinkd;
import com.yy.sdk.linkd.LinkdConnListener;
import com.yy.sdk.module.exchange.IExchangeManager;
import com.yy.sdk.module.friend.AppBuddyManager;
import com.yy.sdk.module.friend.AppUserQuerier;
import com.yy.sdk.service.YYService;
import com.yy.sdk.stat.IStatManager;

import java.util.ArrayList;

public final class ServiceGateway implements LinkdConnListener {
	/**
	 * Saved by bind so that ensureBound can rebind later; before the first bind, no automatic
	 * rebinding happens.
	 */
	static Context appContext = null;
	/**
	 * Set by GatewayConnection to guard one-time setup; isBound does not read it.
	 */
	static boolean bound = false;
	static RemoteClient service = null;
	private static ServiceConnection connection = new GatewayConnection();
	/**
	 * Registered ServiceListener objects, kept free of duplicates by addListener.
	 */
	static ArrayList listeners = new ArrayList();
	/**
	 * Registered with the app context on the first connect and unregistered on disconnect.
	 */
	static LinkdClient configManager = new LinkdClient();

	public static void addListener(ServiceListener listener) {
		// A listener already in the list is not added twice, so it is notified once per connect.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static void removeListener(ServiceListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Returns early with a warning if a live binder exists; the context is stored before binding
	 * so that later rebinds reuse it.
	 */
	public synchronized static void bind(Context context) {
		if (isBound()) {
			Logger.warn("yymeet-biz", "YYGlobals.bound but already bound");
			return;
		}

		android.util.Log.d("mark", "YYGlobals.bind YYService...");
		appContext = context;
		Intent intent = new Intent(appContext, YYService.class);
		// A false return is only logged; the caller gets no signal, and service stays null.
		if (!appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			android.util.Log.e("mark", "YYGlobals.bind YYService return false!");
		}
	}

	@Override
	public final void onConnStateChanged(int status) {

	}

	/**
	 * Live means a client is set and its binder still answers isBinderAlive; bound is not
	 * consulted.
	 */
	public static boolean isBound() {
		return ServiceGateway.service != null && ServiceGateway.service.asBinder().isBinderAlive();
	}

	/**
	 * Does nothing before the first bind, since appContext is still null.
	 */
	private static void ensureBound() {
		if (!isBound() && appContext != null) {
			bind(appContext);
		}
	}

	public static RemoteClient getService() {
		ensureBound();
		return service;
	}

	public static IConfigService getConfig() {
		ensureBound();
		// Before the first connection arrives, service is null, so this throws until
		// onServiceConnected sets it.
		if (service == null)
		{
			throw new IllegalStateException(
					"config YYService is not bound yet");
		}
		IConfigService result = null;
		try {
			result = ServiceGateway.service.getConfig();
		} catch (RemoteException e) {
			// A failed remote fetch yields null rather than an exception, which is why
			// ConfigHelper null-checks the result.
			e.printStackTrace();
		}
		return result;
	}

	public static ILinkd getLinkdService() {
		ensureBound();
		if (service == null)
		{
			throw new IllegalStateException("linkd YYService is not bound yet");
		}
		ILinkd linkdService = null;
		try {
			linkdService = ServiceGateway.service.getDatabase();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return linkdService;
	}

	/**
	 * Returns the shared LinkdClient without touching the binding.
	 */
	public static LinkdClient getConfigManager() {
		return configManager;
	}

	public static LbsService getLbsManager() {
		ensureBound();
		if (service == null)
		{
			throw new IllegalStateException("lbs YYService is not bound yet");
		}
		LbsService lbsService = null;
		try {
			lbsService = ServiceGateway.service.getLbsService();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return lbsService;
	}

	public static IExchangeManager getExchangeManager() {
		ensureBound();
		if (service == null)
		{
			throw new IllegalStateException(
					"exchangeManager YYService is not bound yet");
		}
		IExchangeManager mgr = null;
		try {
			mgr = ServiceGateway.service.getExchangeManager();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return mgr;
	}

	public static IStatManager getStatManager() {
		ensureBound();
		if (service == null)
		{
			throw new IllegalStateException(
					"statManager YYService is not bound yet");
		}
		IStatManager mgr = null;
		try {
			mgr = ServiceGateway.service.getStatistics();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return mgr;
	}

	public static AppBuddyManager getAppBuddyManager() {
		ensureBound();
		if (service == null)
		{
			throw new IllegalStateException(
					"appBuddyManager YYService is not bound!");
		}
		AppBuddyManager mgr = null;
		try {
			mgr = ServiceGateway.service.getBuddyManager();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return mgr;
	}

	public static AppUserQuerier getAppUserQuerier() {
		ensureBound();
		if (service == null)
		{
			throw new IllegalStateException(
					"appUserQuerier YYService is not bound!");
		}
		AppUserQuerier nuserQuerier = null;
		try {
			nuserQuerier = ServiceGateway.service.getUserQuerier();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nuserQuerier;
	}

}
