/*
 * Server side of AppBuddyManager. A subclass supplies the nine methods, and onTransact turns each
 * incoming transaction code into one of those calls after reading the arguments in the order
 * AppBuddyManagerProxy wrote them. asInterface chooses between the local object and a proxy, so
 * callers use the same interface either way. Listener binders that arrive with a call are
 * unwrapped in the same local-or-proxy manner, so the implementation can call back into the
 * caller's process.
 */
package com.yy.sdk.module.friend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.ResultListener;
import com.yy.sdk.service.ResultListenerStub;

import java.util.List;

public abstract class AppBuddyManagerStub extends Binder
        implements AppBuddyManager
{

    /**
     * Registering this object under the descriptor is what lets queryLocalInterface find it
     * in-process. Without it, asInterface would always build a proxy.
     */
    public AppBuddyManagerStub()
    {
        attachInterface(this, "com.yy.sdk.module.friend.IAppBuddyManager");
    }

    /**
     * Returns null for a null binder. It returns the object itself when the binder is local and
     * implements AppBuddyManager, and otherwise a new AppBuddyManagerProxy that forwards every
     * call through transact.
     */
    public static AppBuddyManager asInterface(IBinder ibinder)
    {
        if(ibinder == null)
            return null;
        IInterface iinterface = ibinder.queryLocalInterface("com.yy.sdk.module.friend.IAppBuddyManager");
        if(iinterface != null && (iinterface instanceof AppBuddyManager))
            return (AppBuddyManager)iinterface;
        else
            return new AppBuddyManagerProxy(ibinder);
    }

    public IBinder asBinder()
    {
        return this;
    }

    /**
     * Returns true for each code it handles, and unknown codes go to Binder.onTransact. Every
     * handled code except the descriptor query first calls enforceInterface, which throws if the
     * caller's token names a different descriptor.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        switch(code)
        {
        default:
            return super.onTransact(code, data, reply, flags);

        // Answers a request for the interface descriptor by writing it into the reply, without a
        // token check.
        case 1598968902: 
            reply.writeString("com.yy.sdk.module.friend.IAppBuddyManager");
            return true;

        case 1:
            data.enforceInterface("com.yy.sdk.module.friend.IAppBuddyManager");
            long contacts[] = data.createLongArray();
            long relationSeq = data.readLong();
            // The listener stays null when the caller passed none. Otherwise a local listener is
            // used directly, and a remote one is wrapped in AppContactRelationListenerProxy.
            AppContactRelationListener relationListener = null;
            IBinder relationBinder = data.readStrongBinder();
            if(relationBinder != null)
            {
                IInterface relationInterface = relationBinder.queryLocalInterface("com.yy.sdk.module.friend.IAppContactRelationListener");
                if(relationInterface != null && (relationInterface instanceof AppContactRelationListener))
                    relationListener = (AppContactRelationListener)relationInterface;
                else
                    relationListener = new AppContactRelationListenerProxy(relationBinder);
            }
            List list = queryRelations(contacts, relationSeq, relationListener);
            // writeNoException must come before the list because the proxy calls readException
            // before reading the list.
            reply.writeNoException();
            reply.writeTypedList(list);
            return true;

        case 2:
            data.enforceInterface("com.yy.sdk.module.friend.IAppBuddyManager");
            long addedBuddies[] = data.createLongArray();
            long deletedGroups[] = data.createLongArray();
            long groupSeq = data.readLong();
            // ResultListenerStub.asInterface unwraps the listener binder in one step. It makes the
            // same local-or-proxy choice that case 1 makes by hand.
            ResultListener groupListener = ResultListenerStub.asInterface(data.readStrongBinder());
            updateBuddyGroups(addedBuddies, deletedGroups, groupSeq, groupListener);
            reply.writeNoException();
            return true;

        case 3:
            data.enforceInterface("com.yy.sdk.module.friend.IAppBuddyManager");
            int eventType = data.readInt();
            String arg1 = data.readString();
            String arg2 = data.readString();
            String arg3 = data.readString();
            ResultListener eventListener = ResultListenerStub.asInterface(data.readStrongBinder());
            reportEvent(eventType, arg1, arg2, arg3, eventListener);
            reply.writeNoException();
            return true;

        case 4:
            data.enforceInterface("com.yy.sdk.module.friend.IAppBuddyManager");
            int flag = data.readInt();
            ResultListener flagListener = ResultListenerStub.asInterface(data.readStrongBinder());
            setFlag(flag, flagListener);
            reply.writeNoException();
            return true;

        case 5:
            data.enforceInterface("com.yy.sdk.module.friend.IAppBuddyManager");
            int noteUid = data.readInt();
            byte noteFlag = data.readByte();
            String note = data.readString();
            ResultListener noteListener = ResultListenerStub.asInterface(data.readStrongBinder());
            setNote(noteUid, noteFlag, note, noteListener);
            reply.writeNoException();
            return true;

        case 6:
            data.enforceInterface("com.yy.sdk.module.friend.IAppBuddyManager");
            int neighborUids[] = data.createIntArray();
            boolean visible;
            // Matches the proxy's encoding of 1 or 0. Any nonzero value counts as true.
            if(data.readInt() != 0)
                visible = true;
            else
                visible = false;
            ResultListener visibilityListener = ResultListenerStub.asInterface(data.readStrongBinder());
            setVisibility(neighborUids, visible, visibilityListener);
            reply.writeNoException();
            return true;

        case 7:
            data.enforceInterface("com.yy.sdk.module.friend.IAppBuddyManager");
            ResultListener resultListener = ResultListenerStub.asInterface(data.readStrongBinder());
            registerListener(resultListener);
            reply.writeNoException();
            return true;

        case 8:
            data.enforceInterface("com.yy.sdk.module.friend.IAppBuddyManager");
            int pageIndex = data.readInt();
            int pageSize = data.readInt();
            IFindNeighborListener neighborListener = null;
            IBinder neighborBinder = data.readStrongBinder();
            if(neighborBinder != null)
            {
                IInterface neighborInterface = neighborBinder.queryLocalInterface("com.yy.sdk.module.friend.IFindNeighborListener");
                if(neighborInterface != null && (neighborInterface instanceof IFindNeighborListener))
                    neighborListener = (IFindNeighborListener)neighborInterface;
                else
                    neighborListener = new FindNeighborListenerProxy(neighborBinder);
            }
            findNeighbors(pageIndex, pageSize, neighborListener);
            reply.writeNoException();
            return true;

        case 9:
            data.enforceInterface("com.yy.sdk.module.friend.IAppBuddyManager");
            clearCache();
            reply.writeNoException();
            return true;
        }
    }
}
