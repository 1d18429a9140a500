/*
 * Two screen-state callbacks: onSleep when the device goes to sleep and onWakeup when it wakes.
 */
package com.yy.sdk.linkd;

public interface ScreenStateListener {
	void onSleep();
	
	void onWakeup();
}
