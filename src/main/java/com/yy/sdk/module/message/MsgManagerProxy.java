/*
 * Serializes each MsgManager call into a Parcel headed by the interface token and sends it over
 * the remote binder. Sends go through call, which waits, rethrows any remote exception and reads
 * back a long. Resends and the remaining calls go through oneWay, which returns once the
 * transaction is queued. Both helpers recycle the data Parcel themselves, so callers must not
 * touch it after handing it over.
 */
package com.yy.sdk.module.message;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.yy.iheima.datatypes.YYExchangeMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYPictureMessage;
import com.yy.iheima.datatypes.YYVideoMessage;
import com.yy.iheima.datatypes.YYVoiceMessage;

/**
 * Caller side of MsgManager: writes each call in the order MsgManagerStub reads it. The sends
 * (codes 3, 5, 7, 9) wait for the row id; every other call is one-way, as the stub writes no reply
 * for it.
 */
final class MsgManagerProxy implements MsgManager {
    /**
     * begin writes this first on every call, and the receiving stub checks it before reading any
     * argument.
     */
    private static final String DESCRIPTOR = "com.yy.sdk.module.msg.IMsgManager";
    private IBinder remote;

    MsgManagerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    private static Parcel begin() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    // A null message is written as a 0 presence flag.
    private static void writeMessage(Parcel data, Parcelable message) {
        // The receiver must read this int before the message and reads no body after a 0. Example:
        // a null message adds only a single int 0.
        if (message != null) {
            data.writeInt(1);
            message.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
    }

    private static void writeListener(Parcel data, FileMsgListener listener) {
        // A null listener travels as a null binder.
        data.writeStrongBinder(listener != null ? listener.asBinder() : null);
    }

    private void oneWay(int code, Parcel data) throws RemoteException {
        try {
            // FLAG_ONEWAY returns without waiting, so failures inside the remote method never
            // reach the caller here.
            this.remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            // Recycled even when transact throws, so the pooled Parcel is always given back.
            data.recycle();
        }
    }

    private long call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, data, reply, 0);
            // Rethrows any exception the remote side recorded, before the long is read.
            reply.readException();
            // The long the remote side wrote after its no-exception marker, returned as the send's
            // result.
            return reply.readLong();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void enterChat(long chatId) throws RemoteException {
        Parcel data = begin();
        data.writeLong(chatId);
        oneWay(1, data);
    }

    @Override
    public void leaveChat(long chatId) throws RemoteException {
        Parcel data = begin();
        data.writeLong(chatId);
        oneWay(2, data);
    }

    @Override
    public long sendMessage(YYMessage message) throws RemoteException {
        Parcel data = begin();
        writeMessage(data, message);
        return call(3, data);
    }

    @Override
    public void resendMessage(YYMessage message) throws RemoteException {
        Parcel data = begin();
        writeMessage(data, message);
        oneWay(4, data);
    }

    @Override
    public long sendPicture(YYPictureMessage message, FileMsgListener listener) throws RemoteException {
        Parcel data = begin();
        writeMessage(data, message);
        writeListener(data, listener);
        return call(5, data);
    }

    @Override
    public void resendPicture(YYPictureMessage message, FileMsgListener listener) throws RemoteException {
        Parcel data = begin();
        writeMessage(data, message);
        writeListener(data, listener);
        oneWay(6, data);
    }

    @Override
    public long sendVoice(YYVoiceMessage message, FileMsgListener listener) throws RemoteException {
        Parcel data = begin();
        writeMessage(data, message);
        writeListener(data, listener);
        return call(7, data);
    }

    @Override
    public void resendVoice(YYVoiceMessage message, FileMsgListener listener) throws RemoteException {
        Parcel data = begin();
        writeMessage(data, message);
        writeListener(data, listener);
        oneWay(8, data);
    }

    @Override
    public long sendVideo(YYVideoMessage message, FileMsgListener listener) throws RemoteException {
        Parcel data = begin();
        writeMessage(data, message);
        writeListener(data, listener);
        return call(9, data);
    }

    @Override
    public void resendVideo(YYVideoMessage message, FileMsgListener listener) throws RemoteException {
        Parcel data = begin();
        writeMessage(data, message);
        writeListener(data, listener);
        oneWay(10, data);
    }

    /**
     * Unlike the media sends, this one is one-way and returns no id.
     */
    @Override
    public void sendExchange(int[] uids, YYExchangeMessage message, FileMsgListener listener) throws RemoteException {
        Parcel data = begin();
        // The uid array goes ahead of the message, an order unlike the other sends.
        data.writeIntArray(uids);
        writeMessage(data, message);
        writeListener(data, listener);
        oneWay(11, data);
    }

    @Override
    public void syncOfficialMessages(int[] uids, boolean reset) throws RemoteException {
        Parcel data = begin();
        data.writeIntArray(uids);
        // The boolean travels as an int: 1 for true, 0 for false.
        data.writeInt(reset ? 1 : 0);
        oneWay(12, data);
    }

    @Override
    public void sendTipMessage(int uid) throws RemoteException {
        Parcel data = begin();
        data.writeInt(uid);
        oneWay(13, data);
    }
}
