/*
 * Client-side IStatManager that forwards reportExchangeCount across a Binder to the remote
 * StatManagerStub.
 */
package com.yy.sdk.stat;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class StatManagerProxy implements IStatManager {
	private IBinder remote;

	StatManagerProxy(IBinder binder) {
		this.remote = binder;
	}

	@Override
	public final IBinder asBinder() {
		return this.remote;
	}

	@Override
	public final void reportExchangeCount(int picType, int picCount)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.yy.sdk.stat.IStatManager");
			data.writeInt(picType);
			data.writeInt(picCount);
			// Flag 1 is FLAG_ONEWAY, so the call returns without waiting and no reply Parcel is
			// passed.
			this.remote.transact(1, data, null, 1);
			return;
		} finally {
			// Recycled even when transact throws.
			data.recycle();
		}
	}
}
