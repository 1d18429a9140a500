/*
 * Callback invoked by GatewayConnection on each service connection, for every listener still
 * registered.
 */
package com.yy.iheima.outlets;

public abstract interface ServiceListener {
	public abstract void onServiceBound();
}
