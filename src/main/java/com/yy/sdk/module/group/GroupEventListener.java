/*
 * Callback interface for group events delivered over Binder: create, bind, invite, kick and leave
 * results, name, alias and status changes, membership and member-state updates, and media server
 * assignment. GroupEventListenerStub decodes incoming transactions into these calls. Result-style
 * methods take a resCode plus an info object, which is null when the sender marked it absent.
 * Every method may throw RemoteException.
 */
package com.yy.sdk.module.group;

import android.os.IInterface;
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

public interface GroupEventListener extends IInterface {
    /**
     * Arrives as transaction 18; info may be null.
     */
    void onBindGroupResult(int resCode, BindGroupResInfo info) throws RemoteException;

    /**
     * Arrives as transaction 1; info may be null.
     */
    void onCreateGroupResult(int resCode, CreateGroupResInfo info) throws RemoteException;

    void onGroupAliasChanged(int code, long gid, String alias) throws RemoteException;

    /**
     * Arrives as transaction 9; data may be null if the sender wrote a null byte array.
     */
    void onGroupDataReceived(long gid, byte[] data) throws RemoteException;

    void onGroupDetached(int code, long gid) throws RemoteException;

    void onGroupDismissed(long gid) throws RemoteException;

    void onGroupMemberChanged(int code, long gid) throws RemoteException;

    /**
     * Arrives as transaction 27, with arguments read in exactly this order: code, gid, type,
     * count, uids.
     */
    void onGroupMembersUpdated(int code, long gid, int type, int count, int[] uids) throws RemoteException;

    void onGroupNameChanged(int code, long gid, String name) throws RemoteException;

    void onGroupSeqUpdated(long gid, int seq) throws RemoteException;

    void onGroupSyncRequired(int code, long gid) throws RemoteException;

    /**
     * Arrives as transaction 24; info may be null.
     */
    void onGroupStateChanged(GroupStateInfo info) throws RemoteException;

    void onGroupStatusChanged(int code, long gid, int status) throws RemoteException;

    void onGroupUpdated(int code, long gid, int flag) throws RemoteException;

    void onGroupVersionChanged(long gid, int version) throws RemoteException;

    void onInviteGroupResult(int resCode, InviteGroupResInfo info) throws RemoteException;

    void onInviteReceived(InviteGroupInfo info) throws RemoteException;

    void onKickUserResult(int resCode, KickUserResInfo info) throws RemoteException;

    void onKicked(NotifyKickedInfo info) throws RemoteException;

    void onLeaveGroup(LeaveGroupInfo info) throws RemoteException;

    void onMediaGroupInvite(int resCode, InviteMediaGroupInfo info) throws RemoteException;

    void onMediaInviteReceived(InviteMediaGroupInfo info) throws RemoteException;

    /**
     * Arrives as transaction 22; serverInfo is null when the parcel flags it absent.
     */
    void onMediaServerAssigned(int code, long gid, int value, PYYMediaServerInfo serverInfo) throws RemoteException;

    /**
     * Arrives as transaction 23, decoded the same way as onMediaServerAssigned.
     */
    void onMediaServerReassigned(int code, long gid, int value, PYYMediaServerInfo serverInfo) throws RemoteException;

    void onMemberStateChanged(int code, GroupMemberStateInfo info) throws RemoteException;

    /**
     * Arrives as transaction 25 as a typed array; the array itself may be null.
     */
    void onMembersStateChanged(GroupMemberStateInfo[] infos) throws RemoteException;

    void onUserGroupsUpdated(int code, UserGroupInfo[] groups) throws RemoteException;

    /**
     * Arrives as transaction 10; gids and names are read as separate arrays and their lengths are
     * not compared.
     */
    void onUserNamesUpdated(int code, long[] gids, String[] names) throws RemoteException;
}
