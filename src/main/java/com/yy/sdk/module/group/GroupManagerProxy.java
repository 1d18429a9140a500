package com.yy.sdk.module.group;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Caller side of GroupManager over a binder. Each method writes its arguments in the order and
 * under the code that GroupManagerStub.onTransact reads them, then waits for the reply; only
 * registerEventListener is one-way, since the stub writes no reply for it.
 */
final class GroupManagerProxy implements GroupManager {
    private static final String DESCRIPTOR = "com.yy.sdk.module.group.IGroupManager";
    private IBinder remote;

    GroupManagerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    private static Parcel request() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    private static Parcel request(long gid) {
        Parcel data = request();
        data.writeLong(gid);
        return data;
    }

    private static Parcel request(long gid, int value) {
        Parcel data = request(gid);
        data.writeInt(value);
        return data;
    }

    /**
     * Sends data under code, recycles it, and returns the reply after rethrowing any exception the
     * remote side wrote; the caller reads the result and recycles the reply.
     */
    private Parcel transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    private int transactInt(int code, Parcel data) throws RemoteException {
        Parcel reply = transact(code, data);
        try {
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public final void registerEventListener(GroupEventListener listener) throws RemoteException {
        Parcel data = request();
        try {
            data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            this.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    @Override
    public final int sendGroupData(int type, byte[] payload, int[] uids) throws RemoteException {
        Parcel data = request();
        data.writeInt(type);
        data.writeByteArray(payload);
        data.writeIntArray(uids);
        return transactInt(2, data);
    }

    @Override
    public final int sendGroupMessage(long gid, byte[] payload, int[] uids) throws RemoteException {
        Parcel data = request(gid);
        data.writeByteArray(payload);
        data.writeIntArray(uids);
        return transactInt(3, data);
    }

    @Override
    public final int getGroupStatus(long gid) throws RemoteException {
        return transactInt(4, request(gid));
    }

    @Override
    public final int getGroupLevel(long gid) throws RemoteException {
        return transactInt(5, request(gid));
    }

    @Override
    public final int removeGroupMembers(long gid, int[] uids) throws RemoteException {
        Parcel data = request(gid);
        data.writeIntArray(uids);
        return transactInt(6, data);
    }

    @Override
    public final int setGroupAvatar(long gid, byte[] avatar) throws RemoteException {
        Parcel data = request(gid);
        data.writeByteArray(avatar);
        return transactInt(7, data);
    }

    @Override
    public final int getGroupOwner(long gid) throws RemoteException {
        return transactInt(8, request(gid));
    }

    @Override
    public final int inviteGroupMembers(long gid, int[] uids) throws RemoteException {
        Parcel data = request(gid);
        data.writeIntArray(uids);
        return transactInt(9, data);
    }

    @Override
    public final int addGroupMembers(long gid, int flag, int[] uids) throws RemoteException {
        Parcel data = request(gid, flag);
        data.writeIntArray(uids);
        return transactInt(10, data);
    }

    @Override
    public final int dissolveGroup(long gid) throws RemoteException {
        return transactInt(11, request(gid));
    }

    @Override
    public final int getGroupCount(long gid) throws RemoteException {
        return transactInt(12, request(gid));
    }

    @Override
    public final int setGroupMuted(long gid, int flag, boolean muted) throws RemoteException {
        Parcel data = request(gid, flag);
        data.writeInt(muted ? 1 : 0);
        return transactInt(13, data);
    }

    @Override
    public final int fetchGroupIds(int count, int[] first, int[] second) throws RemoteException {
        Parcel data = request();
        data.writeInt(count);
        data.writeIntArray(first);
        data.writeIntArray(second);
        return transactInt(14, data);
    }

    @Override
    public final int getGroupType(long gid) throws RemoteException {
        return transactInt(15, request(gid));
    }

    @Override
    public final int getGroupSize(long gid) throws RemoteException {
        return transactInt(16, request(gid));
    }

    @Override
    public final boolean isGroupActive(long gid) throws RemoteException {
        return transactInt(17, request(gid)) != 0;
    }

    @Override
    public final int setGroupMode(long gid, int mode) throws RemoteException {
        return transactInt(18, request(gid, mode));
    }

    @Override
    public final int setGroupPermission(long gid, int permission) throws RemoteException {
        return transactInt(19, request(gid, permission));
    }

    @Override
    public final int checkGroupPermission(long gid, int permission) throws RemoteException {
        return transactInt(20, request(gid, permission));
    }

    @Override
    public final int kickGroupMembers(long gid, int flag, int[] uids) throws RemoteException {
        Parcel data = request(gid, flag);
        data.writeIntArray(uids);
        return transactInt(21, data);
    }

    @Override
    public final void joinGroupChat(long gid) throws RemoteException {
        transact(22, request(gid)).recycle();
    }

    @Override
    public final void leaveGroupChat(long gid) throws RemoteException {
        transact(23, request(gid)).recycle();
    }

    @Override
    public final int queryGroups(long[] gids) throws RemoteException {
        Parcel data = request();
        data.writeLongArray(gids);
        return transactInt(24, data);
    }

    @Override
    public final void openGroupStream(long gid) throws RemoteException {
        transact(25, request(gid)).recycle();
    }

    @Override
    public final int getGroupMemberCount(long gid) throws RemoteException {
        return transactInt(26, request(gid));
    }

    @Override
    public final int updateGroupMembers(long gid, int version, int total, int[] uids) throws RemoteException {
        Parcel data = request(gid, version);
        data.writeInt(total);
        data.writeIntArray(uids);
        return transactInt(27, data);
    }

    @Override
    public final int setGroupName(long gid, String name) throws RemoteException {
        Parcel data = request(gid);
        data.writeString(name);
        return transactInt(28, data);
    }
}
