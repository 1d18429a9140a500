/*
 * A single callback with no arguments, so a listener must query connection state itself.
 */
package com.yy.sdk.linkd;

public interface ConnectionListener {
	void onConnectionEvent();
}
