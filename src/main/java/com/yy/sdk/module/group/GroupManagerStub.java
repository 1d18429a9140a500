package com.yy.sdk.module.group;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of GroupManager. It unpacks each transaction and calls the abstract method for
 * its code.
 */
public abstract class GroupManagerStub extends Binder implements GroupManager {
    public GroupManagerStub() {
        // Registers this object under the descriptor, so queryLocalInterface in the same process
        // finds it and skips parceling.
        attachInterface(this, "com.yy.sdk.module.group.IGroupManager");
    }

    /**
     * Returns null for a null binder.
     */
    public static GroupManager asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.yy.sdk.module.group.IGroupManager");
        // In the same process the local object is returned directly and calls are plain method
        // calls. Otherwise calls go through a proxy over the binder. The instanceof check keeps an
        // unrelated object registered under the same descriptor from being cast.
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
        switch (code) {
            case 1:
                // enforceInterface throws SecurityException when the caller's token does not match
                // this descriptor, so no arguments are read from a mismatched Parcel.
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                IBinder listenerBinder = data.readStrongBinder();
                GroupEventListener listener;
                // A null binder registers a null listener.
                if (listenerBinder == null) {
                    listener = null;
                } else {
                    IInterface listenerIin = listenerBinder.queryLocalInterface("com.yy.sdk.module.group.IGroupEventListener");
                    // A listener in this process is used as is. A remote one is wrapped, so its
                    // callbacks become one-way transactions.
                    listener = listenerIin != null && listenerIin instanceof GroupEventListener ? (GroupEventListener) listenerIin : new GroupEventListenerProxy(listenerBinder);
                }
                // Nothing is written to reply for code 1, so this case also works when it is sent
                // one-way and reply is null.
                registerEventListener(listener);
                return true;
            case 2:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                // Java evaluates arguments left to right, so the reads happen in the same order as
                // the caller's writes: int, byte array, int array. Moving a read out into a
                // separate statement must keep that order.
                int sendGroupData = sendGroupData(data.readInt(), data.createByteArray(), data.createIntArray());
                // The no-exception header must come before the result, because the caller reads
                // the exception status first.
                reply.writeNoException();
                reply.writeInt(sendGroupData);
                return true;
            case 3:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int sendGroupMessage = sendGroupMessage(data.readLong(), data.createByteArray(), data.createIntArray());
                reply.writeNoException();
                reply.writeInt(sendGroupMessage);
                return true;
            case 4:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int groupStatus = getGroupStatus(data.readLong());
                reply.writeNoException();
                reply.writeInt(groupStatus);
                return true;
            case 5:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int groupLevel = getGroupLevel(data.readLong());
                reply.writeNoException();
                reply.writeInt(groupLevel);
                return true;
            case 6:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int removeGroupMembers = removeGroupMembers(data.readLong(), data.createIntArray());
                reply.writeNoException();
                reply.writeInt(removeGroupMembers);
                return true;
            case 7:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int setGroupAvatar = setGroupAvatar(data.readLong(), data.createByteArray());
                reply.writeNoException();
                reply.writeInt(setGroupAvatar);
                return true;
            case 8:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int groupOwner = getGroupOwner(data.readLong());
                reply.writeNoException();
                reply.writeInt(groupOwner);
                return true;
            case 9:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int inviteGroupMembers = inviteGroupMembers(data.readLong(), data.createIntArray());
                reply.writeNoException();
                reply.writeInt(inviteGroupMembers);
                return true;
            case 10:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int addGroupMembers = addGroupMembers(data.readLong(), data.readInt(), data.createIntArray());
                reply.writeNoException();
                reply.writeInt(addGroupMembers);
                return true;
            case 11:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int dissolveGroup = dissolveGroup(data.readLong());
                reply.writeNoException();
                reply.writeInt(dissolveGroup);
                return true;
            case 12:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int groupCount = getGroupCount(data.readLong());
                reply.writeNoException();
                reply.writeInt(groupCount);
                return true;
            case 13:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                // The boolean travels as an int; any nonzero value reads as true.
                int setGroupMuted = setGroupMuted(data.readLong(), data.readInt(), data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(setGroupMuted);
                return true;
            case 14:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                // Both arrays are read as inputs only. Neither is written back into reply, so the
                // caller gets only the int result.
                int fetchGroupIds = fetchGroupIds(data.readInt(), data.createIntArray(), data.createIntArray());
                reply.writeNoException();
                reply.writeInt(fetchGroupIds);
                return true;
            case 15:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int groupType = getGroupType(data.readLong());
                reply.writeNoException();
                reply.writeInt(groupType);
                return true;
            case 16:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int groupSize = getGroupSize(data.readLong());
                reply.writeNoException();
                reply.writeInt(groupSize);
                return true;
            case 17:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                boolean isGroupActive = isGroupActive(data.readLong());
                reply.writeNoException();
                // The boolean is sent as 1 or 0 so the caller can read it as an int.
                reply.writeInt(isGroupActive ? 1 : 0);
                return true;
            case 18:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int setGroupMode = setGroupMode(data.readLong(), data.readInt());
                reply.writeNoException();
                reply.writeInt(setGroupMode);
                return true;
            case 19:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int setGroupPermission = setGroupPermission(data.readLong(), data.readInt());
                reply.writeNoException();
                reply.writeInt(setGroupPermission);
                return true;
            case 20:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int checkGroupPermission = checkGroupPermission(data.readLong(), data.readInt());
                reply.writeNoException();
                reply.writeInt(checkGroupPermission);
                return true;
            case 21:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int kickGroupMembers = kickGroupMembers(data.readLong(), data.readInt(), data.createIntArray());
                reply.writeNoException();
                reply.writeInt(kickGroupMembers);
                return true;
            case 22:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                joinGroupChat(data.readLong());
                reply.writeNoException();
                return true;
            case 23:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                leaveGroupChat(data.readLong());
                reply.writeNoException();
                return true;
            case 24:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int queryGroups = queryGroups(data.createLongArray());
                reply.writeNoException();
                reply.writeInt(queryGroups);
                return true;
            case 25:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                openGroupStream(data.readLong());
                reply.writeNoException();
                return true;
            case 26:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int groupMemberCount = getGroupMemberCount(data.readLong());
                reply.writeNoException();
                reply.writeInt(groupMemberCount);
                return true;
            case 27:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                // Read order: long gid, int version, int total, then the uid array. version and
                // total are separate ints in that order.
                int updateGroupMembers = updateGroupMembers(data.readLong(), data.readInt(), data.readInt(), data.createIntArray());
                reply.writeNoException();
                reply.writeInt(updateGroupMembers);
                return true;
            case 28:
                data.enforceInterface("com.yy.sdk.module.group.IGroupManager");
                int setGroupName = setGroupName(data.readLong(), data.readString());
                reply.writeNoException();
                reply.writeInt(setGroupName);
                return true;
            // Answers descriptor queries such as getInterfaceDescriptor. No token is enforced
            // because this transaction carries none.
            case IBinder.INTERFACE_TRANSACTION /*1598968902*/:
                reply.writeString("com.yy.sdk.module.group.IGroupManager");
                return true;
            default:
                // Other codes go to Binder, which handles its own system codes and returns false
                // for unknown ones.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
