/*
 * Sends group event callbacks across a Binder boundary by turning each GroupEventListener call
 * into a one-way transaction on the wrapped IBinder. Every method obtains a pooled Parcel and
 * writes the listener interface token. It then writes the arguments in parameter order and sends
 * them under a fixed code from 1 to 28, which the receiving side uses to pick the callback. Each
 * transaction passes a null reply and flag 1 (one-way), so callers never wait and get no result
 * back. The Parcel is recycled in a finally block whether or not transact throws.
 */
package com.yy.sdk.module.group;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.module.group.data.BindGroupResInfo;
import com.yy.sdk.module.group.data.CreateGroupResInfo;
import com.yy.sdk.module.group.data.GroupMemberStateInfo;
import com.yy.sdk.module.group.data.GroupStateInfo;
import com.yy.sdk.module.group.data.InviteGroupInfo;
import com.yy.sdk.module.group.data.InviteGroupResInfo;
import com.yy.sdk.module.group.data.InviteMediaGroupInfo;
import com.yy.sdk.module.group.data.KickUserResInfo;
import com.yy.sdk.module.group.data.LeaveGroupInfo;
import com.yy.sdk.module.group.data.NotifyKickedInfo;
import com.yy.sdk.module.group.data.UserGroupInfo;
import com.yy.sdk.proto.call.PYYMediaServerInfo;

/**
 * GroupManagerStub creates instances when a registering listener's binder has no local
 * GroupEventListener, and the proxy keeps that binder for its whole life.
 */
final class GroupEventListenerProxy implements GroupEventListener {
    /**
     * This is the remote endpoint for every transaction. It is set once in the constructor and
     * never reassigned.
     */
    private IBinder binder;

    GroupEventListenerProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        // Returning the wrapped binder rather than this lets the listener be written into another
        // Parcel as the same remote object.
        return this.binder;
    }

    @Override
    public final void onCreateGroupResult(int res, CreateGroupResInfo resInfo) throws RemoteException {
        // Parcel.obtain takes from a shared pool, which is why every path ends in recycle. The
        // Parcel must not be touched after recycle, since the pool may hand it to another caller.
        Parcel _data = Parcel.obtain();
        try {
            // The token goes first so the receiving side's interface check can reject a Parcel
            // meant for another interface. The string must exactly match the descriptor the
            // receiver enforces.
            _data.writeInterfaceToken("com.yy.sdk.module.group.IGroupEventListener");
            _data.writeInt(res);
            // A null resInfo is encoded as a single int 0, and a non-null one as int 1 followed by
            // its own fields, so the reader checks the marker before unparcelling. For example,
            // onCreateGroupResult(5, null) sends the token, then 5, then 0.
            if (resInfo != null) {
                _data.writeInt(1);
                resInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // Code 1 identifies this callback. With a null reply and flag 1 (one-way), the call
            // returns once it is queued, so the order of writes above is the whole contract with
            // the reader.
            this.binder.transact(1, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onInviteReceived(InviteGroupInfo inviteGroupInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.group.IGroupEventListener");
            // This uses the same presence marker as above, but with no leading int the marker is
            // the first value after the token.
            if (inviteGroupInfo != null) {
                _data.writeInt(1);
                inviteGroupInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // Code 2 is the only thing that distinguishes this payload from other single-marker
            // events such as code 5 or 7.
            this.binder.transact(2, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onInviteGroupResult(int res, InviteGroupResInfo resInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.group.IGroupEventListener");
            _data.writeInt(res);
            if (resInfo != null) {
                _data.writeInt(1);
                resInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // Code 3 must stay distinct from every other code in this class, or the receiver would
            // decode these fields as another callback's.
            this.binder.transact(3, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onGroupSyncRequired(int status, long gid) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.group.IGroupEventListener");
            // status is written before gid, so the reader must take an int and then a long in that
            // order, because Parcel values carry no names.
            _data.writeInt(status);
            _data.writeLong(gid);
            this.binder.transact(4, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onLeaveGroup(LeaveGroupInfo groupInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.group.IGroupEventListener");
            if (groupInfo != null) {
                _data.writeInt(1);
                groupInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // Code 5 is used for a leave event, and the payload is only the marker plus
            // LeaveGroupInfo fields.
            this.binder.transact(5, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onKickUserResult(int res, KickUserResInfo resInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.group.IGroupEventListener");
            _data.writeInt(res);
            if (resInfo != null) {
                _data.writeInt(1);
                resInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            this.binder.transact(6, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onKicked(NotifyKickedInfo kickedInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.group.IGroupEventListener");
            if (kickedInfo != null) {
                _data.writeInt(1);
                kickedInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // Code 7 carries the kicked notification with the same 1/0 marker layout as
            // onLeaveGroup.
            this.binder.transact(7, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onGroupNameChanged(int res, long gid, String groupName) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.group.IGroupEventListener");
            _data.writeInt(res);
            _data.writeLong(gid);
            // writeString accepts null, so a missing groupName is sent as a null string rather
            // than failing here.
            _data.writeString(groupName);
            this.binder.transact(8, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onGroupDataReceived(long gid, byte[] dataReceived) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.group.IGroupEventListener");
            _data.writeLong(gid);
            // writeByteArray writes the length and then the bytes, and a null array as length -1,
            // so the reader can tell null from empty.
            _data.writeByteArray(dataReceived);
            this.binder.transact(9, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onUserNamesUpdated(int res, long[] uids, String[] names) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.group.IGroupEventListener");
            _data.writeInt(res);
            // The two arrays are written separately, each with its own length, so the reader pairs
            // uids with names by index.
            _data.writeLongArray(uids);
            _data.writeStringArray(names);
            this.binder.transact(10, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onUserGroupsUpdated(int res, UserGroupInfo[] groups) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.group.IGroupEventListener");
            _data.writeInt(res);
            // writeTypedArray writes the length (-1 for a null array) and then a presence marker
            // and fields for each element, so null entries inside the array are preserved.
            _data.writeTypedArray(groups, 0);
            this.binder.transact(11, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onGroupVersionChanged(long gid, int version) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.group.IGroupEventListener");
            _data.writeLong(gid);
            _data.writeInt(version);
            // Unlike most events here there is no leading res, so the layout is long gid then int
            // version under code 12.
            this.binder.transact(12, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onMemberStateChanged(int res, GroupMemberStateInfo stateInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.group.IGroupEventListener");
            _data.writeInt(res);
            if (stateInfo != null) {
                _data.writeInt(1);
                // The marker is written after res, so the layout is int res, int marker, then any
                // GroupMemberStateInfo fields.
                stateInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            this.binder.transact(13, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onGroupStatusChanged(int res, long gid, int status) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.group.IGroupEventListener");
            _data.writeInt(res);
            _data.writeLong(gid);
            // The layout is int, long, int under code 14.
            _data.writeInt(status);
            this.binder.transact(14, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onMediaGroupInvite(int res, InviteMediaGroupInfo inviteMediaGroupInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.group.IGroupEventListener");
            _data.writeInt(res);
            if (inviteMediaGroupInfo != null) {
                _data.writeInt(1);
                inviteMediaGroupInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // Codes 15 and 16 both carry InviteMediaGroupInfo, and this one differs by leading
            // with res.
            this.binder.transact(15, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onMediaInviteReceived(InviteMediaGroupInfo inviteMediaGroupInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.group.IGroupEventListener");
            // This shares its payload type with onMediaGroupInvite but sends no res and uses code
            // 16, so the receiver tells the two apart only by code.
            if (inviteMediaGroupInfo != null) {
                _data.writeInt(1);
                inviteMediaGroupInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            this.binder.transact(16, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onGroupUpdated(int res, long gid, int version) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.group.IGroupEventListener");
            _data.writeInt(res);
            _data.writeLong(gid);
            _data.writeInt(version);
            // This has the same int, long, int layout as onGroupStatusChanged at code 14, so only
            // code 17 separates a version update from a status change.
            this.binder.transact(17, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onBindGroupResult(int res, BindGroupResInfo bindGroupResInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.group.IGroupEventListener");
            _data.writeInt(res);
            if (bindGroupResInfo != null) {
                _data.writeInt(1);
                bindGroupResInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // Code 18 carries the bind result with the usual marker after res.
            this.binder.transact(18, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onGroupMemberChanged(int res, long gid) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.group.IGroupEventListener");
            _data.writeInt(res);
            _data.writeLong(gid);
            // onGroupMemberChanged and onGroupDetached write identical layouts (int res, long gid)
            // and differ only in code, 19 versus 20.
            this.binder.transact(19, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onGroupDetached(int res, long gid) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.group.IGroupEventListener");
            _data.writeInt(res);
            _data.writeLong(gid);
            this.binder.transact(20, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onGroupDismissed(long gid) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.group.IGroupEventListener");
            _data.writeLong(gid);
            // Only gid is sent, and there is no result code for this event.
            this.binder.transact(21, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onMediaServerAssigned(int res, long gid, int userFlag, PYYMediaServerInfo mediaServerInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.group.IGroupEventListener");
            _data.writeInt(res);
            _data.writeLong(gid);
            _data.writeInt(userFlag);
            // mediaServerInfo comes last, after userFlag, with the usual 1/0 marker.
            if (mediaServerInfo != null) {
                _data.writeInt(1);
                mediaServerInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            this.binder.transact(22, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onMediaServerReassigned(int res, long gid, int userFlag, PYYMediaServerInfo mediaServerInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.group.IGroupEventListener");
            _data.writeInt(res);
            _data.writeLong(gid);
            _data.writeInt(userFlag);
            if (mediaServerInfo != null) {
                _data.writeInt(1);
                mediaServerInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // The payload is byte-for-byte the same as onMediaServerAssigned, and code 23 is what
            // marks a reassignment.
            this.binder.transact(23, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onGroupStateChanged(GroupStateInfo groupStateInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.group.IGroupEventListener");
            if (groupStateInfo != null) {
                _data.writeInt(1);
                // The presence marker follows the token directly because this event has no leading
                // int.
                groupStateInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            this.binder.transact(24, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onMembersStateChanged(GroupMemberStateInfo[] stateInfos) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.group.IGroupEventListener");
            // With no leading int, the typed array, including its length, follows the token
            // directly.
            _data.writeTypedArray(stateInfos, 0);
            this.binder.transact(25, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onGroupSeqUpdated(long gid, int seq) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.group.IGroupEventListener");
            _data.writeLong(gid);
            _data.writeInt(seq);
            // The layout is long gid then int seq under code 26, the same shape as code 12.
            this.binder.transact(26, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onGroupMembersUpdated(int res, long gid, int version, int total, int[] uids) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.group.IGroupEventListener");
            _data.writeInt(res);
            _data.writeLong(gid);
            _data.writeInt(version);
            // total is sent as an int separate from the uids array, so nothing here ties it to
            // uids.length. writeIntArray records the array's own length, or -1 if it is null.
            _data.writeInt(total);
            _data.writeIntArray(uids);
            this.binder.transact(27, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onGroupAliasChanged(int res, long gid, String groupAlias) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.group.IGroupEventListener");
            _data.writeInt(res);
            _data.writeLong(gid);
            _data.writeString(groupAlias);
            // Code 28 is the last listener code, so a new callback needs the next unused code here
            // and the same number on the receiving side.
            this.binder.transact(28, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }
}
