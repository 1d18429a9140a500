/*
 * Receives binder transactions for RemoteClient and turns each one into a call on the abstract
 * methods that a concrete subclass implements. A caller gets a RemoteClient from asInterface: the
 * stub itself when it lives in the same process, or a ClientProxy around the binder otherwise.
 * onTransact picks the method by transaction code, checks the descriptor token, reads the
 * arguments from the parcel in a fixed order, and then, for calls that return something, writes an
 * exception header followed by the result. The parcel order and the code numbers form a contract
 * with the sending side, so both must stay in step.
 */
package com.yy.sdk.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.call.ICallManager;
import com.yy.sdk.config.IConfigService;
import com.yy.sdk.lbs.LbsService;
import com.yy.sdk.linkd.ILinkd;
import com.yy.sdk.module.exchange.IExchangeManager;
import com.yy.sdk.module.friend.AppBuddyManager;
import com.yy.sdk.module.friend.AppUserQuerier;
import com.yy.sdk.module.group.GroupManager;
import com.yy.sdk.module.message.ClientObserverStub;
import com.yy.sdk.module.message.MsgManager;
import com.yy.sdk.module.userinfo.AppModuleService;
import com.yy.sdk.stat.IStatManager;

/**
 * Abstract because it only unpacks and packs parcels; all of the RemoteClient methods come from a
 * subclass.
 */
public abstract class RemoteClientStub extends Binder implements RemoteClient {
    /**
     * Every transaction except the interface query must start with this token, and asInterface
     * uses it to find a local instance, so changing it breaks matching with existing callers.
     */
    private static final String DESCRIPTOR = "com.yy.sdk.client.IYYClient";

    public RemoteClientStub() {
        // Registering this object under DESCRIPTOR is what lets queryLocalInterface return it to
        // callers in the same process.
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder gives null. A binder whose local interface is a RemoteClient is returned as it
     * is, with no parceling. Anything else, including a local interface of another type, is
     * wrapped in a ClientProxy.
     */
    public static RemoteClient asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin == null || !(iin instanceof RemoteClient)) {
            return new ClientProxy(obj);
        }
        return (RemoteClient) iin;
    }

    @Override
    public IBinder asBinder() {
        // The stub is itself the Binder, so it returns itself.
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Holds the int form of a boolean reply: it stays 0 for false and is set to 1 for true.
        int i = 0;
        boolean _result;
        // Starts as null so that a getter returning null writes a null binder instead of failing.
        IBinder iBinder = null;
        switch (code) {
            case 1:
                // enforceInterface throws SecurityException when the caller's leading token is not
                // DESCRIPTOR, so no method is called for a mismatched interface.
                data.enforceInterface(DESCRIPTOR);
                IConfigService config = getConfig();
                // The exception header has to be written before the result, because the reading
                // side checks it first.
                reply.writeNoException();
                if (config != null) {
                    iBinder = config.asBinder();
                }
                reply.writeStrongBinder(iBinder);
                return true;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                LbsService lbsService = getLbsService();
                reply.writeNoException();
                if (lbsService != null) {
                    iBinder = lbsService.asBinder();
                }
                reply.writeStrongBinder(iBinder);
                return true;
            case 3:
                data.enforceInterface(DESCRIPTOR);
                ILinkd linkd = getDatabase();
                reply.writeNoException();
                if (linkd != null) {
                    iBinder = linkd.asBinder();
                }
                reply.writeStrongBinder(iBinder);
                return true;
            case 4:
                data.enforceInterface(DESCRIPTOR);
                ICallManager callManager = getCallManager();
                reply.writeNoException();
                if (callManager != null) {
                    iBinder = callManager.asBinder();
                }
                reply.writeStrongBinder(iBinder);
                return true;
            case 5:
                data.enforceInterface(DESCRIPTOR);
                GroupManager groupManager = getGroupManager();
                reply.writeNoException();
                if (groupManager != null) {
                    iBinder = groupManager.asBinder();
                }
                reply.writeStrongBinder(iBinder);
                return true;
            case 6:
                data.enforceInterface(DESCRIPTOR);
                // The parcel order is a long, an int flag, a listener binder, and then two string
                // arrays. Java evaluates the call arguments from left to right, so the reads
                // happen in that same order.
                long _arg0 = data.readLong();
                // Booleans arrive as ints: 0 becomes false and any other value becomes true, so 1
                // and -1 both read as true.
                if (data.readInt() == 0) {
                    _result = false;
                } else {
                    _result = true;
                }
                connectSession(_arg0, _result, com.yy.sdk.service.ResultListenerStub.asInterface(data.readStrongBinder()), data.createStringArray(), data.createStringArray());
                // Nothing is written to reply for this code, so the caller gets no exception
                // header and no value back.
                return true;
            case 7:
                data.enforceInterface(DESCRIPTOR);
                // This code reads a long, a byte array, an int flag, a listener binder, and two
                // string arrays, with the tag string last.
                long taggedId = data.readLong();
                byte[] payload = data.createByteArray();
                if (data.readInt() == 0) {
                    _result = false;
                } else {
                    _result = true;
                }
                sendTaggedData(taggedId, payload, _result, com.yy.sdk.service.ResultListenerStub.asInterface(data.readStrongBinder()), data.createStringArray(), data.createStringArray(), data.readString());
                return true;
            case 8:
                data.enforceInterface(DESCRIPTOR);
                long ackId = data.readLong();
                // payload is the variable declared under case 7; all cases share one switch scope,
                // so here it is only assigned.
                payload = data.createByteArray();
                if (data.readInt() == 0) {
                    _result = false;
                } else {
                    _result = true;
                }
                // Reads one argument fewer than case 7: there are no string arrays and no tag
                // after the listener.
                sendDataWithAck(ackId, payload, _result, com.yy.sdk.service.ResultListenerStub.asInterface(data.readStrongBinder()));
                return true;
            case 9:
                data.enforceInterface(DESCRIPTOR);
                // The two strings are read in order as first and then second, followed by the
                // listener binder.
                sendRequest(data.readString(), data.readString(), com.yy.sdk.service.ResultListenerStub.asInterface(data.readStrongBinder()));
                return true;
            case 10:
                data.enforceInterface(DESCRIPTOR);
                fetchInfo(data.readString(), com.yy.sdk.service.ResultListenerStub.asInterface(data.readStrongBinder()));
                return true;
            case 11:
                data.enforceInterface(DESCRIPTOR);
                // Takes no arguments and, like several other codes here, writes no reply.
                disconnect();
                return true;
            case 12:
                data.enforceInterface(DESCRIPTOR);
                // The binder is turned into a ResultListener through ResultListenerStub before
                // registerCallback receives it.
                registerCallback(com.yy.sdk.service.ResultListenerStub.asInterface(data.readStrongBinder()));
                return true;
            case 13:
                data.enforceInterface(DESCRIPTOR);
                MsgManager msgManager = getMsgManager();
                reply.writeNoException();
                if (msgManager != null) {
                    iBinder = msgManager.asBinder();
                }
                reply.writeStrongBinder(iBinder);
                return true;
            case 14:
                data.enforceInterface(DESCRIPTOR);
                IStatManager statManager = getStatistics();
                reply.writeNoException();
                if (statManager != null) {
                    iBinder = statManager.asBinder();
                }
                reply.writeStrongBinder(iBinder);
                return true;
            case 15:
                data.enforceInterface(DESCRIPTOR);
                IExchangeManager exchangeManager = getExchangeManager();
                reply.writeNoException();
                if (exchangeManager != null) {
                    iBinder = exchangeManager.asBinder();
                }
                reply.writeStrongBinder(iBinder);
                return true;
            case 16:
                data.enforceInterface(DESCRIPTOR);
                // The flag comes before the string, matching the order of setStatus parameters.
                if (data.readInt() == 0) {
                    _result = false;
                } else {
                    _result = true;
                }
                setStatus(_result, data.readString());
                // Only the exception header is written, with no value after it.
                reply.writeNoException();
                return true;
            case 17:
                data.enforceInterface(DESCRIPTOR);
                boolean loggedIn = isLoggedIn();
                reply.writeNoException();
                // The boolean result is sent as 1 for true and 0 for false.
                if (loggedIn) {
                    i = 1;
                }
                reply.writeInt(i);
                return true;
            case 18:
                data.enforceInterface(DESCRIPTOR);
                // The mode int is passed through unchanged, and no reply is written.
                setMode(data.readInt());
                return true;
            case 19:
                data.enforceInterface(DESCRIPTOR);
                if (data.readInt() == 0) {
                    _result = false;
                } else {
                    _result = true;
                }
                // Here an incoming 0 means false and any other int means true.
                setOnline(_result);
                return true;
            case 20:
                data.enforceInterface(DESCRIPTOR);
                AppModuleService notifier = getNotifier();
                reply.writeNoException();
                if (notifier != null) {
                    iBinder = notifier.asBinder();
                }
                reply.writeStrongBinder(iBinder);
                return true;
            case 21:
                data.enforceInterface(DESCRIPTOR);
                AppBuddyManager buddyManager = getBuddyManager();
                reply.writeNoException();
                if (buddyManager != null) {
                    iBinder = buddyManager.asBinder();
                }
                reply.writeStrongBinder(iBinder);
                return true;
            case 22:
                data.enforceInterface(DESCRIPTOR);
                AppUserQuerier userQuerier = getUserQuerier();
                reply.writeNoException();
                if (userQuerier != null) {
                    iBinder = userQuerier.asBinder();
                }
                reply.writeStrongBinder(iBinder);
                return true;
            case 23:
                data.enforceInterface(DESCRIPTOR);
                if (data.readInt() == 0) {
                    _result = false;
                } else {
                    _result = true;
                }
                setBackground(_result);
                return true;
            case 24:
                data.enforceInterface(DESCRIPTOR);
                // The observer binder is converted through ClientObserverStub before it is added;
                // case 25 removes it the same way.
                addObserver(ClientObserverStub.asInterface(data.readStrongBinder()));
                return true;
            case 25:
                data.enforceInterface(DESCRIPTOR);
                removeObserver(ClientObserverStub.asInterface(data.readStrongBinder()));
                return true;
            case 26:
                data.enforceInterface(DESCRIPTOR);
                // The int is read before the string, giving type and then value, and the returned
                // code follows the header.
                int queriedCode = queryCode(data.readInt(), data.readString());
                reply.writeNoException();
                reply.writeInt(queriedCode);
                return true;
            case 27:
                data.enforceInterface(DESCRIPTOR);
                // The long id is read, and the membership result goes back as an int of 1 or 0.
                boolean member = isMember(data.readLong());
                reply.writeNoException();
                if (member) {
                    i = 1;
                }
                reply.writeInt(i);
                return true;
            case 28:
                data.enforceInterface(DESCRIPTOR);
                flush();
                // The caller gets only the header here, with no value after it.
                reply.writeNoException();
                return true;
            case 29:
                data.enforceInterface(DESCRIPTOR);
                setPriority(data.readInt());
                reply.writeNoException();
                return true;
            case 30:
                data.enforceInterface(DESCRIPTOR);
                long serverTime = getServerTime();
                reply.writeNoException();
                // The server time is written as a long after the header.
                reply.writeLong(serverTime);
                return true;
            case 31:
                data.enforceInterface(DESCRIPTOR);
                pause();
                reply.writeNoException();
                return true;
            case 32:
                data.enforceInterface(DESCRIPTOR);
                // The parcel order is a long, a byte array, and a listener binder; no reply is
                // written.
                sendData(data.readLong(), data.createByteArray(), com.yy.sdk.service.ResultListenerStub.asInterface(data.readStrongBinder()));
                return true;
            case 33:
                data.enforceInterface(DESCRIPTOR);
                resume();
                reply.writeNoException();
                return true;
            // There is no enforceInterface check here, because this code is how a caller asks
            // which descriptor the binder speaks.
            case 1598968902:
                // interface transaction: answer with the descriptor
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                // Any other code goes to Binder's own handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
