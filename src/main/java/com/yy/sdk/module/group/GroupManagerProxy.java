/*
 * Sends group and group-call operations to a remote service across an Android binder. The request
 * helpers build a parcel that starts with the interface token and, for most calls, a group id and
 * one int; each public method appends its other arguments and hands the parcel, with a fixed
 * transaction code, to transact. transact recycles the request whatever happens, and transactInt
 * reads one int result and recycles the reply. Void methods recycle the reply unread, and
 * hangUpMediaGroupCall turns the int into a boolean. The only state is the binder given at
 * construction, shared by every call.
 */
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
    /**
     * Interface token written first into every request, including the one-way listener
     * registration.
     */
    private static final String DESCRIPTOR = "com.yy.sdk.module.group.IGroupManager";
    /**
     * Assigned only in the constructor, so all calls on one proxy go to the same binder.
     */
    private IBinder remote;

    GroupManagerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * Takes a pooled parcel; the caller owns it until transact or registerEventListener recycles
     * it, and must not touch it after that.
     */
    private static Parcel request() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    /**
     * Layout is token then gid as a long, the common head for most group operations.
     */
    private static Parcel request(long gid) {
        Parcel data = request();
        data.writeLong(gid);
        return data;
    }

    /**
     * Layout is token, gid, then one int; joinMediaChannel(gid, sid) uses it to send exactly
     * token, long, int.
     */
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
            // Flags 0 make this a blocking call that returns only once the remote side has filled
            // the reply.
            this.remote.transact(code, data, reply, 0);
            // Rethrows an exception the remote side wrote at the head of the reply; on success it
            // moves past that header so the result is read next.
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            // The caller never receives the reply on failure, so it is recycled here before
            // rethrowing.
            reply.recycle();
            throw e;
        } finally {
            // Runs on success and failure alike, so callers must not reuse data after this call.
            data.recycle();
        }
    }

    /**
     * Reads the single int after the exception header; the reply is recycled even if readInt
     * throws.
     */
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
            // A null listener is written as a null binder rather than skipped, so the layout stays
            // the same.
            data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            // FLAG_ONEWAY with a null reply returns without waiting, and a remote exception is not
            // sent back; data is recycled here because transact is not used.
            this.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    @Override
    public final int createGroup(int groupSeqId, byte[] groupName, int[] uids) throws RemoteException {
        // No gid exists before creation, so groupSeqId takes the place a gid holds in other
        // requests.
        Parcel data = request();
        data.writeInt(groupSeqId);
        data.writeByteArray(groupName);
        data.writeIntArray(uids);
        return transactInt(2, data);
    }

    @Override
    public final int inviteGroup(long gid, byte[] groupName, int[] uids) throws RemoteException {
        Parcel data = request(gid);
        data.writeByteArray(groupName);
        data.writeIntArray(uids);
        return transactInt(3, data);
    }

    @Override
    public final int leaveGroup(long gid) throws RemoteException {
        return transactInt(4, request(gid));
    }

    @Override
    public final int requestJoinGroup(long gid) throws RemoteException {
        return transactInt(5, request(gid));
    }

    @Override
    public final int kickMembers(long gid, int[] uids) throws RemoteException {
        Parcel data = request(gid);
        data.writeIntArray(uids);
        return transactInt(6, data);
    }

    @Override
    public final int updateGroupName(long gid, byte[] groupName) throws RemoteException {
        Parcel data = request(gid);
        data.writeByteArray(groupName);
        return transactInt(7, data);
    }

    @Override
    public final int checkGroupOwner(long gid) throws RemoteException {
        return transactInt(8, request(gid));
    }

    @Override
    public final int startMediaGroupCall(long gid, int[] uids) throws RemoteException {
        Parcel data = request(gid);
        data.writeIntArray(uids);
        return transactInt(9, data);
    }

    @Override
    public final int inviteMediaGroupCall(long gid, int flag, int[] uids) throws RemoteException {
        // flag goes straight after gid and before uids, matching the request(gid, value) layout.
        Parcel data = request(gid, flag);
        data.writeIntArray(uids);
        return transactInt(10, data);
    }

    @Override
    public final int joinMediaGroupCall(long gid) throws RemoteException {
        return transactInt(11, request(gid));
    }

    @Override
    public final int leaveMediaGroupCall(long gid) throws RemoteException {
        return transactInt(12, request(gid));
    }

    @Override
    public final int answerMediaGroupCall(long gid, int sid, boolean accept) throws RemoteException {
        Parcel data = request(gid, sid);
        // The boolean is sent as an int, 1 for true and 0 for false.
        data.writeInt(accept ? 1 : 0);
        return transactInt(13, data);
    }

    @Override
    public final int bindMediaGroupCall(int count, int[] first, int[] second) throws RemoteException {
        Parcel data = request();
        // count is written as given, separately from the two arrays, each of which carries its own
        // length.
        data.writeInt(count);
        data.writeIntArray(first);
        data.writeIntArray(second);
        return transactInt(14, data);
    }

    @Override
    public final int getIncomingGroupCallSid(long gid) throws RemoteException {
        return transactInt(15, request(gid));
    }

    @Override
    public final int getGroupCallInviterId(long gid) throws RemoteException {
        return transactInt(16, request(gid));
    }

    @Override
    public final boolean hangUpMediaGroupCall(long gid) throws RemoteException {
        // Any nonzero reply means true: 1 gives true and 0 gives false.
        return transactInt(17, request(gid)) != 0;
    }

    @Override
    public final int joinMediaChannel(long gid, int sid) throws RemoteException {
        return transactInt(18, request(gid, sid));
    }

    @Override
    public final int regetMediaChannel(long gid, int sid) throws RemoteException {
        return transactInt(19, request(gid, sid));
    }

    @Override
    public final int leaveMediaChannel(long gid, int sid) throws RemoteException {
        return transactInt(20, request(gid, sid));
    }

    @Override
    public final int kickMediaMembers(long gid, int flag, int[] uids) throws RemoteException {
        Parcel data = request(gid, flag);
        data.writeIntArray(uids);
        return transactInt(21, data);
    }

    @Override
    public final void pullGroupChatStatus(long gid) throws RemoteException {
        // Even with no result the call blocks for the reply so a remote exception reaches the
        // caller; the reply is then recycled unread.
        transact(22, request(gid)).recycle();
    }

    @Override
    public final void pullMediaGroupInfo(long gid) throws RemoteException {
        transact(23, request(gid)).recycle();
    }

    @Override
    public final int pullGroupName(long[] gids) throws RemoteException {
        Parcel data = request();
        // The whole gid array travels in one request, written as its length followed by its
        // elements.
        data.writeLongArray(gids);
        return transactInt(24, data);
    }

    @Override
    public final void subscribeGroup(long gid) throws RemoteException {
        transact(25, request(gid)).recycle();
    }

    @Override
    public final int fetchMyGroups(long gid) throws RemoteException {
        return transactInt(26, request(gid));
    }

    @Override
    public final int updateGroupFlag(long gid, int flag, int opType, int[] uids) throws RemoteException {
        // Resulting layout: token, gid, flag, opType, then uids.
        Parcel data = request(gid, flag);
        data.writeInt(opType);
        data.writeIntArray(uids);
        return transactInt(27, data);
    }

    @Override
    public final int updateGroupAlias(long gid, String name) throws RemoteException {
        Parcel data = request(gid);
        // The alias goes as a parcel string after the gid.
        data.writeString(name);
        return transactInt(28, data);
    }
}
