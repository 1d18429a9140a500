/*
 * Server side of the ILinkd Binder.
 */
package com.yy.sdk.linkd;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.ResultListener;
import com.yy.sdk.service.ResultListenerStub;

public abstract class LinkdStub extends Binder implements ILinkd {
	/**
	 * Registers this object under the descriptor, so that queryLocalInterface can return it
	 * directly.
	 */
	public LinkdStub() {
		this.attachInterface(this, "com.yy.sdk.linkd.ILinkd");
	}
	
	/**
	 * Returns null for a null binder. In the same process it returns the local ILinkd itself, and
	 * otherwise it wraps the binder in LinkdProxy.
	 */
	public static ILinkd asInterface(final IBinder obj) {
		ILinkd intf = null;
		if (obj != null) {
			final IInterface iin = obj.queryLocalInterface("com.yy.sdk.linkd.ILinkd");
			if (iin != null && iin instanceof ILinkd) {
				intf = (ILinkd) iin;
			} else {
				intf = new LinkdProxy(obj);
			}
		}
		return intf;
	}
	
	@Override
	public IBinder asBinder() {
		return this;
	}
	
	/**
	 * Each numbered case checks the descriptor, reads arguments in the order the proxy wrote them
	 * and calls the matching ILinkd method.
	 */
	@Override
	public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
		// Stays true for every code handled here. Only the default branch can change it.
		boolean r = true;
		
		switch (code) {
			case INTERFACE_TRANSACTION:
				// Answers the framework's descriptor query with the interface name.
				reply.writeString("com.yy.sdk.linkd.ILinkd");
				break;
			case 1:
				data.enforceInterface("com.yy.sdk.linkd.ILinkd");
				int status = this.getStatus();
				reply.writeNoException();
				reply.writeInt(status);
				break;
			case 2:
				data.enforceInterface("com.yy.sdk.linkd.ILinkd");
				// A remote listener arrives as a binder, and ResultListenerStub turns it back into
				// a ResultListener.
				ResultListener cb = ResultListenerStub.asInterface(data.readStrongBinder());
				this.connect(cb);
				// Codes 2, 3 and 8 to 11 write nothing to reply, not even writeNoException, so the
				// caller gets an empty reply for them.
				break;
			case 3:
				data.enforceInterface("com.yy.sdk.linkd.ILinkd");
				this.disconnect();
				break;
			case 4:
				data.enforceInterface("com.yy.sdk.linkd.ILinkd");
				boolean loggedIn = this.isLoggedIn();
				reply.writeNoException();
				// Booleans travel as ints, with 1 for true and 0 for false.
				reply.writeInt(loggedIn ? 1 : 0);
				break;
			case 5:
				data.enforceInterface("com.yy.sdk.linkd.ILinkd");
				boolean connected = this.isConnected();
				reply.writeNoException();
				reply.writeInt(connected ? 1 : 0);
				break;
			case 6: {
				data.enforceInterface("com.yy.sdk.linkd.ILinkd");
				// createByteArray returns null when the sender wrote a null array, so sendData may
				// receive null.
				byte[] marshalled = data.createByteArray();
				boolean success = this.sendData(marshalled);
				reply.writeNoException();
				reply.writeInt(success ? 1 : 0);
				break;
			}
			case 7: {
				data.enforceInterface("com.yy.sdk.linkd.ILinkd");
				byte[] marshalled = data.createByteArray();
				// The flag is read after the array, so the proxy must write them in that order.
				int linkd_packet_flag = data.readInt();
				boolean success = this.sendDataWithFlag(marshalled, linkd_packet_flag);
				reply.writeNoException();
				reply.writeInt(success ? 1 : 0);
				break;
			}

			case 8: {
				data.enforceInterface("com.yy.sdk.linkd.ILinkd");
				int uri = data.readInt();
				// The uri comes before the listener binder in the parcel, and codes 9 to 11 read
				// the same way.
				PushListener pl = PushListenerStub.asInterface(data.readStrongBinder());
				this.registerPushCallback(uri, pl);
				break;
			}
			case 9: {
				data.enforceInterface("com.yy.sdk.linkd.ILinkd");
				int uri = data.readInt();
				PushListener pl = PushListenerStub.asInterface(data.readStrongBinder());
				this.unregisterPushCallback(uri, pl);
				break;
			}
			case 10: {
				data.enforceInterface("com.yy.sdk.linkd.ILinkd");
				int uri = data.readInt();
				StatusListener st = StatusListenerStub.asInterface(data.readStrongBinder());
				this.registerSyncCallback(uri, st);
				break;
			}
			case 11: {
				data.enforceInterface("com.yy.sdk.linkd.ILinkd");
				int uri = data.readInt();
				StatusListener st = StatusListenerStub.asInterface(data.readStrongBinder());
				this.unregisterSyncCallback(uri, st);
				break;
			}
			default:
				// Codes not handled here go to Binder's own handling.
				r = super.onTransact(code, data, reply, flags);
		}
		
		return r;
	}
}
