/*
 * Server side of IStatManager: registers itself under the interface descriptor and turns incoming
 * transactions into reportExchangeCount calls, which StatManagerImpl implements.
 */
package com.yy.sdk.stat;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class StatManagerStub extends Binder implements IStatManager {
	public StatManagerStub() {
		attachInterface(this, "com.yy.sdk.stat.IStatManager");
	}

	public static IStatManager asInterface(IBinder binder) {
		if (binder == null)
			return null;
		IInterface iface = binder
				.queryLocalInterface("com.yy.sdk.stat.IStatManager");
		// Callers in the same process get the local object directly; otherwise calls go through a
		// StatManagerProxy.
		if ((iface != null)
				&& ((iface instanceof IStatManager)))
			return (IStatManager) iface;
		return new StatManagerProxy(binder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {

		switch (code) {
		case 1:
			// Rejects a mismatched interface token, then reads picType and picCount in the order
			// the proxy wrote them; nothing is written to reply.
			data.enforceInterface("com.yy.sdk.stat.IStatManager");
			reportExchangeCount(data.readInt(), data.readInt());
			return true;
		case INTERFACE_TRANSACTION:
			// Answers descriptor queries with the interface name.
			reply.writeString("com.yy.sdk.stat.IStatManager");
			return true;
		default:
			return super.onTransact(code, data, reply, flags);
		}
	}
}
