/*
 * Declares an interface with no methods beyond those of IInterface.
 */
package com.yy.sdk.module.friend;

import android.os.IInterface;

public interface AppFriendMarker extends IInterface {
}
