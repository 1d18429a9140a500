/*
 * Client-side Binder proxy for the com.yy.sdk.client.IYYClient interface: every method packs its
 * arguments into a Parcel after the interface token, calls transact on the remote binder with a
 * fixed code from 1 to 33, and decodes the reply if there is one. Getters block for a reply,
 * rethrow any remote exception, then wrap the returned binder with the matching asInterface; most
 * commands are one-way and return at once. The codes and the write order of each call form a
 * contract with the stub that reads them, so changing either on one side alone breaks the link.
 */
package com.yy.sdk.app;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.call.BaseCallManager;
import com.yy.sdk.call.ICallManager;
import com.yy.sdk.config.BaseConfig;
import com.yy.sdk.config.IConfigService;
import com.yy.sdk.lbs.LbsService;
import com.yy.sdk.lbs.LbsStub;
import com.yy.sdk.linkd.ILinkd;
import com.yy.sdk.linkd.LinkdStub;
import com.yy.sdk.module.exchange.ExchangeManagerStub;
import com.yy.sdk.module.exchange.IExchangeManager;
import com.yy.sdk.module.friend.AppBuddyManager;
import com.yy.sdk.module.friend.AppBuddyManagerStub;
import com.yy.sdk.module.friend.AppUserQuerier;
import com.yy.sdk.module.friend.AppUserQuerierStub;
import com.yy.sdk.module.group.GroupManager;
import com.yy.sdk.module.group.GroupManagerStub;
import com.yy.sdk.module.message.ClientObserver;
import com.yy.sdk.module.message.MsgManager;
import com.yy.sdk.module.message.MsgManagerStub;
import com.yy.sdk.module.userinfo.AppModuleService;
import com.yy.sdk.module.userinfo.BaseUserMgr;
import com.yy.sdk.service.ResultListener;
import com.yy.sdk.stat.IStatManager;
import com.yy.sdk.stat.StatManagerStub;

final class ClientProxy implements RemoteClient {
    /**
     * Binder of the remote IYYClient object; every call goes through it, and asBinder hands it
     * back unchanged.
     */
    private IBinder remote;

    ClientProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * Code 1, synchronous. The result is wrapped by BaseConfig.asInterface, and both parcels are
     * recycled in finally whether or not transact or readException throws.
     */
    @Override
    public final IConfigService getConfig() throws RemoteException {
        IConfigService configService;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            // Every method writes this same descriptor first, ahead of any arguments.
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            // Flag 0 makes this a blocking call that fills _reply before returning.
            this.remote.transact(1, _data, _reply, 0);
            // Must come before reading the binder: it consumes the exception header at the front
            // of the reply and throws if that header reports a failure on the remote side.
            _reply.readException();
            IBinder _result = _reply.readStrongBinder();
            configService = BaseConfig.asInterface(_result);
            return configService;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 2, the same synchronous getter pattern, wrapping the returned binder with
     * LbsStub.asInterface.
     */
    @Override
    public final LbsService getLbsService() throws RemoteException {
        LbsService lbsService;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            this.remote.transact(2, _data, _reply, 0);
            _reply.readException();
            IBinder _result = _reply.readStrongBinder();
            lbsService = LbsStub.asInterface(_result);
            return lbsService;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 3; the returned binder is wrapped as an ILinkd through LinkdStub.asInterface.
     */
    @Override
    public final ILinkd getDatabase() throws RemoteException {
        ILinkd iLinkd;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            this.remote.transact(3, _data, _reply, 0);
            _reply.readException();
            IBinder _result = _reply.readStrongBinder();
            iLinkd = LinkdStub.asInterface(_result);
            return iLinkd;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 4, synchronous getter wrapped with BaseCallManager.asInterface.
     */
    @Override
    public final ICallManager getCallManager() throws RemoteException {
        ICallManager callManager;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            this.remote.transact(4, _data, _reply, 0);
            _reply.readException();
            IBinder _result = _reply.readStrongBinder();
            callManager = BaseCallManager.asInterface(_result);
            return callManager;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 5, synchronous getter wrapped with GroupManagerStub.asInterface.
     */
    @Override
    public final GroupManager getGroupManager() throws RemoteException {
        GroupManager groupManager;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            this.remote.transact(5, _data, _reply, 0);
            _reply.readException();
            IBinder _result = _reply.readStrongBinder();
            groupManager = GroupManagerStub.asInterface(_result);
            return groupManager;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 6, one-way: the call returns without waiting, so results arrive only through callback,
     * and remote exceptions are not reported here. Wire order is time, fullSync as 1 or 0, the
     * callback's binder or null, then the two string arrays.
     */
    @Override
    public final void connectSession(long time, boolean fullSync, ResultListener callback, String[] friendsGroupsSyncKey, String[] blacklistSyncKey) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            _data.writeLong(time);
            _data.writeInt(fullSync ? 1 : 0);
            // A null callback is sent as a null binder rather than failing locally.
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            _data.writeStringArray(friendsGroupsSyncKey);
            _data.writeStringArray(blacklistSyncKey);
            // Flag 1 is IBinder.FLAG_ONEWAY, so no reply parcel is used and only _data needs
            // recycling.
            this.remote.transact(6, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 7, one-way. It starts with the same four fields as sendDataWithAck (seq, bytes, flag,
     * callback), then the two key arrays and loginName, read by the stub in exactly this order.
     */
    @Override
    public final void sendTaggedData(long mineSeq, byte[] keyseqs, boolean block, ResultListener callback, String[] friendsSyncKey, String[] groupsSyncKey, String loginName) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            _data.writeLong(mineSeq);
            _data.writeByteArray(keyseqs);
            _data.writeInt(block ? 1 : 0);
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            _data.writeStringArray(friendsSyncKey);
            _data.writeStringArray(groupsSyncKey);
            _data.writeString(loginName);
            this.remote.transact(7, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 8, one-way; the outcome reaches the caller only through callback, and block travels as
     * 1 or 0.
     */
    @Override
    public final void sendDataWithAck(long mineSeq, byte[] keyseqs, boolean block, ResultListener callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            _data.writeLong(mineSeq);
            _data.writeByteArray(keyseqs);
            _data.writeInt(block ? 1 : 0);
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            this.remote.transact(8, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 9, one-way: url, then filepath, then the callback binder.
     */
    @Override
    public final void sendRequest(String url, String filepath, ResultListener callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            _data.writeString(url);
            _data.writeString(filepath);
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            this.remote.transact(9, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 10, one-way: groupId, then the callback binder.
     */
    @Override
    public final void fetchInfo(String groupId, ResultListener callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            _data.writeString(groupId);
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            this.remote.transact(10, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 11, one-way with only the interface token, so it returns before the remote side has
     * acted.
     */
    @Override
    public final void disconnect() throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            this.remote.transact(11, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 12, one-way; writeStrongBinder passes the callback's binder so the remote side can call
     * it across processes.
     */
    @Override
    public final void registerCallback(ResultListener callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            this.remote.transact(12, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 13, synchronous getter wrapped with MsgManagerStub.asInterface.
     */
    @Override
    public final MsgManager getMsgManager() throws RemoteException {
        MsgManager msgManager;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            this.remote.transact(13, _data, _reply, 0);
            _reply.readException();
            IBinder _result = _reply.readStrongBinder();
            msgManager = MsgManagerStub.asInterface(_result);
            return msgManager;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 14, synchronous getter wrapped with StatManagerStub.asInterface.
     */
    @Override
    public final IStatManager getStatistics() throws RemoteException {
        IStatManager iStatManager;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            this.remote.transact(14, _data, _reply, 0);
            _reply.readException();
            IBinder _result = _reply.readStrongBinder();
            iStatManager = StatManagerStub.asInterface(_result);
            return iStatManager;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 15, synchronous getter wrapped with ExchangeManagerStub.asInterface.
     */
    @Override
    public final IExchangeManager getExchangeManager() throws RemoteException {
        IExchangeManager iExchangeManager;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            this.remote.transact(15, _data, _reply, 0);
            _reply.readException();
            IBinder _result = _reply.readStrongBinder();
            iExchangeManager = ExchangeManagerStub.asInterface(_result);
            return iExchangeManager;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 16; unlike most commands it waits for a reply, so it blocks until the remote side has
     * handled it and rethrows any exception that side reports. isMe goes as 1 or 0, followed by
     * sessionKey.
     */
    @Override
    public final void setStatus(boolean isMe, String sessionKey) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            _data.writeInt(isMe ? 1 : 0);
            _data.writeString(sessionKey);
            this.remote.transact(16, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 17; the reply holds one int, and any non-zero value is read as true, not just 1.
     */
    @Override
    public final boolean isLoggedIn() throws RemoteException {
        boolean _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            this.remote.transact(17, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0;
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 18, one-way; flags are passed through unchanged as a single int.
     */
    @Override
    public final void setMode(int flags) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            _data.writeInt(flags);
            this.remote.transact(18, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 19, one-way; foreground travels as 1 or 0.
     */
    @Override
    public final void setOnline(boolean foreground) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            _data.writeInt(foreground ? 1 : 0);
            this.remote.transact(19, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 20; the binder is wrapped by BaseUserMgr.asInterface and returned as an
     * AppModuleService.
     */
    @Override
    public final AppModuleService getNotifier() throws RemoteException {
        AppModuleService appModuleService;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            this.remote.transact(20, _data, _reply, 0);
            _reply.readException();
            IBinder _result = _reply.readStrongBinder();
            appModuleService = BaseUserMgr.asInterface(_result);
            return appModuleService;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 21, synchronous getter wrapped with AppBuddyManagerStub.asInterface.
     */
    @Override
    public final com.yy.sdk.module.friend.AppBuddyManager getBuddyManager() throws RemoteException {
        com.yy.sdk.module.friend.AppBuddyManager appBuddyManager;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            this.remote.transact(21, _data, _reply, 0);
            _reply.readException();
            IBinder _result = _reply.readStrongBinder();
            appBuddyManager = AppBuddyManagerStub.asInterface(_result);
            return appBuddyManager;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 22, synchronous getter wrapped with AppUserQuerierStub.asInterface.
     */
    @Override
    public final AppUserQuerier getUserQuerier() throws RemoteException {
        AppUserQuerier appUserQuerier;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            this.remote.transact(22, _data, _reply, 0);
            _reply.readException();
            IBinder _result = _reply.readStrongBinder();
            appUserQuerier = AppUserQuerierStub.asInterface(_result);
            return appUserQuerier;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 23, one-way; idc travels as 1 or 0.
     */
    @Override
    public final void setBackground(boolean idc) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            _data.writeInt(idc ? 1 : 0);
            this.remote.transact(23, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 24, one-way; a null observer is sent as a null binder.
     */
    @Override
    public final void addObserver(ClientObserver observer) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            _data.writeStrongBinder(observer != null ? observer.asBinder() : null);
            this.remote.transact(24, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 25, one-way, with the same layout as addObserver.
     */
    @Override
    public final void removeObserver(ClientObserver observer) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            _data.writeStrongBinder(observer != null ? observer.asBinder() : null);
            this.remote.transact(25, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 26, synchronous: channel, then the string; the int in the reply is returned as is.
     */
    @Override
    public final int queryCode(int channel, String junk) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            _data.writeInt(channel);
            _data.writeString(junk);
            this.remote.transact(26, _data, _reply, 0);
            _reply.readException();
            int _result = _reply.readInt();
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 27, synchronous: seq is sent as a long, and a non-zero reply int means true.
     */
    @Override
    public final boolean isMember(long seq) throws RemoteException {
        boolean _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            _data.writeLong(seq);
            this.remote.transact(27, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0;
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 28; it waits for the reply and checks it only for a remote exception, so the call
     * returns after the remote side has finished.
     */
    @Override
    public final void pause() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            this.remote.transact(28, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 29, synchronous, with priority sent as one int.
     */
    @Override
    public final void setPriority(int priority) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            _data.writeInt(priority);
            this.remote.transact(29, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 30; the reply carries a single long, which is returned unchanged.
     */
    @Override
    public final long getServerTime() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            this.remote.transact(30, _data, _reply, 0);
            _reply.readException();
            long _result = _reply.readLong();
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 31, synchronous with no arguments, like pause and resume.
     */
    @Override
    public final void flush() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            this.remote.transact(31, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 32, one-way: seq, the extcmd bytes, then the callback binder.
     */
    @Override
    public final void sendData(long seq, byte[] extcmd, ResultListener callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            _data.writeLong(seq);
            _data.writeByteArray(extcmd);
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            this.remote.transact(32, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 33, synchronous with no arguments; it returns once the remote side reports no
     * exception.
     */
    @Override
    public final void resume() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
            this.remote.transact(33, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
