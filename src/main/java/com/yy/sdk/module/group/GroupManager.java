/*
 * Declares the calls a client can make on the group service through Binder, covering group
 * membership, names and aliases, media group calls and channels, and listener registration.
 * GroupManagerStub sends back the int results unchanged. hangUpMediaGroupCall returns a boolean,
 * while pullGroupChatStatus, pullMediaGroupInfo, subscribeGroup and registerEventListener return
 * nothing.
 */
package com.yy.sdk.module.group;

import android.os.IInterface;
import android.os.RemoteException;

public interface GroupManager extends IInterface {
    int inviteMediaGroupCall(long gid, int flag, int[] uids) throws RemoteException;

    int leaveMediaChannel(long gid, int sid) throws RemoteException;

    int joinMediaGroupCall(long gid) throws RemoteException;

    int bindMediaGroupCall(int count, int[] first, int[] second) throws RemoteException;

    int leaveMediaGroupCall(long gid) throws RemoteException;

    int requestJoinGroup(long gid) throws RemoteException;

    int fetchMyGroups(long gid) throws RemoteException;

    int checkGroupOwner(long gid) throws RemoteException;

    int getGroupCallInviterId(long gid) throws RemoteException;

    int leaveGroup(long gid) throws RemoteException;

    int getIncomingGroupCallSid(long gid) throws RemoteException;

    int startMediaGroupCall(long gid, int[] uids) throws RemoteException;

    boolean hangUpMediaGroupCall(long gid) throws RemoteException;

    void pullGroupChatStatus(long gid) throws RemoteException;

    int kickMediaMembers(long gid, int flag, int[] uids) throws RemoteException;

    void pullMediaGroupInfo(long gid) throws RemoteException;

    void subscribeGroup(long gid) throws RemoteException;

    int pullGroupName(long[] gids) throws RemoteException;

    /**
     * In the stub, a listener binder from another process is wrapped in GroupEventListenerProxy
     * before this method receives it.
     */
    void registerEventListener(GroupEventListener groupEventListener) throws RemoteException;

    int kickMembers(long gid, int[] uids) throws RemoteException;

    /**
     * The group name travels as raw bytes, unlike updateGroupAlias, which takes a String.
     */
    int createGroup(int groupSeqId, byte[] groupName, int[] uids) throws RemoteException;

    int inviteGroup(long gid, byte[] groupName, int[] uids) throws RemoteException;

    int updateGroupName(long gid, byte[] groupName) throws RemoteException;

    int joinMediaChannel(long gid, int sid) throws RemoteException;

    int answerMediaGroupCall(long gid, int sid, boolean accept) throws RemoteException;

    int updateGroupAlias(long gid, String name) throws RemoteException;

    int regetMediaChannel(long gid, int sid) throws RemoteException;

    /**
     * The parameter order is the order the stub reads from the Parcel: gid, flag, opType, then
     * uids.
     */
    int updateGroupFlag(long gid, int flag, int opType, int[] uids) throws RemoteException;
}
