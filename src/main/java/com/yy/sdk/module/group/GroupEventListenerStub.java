/*
 * Receives Binder transactions for group events and turns each one into a GroupEventListener call,
 * which concrete subclasses implement. Every handled case first checks the interface token. It
 * then reads the arguments in the fixed order the sender wrote them, dispatches, and returns true.
 * Optional parcelables are preceded by an int flag: zero means null. The descriptor query writes
 * the token into reply; other handled cases leave reply untouched. Unknown codes fall through to
 * Binder's own handling.
 */
package com.yy.sdk.module.group;

import android.os.Binder;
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

public abstract class GroupEventListenerStub extends Binder implements GroupEventListener {
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // These start null so that a zero presence flag passes null to the callback. Only one case
        // runs per call, so sharing them across cases is harmless.
        CreateGroupResInfo createResInfo = null;
        InviteMediaGroupInfo inviteMediaGroupInfo = null;
        GroupStateInfo groupStateInfo = null;
        BindGroupResInfo bindResInfo = null;
        GroupMemberStateInfo memberStateInfo = null;
        KickUserResInfo kickResInfo = null;
        NotifyKickedInfo kickedInfo = null;
        LeaveGroupInfo leaveInfo = null;
        InviteGroupResInfo inviteResInfo = null;
        InviteGroupInfo inviteInfo = null;
        switch (code) {
            case 1:
                // Throws SecurityException if the caller wrote a different interface token, so no
                // callback runs.
                data.enforceInterface("com.yy.sdk.module.group.IGroupEventListener");
                int resCode = data.readInt();
                // The presence flag comes after resCode. Reading these in any other order would
                // misparse the parcel.
                if (data.readInt() != 0) {
                    createResInfo = (CreateGroupResInfo) CreateGroupResInfo.CREATOR.createFromParcel(data);
                }
                onCreateGroupResult(resCode, createResInfo);
                return true;
            case 2:
                data.enforceInterface("com.yy.sdk.module.group.IGroupEventListener");
                if (data.readInt() != 0) {
                    inviteInfo = (InviteGroupInfo) InviteGroupInfo.CREATOR.createFromParcel(data);
                }
                onInviteReceived(inviteInfo);
                return true;
            case 3:
                data.enforceInterface("com.yy.sdk.module.group.IGroupEventListener");
                // Reuses the resCode declared in case 1; switch cases share one scope.
                resCode = data.readInt();
                if (data.readInt() != 0) {
                    inviteResInfo = (InviteGroupResInfo) InviteGroupResInfo.CREATOR.createFromParcel(data);
                }
                onInviteGroupResult(resCode, inviteResInfo);
                return true;
            case 4:
                data.enforceInterface("com.yy.sdk.module.group.IGroupEventListener");
                // Java evaluates arguments left to right, so the int is read before the long,
                // matching the write order. Reordering the parameters would corrupt the read.
                onGroupSyncRequired(data.readInt(), data.readLong());
                return true;
            case 5:
                data.enforceInterface("com.yy.sdk.module.group.IGroupEventListener");
                if (data.readInt() != 0) {
                    leaveInfo = (LeaveGroupInfo) LeaveGroupInfo.CREATOR.createFromParcel(data);
                }
                onLeaveGroup(leaveInfo);
                return true;
            case 6:
                data.enforceInterface("com.yy.sdk.module.group.IGroupEventListener");
                resCode = data.readInt();
                if (data.readInt() != 0) {
                    kickResInfo = (KickUserResInfo) KickUserResInfo.CREATOR.createFromParcel(data);
                }
                onKickUserResult(resCode, kickResInfo);
                return true;
            case 7:
                data.enforceInterface("com.yy.sdk.module.group.IGroupEventListener");
                if (data.readInt() != 0) {
                    kickedInfo = (NotifyKickedInfo) NotifyKickedInfo.CREATOR.createFromParcel(data);
                }
                onKicked(kickedInfo);
                return true;
            case 8:
                data.enforceInterface("com.yy.sdk.module.group.IGroupEventListener");
                // Reads code, gid, then name, in that order.
                onGroupNameChanged(data.readInt(), data.readLong(), data.readString());
                return true;
            case 9:
                data.enforceInterface("com.yy.sdk.module.group.IGroupEventListener");
                // createByteArray yields null when the sender wrote a null array.
                onGroupDataReceived(data.readLong(), data.createByteArray());
                return true;
            case 10:
                data.enforceInterface("com.yy.sdk.module.group.IGroupEventListener");
                // Two arrays are read back to back: longs first, then strings.
                onUserNamesUpdated(data.readInt(), data.createLongArray(), data.createStringArray());
                return true;
            case 11:
                data.enforceInterface("com.yy.sdk.module.group.IGroupEventListener");
                // createTypedArray rebuilds each element with UserGroupInfo.CREATOR. It yields
                // null for a null array.
                onUserGroupsUpdated(data.readInt(), (UserGroupInfo[]) data.createTypedArray(UserGroupInfo.CREATOR));
                return true;
            case 12:
                data.enforceInterface("com.yy.sdk.module.group.IGroupEventListener");
                onGroupVersionChanged(data.readLong(), data.readInt());
                return true;
            case 13:
                data.enforceInterface("com.yy.sdk.module.group.IGroupEventListener");
                // Declared here and reused by cases 22 and 23 through the shared switch scope.
                int value = data.readInt();
                if (data.readInt() != 0) {
                    memberStateInfo = (GroupMemberStateInfo) GroupMemberStateInfo.CREATOR.createFromParcel(data);
                }
                onMemberStateChanged(value, memberStateInfo);
                return true;
            case 14:
                data.enforceInterface("com.yy.sdk.module.group.IGroupEventListener");
                onGroupStatusChanged(data.readInt(), data.readLong(), data.readInt());
                return true;
            case 15:
                data.enforceInterface("com.yy.sdk.module.group.IGroupEventListener");
                resCode = data.readInt();
                if (data.readInt() != 0) {
                    // Cases 15 and 16 share inviteMediaGroupInfo. Case 15 reads a resCode first;
                    // case 16 does not.
                    inviteMediaGroupInfo = (InviteMediaGroupInfo) InviteMediaGroupInfo.CREATOR.createFromParcel(data);
                }
                onMediaGroupInvite(resCode, inviteMediaGroupInfo);
                return true;
            case 16:
                data.enforceInterface("com.yy.sdk.module.group.IGroupEventListener");
                if (data.readInt() != 0) {
                    inviteMediaGroupInfo = (InviteMediaGroupInfo) InviteMediaGroupInfo.CREATOR.createFromParcel(data);
                }
                onMediaInviteReceived(inviteMediaGroupInfo);
                return true;
            case 17:
                data.enforceInterface("com.yy.sdk.module.group.IGroupEventListener");
                // Reads code, gid and flag.
                onGroupUpdated(data.readInt(), data.readLong(), data.readInt());
                return true;
            case 18:
                data.enforceInterface("com.yy.sdk.module.group.IGroupEventListener");
                resCode = data.readInt();
                if (data.readInt() != 0) {
                    bindResInfo = (BindGroupResInfo) BindGroupResInfo.CREATOR.createFromParcel(data);
                }
                onBindGroupResult(resCode, bindResInfo);
                return true;
            case 19:
                data.enforceInterface("com.yy.sdk.module.group.IGroupEventListener");
                onGroupMemberChanged(data.readInt(), data.readLong());
                return true;
            case 20:
                data.enforceInterface("com.yy.sdk.module.group.IGroupEventListener");
                onGroupDetached(data.readInt(), data.readLong());
                return true;
            case 21:
                data.enforceInterface("com.yy.sdk.module.group.IGroupEventListener");
                onGroupDismissed(data.readLong());
                return true;
            case 22:
                // A case-local variable, assigned on both branches before use.
                PYYMediaServerInfo assignedServer;
                data.enforceInterface("com.yy.sdk.module.group.IGroupEventListener");
                resCode = data.readInt();
                // The gid sits between resCode and value in the parcel.
                long assignedGid = data.readLong();
                value = data.readInt();
                if (data.readInt() != 0) {
                    assignedServer = PYYMediaServerInfo.CREATOR.createFromParcel(data);
                } else {
                    assignedServer = null;
                }
                onMediaServerAssigned(resCode, assignedGid, value, assignedServer);
                return true;
            case 23:
                PYYMediaServerInfo reassignedServer;
                data.enforceInterface("com.yy.sdk.module.group.IGroupEventListener");
                resCode = data.readInt();
                long reassignedGid = data.readLong();
                value = data.readInt();
                if (data.readInt() != 0) {
                    // Same layout as case 22: int, long, int, flag, then optional server info.
                    reassignedServer = PYYMediaServerInfo.CREATOR.createFromParcel(data);
                } else {
                    reassignedServer = null;
                }
                onMediaServerReassigned(resCode, reassignedGid, value, reassignedServer);
                return true;
            case 24:
                data.enforceInterface("com.yy.sdk.module.group.IGroupEventListener");
                if (data.readInt() != 0) {
                    groupStateInfo = (GroupStateInfo) GroupStateInfo.CREATOR.createFromParcel(data);
                }
                onGroupStateChanged(groupStateInfo);
                return true;
            case 25:
                data.enforceInterface("com.yy.sdk.module.group.IGroupEventListener");
                // An array of member states, each built by GroupMemberStateInfo.CREATOR; it may be
                // null.
                onMembersStateChanged((GroupMemberStateInfo[]) data.createTypedArray(GroupMemberStateInfo.CREATOR));
                return true;
            case 26:
                data.enforceInterface("com.yy.sdk.module.group.IGroupEventListener");
                onGroupSeqUpdated(data.readLong(), data.readInt());
                return true;
            case 27:
                data.enforceInterface("com.yy.sdk.module.group.IGroupEventListener");
                // Reads code, gid, type and count, then the uid array, all in this order.
                onGroupMembersUpdated(data.readInt(), data.readLong(), data.readInt(), data.readInt(), data.createIntArray());
                return true;
            case 28:
                data.enforceInterface("com.yy.sdk.module.group.IGroupEventListener");
                onGroupAliasChanged(data.readInt(), data.readLong(), data.readString());
                return true;
            // IBinder.INTERFACE_TRANSACTION: replies with the descriptor string so callers can
            // check which interface this Binder implements.
            case 1598968902:
                reply.writeString("com.yy.sdk.module.group.IGroupEventListener");
                return true;
            default:
                // Lets Binder handle any code this stub does not know.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
