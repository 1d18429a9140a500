/*
 * Binder interface to the linkd connection service. LinkdStub gives its methods transaction codes
 * 1 to 11 in the order they are declared here.
 */
package com.yy.sdk.linkd;

import android.os.IInterface;
import android.os.RemoteException;

import com.yy.sdk.service.ResultListener;

public interface ILinkd extends IInterface {
	int getStatus() throws RemoteException;

	void connect(ResultListener cb) throws RemoteException;

	void disconnect() throws RemoteException;

	boolean isLoggedIn() throws RemoteException;

	boolean isConnected() throws RemoteException;

	boolean sendData(byte[] marshalled) throws RemoteException;
	/**
	 * Like sendData, but it also carries a packet flag. The stub reads the flag after the byte
	 * array.
	 */
	boolean sendDataWithFlag(byte[] marshalled, int linkd_packet_flag) throws RemoteException;

	/**
	 * Push and sync listeners are registered per uri. Unregistering takes the same uri and
	 * listener pair.
	 */
	void registerPushCallback(int uri, PushListener pl) throws RemoteException;

	void unregisterPushCallback(int uri, PushListener pl) throws RemoteException;

	void registerSyncCallback(int uri, StatusListener st) throws RemoteException;

	void unregisterSyncCallback(int uri, StatusListener st) throws RemoteException;
}
