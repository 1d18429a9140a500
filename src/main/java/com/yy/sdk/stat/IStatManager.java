/*
 * Binder interface with one call that reports a picture-exchange count.
 */
package com.yy.sdk.stat;

import android.os.IInterface;
import android.os.RemoteException;

public interface IStatManager extends IInterface {
	public void reportExchangeCount(int picType, int picCount)
			throws RemoteException;
}
