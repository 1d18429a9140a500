package com.yy.sdk.module.group;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for group operations. Transaction codes are fixed by the switch in
 * GroupManagerStub, not by the order of methods here. Changing a code on one side only breaks
 * every caller.
 */
public interface GroupManager extends IInterface {
    int addGroupMembers(long gid, int flag, int[] uids) throws RemoteException;

    int checkGroupPermission(long gid, int permission) throws RemoteException;

    int dissolveGroup(long gid) throws RemoteException;

    /**
     * On the receiving side first and second are created fresh from the Parcel and nothing is
     * written back. Changes made to them do not reach a caller in another process.
     */
    int fetchGroupIds(int count, int[] first, int[] second) throws RemoteException;

    int getGroupCount(long gid) throws RemoteException;

    int getGroupLevel(long gid) throws RemoteException;

    int getGroupMemberCount(long gid) throws RemoteException;

    int getGroupOwner(long gid) throws RemoteException;

    int getGroupSize(long gid) throws RemoteException;

    int getGroupStatus(long gid) throws RemoteException;

    int getGroupType(long gid) throws RemoteException;

    int inviteGroupMembers(long gid, int[] uids) throws RemoteException;

    boolean isGroupActive(long gid) throws RemoteException;

    /**
     * The void methods still get an empty reply with only the no-exception header.
     */
    void joinGroupChat(long gid) throws RemoteException;

    int kickGroupMembers(long gid, int flag, int[] uids) throws RemoteException;

    void leaveGroupChat(long gid) throws RemoteException;

    void openGroupStream(long gid) throws RemoteException;

    int queryGroups(long[] gids) throws RemoteException;

    /**
     * The listener may be null. The stub passes null through when no binder was sent.
     */
    void registerEventListener(GroupEventListener groupEventListener) throws RemoteException;

    int removeGroupMembers(long gid, int[] uids) throws RemoteException;

    int sendGroupData(int type, byte[] payload, int[] uids) throws RemoteException;

    int sendGroupMessage(long gid, byte[] payload, int[] uids) throws RemoteException;

    int setGroupAvatar(long gid, byte[] avatar) throws RemoteException;

    int setGroupMode(long gid, int mode) throws RemoteException;

    int setGroupMuted(long gid, int flag, boolean muted) throws RemoteException;

    int setGroupName(long gid, String name) throws RemoteException;

    int setGroupPermission(long gid, int permission) throws RemoteException;

    int updateGroupMembers(long gid, int version, int total, int[] uids) throws RemoteException;
}
