/*
 * Receives GroupManager calls arriving over Binder and dispatches each to the abstract method a
 * subclass implements. The constructor attaches this object under the IGroupManager descriptor. As
 * a result, asInterface in the same process finds the object through queryLocalInterface and
 * returns it directly, while a binder from elsewhere is wrapped in GroupManagerProxy. onTransact
 * maps codes 1 to 28 to methods: it checks the interface token, reads the arguments in parameter
 * order and calls the method. It then writes a no-exception header followed by any result.
 */
package com.yy.sdk.module.group;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class GroupManagerStub extends Binder implements GroupManager {
    public GroupManagerStub() {
        // Registering the descriptor here is what makes queryLocalInterface return this object for
        // callers in the same process.
        attachInterface(this, "com.yy.sdk.module.group.IGroupManager");
    }

    /**
     * A null input yields null. A binder with no matching local interface gets a new
     * GroupManagerProxy, and an in-process stub is returned as itself.
     */
    public static GroupManager asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.yy.sdk.module.group.IGroupManager");
        // The instanceof check covers a local object registered under this descriptor that does
        // not implement GroupManager, which is then treated as remote.
        if (iin == null || !(iin instanceof GroupManager)) {
            return new GroupManagerProxy(obj);
        }
        return (GroupManager) iin;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Each code must match the number the calling side sends for that method, or a different
        // method would run with misread arguments.
        switch (code) {
            case 1:
                // enforceInterface throws SecurityException when the token is not this descriptor,
                // before any argument is read.
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                IBinder listenerBinder = data.readStrongBinder();
                GroupEventListener listener;
                // A null binder registers a null listener rather than failing.
                if (listenerBinder == null) {
                    listener = null;
                } else {
                    IInterface listenerIin = listenerBinder.queryLocalInterface("com.yy.sdk.module.group.IGroupEventListener");
                    // A listener from the same process is used directly, while one from elsewhere
                    // gets a GroupEventListenerProxy whose callbacks become one-way transactions.
                    listener = listenerIin != null && listenerIin instanceof GroupEventListener ? (GroupEventListener) listenerIin : new GroupEventListenerProxy(listenerBinder);
                }
                // Nothing is written to reply for this code, so the caller gets neither an
                // exception header nor a result.
                registerEventListener(listener);
                return true;
            case 2:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                // Java evaluates arguments left to right, so the reads happen in parameter order:
                // int groupSeqId, then the byte array, then the int array. createByteArray and
                // createIntArray yield null for a sent length of -1.
                int createGroup = createGroup(data.readInt(), data.createByteArray(), data.createIntArray());
                // writeNoException must come before the result because the caller reads the
                // exception header first.
                reply.writeNoException();
                reply.writeInt(createGroup);
                return true;
            case 3:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int inviteGroup = inviteGroup(data.readLong(), data.createByteArray(), data.createIntArray());
                reply.writeNoException();
                reply.writeInt(inviteGroup);
                return true;
            case 4:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int leaveGroup = leaveGroup(data.readLong());
                reply.writeNoException();
                reply.writeInt(leaveGroup);
                return true;
            case 5:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int requestJoinGroup = requestJoinGroup(data.readLong());
                reply.writeNoException();
                reply.writeInt(requestJoinGroup);
                return true;
            case 6:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int kickMembers = kickMembers(data.readLong(), data.createIntArray());
                reply.writeNoException();
                reply.writeInt(kickMembers);
                return true;
            case 7:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int updateGroupName = updateGroupName(data.readLong(), data.createByteArray());
                reply.writeNoException();
                reply.writeInt(updateGroupName);
                return true;
            case 8:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int checkGroupOwner = checkGroupOwner(data.readLong());
                reply.writeNoException();
                reply.writeInt(checkGroupOwner);
                return true;
            case 9:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int startMediaGroupCall = startMediaGroupCall(data.readLong(), data.createIntArray());
                reply.writeNoException();
                reply.writeInt(startMediaGroupCall);
                return true;
            case 10:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                // The reads follow inviteMediaGroupCall's parameter order: long gid, int flag,
                // then the uid array.
                int inviteMediaGroupCall = inviteMediaGroupCall(data.readLong(), data.readInt(), data.createIntArray());
                reply.writeNoException();
                reply.writeInt(inviteMediaGroupCall);
                return true;
            case 11:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int joinMediaGroupCall = joinMediaGroupCall(data.readLong());
                reply.writeNoException();
                reply.writeInt(joinMediaGroupCall);
                return true;
            case 12:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int leaveMediaGroupCall = leaveMediaGroupCall(data.readLong());
                reply.writeNoException();
                reply.writeInt(leaveMediaGroupCall);
                return true;
            case 13:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                // The boolean arrives as an int, and any nonzero value means accept, so 1 becomes
                // true and 0 becomes false.
                int answerMediaGroupCall = answerMediaGroupCall(data.readLong(), data.readInt(), data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(answerMediaGroupCall);
                return true;
            case 14:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                // Two arrays are read back to back after count, and each carries its own length,
                // so count is passed through as sent.
                int bindMediaGroupCall = bindMediaGroupCall(data.readInt(), data.createIntArray(), data.createIntArray());
                reply.writeNoException();
                reply.writeInt(bindMediaGroupCall);
                return true;
            case 15:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int incomingSid = getIncomingGroupCallSid(data.readLong());
                reply.writeNoException();
                reply.writeInt(incomingSid);
                return true;
            case 16:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int inviterId = getGroupCallInviterId(data.readLong());
                reply.writeNoException();
                reply.writeInt(inviterId);
                return true;
            case 17:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                boolean hangUpMediaGroupCall = hangUpMediaGroupCall(data.readLong());
                reply.writeNoException();
                // The boolean result is sent back as 1 or 0, matching how case 13 decodes
                // booleans.
                reply.writeInt(hangUpMediaGroupCall ? 1 : 0);
                return true;
            case 18:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int joinMediaChannel = joinMediaChannel(data.readLong(), data.readInt());
                reply.writeNoException();
                reply.writeInt(joinMediaChannel);
                return true;
            case 19:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int regetMediaChannel = regetMediaChannel(data.readLong(), data.readInt());
                reply.writeNoException();
                reply.writeInt(regetMediaChannel);
                return true;
            case 20:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int leaveMediaChannel = leaveMediaChannel(data.readLong(), data.readInt());
                reply.writeNoException();
                reply.writeInt(leaveMediaChannel);
                return true;
            case 21:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int kickMediaMembers = kickMediaMembers(data.readLong(), data.readInt(), data.createIntArray());
                reply.writeNoException();
                reply.writeInt(kickMediaMembers);
                return true;
            case 22:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                // Void methods still send the no-exception header so a waiting caller can
                // complete.
                pullGroupChatStatus(data.readLong());
                reply.writeNoException();
                return true;
            case 23:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                pullMediaGroupInfo(data.readLong());
                reply.writeNoException();
                return true;
            case 24:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                // createLongArray rebuilds gids using the length sent with it.
                int pullGroupName = pullGroupName(data.createLongArray());
                reply.writeNoException();
                reply.writeInt(pullGroupName);
                return true;
            case 25:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                subscribeGroup(data.readLong());
                reply.writeNoException();
                return true;
            case 26:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int fetchMyGroups = fetchMyGroups(data.readLong());
                reply.writeNoException();
                reply.writeInt(fetchMyGroups);
                return true;
            case 27:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                // Read order: long gid, int flag, int opType, then the uid array. flag and
                // opType are separate ints in that order.
                int updateGroupFlag = updateGroupFlag(data.readLong(), data.readInt(), data.readInt(), data.createIntArray());
                reply.writeNoException();
                reply.writeInt(updateGroupFlag);
                return true;
            case 28:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                // readString returns null when a null string was sent, so name may be null.
                int updateGroupAlias = updateGroupAlias(data.readLong(), data.readString());
                reply.writeNoException();
                reply.writeInt(updateGroupAlias);
                return true;
            // The interface transaction is answered with the descriptor alone, without
            // enforceInterface, so a client can ask which interface this binder serves.
            case IBinder.INTERFACE_TRANSACTION /*1598968902*/:
                reply.writeString("com.yy.sdk.module.group.IGroupManager");
                return true;
            default:
                // Other codes fall through to Binder.onTransact, which handles the platform's own
                // codes and returns false for unknown ones.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
