/*
 * Receives AppContactRelationListener callbacks and hands them to the subclass's
 * onRelationsUpdated or onRelationResult. Neither case writes to the reply, which matches the
 * one-way calls the proxy makes.
 */
package com.yy.sdk.module.friend;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AppContactRelationListenerStub extends Binder
        implements AppContactRelationListener
{

    public AppContactRelationListenerStub()
    {
        attachInterface(this, "com.yy.sdk.module.friend.IAppContactRelationListener");
    }

    public IBinder asBinder()
    {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        switch(code)
        {
        default:
            return super.onTransact(code, data, reply, flags);

        case 1598968902: 
            reply.writeString("com.yy.sdk.module.friend.IAppContactRelationListener");
            return true;

        // Arrays are read in the proxy's order: uids, relations, names, alias, extras. Each comes
        // back null if null was sent.
        case 1:
            data.enforceInterface("com.yy.sdk.module.friend.IAppContactRelationListener");
            int updateSeq = data.readInt();
            long uids[] = data.createLongArray();
            int relations[] = data.createIntArray();
            String names[] = data.createStringArray();
            String alias[] = data.createStringArray();
            byte extras[] = data.createByteArray();
            onRelationsUpdated(updateSeq, uids, relations, names, alias, extras);
            return true;

        // Code 2 breaks out of the switch to the code below. Only this case reaches that code,
        // because every other case returns.
        case 2:
            break;
        }
        data.enforceInterface("com.yy.sdk.module.friend.IAppContactRelationListener");
        int resultSeq = data.readInt();
        int resultCode = data.readInt();
        onRelationResult(resultSeq, resultCode);
        return true;
    }
}
