/*
 * Server side of AppUserQuerier. onTransact decodes transaction codes 1 to 3 into queryUserNames,
 * queryUserInfo and queryUserStatus, and turns each listener binder into a callable listener.
 * asInterface gives callers either the local object or an AppUserQuerierProxy.
 */
package com.yy.sdk.module.friend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.module.userinfo.AppPhoneUidListener;
import com.yy.sdk.module.userinfo.AppPhoneUidListenerStub;
import com.yy.sdk.service.IntResultListener;
import com.yy.sdk.service.IntResultListenerStub;

public abstract class AppUserQuerierStub extends Binder
        implements AppUserQuerier
{

    public AppUserQuerierStub()
    {
        attachInterface(this, "com.yy.sdk.module.friend.IAppUserQuerier");
    }

    /**
     * A binder from the same process that registered this descriptor is returned as itself, so
     * calls skip parceling. Any other binder is wrapped in a proxy.
     */
    public static AppUserQuerier asInterface(IBinder ibinder)
    {
        if(ibinder == null)
            return null;
        IInterface iinterface = ibinder.queryLocalInterface("com.yy.sdk.module.friend.IAppUserQuerier");
        if(iinterface != null && (iinterface instanceof AppUserQuerier))
            return (AppUserQuerier)iinterface;
        else
            return new AppUserQuerierProxy(ibinder);
    }

    public IBinder asBinder()
    {
        return this;
    }

    /**
     * Each handled case checks the token, reads its arguments, calls the implementation and writes
     * no exception before returning true. Codes it does not know go to Binder.onTransact.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        switch(code)
        {
        default:
            return super.onTransact(code, data, reply, flags);

        case 1598968902: 
            reply.writeString("com.yy.sdk.module.friend.IAppUserQuerier");
            return true;

        case 1:
            data.enforceInterface("com.yy.sdk.module.friend.IAppUserQuerier");
            String userNames[] = data.createStringArray();
            // Stays null when the caller passed no listener, so queryUserNames must cope with a
            // null listener, as UserQueryManager does.
            IAppUserQueryListener queryListener = null;
            IBinder queryBinder = data.readStrongBinder();
            if(queryBinder != null)
            {
                IInterface queryInterface = queryBinder.queryLocalInterface("com.yy.sdk.module.friend.IAppUserQueryListener");
                if(queryInterface != null && (queryInterface instanceof IAppUserQueryListener))
                    queryListener = (IAppUserQueryListener)queryInterface;
                else
                    queryListener = new AppUserQueryListenerProxy(queryBinder);
            }
            queryUserNames(userNames, queryListener);
            reply.writeNoException();
            return true;

        case 2:
            data.enforceInterface("com.yy.sdk.module.friend.IAppUserQuerier");
            int target = data.readInt();
            // The helper stubs' asInterface does the same local-or-proxy unwrapping for the other
            // two listener types.
            IntResultListener intResultListener = IntResultListenerStub.asInterface(data.readStrongBinder());
            queryUserInfo(target, intResultListener);
            reply.writeNoException();
            return true;

        case 3:
            data.enforceInterface("com.yy.sdk.module.friend.IAppUserQuerier");
            long users[] = data.createLongArray();
            AppPhoneUidListener phoneUidListener = AppPhoneUidListenerStub.asInterface(data.readStrongBinder());
            queryUserStatus(users, phoneUidListener);
            reply.writeNoException();
            return true;
        }
    }
}
