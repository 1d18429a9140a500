/*
 * Declares the calls a client makes on the remote service registered under the stub's descriptor.
 * They cover connecting and disconnecting a session, sending byte payloads with or without an
 * acknowledgement flag, simple queries, state setters, and getters that return further remote
 * interfaces. Because it extends IInterface, an implementation can be handed out as a binder
 * through asBinder, and every method may throw RemoteException when the call crosses a process
 * boundary.
 */
package com.yy.sdk.app;

import android.os.IInterface;
import android.os.RemoteException;

import com.yy.sdk.call.ICallManager;
import com.yy.sdk.config.IConfigService;
import com.yy.sdk.lbs.LbsService;
import com.yy.sdk.linkd.ILinkd;
import com.yy.sdk.module.exchange.IExchangeManager;
import com.yy.sdk.module.friend.AppBuddyManager;
import com.yy.sdk.module.friend.AppUserQuerier;
import com.yy.sdk.module.group.GroupManager;
import com.yy.sdk.module.message.ClientObserver;
import com.yy.sdk.module.message.MsgManager;
import com.yy.sdk.module.userinfo.AppModuleService;
import com.yy.sdk.service.ResultListener;
import com.yy.sdk.stat.IStatManager;

public interface RemoteClient extends IInterface {
    void addObserver(ClientObserver observer) throws RemoteException;

    /**
     * Returns nothing directly; like every other method here that takes a ResultListener, its
     * outcome can reach the caller only through that listener.
     */
    void connectSession(long id, boolean flag, ResultListener listener, String[] keys, String[] values) throws RemoteException;

    void disconnect() throws RemoteException;

    void fetchInfo(String key, ResultListener listener) throws RemoteException;

    void flush() throws RemoteException;

    /**
     * Each getter returns another remote interface; the stub sends back a null binder when an
     * implementation returns null.
     */
    IExchangeManager getExchangeManager() throws RemoteException;

    MsgManager getMsgManager() throws RemoteException;

    IStatManager getStatistics() throws RemoteException;

    AppBuddyManager getBuddyManager() throws RemoteException;

    AppUserQuerier getUserQuerier() throws RemoteException;

    ICallManager getCallManager() throws RemoteException;

    IConfigService getConfig() throws RemoteException;

    ILinkd getDatabase() throws RemoteException;

    long getServerTime() throws RemoteException;

    GroupManager getGroupManager() throws RemoteException;

    LbsService getLbsService() throws RemoteException;

    AppModuleService getNotifier() throws RemoteException;

    boolean isLoggedIn() throws RemoteException;

    boolean isMember(long id) throws RemoteException;

    void pause() throws RemoteException;

    /**
     * One of the few calls that returns a value directly; the stub writes the int into the reply
     * after the exception header.
     */
    int queryCode(int type, String value) throws RemoteException;

    void registerCallback(ResultListener listener) throws RemoteException;

    void removeObserver(ClientObserver observer) throws RemoteException;

    void resume() throws RemoteException;

    void sendData(long id, byte[] data, ResultListener listener) throws RemoteException;

    /**
     * Same shape as sendData plus a needAck flag; sendTaggedData adds two string arrays and a tag
     * after these arguments.
     */
    void sendDataWithAck(long id, byte[] data, boolean needAck, ResultListener listener) throws RemoteException;

    void sendRequest(String first, String second, ResultListener listener) throws RemoteException;

    void sendTaggedData(long id, byte[] data, boolean needAck, ResultListener listener, String[] keys, String[] values, String tag) throws RemoteException;

    void setBackground(boolean background) throws RemoteException;

    void setMode(int mode) throws RemoteException;

    void setOnline(boolean online) throws RemoteException;

    void setPriority(int priority) throws RemoteException;

    void setStatus(boolean enabled, String status) throws RemoteException;
}
