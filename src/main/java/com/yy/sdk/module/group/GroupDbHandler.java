/*
 * Keeps the local group table, chat list and chat history in step with group events from the
 * server, then passes each event on to an optional downstream GroupEventListener. Most callbacks
 * first update stored groups through GroupDBUtils and ChatUtils. They then write YYNoticeMessage
 * notices into the group's chat through MessageHistoryDao, and ask the MessageManager sink to
 * schedule a notification when that chat is not the one currently open. When a notice needs names
 * that ContactInfoDao lacks, profiles are requested through AppModuleService with a callback
 * object that finishes the notice later. The sink, fetcher and listener are injected by setters
 * after construction, and pendingUids must hold the targets of a kick before its result arrives.
 */
package com.yy.sdk.module.group;

import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.ContactInfoDao;
import com.yy.iheima.content.GroupDBUtils;
import com.yy.iheima.content.MessageHistoryDao;
import com.yy.iheima.datatypes.YYNoticeMessage;
import com.yy.mosaic.R;
import com.yy.sdk.config.UserConfig;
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
import com.yy.sdk.module.message.LastTimeListener;
import com.yy.sdk.module.message.MessageManager;
import com.yy.sdk.module.userinfo.AppModuleService;
import com.yy.sdk.module.userinfo.UserInfoConsts;
import com.yy.sdk.proto.call.PYYMediaServerInfo;
import com.yy.sdk.protocol.group.GroupInfos;
import com.yy.sdk.protocol.group.RemarkInfo;
import com.yy.sdk.protocol.group.UserRemark;
import com.yy.sdk.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public final class GroupDbHandler implements GroupEventListener {

    /**
     * Optional; told the chat id and send time whenever an incoming event writes a new notice, so
     * the chat's last-activity time moves forward. Each use checks it for null.
     */
    LastTimeListener groupNotifier;

    Context context;
    /**
     * Supplies the currently open chat id and schedules notifications. The notice-writing methods
     * dereference it without a null check, so it must be set before any notice is saved.
     */
    MessageManager messageSink;
    UserConfig config;
    /**
     * Receives notifyGroupChanged when a group is first created locally from an invite or an
     * invite result.
     */
    private GroupManagerImpl groupCallback;
    /**
     * Used to fetch profiles for uids missing from the local contact table; requestUserInfo and
     * fetchUnknownUserInfos call it without a null check.
     */
    private AppModuleService userInfoFetcher;
    /**
     * Downstream listener. Each event is forwarded to it after local processing when it is set,
     * except onMediaInviteReceived, which throws when it is missing.
     */
    private GroupEventListener groupEventListener;
    /**
     * Starts true; while true, deleteGroups deletes data and a self-kick in handleKicked drops the
     * chat history and group row instead of writing a notice.
     */
    private boolean localCacheEnabled = true;
    /**
     * Uids targeted by the kick request in flight. setPendingUids replaces them, and
     * onKickUserResult filters, reads and then clears them on every outcome.
     */
    private Vector pendingUids = new Vector();

    /**
     * Only stores the collaborators passed in; the message sink, user-info fetcher, listener and
     * notifier start null and are supplied through their setters.
     */
    public GroupDbHandler(Context context, UserConfig config, GroupManagerImpl groupManager) {
        this.context = context;
        this.config = config;
        this.groupCallback = groupManager;
    }

    public final void setMessageSink(MessageManager sink) {
        this.messageSink = sink;
    }

    public final void setUserInfoFetcher(AppModuleService fetcher) {
        this.userInfoFetcher = fetcher;
    }

    public final void setGroupEventListener(GroupEventListener l) {
        // Logs only whether the listener is null, not the listener itself.
        Logger.verbose("yysdk-group", new StringBuilder("GroupDBHandler setGroupEventListener l = ").append(l == null ? "null" : "no null").toString());
        this.groupEventListener = l;
    }

    /**
     * Returns null, so this object exposes no binder of its own for cross-process calls.
     */
    @Override
    public final IBinder asBinder() {
        return null;
    }

    /**
     * Copies the given uids into this handler's own vector instead of keeping the caller's, so
     * later changes by the caller do not alter the kick bookkeeping.
     */
    public final void setPendingUids(Vector uids) {
        this.pendingUids.clear();
        this.pendingUids.addAll(uids);
    }

    /**
     * On success with a nonzero sid, builds the new group from the server's uid list matched
     * against local contacts. It stores the group with this user in role 1, refreshes the chat
     * entry and writes the creation notices. The listener is called whether or not the create
     * succeeded.
     */
    @Override
    public final void onCreateGroupResult(int res, CreateGroupResInfo info) throws RemoteException {
        GroupInfo group;
        if (res == 0 && info.sid != 0) {
            // Contact rows for the returned uids; the rebuilt uid and name lists below take the
            // contact's phone field as the name.
            ArrayList list = ContactInfoDao.getContactInfoList(this.context, info.uidList);
            // The server lists are cleared and rebuilt from contact rows only when at least one
            // row is found, so a member without a row drops out. If no row is found, the server
            // lists stay as they were, while the member map still receives only contact rows.
            if (list != null && list.size() > 0) {
                info.uidList.clear();
                info.nameList.clear();
            }
            group = new GroupInfo();
            group.sid = info.sid;
            group.timeStamp = info.flag;
            group.groupName = info.groupName;
            group.uidGroupUserInfoMap = new HashMap();
            group.isPrivate = true;
            // Role 1 is the same value onGroupVersionChanged assigns for status 1 and
            // saveUserGroups assigns when the member's flag has bit 262144 set.
            group.role = (byte) 1;
            Iterator contact = list.iterator();
            while (contact.hasNext()) {
                ContactInfoStruct item = (ContactInfoStruct) contact.next();
                info.uidList.add(Integer.valueOf(item.uid));
                info.nameList.add(item.phone);
                // Each member remark carries the contact's phone field as its name and flag 65536,
                // the flag used for every member this class adds locally.
                group.uidGroupUserInfoMap.put(Integer.valueOf(item.uid), new UserRemark(item.phone, null, 65536));
            }
            // The creator is always added to the member map, with the phone number as a string like
            // the others.
            if (!info.uidList.contains(Integer.valueOf(this.config.getUid()))) {
                // Self is appended last when the list lacks it, so handleCreateGroupNotices also
                // sees self and skips it by uid.
                info.uidList.add(Integer.valueOf(this.config.getUid()));
                info.nameList.add(this.config.getName());
                group.uidGroupUserInfoMap.put(Integer.valueOf(this.config.getUid()), new UserRemark(String.valueOf(this.config.getPhoneNo()), null, 65536));
            }
            // The group row is saved before any notice is written, so that the timestamp lookup
            // the notice methods use to build the chat id finds this group.
            GroupDBUtils.saveGroup(this.context, group);
            ChatUtils.updateChatForGroup(this.context, group);
            handleCreateGroupNotices(info);
        }
        if (this.groupEventListener != null) {
            this.groupEventListener.onCreateGroupResult(res, info);
        }
    }

    /**
     * Handles an invite pushed by the server. An invite whose inviter is this user is ignored
     * entirely, including the listener call and the broadcast.
     */
    @Override
    public final void onInviteReceived(InviteGroupInfo info) throws RemoteException {
        int myUid = this.config.getUid();
        if (info.invitor != myUid) {
            Logger.verbose("yysdk-group", "onInviteGroup res=" + info.toString());
            // Maps each invited uid that has a contact row to its phone field; uids without a row
            // get a null name in the remarks below.
            List inviteInfoList = ContactInfoDao.getContactInfoList(this.context, info.friendUids);
            Map nameMap = new HashMap();
            Iterator info2 = inviteInfoList.iterator();
            while (info2.hasNext()) {
                ContactInfoStruct item = (ContactInfoStruct) info2.next();
                nameMap.put(Integer.valueOf(item.uid), item.phone);
            }
            // A group that is already stored only gains the members it lacks; existing remarks and
            // flags are kept.
            GroupInfo groupInfo = GroupDBUtils.getGroup(this.context, info.sid);
            int i;
            if (groupInfo != null) {
                for (i = 0; i < info.friendUids.size(); i++) {
                    if (!groupInfo.uidGroupUserInfoMap.containsKey(info.friendUids.get(i))) {
                        groupInfo.uidGroupUserInfoMap.put((Integer) info.friendUids.get(i), new UserRemark((String) nameMap.get(info.friendUids.get(i)), null, 65536));
                    }
                }
                GroupDBUtils.updateGroupMembers(this.context, groupInfo.sid, groupInfo.uidGroupUserInfoMap);
                ChatUtils.updateChatForGroup(this.context, groupInfo);
                // All current member uids, not only the newcomers, are checked, and any without a
                // contact row are fetched in the background with no callback.
                List<Integer> uidsUnknown = new ArrayList();
                uidsUnknown.addAll(groupInfo.uidGroupUserInfoMap.keySet());
                fetchUnknownUserInfos(uidsUnknown);
            } else {
                // Unknown group: stored fresh with role 0 and only the invited uids as members,
                // then the contact list is told to refresh and the manager is notified of the gid.
                GroupInfo group = new GroupInfo();
                group.sid = info.sid;
                group.timeStamp = info.timestamp;
                group.groupName = info.groupName;
                group.isPrivate = true;
                group.role = (byte) 0;
                for (i = 0; i < info.friendUids.size(); i++) {
                    if (!group.uidGroupUserInfoMap.containsKey(info.friendUids.get(i))) {
                        group.uidGroupUserInfoMap.put((Integer) info.friendUids.get(i), new UserRemark((String) nameMap.get(info.friendUids.get(i)), null, 65536));
                    }
                }
                GroupDBUtils.saveGroup(this.context, group);
                ChatUtils.updateChatForGroup(this.context, group);
                this.context.sendBroadcast(new Intent("com.yy.mosaic.action.CONTACT_LIST_NEED_REFRESH"));
                notifyGroupChanged(info.gid);
            }
            // Duplicate guard: when history already holds a message from the inviter with these
            // pretime and sendtime values, no notice is written and the notifier is not called, so
            // a replayed invite adds nothing twice.
            if (!MessageHistoryDao.hasMessage(this.context, info.gid, info.invitor, info.pretime, info.sendtime)) {
                // Example: friendUids [42] with invitor 42 goes to handleInviteGroupChat, which
                // writes a joined notice. friendUids [42, 57] with invitor 42 goes to
                // saveInviteNotices, which skips 42 and names 57.
                if (info.friendUids.size() != 1 || ((Integer) info.friendUids.get(0)).intValue() != info.invitor) {
                    saveInviteNotices(info.sid, info.invitor, info.friendUids, info.pretime, info.sendtime);
                } else {
                    // the inviter is the only listed member: the inviter joined by itself
                    handleInviteGroupChat(info.sid, info.invitor, info.pretime, info.sendtime);
                }
                if (this.groupNotifier != null) {
                    this.groupNotifier.onLastTimeUpdated(info.gid, info.sendtime);
                }
            }
            if (this.groupEventListener != null) {
                this.groupEventListener.onInviteReceived(info);
            }
            // Only the first listed uid is broadcast, so friendUids is expected to be non-empty
            // here.
            Intent intent = new Intent("com.yy.mosaic.action.NOTIFY_ADD_USER_FROM_GROUP_CHAT");
            intent.putExtra("sid", info.sid);
            intent.putExtra("uid", (Serializable) info.friendUids.get(0));
            this.context.sendBroadcast(intent);
        }
    }

    /**
     * Result of this user's own invite request. Each of the three uid lists in info is rewritten
     * in place against local contacts and paired with a fresh name list built from the contacts'
     * phone field: uidList with nameList, statusList with flagList, and extraList with tagList.
     */
    @Override
    public final void onInviteGroupResult(int res, InviteGroupResInfo info) throws RemoteException {
        int i;
        // Nothing is stored on failure or on a zero sid, but the listener still receives the
        // result at the end.
        if (res == 0 && info.sid != 0) {
            if (!(info == null || info.uidList.size() <= 0 || info == null)) {
                info.nameList = new ArrayList();
                List list = ContactInfoDao.getContactInfoList(this.context, info.uidList);
                // The rebuilt lists keep only uids that have a contact row, in the order
                // ContactInfoDao returns them. This keeps uidList and nameList index-aligned for
                // the member loops below, which read nameList.get(i) for uidList.get(i).
                if (list != null) {
                    info.uidList.clear();
                }
                Iterator uidInfo = list.iterator();
                while (uidInfo.hasNext()) {
                    ContactInfoStruct item = (ContactInfoStruct) uidInfo.next();
                    info.uidList.add(Integer.valueOf(item.uid));
                    info.nameList.add(item.phone);
                }
            }
            if (!(info == null || info.statusList.size() <= 0 || info == null)) {
                info.flagList = new ArrayList();
                List statusInfo = ContactInfoDao.getContactInfoList(this.context, info.statusList);
                if (statusInfo != null) {
                    info.statusList.clear();
                }
                Iterator status = statusInfo.iterator();
                while (status.hasNext()) {
                    ContactInfoStruct item2 = (ContactInfoStruct) status.next();
                    info.statusList.add(Integer.valueOf(item2.uid));
                    info.flagList.add(item2.phone);
                }
            }
            if (info != null && info.extraList.size() > 0) {
                info.tagList = new ArrayList();
                List extList = ContactInfoDao.getContactInfoList(this.context, info.extraList);
                if (extList != null) {
                    info.extraList.clear();
                }
                Iterator ext = extList.iterator();
                while (ext.hasNext()) {
                    ContactInfoStruct item22 = (ContactInfoStruct) ext.next();
                    info.extraList.add(Integer.valueOf(item22.uid));
                    info.tagList.add(item22.phone);
                }
            }
            // statusList uids other than self that have a named contact become MemberEntry items
            // for the per-member invited notices; uids without a name are left out rather than
            // fetched.
            Vector vecInvite = new Vector();
            if (!(info.statusList == null || info.statusList.size() <= 0 || info == null)) {
                for (i = 0; i < info.statusList.size(); i++) {
                    MemberEntry member = new MemberEntry(this, (byte) 0);
                    member.uid = ((Integer) info.statusList.get(i)).intValue();
                    if (member.uid != this.config.getUid()) {
                        ContactInfoStruct User = ContactInfoDao.getContactInfo(this.context, ((Integer) info.statusList.get(i)).intValue());
                        if (!(User == null || User.name == null)) {
                            member.name = User.name;
                            vecInvite.add(member);
                        }
                    }
                }
            }
            // Same merge as in onInviteReceived, except that names come from the rebuilt nameList
            // at the same index.
            GroupInfo group = GroupDBUtils.getGroup(this.context, info.sid);
            if (group != null) {
                for (i = 0; i < info.uidList.size(); i++) {
                    if (!group.uidGroupUserInfoMap.containsKey(info.uidList.get(i))) {
                        group.uidGroupUserInfoMap.put((Integer) info.uidList.get(i), new UserRemark((String) info.nameList.get(i), null, 65536));
                    }
                }
                GroupDBUtils.updateGroupMembers(this.context, group.sid, group.uidGroupUserInfoMap);
                ChatUtils.updateChatForGroup(this.context, group);
            } else {
                // A missing group is created here without a name, unlike the invite-received path,
                // which takes the name from the event.
                group = new GroupInfo();
                group.sid = info.sid;
                group.timeStamp = info.timestamp;
                group.isPrivate = true;
                group.role = (byte) 0;
                for (i = 0; i < info.uidList.size(); i++) {
                    if (!group.uidGroupUserInfoMap.containsKey(info.uidList.get(i))) {
                        group.uidGroupUserInfoMap.put((Integer) info.uidList.get(i), new UserRemark((String) info.nameList.get(i), null, 65536));
                    }
                }
                GroupDBUtils.saveGroup(this.context, group);
                ChatUtils.updateChatForGroup(this.context, group);
                notifyGroupChanged(info.gid);
            }
            // One wall-clock millisecond value serves as both seq and time for every notice of
            // this result; the notice methods cast seq to int, keeping only its low 32 bits.
            long currNanos = System.currentTimeMillis();
            // This user is the inviter, so saveInviteNotices skips self in uidList and writes one
            // combined invited notice naming the others.
            saveInviteNotices(info.sid, this.config.getUid(), info.uidList, currNanos, currNanos);
            saveInvitedNotices(info.sid, vecInvite, currNanos, currNanos);
            // extraList uids take the path that writes one rejection notice per named member and
            // fetches missing names first.
            handleInviteGroupResBlackList(info.sid, info.extraList, currNanos, currNanos);
        }
        if (this.groupEventListener != null) {
            this.groupEventListener.onInviteGroupResult(res, info);
        }
    }

    @Override
    public final void onLeaveGroup(LeaveGroupInfo info) throws RemoteException {
        int stamp = 0;
        // A zero gid is rebuilt from the sid and the stored group timestamp; stamp stays 0, and is
        // logged as 0, when the event already carried a gid.
        if (info.gid == 0) {
            stamp = GroupDBUtils.getGroupTimestamp(this.context, info.sid);
            info.gid = ChatUtils.buildChatId(info.sid, stamp);
        }
        // flag holds the leaving uid. When it is this user, the chat history, chat entry and group
        // row are all deleted. Otherwise a false result from removeMember stops here, and only a
        // true result leads to the duplicate check and the leave notice.
        if (info.flag == this.config.getUid()) {
            Logger.error("GroupDBHandler", "GroupDBHandler onLeaveGroup sid:" + info.sid + ", timestamp:" + stamp);
            MessageHistoryDao.deleteMessagesByChat(this.context, info.gid);
            ChatUtils.deleteChat(this.context, info.gid);
            GroupDBUtils.deleteGroup(this.context, info.sid);
        } else if (!ChatUtils.removeMember(this.context, info.flag, info.gid)) {
        } else {
            // The duplicate check matches on the leaver uid and the event's pretime and sendtime,
            // so a repeated leave event writes no second notice.
            if (!MessageHistoryDao.hasMessage(this.context, info.gid, info.flag, info.pretime, info.sendtime)) {
                saveGroupLeaverNotice(info.gid, info.flag, info.pretime, info.sendtime);
                if (this.groupNotifier != null) {
                    this.groupNotifier.onLastTimeUpdated(info.gid, info.sendtime);
                }
            }
        }
        // The broadcast and the listener call happen for every leave, including a self-leave and a
        // removal that changed nothing.
        Intent intent = new Intent("com.yy.mosaic.action.NOTIFY_CHANGED_USER_FROM_GROUP_CHAT");
        intent.putExtra("sid", info.sid);
        intent.putExtra("uid", info.flag);
        this.context.sendBroadcast(intent);
        if (this.groupEventListener != null) {
            this.groupEventListener.onLeaveGroup(info);
        }
    }

    /**
     * Result of this user's kick request for the uids in pendingUids. On a nonzero res or status
     * 1, each pending uid with a contact row is removed from the chat without a notice. Otherwise,
     * pending uids already missing from the stored members are dropped, and one combined removal
     * notice is written for the rest before they are removed from the chat.
     */
    @Override
    public final void onKickUserResult(int res, KickUserResInfo info) throws RemoteException {
        int i;
        if (res != 0 || info.status == 1) {
            for (i = 0; i < this.pendingUids.size(); i++) {
                ContactInfoStruct kickedUser = ContactInfoDao.getContactInfo(this.context, ((Integer) this.pendingUids.get(i)).intValue());
                // Uids with no contact row, or a row with uid 0, are skipped and stay in the chat.
                if (!(kickedUser == null || kickedUser.uid == 0)) {
                    ChatUtils.removeMember(this.context, kickedUser.uid, info.gid);
                }
            }
        } else {
            ArrayList removeUids = new ArrayList();
            // The stored member list decides which pending uids count as kicked. Example: pending
            // [5, 9] with stored members [1, 5] leaves [5], so the notice names only uid 5.
            List<Integer> memberUids = GroupDBUtils.getGroupUids(this.context, info.sid);
            for (i = 0; i < this.pendingUids.size(); i++) {
                if (!memberUids.contains(this.pendingUids.get(i))) {
                    removeUids.add((Integer) this.pendingUids.get(i));
                }
            }
            // Removals are collected first and applied afterwards, so the index loop above never
            // walks a vector that is shrinking. remove receives an Integer object here, so it
            // removes by value, not by index.
            for (i = 0; i < removeUids.size(); i++) {
                this.pendingUids.remove(removeUids.get(i));
            }
            long currNanos = System.currentTimeMillis();
            // The notice must be written before the clear at the end, because
            // saveGroupMembersNotice reads pendingUids directly rather than taking it as a
            // parameter.
            saveGroupMembersNotice(info.sid, currNanos, currNanos);
            for (i = 0; i < this.pendingUids.size(); i++) {
                ContactInfoStruct kickedUserAfter = ContactInfoDao.getContactInfo(this.context, ((Integer) this.pendingUids.get(i)).intValue());
                if (!(kickedUserAfter == null || kickedUserAfter.uid == 0)) {
                    ChatUtils.removeMember(this.context, kickedUserAfter.uid, info.gid);
                }
            }
        }
        // Cleared on every outcome, so the next kick request starts from an empty set.
        this.pendingUids.clear();
        if (this.groupEventListener != null) {
            this.groupEventListener.onKickUserResult(res, info);
        }
    }

    /**
     * Deletes each chat's history by the full id and the group row by the id's low 32 bits; for
     * example, id 0x0000000500000007 deletes the group with sid 7.
     */
    public final void deleteGroups(HashSet<Long> groups) {
        if (this.localCacheEnabled) {
            Iterator it = groups.iterator();
            while (it.hasNext()) {
                Long gid = (Long) it.next();
                MessageHistoryDao.deleteMessagesByChat(this.context, gid.longValue());
                GroupDBUtils.deleteGroup(this.context, (int) (gid.longValue() & 4294967295L));
            }
        }
    }

    /**
     * Writes or requests the kick notice first, then removes the kicked uid from the chat,
     * broadcasts the sid and uid, and forwards the event.
     */
    @Override
    public final void onKicked(NotifyKickedInfo info) throws RemoteException {
        handleKicked(info);
        ChatUtils.removeMember(this.context, info.kickedUid, info.gid);
        Intent intent = new Intent("com.yy.mosaic.action.NOTIFY_KICK_USER_FROM_GROUP_CHAT");
        intent.putExtra("sid", info.sid);
        intent.putExtra("uid", info.kickedUid);
        this.context.sendBroadcast(intent);
        if (this.groupEventListener != null) {
            this.groupEventListener.onKicked(info);
        }
    }

    /**
     * Chooses what to store for a kick. A self-kick with the cache flag on drops the chat history
     * and group row and writes no notice. A kick of another member looks up the names of both
     * kicker and kicked, fetches any missing ones through MemberChangeCallback, and otherwise
     * writes the kick notice at once.
     */
    public final void handleKicked(NotifyKickedInfo info) {
        if (info.kickedUid == this.config.getUid()) {
            if (this.localCacheEnabled) {
                MessageHistoryDao.deleteMessagesByChat(this.context, info.gid);
                GroupDBUtils.deleteGroup(this.context, info.sid);
            } else {
                // With the cache flag off, a removed-you notice is written instead. A kicker
                // without a named contact is fetched first and KickedInfoCallback finishes the
                // notice; otherwise it is written only if the stored members still include this
                // user and no matching message from the kicker exists.
                ContactInfoStruct kicker = ContactInfoDao.getContactInfo(this.context, info.kickerUid);
                if (kicker == null || kicker.name == null) {
                    requestUserInfo(new int[]{info.kickerUid}, new KickedInfoCallback(this, info));
                } else if (GroupDBUtils.getGroupUids(this.context, info.sid).contains(Integer.valueOf(info.kickedUid)) && !MessageHistoryDao.hasMessage(this.context, info.gid, info.kickerUid, info.pretime, info.sendtime)) {
                    saveGroupKickNotice(info.gid, info.kickerUid, kicker.name, info.kickedUid, "", info.pretime, info.sendtime);
                    if (this.groupNotifier != null) {
                        this.groupNotifier.onLastTimeUpdated(info.gid, info.sendtime);
                    }
                }
            }
        } else if (!MessageHistoryDao.hasMessage(this.context, info.gid, info.kickedUid, info.pretime, info.sendtime)) {
            // Reached only when no message from the kicked uid matches the event times; a second
            // guard below checks for one from the kicker.
            String kicker2 = null;
            String kickName = null;
            ContactInfoStruct kicker3 = ContactInfoDao.getContactInfo(this.context, info.kickerUid);
            ContactInfoStruct kicked = ContactInfoDao.getContactInfo(this.context, info.kickedUid);
            ArrayList<Integer> unKnowUids = new ArrayList();
            // Only a missing contact row counts as unknown here; a row with a null name passes
            // that null on without a fetch.
            if (kicker3 == null) {
                unKnowUids.add(Integer.valueOf(info.kickerUid));
            } else {
                kicker2 = kicker3.name;
            }
            if (kicked == null) {
                unKnowUids.add(Integer.valueOf(info.kickedUid));
            } else {
                kickName = kicked.name;
            }
            if (unKnowUids.size() > 0) {
                int[] uids = new int[unKnowUids.size()];
                for (int i = 0; i < unKnowUids.size(); i++) {
                    uids[i] = unKnowUids.get(i).intValue();
                }
                // The callback receives whichever names were found and the original event fields,
                // so it can fill in the rest once the profiles arrive.
                requestUserInfo(uids, new MemberChangeCallback(this, kicker2, kickName, info.kickerUid, info.kickedUid, info.gid, info.pretime, info.sendtime));
            } else if (!MessageHistoryDao.hasMessage(this.context, info.gid, info.kickerUid, info.pretime, info.sendtime)) {
                // If the kicked member's name is null or empty, saveGroupKickNotice falls back to
                // a leave notice for that uid instead of a kick notice.
                saveGroupKickNotice(info.gid, info.kickerUid, kicker2, info.kickedUid, kickName, info.pretime, info.sendtime);
                if (this.groupNotifier != null) {
                    this.groupNotifier.onLastTimeUpdated(info.gid, info.sendtime);
                }
            }
        }
    }

    /**
     * The gid is split into its low 32 bits, used as the sid, and its high 32 bits, which
     * onGroupMemberFlagsUpdate treats as the group timestamp. For example, gid 0x0000000500000007
     * updates sid 7 with 5. The name is stored even when res is nonzero.
     */
    @Override
    public final void onGroupNameChanged(int res, long gid, String groupName) throws RemoteException {
        GroupDBUtils.updateGroupName(this.context, (int) (0xffffffffL & gid), (int) (gid >> 32), groupName);
        if (this.groupEventListener != null) {
            this.groupEventListener.onGroupNameChanged(res, gid, groupName);
        }
    }

    @Override
    public final void onGroupDataReceived(long sid, byte[] groupName) throws RemoteException {
        // The name bytes are decoded with the platform default charset, then the contact list is
        // told to refresh.
        GroupDBUtils.updateGroupName(this.context, (int) (0xffffffffL & sid), (int) (sid >> 32), new String(groupName));
        this.context.sendBroadcast(new Intent("com.yy.mosaic.action.CONTACT_LIST_NEED_REFRESH"));
        if (this.groupEventListener != null) {
            this.groupEventListener.onGroupDataReceived(sid, groupName);
        }
    }

    @Override
    public final void onUserNamesUpdated(int res, long[] gids, String[] names) throws RemoteException {
        // names must be at least as long as gids, because each index pairs a gid with names[i].
        if (res == 0 && gids != null && gids.length > 0) {
            for (int i = 0; i < gids.length; i++) {
                int gid = (int) (gids[i] & 4294967295L);
                GroupDBUtils.updateGroupName(this.context, gid, (int) (gids[i] >> 32), names[i]);
            }
        }
        if (this.groupEventListener != null) {
            this.groupEventListener.onUserNamesUpdated(res, gids, names);
        }
    }

    @Override
    public final void onUserGroupsUpdated(int res, UserGroupInfo[] userGroupInfos) throws RemoteException {
        // Only logs the count and forwards the event; stored groups are not touched here, and
        // saveUserGroups is the separate method that stores a group list.
        Logger.verbose("yysdk-group", new StringBuilder("GroupDBHandler onFetchMyGroupsRes res = ").append(res).append(", infos = ").append(userGroupInfos == null ? 0 : userGroupInfos.length).toString());
        if (this.groupEventListener != null) {
            this.groupEventListener.onUserGroupsUpdated(res, userGroupInfos);
        }
    }

    @Override
    public final void onGroupVersionChanged(long sid, int status) throws RemoteException {
        int role;
        // Only the sid in the low 32 bits is used.
        int i = (int) (4294967295L & sid);
        // Status maps to the stored role: 0 gives role 2, 1 gives role 1, and any other value
        // gives role 0.
        if (status == 0) {
            role = 2;
        } else if (status == 1) {
            role = 1;
        } else {
            role = 0;
        }
        GroupDBUtils.updateRole(this.context, i, role);
        if (this.groupEventListener != null) {
            this.groupEventListener.onGroupVersionChanged(sid, status);
        }
    }

    /**
     * Forwarding only: nothing is stored for a status change.
     */
    @Override
    public final void onGroupStatusChanged(int res, long gid, int status) throws RemoteException {
        if (this.groupEventListener != null) {
            this.groupEventListener.onGroupStatusChanged(res, gid, status);
        }
    }

    @Override
    public final void onMediaGroupInvite(int res, InviteMediaGroupInfo info) throws RemoteException {
        if (this.groupEventListener != null) {
            this.groupEventListener.onMediaGroupInvite(res, info);
        }
    }

    /**
     * Unlike the other forwarding callbacks, this one throws RemoteException back to the caller
     * when no listener is set, instead of dropping the event.
     */
    @Override
    public final void onMediaInviteReceived(InviteMediaGroupInfo info) throws RemoteException {
        if (this.groupEventListener == null) {
            throw new RemoteException();
        }
        this.groupEventListener.onMediaInviteReceived(info);
    }

    @Override
    public final void onGroupUpdated(int res, long gid, int timestamp) throws RemoteException {
        if (this.groupEventListener != null) {
            this.groupEventListener.onGroupUpdated(res, gid, timestamp);
        }
    }

    @Override
    public final void onBindGroupResult(int res, BindGroupResInfo info) throws RemoteException {
        if (this.groupEventListener != null) {
            this.groupEventListener.onBindGroupResult(res, info);
        }
    }

    @Override
    public final void onGroupMemberChanged(int res, long gid) throws RemoteException {
        if (this.groupEventListener != null) {
            this.groupEventListener.onGroupMemberChanged(res, gid);
        }
    }

    @Override
    public final void onGroupDetached(int res, long gid) throws RemoteException {
        if (this.groupEventListener != null) {
            this.groupEventListener.onGroupDetached(res, gid);
        }
    }

    @Override
    public final void onGroupStateChanged(GroupStateInfo groupState) throws RemoteException {
        if (this.groupEventListener != null) {
            this.groupEventListener.onGroupStateChanged(groupState);
        }
    }

    @Override
    public final void onMembersStateChanged(GroupMemberStateInfo[] memberStates) throws RemoteException {
        // Unlike the other forwarding callbacks, this one logs an error when no listener is set.
        Logger.verbose("yysdk-group", "[GroupDBHandler] onGroupCallMemberStateChange.");
        if (this.groupEventListener != null) {
            this.groupEventListener.onMembersStateChanged(memberStates);
        } else {
            Logger.error("yysdk-group", "[GroupDBHandler] onGroupCallMemberStateChange mIGroupEventListener = null.");
        }
    }

    @Override
    public final void onGroupSeqUpdated(long sessionId, int seq) throws RemoteException {
        if (this.groupEventListener != null) {
            this.groupEventListener.onGroupSeqUpdated(sessionId, seq);
        }
    }

    /**
     * Asks the fetcher for the default profile fields of the given uids and wraps the callback in
     * UserInfoCallbackAdapter, which is how each deferred notice gets completed. A RemoteException
     * is printed and not rethrown.
     */
    private void requestUserInfo(int[] uids, GroupDataCallback callback) {
        try {
            this.userInfoFetcher.fetchUserInfoWithListener(uids, UserInfoConsts.DEFAULT_FIELDS, new UserInfoCallbackAdapter(this, callback));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches profiles only for uids that have no contact row, passing a null listener so no
     * follow-up work is tied to the answer. Example: listUids [1, 2, 3] with rows for 1 and 3
     * requests only [2]; a null or empty list returns at once.
     */
    void fetchUnknownUserInfos(List<Integer> listUids) {
        if (listUids != null && !listUids.isEmpty()) {
            Logger.verbose("yysdk-group", "GroupManager#fetchUserInfos listUids=" + listUids);
            List userInfos = ContactInfoDao.getContactInfoList(this.context, listUids);
            HashSet knownUids = new HashSet();
            Iterator it = userInfos.iterator();
            while (it.hasNext()) {
                // The set holds boxed uids, so contains on the Integer elements of listUids
                // compares by value.
                knownUids.add(((ContactInfoStruct) it.next()).uid);
            }
            List<Integer> unKnownUids = new ArrayList();
            for (Integer uid : listUids) {
                if (!knownUids.contains(uid)) {
                    unKnownUids.add(uid);
                }
            }
            if (!unKnownUids.isEmpty()) {
                Logger.verbose("yysdk-group", "GroupManager#fetchUserInfos  for unknown Uids=" + unKnownUids);
                int[] uids = new int[unKnownUids.size()];
                int i = 0;
                for (Integer integer : unKnownUids) {
                    int i2 = i + 1;
                    uids[i] = integer.intValue();
                    i = i2;
                }
                try {
                    this.userInfoFetcher.fetchUserInfoWithListener(uids, UserInfoConsts.DEFAULT_FIELDS, null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void notifyGroupChanged(long gid) {
        this.groupCallback.notifyGroupChanged(gid);
    }

    /**
     * Builds three MemberEntry lists from the create result, each skipping self and any uid whose
     * contact row or name is missing. uidList feeds one combined notice with this user as inviter,
     * statusList one invited notice per member, and extraList one rejection notice per member.
     * Unlike the invite paths, missing names are not fetched here.
     */
    private void handleCreateGroupNotices(CreateGroupResInfo info) {
        Vector vecInvite = new Vector();
        if (info.uidList != null && info.uidList.size() > 0) {
            for (int i = 0; i < info.uidList.size(); i++) {
                MemberEntry member = new MemberEntry(this, (byte) 0);
                member.uid = ((Integer) info.uidList.get(i)).intValue();
                if (member.uid != this.config.getUid()) {
                    ContactInfoStruct person = ContactInfoDao.getContactInfo(this.context, member.uid);
                    if (!(person == null || person.name == null)) {
                        member.name = person.name;
                        vecInvite.add(member);
                    }
                }
            }
        }
        Vector rejectInfos = new Vector();
        if (info.extraList != null && info.extraList.size() > 0) {
            for (int i2 = 0; i2 < info.extraList.size(); i2++) {
                MemberEntry rejectMember = new MemberEntry(this, (byte) 0);
                rejectMember.uid = ((Integer) info.extraList.get(i2)).intValue();
                if (rejectMember.uid != this.config.getUid()) {
                    ContactInfoStruct rejectPerson = ContactInfoDao.getContactInfo(this.context, ((Integer) info.extraList.get(i2)).intValue());
                    if (!(rejectPerson == null || rejectPerson.name == null)) {
                        rejectMember.name = rejectPerson.name;
                        rejectInfos.add(rejectMember);
                    }
                }
            }
        }
        Vector invitedInfos = new Vector();
        if (info.statusList != null && info.statusList.size() > 0) {
            for (int i3 = 0; i3 < info.statusList.size(); i3++) {
                MemberEntry invitedMember = new MemberEntry(this, (byte) 0);
                invitedMember.uid = ((Integer) info.statusList.get(i3)).intValue();
                if (invitedMember.uid != this.config.getUid()) {
                    ContactInfoStruct invitedPerson = ContactInfoDao.getContactInfo(this.context, ((Integer) info.statusList.get(i3)).intValue());
                    if (!(invitedPerson == null || invitedPerson.name == null)) {
                        invitedMember.name = invitedPerson.name;
                        invitedInfos.add(invitedMember);
                    }
                }
            }
        }
        long currNanos = System.currentTimeMillis();
        // The self string is passed as the inviter name; saveInvitedYYNoticeMessage would
        // substitute it anyway because the uid is this user's.
        saveInvitedYYNoticeMessage(info.sid, this.config.getUid(), this.context.getString(R.string.group_notice_self), vecInvite, currNanos, currNanos);
        saveInvitedNotices(info.sid, invitedInfos, currNanos, currNanos);
        saveInviteRejectNotices(info.sid, rejectInfos, currNanos, currNanos);
    }

    /**
     * Writes one combined invited notice from uid naming every other uid in uids. The skip
     * compares against the inviter uid, not this user's uid. If the inviter or any invitee lacks a
     * contact name, all missing uids are requested together, InviteNoticeCallback receives the
     * partial list to finish the notice, and nothing is written here.
     */
    public final void saveInviteNotices(int sid, int uid, List uids, long seq, long timestamp) {
        Vector vecInvite = new Vector();
        // A set, so a uid listed more than once is requested only once.
        HashSet<Integer> unKnowUids = new HashSet();
        if (uids != null && uids.size() > 0) {
            for (int i = 0; i < uids.size(); i++) {
                if (uid != ((Integer) uids.get(i)).intValue()) {
                    ContactInfoStruct person = ContactInfoDao.getContactInfo(this.context, ((Integer) uids.get(i)).intValue());
                    // Here an empty name also counts as unknown, whereas several other paths only
                    // test for null.
                    if (person == null || TextUtils.isEmpty(person.name)) {
                        unKnowUids.add((Integer) uids.get(i));
                    } else {
                        MemberEntry member = new MemberEntry(this, (byte) 0);
                        member.uid = ((Integer) uids.get(i)).intValue();
                        member.name = person.name;
                        vecInvite.add(member);
                    }
                }
            }
        }
        String nameFrom = "";
        ContactInfoStruct personFrom = ContactInfoDao.getContactInfo(this.context, uid);
        if (personFrom == null || TextUtils.isEmpty(personFrom.name)) {
            unKnowUids.add(Integer.valueOf(uid));
        } else {
            nameFrom = personFrom.name;
        }
        Logger.verbose("yysdk-group", "handleInviteGroupChatForYYNoticeMessage invitedInfos size:" + vecInvite.size() + ", unKnowUids size:" + unKnowUids.size());
        int[] uidDetailsRequest;
        int i2;
        Iterator it;
        if (unKnowUids.size() > 0) {
            uidDetailsRequest = new int[unKnowUids.size()];
            i2 = 0;
            it = unKnowUids.iterator();
            while (it.hasNext()) {
                int idx = i2 + 1;
                uidDetailsRequest[i2] = ((Integer) it.next()).intValue();
                i2 = idx;
            }
            requestUserInfo(uidDetailsRequest, new InviteNoticeCallback(this, uid, uids, vecInvite, sid, seq, timestamp));
            return;
        }
        // When no invitee has a name, no notice is written, even though the inviter is known.
        if (vecInvite.size() > 0) {
            saveInvitedYYNoticeMessage(sid, uid, nameFrom, vecInvite, seq, timestamp);
        }
    }

    /**
     * Writes the joined notice for uid, first fetching its profile through MemberCheckCallback
     * when the contact row or its name is missing.
     */
    public final void handleInviteGroupChat(int sid, int uid, long seq, long timestamp) {
        ContactInfoStruct personFrom = ContactInfoDao.getContactInfo(this.context, uid);
        if (personFrom == null || TextUtils.isEmpty(personFrom.name)) {
            requestUserInfo(new int[]{uid}, new MemberCheckCallback(this, uid, sid, seq, timestamp));
            return;
        }
        saveGroupAdminNotice(sid, uid, seq, timestamp);
    }

    /**
     * Works like the extraList part of handleCreateGroupNotices, but uids with a missing row or
     * null name are fetched through BlackListInviteCallback, which gets both the unknown uids and
     * the named entries. Rejection notices are written directly only when no uid is unknown.
     */
    private void handleInviteGroupResBlackList(int sid, List blackVec, long seq, long timestamp) {
        // The sid is logged as unsigned by widening it and masking to 32 bits; for example, sid -1
        // logs 4294967295.
        Logger.verbose("yysdk-group", new StringBuilder("handleInviteGroupResBlackList sid:").append(4294967295L & ((long) sid)).append(", blackVec size:").append(blackVec == null ? 0 : blackVec.size()).toString());
        Vector vecInvite = new Vector();
        Vector<MemberEntry> unKnowInvites = new Vector();
        if (blackVec != null && blackVec.size() > 0) {
            for (int i = 0; i < blackVec.size(); i++) {
                MemberEntry member = new MemberEntry(this, (byte) 0);
                member.uid = ((Integer) blackVec.get(i)).intValue();
                if (member.uid != this.config.getUid()) {
                    ContactInfoStruct person = ContactInfoDao.getContactInfo(this.context, member.uid);
                    if (person == null || person.name == null) {
                        unKnowInvites.add(member);
                    } else {
                        member.name = person.name;
                        vecInvite.add(member);
                    }
                }
            }
        }
        if (unKnowInvites.size() > 0) {
            Vector<Integer> unKnowUids = new Vector();
            int[] uids = new int[unKnowInvites.size()];
            for (int i2 = 0; i2 < uids.length; i2++) {
                uids[i2] = unKnowInvites.get(i2).uid;
                unKnowUids.add(Integer.valueOf(uids[i2]));
            }
            requestUserInfo(uids, new BlackListInviteCallback(this, unKnowUids, vecInvite, sid, seq, timestamp));
        } else if (vecInvite.size() > 0) {
            saveInviteRejectNotices(sid, vecInvite, seq, timestamp);
        }
    }

    /**
     * Writes one notice whose text is the inviter name followed by the formatted invited string
     * over the joined invitee names. If this user is among the invitees, the self string comes
     * first, then the others joined with the separator resource. Example: invitees A, self, B give
     * self string, separator, A, separator, B.
     */
    void saveInvitedYYNoticeMessage(int sid, int uid, String nameFrom, Vector vecInvite, long seq, long timestamp) {
        Logger.error("yysdk-group", "saveInvitedYYNoticeMessage vecInvite size:" + vecInvite.size() + ", inviter:" + nameFrom);
        if (vecInvite != null && vecInvite.size() > 0) {
            if (uid == this.config.getUid()) {
                nameFrom = this.context.getString(R.string.group_notice_self);
            }
            YYNoticeMessage notice = new YYNoticeMessage();
            notice.uid = uid;
            notice.direction = (byte) 1;
            notice.time = timestamp;
            notice.seq = (int) seq;
            // The chat id is built from the sid plus the stored group timestamp, the same way
            // onLeaveGroup rebuilds a missing gid.
            notice.chatId = ChatUtils.buildChatId(sid, GroupDBUtils.getGroupTimestamp(this.context, sid));
            // Status 8 is chosen when the chat is not the open one and the notice is not from this
            // user, 7 otherwise; the same test decides below whether scheduleNotify is called.
            if (notice.chatId != this.messageSink.getCurrentChatId() && uid != this.config.getUid()) {
                notice.status = (byte) 8;
            } else {
                notice.status = (byte) 7;
            }
            String names = "";
            int j = 0;
            // The first pass only looks for self, so the self string leads the list wherever self
            // sits in vecInvite; the second pass then skips self.
            while (j < vecInvite.size()) {
                if (((MemberEntry) vecInvite.get(j)).uid == this.config.getUid()) {
                    names = new StringBuilder(String.valueOf(names)).append(this.context.getString(R.string.group_notice_self)).toString();
                    break;
                }
                j++;
            }
            for (j = 0; j < vecInvite.size(); j++) {
                if (((MemberEntry) vecInvite.get(j)).uid != this.config.getUid()) {
                    if (!TextUtils.isEmpty(names)) {
                        names = new StringBuilder(String.valueOf(names)).append(this.context.getString(R.string.group_notice_separator)).toString();
                    }
                    names = new StringBuilder(String.valueOf(names)).append(((MemberEntry) vecInvite.get(j)).name).toString();
                }
            }
            notice.setText(new StringBuilder(String.valueOf(nameFrom)).append(this.context.getString(R.string.group_notice_invited, new Object[]{names})).toString());
            try {
                MessageHistoryDao.insertNewMessageIntoChat(this.context, notice, notice.chatId);
                if (notice.chatId != this.messageSink.getCurrentChatId() && uid != this.config.getUid()) {
                    this.messageSink.scheduleNotify(notice);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes one notice per member, each carrying that member's uid and only the member's name as
     * text, with direction 0 and status 13. A notification is scheduled whenever the chat is not
     * open, with no check against this user's uid.
     */
    private void saveInvitedNotices(int sid, Vector vecInvite, long seq, long timestamp) {
        if (vecInvite != null && vecInvite.size() > 0) {
            for (int i = 0; i < vecInvite.size(); i++) {
                YYNoticeMessage notice = new YYNoticeMessage();
                notice.uid = ((MemberEntry) vecInvite.get(i)).uid;
                notice.direction = (byte) 0;
                notice.status = (byte) 13;
                notice.time = timestamp;
                notice.seq = (int) seq;
                notice.chatId = ChatUtils.buildChatId(sid, GroupDBUtils.getGroupTimestamp(this.context, sid));
                notice.setText(((MemberEntry) vecInvite.get(i)).name);
                try {
                    MessageHistoryDao.insertNewMessageIntoChat(this.context, notice, notice.chatId);
                    if (notice.chatId != this.messageSink.getCurrentChatId()) {
                        this.messageSink.scheduleNotify(notice);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (OperationApplicationException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes one rejection notice per member. The chat id is computed once outside the loop
     * because every notice goes to the same group.
     */
    void saveInviteRejectNotices(int sid, Vector rejectInfos, long seq, long timestamp) {
        if (rejectInfos != null && !rejectInfos.isEmpty()) {
            long chatId = ChatUtils.buildChatId(sid, GroupDBUtils.getGroupTimestamp(this.context, sid));
            for (int i = 0; i < rejectInfos.size(); i++) {
                // Requires a non-null name in every entry.
                String cpName = new String(((MemberEntry) rejectInfos.get(i)).name);
                YYNoticeMessage notice = new YYNoticeMessage();
                notice.uid = ((MemberEntry) rejectInfos.get(i)).uid;
                notice.direction = (byte) 1;
                notice.status = (byte) 14;
                notice.time = timestamp;
                notice.seq = (int) seq;
                notice.chatId = chatId;
                notice.setText(this.context.getString(R.string.group_notice_invite_rejected, new Object[]{cpName}));
                // The status of 14 set above is always overwritten here: 7 when the chat is open,
                // 8 otherwise.
                if (notice.chatId == this.messageSink.getCurrentChatId()) {
                    notice.status = (byte) 7;
                } else {
                    notice.status = (byte) 8;
                }
                try {
                    MessageHistoryDao.insertNewMessageIntoChat(this.context, notice, notice.chatId);
                    if (notice.chatId != this.messageSink.getCurrentChatId()) {
                        this.messageSink.scheduleNotify(notice);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (OperationApplicationException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes a left notice for uid, using the self string when uid is this user. For another
     * member without a named contact, the half-built notice is handed to NoticeMessageCallback
     * after a profile fetch, and this method returns without storing anything.
     */
    public final void saveGroupLeaverNotice(long chatId, int uid, long seq, long timestamp) {
        // The leaver uid is logged as unsigned through the 32-bit mask; masking the chat id with
        // ~0L leaves it unchanged.
        Logger.verbose("yysdk-group", "saveGroupLeaverAsYYNoticeMessage gid:" + (~0L & chatId) + ", leaver:" + (4294967295L & ((long) uid)));
        YYNoticeMessage notice = new YYNoticeMessage();
        notice.uid = uid;
        notice.direction = (byte) 1;
        notice.time = timestamp;
        notice.seq = (int) seq;
        notice.chatId = chatId;
        String nickName = null;
        if (uid == this.config.getUid()) {
            nickName = this.context.getString(R.string.group_notice_self);
        } else {
            ContactInfoStruct person = ContactInfoDao.getContactInfo(this.context, uid);
            if (person == null || person.name == null) {
                requestUserInfo(new int[]{uid}, new NoticeMessageCallback(this, uid, notice));
                return;
            }
            nickName = person.name;
        }
        notice.setText(this.context.getString(R.string.group_notice_left, new Object[]{nickName}));
        if (notice.chatId != this.messageSink.getCurrentChatId() && uid != this.config.getUid()) {
            notice.status = (byte) 8;
        } else {
            notice.status = (byte) 7;
        }
        try {
            MessageHistoryDao.insertNewMessageIntoChat(this.context, notice, notice.chatId);
            if (notice.chatId != this.messageSink.getCurrentChatId() && uid != this.config.getUid()) {
                this.messageSink.scheduleNotify(notice);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one notice from this user naming each pending uid that has a contact row, joined with
     * the separator; pending uids without a row are left out of the text. Status is fixed at 7 and
     * no notification is scheduled.
     */
    private void saveGroupMembersNotice(int sid, long seq, long timestamp) {
        if (this.pendingUids != null && this.pendingUids.size() > 0) {
            YYNoticeMessage notice = new YYNoticeMessage();
            notice.uid = this.config.getUid();
            notice.direction = (byte) 1;
            notice.time = timestamp;
            notice.seq = (int) seq;
            notice.chatId = ChatUtils.buildChatId(sid, GroupDBUtils.getGroupTimestamp(this.context, sid));
            notice.status = (byte) 7;
            List<Integer> tmpGroupUids = new ArrayList();
            tmpGroupUids.addAll(this.pendingUids);
            ArrayList tmpGroupList = ContactInfoDao.getContactInfoList(this.context, tmpGroupUids);
            String nicks = "";
            Iterator it = tmpGroupList.iterator();
            while (it.hasNext()) {
                ContactInfoStruct item = (ContactInfoStruct) it.next();
                if (!TextUtils.isEmpty(nicks)) {
                    nicks = new StringBuilder(String.valueOf(nicks)).append(this.context.getString(R.string.group_notice_separator)).toString();
                }
                nicks = new StringBuilder(String.valueOf(nicks)).append(item.name).toString();
            }
            notice.setText(this.context.getString(R.string.group_notice_members_removed, new Object[]{nicks}));
            try {
                MessageHistoryDao.insertNewMessageIntoChat(this.context, notice, notice.chatId);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Has three outcomes. If this user was kicked, the text is removed-you with the kicker's name.
     * If another member's name is null or empty, it delegates to saveGroupLeaverNotice, which may
     * fetch the name. Otherwise the text names the kicked member and the kicker. Status and
     * notification depend on the kicker uid.
     */
    final void saveGroupKickNotice(long chatId, int kickFromUid, String sourceFromName, int kickToUid, String pkName, long seq, long timestamp) {
        YYNoticeMessage notice = new YYNoticeMessage();
        notice.uid = kickFromUid;
        notice.direction = (byte) 1;
        notice.time = timestamp;
        notice.seq = (int) seq;
        notice.chatId = chatId;
        if (notice.chatId != this.messageSink.getCurrentChatId() && kickFromUid != this.config.getUid()) {
            notice.status = (byte) 8;
        } else {
            notice.status = (byte) 7;
        }
        // The self check comes first, which is why handleKicked can pass an empty kicked name for
        // a self-kick without falling into the leave branch.
        if (kickToUid == this.config.getUid()) {
            notice.setText(this.context.getString(R.string.group_notice_removed_you, new Object[]{sourceFromName}));
        } else if (TextUtils.isEmpty(pkName)) {
            saveGroupLeaverNotice(chatId, kickToUid, seq, timestamp);
            return;
        } else {
            notice.setText(this.context.getString(R.string.group_notice_removed_member, new Object[]{pkName, sourceFromName}));
        }
        try {
            MessageHistoryDao.insertNewMessageIntoChat(this.context, notice, notice.chatId);
            if (notice.chatId != this.messageSink.getCurrentChatId() && kickFromUid != this.config.getUid()) {
                this.messageSink.scheduleNotify(notice);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a joined notice for uid. Self gets the self string, and a uid with a contact row gets
     * its name, which may be null since only the row is checked. A uid with no row gets the
     * generic someone-joined string and no name.
     */
    public final void saveGroupAdminNotice(int sid, int uid, long seq, long timestamp) {
        YYNoticeMessage notice = new YYNoticeMessage();
        notice.uid = uid;
        notice.direction = (byte) 1;
        notice.time = timestamp;
        notice.seq = (int) seq;
        notice.chatId = ChatUtils.buildChatId(sid, GroupDBUtils.getGroupTimestamp(this.context, sid));
        if (notice.chatId != this.messageSink.getCurrentChatId() && uid != this.config.getUid()) {
            notice.status = (byte) 8;
        } else {
            notice.status = (byte) 7;
        }
        String name = "";
        if (uid == this.config.getUid()) {
            name = this.context.getString(R.string.group_notice_self);
            notice.setText(this.context.getString(R.string.group_notice_joined, new Object[]{name}));
        } else {
            ContactInfoStruct info = ContactInfoDao.getContactInfo(this.context, uid);
            if (info != null) {
                name = info.name;
                notice.setText(this.context.getString(R.string.group_notice_joined, new Object[]{name}));
            } else {
                // name is still empty here, so the text is just the generic string.
                name = new StringBuilder(String.valueOf(name)).append(this.context.getString(R.string.group_notice_someone_joined)).toString();
                notice.setText(name);
            }
        }
        try {
            MessageHistoryDao.insertNewMessageIntoChat(this.context, notice, notice.chatId);
            if (notice.chatId != this.messageSink.getCurrentChatId() && uid != this.config.getUid()) {
                this.messageSink.scheduleNotify(notice);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onMemberStateChanged(int res, GroupMemberStateInfo group) throws RemoteException {
        if (this.groupEventListener != null) {
            this.groupEventListener.onMemberStateChanged(res, group);
        }
    }

    @Override
    public final void onMediaServerAssigned(int res, long mediaID, int roomId, PYYMediaServerInfo wrapper) throws RemoteException {
        if (this.groupEventListener != null) {
            this.groupEventListener.onMediaServerAssigned(res, mediaID, roomId, wrapper);
        }
    }

    @Override
    public final void onMediaServerReassigned(int res, long mediaID, int roomId, PYYMediaServerInfo wrapper) throws RemoteException {
        if (this.groupEventListener != null) {
            this.groupEventListener.onMediaServerReassigned(res, mediaID, roomId, wrapper);
        }
    }

    @Override
    public final void onGroupDismissed(long gid) throws RemoteException {
        if (this.groupEventListener != null) {
            this.groupEventListener.onGroupDismissed(gid);
        }
    }

    /**
     * Converts protocol groups into GroupInfo rows and stores them and their chat entries in two
     * batch calls. A group is private when groupAttr is 2, gets an empty name when none is sent,
     * and copies its members from info.uids.
     */
    public final void saveUserGroups(Vector<com.yy.sdk.protocol.group.GroupInfo> vecInfos) {
        List<GroupInfo> groups = new ArrayList();
        for (com.yy.sdk.protocol.group.GroupInfo info : vecInfos) {
            String groupName;
            GroupInfo group = new GroupInfo();
            group.sid = info.sid;
            group.timeStamp = info.timestamp;
            group.isPrivate = info.groupAttr == 2;
            if (info.groupName == null) {
                groupName = "";
            } else {
                // The name bytes are decoded with the platform default charset.
                groupName = new String(info.groupName);
            }
            group.groupName = groupName;
            group.uidGroupUserInfoMap.putAll(info.uids);
            int myUid = this.config.getUid();
            if (group.uidGroupUserInfoMap == null || group.uidGroupUserInfoMap.isEmpty()) {
                group.role = (byte) 0;
            } else {
                // Role comes from this user's own remark flag. Example: flag 262144 | 65536 gives
                // role 1, flag 65536 gives role 2, and an absent entry gives role 0.
                UserRemark my = (UserRemark) group.uidGroupUserInfoMap.get(Integer.valueOf(myUid));
                if (my == null) {
                    group.role = (byte) 0;
                } else {
                    group.role = (byte) ((my.flag & 262144) != 0 ? 1 : 2);
                }
            }
            groups.add(group);
        }
        GroupDBUtils.updateGroupStructs(this.context, groups);
        ChatUtils.batchUpdateChats(this.context, groups);
    }

    /**
     * On success, changes the stored flag bits of each listed member that is in the stored member
     * map; other uids are ignored. The whole group is skipped when it is missing or has no
     * members, or when uids is null or empty. The listener is called in every case.
     */
    @Override
    public final void onGroupMembersUpdated(int res, long gid, int flag, int operation, int[] uids) throws RemoteException {
        Logger.verbose("yysdk-group", "[GroupDBHandler]onUpdateGroupFlagRes res=" + res);
        if (res == 0) {
            int sid = (int) (4294967295L & gid);
            GroupInfo group = GroupDBUtils.getGroup(this.context, sid);
            if (!(group == null || group.uidGroupUserInfoMap == null || group.uidGroupUserInfoMap.isEmpty() || uids == null || uids.length <= 0)) {
                UserRemark ur;
                List<ContactInfoStruct> hongboChange = new ArrayList();
                List<ContactInfoStruct> hongboChangeSub = new ArrayList();
                for (int uid : uids) {
                    ur = (UserRemark) group.uidGroupUserInfoMap.get(Integer.valueOf(uid));
                    if (ur != null) {
                        // Operation 0 sets the bits of flag, operation 1 clears them, and any
                        // other value changes nothing.
                        if (operation == 0) {
                            // Example: a stored flag of 65536 with flag 131072 becomes 196608, and
                            // operation 1 on that result returns it to 65536.
                            ur.flag |= flag;
                            // Only a flag of exactly 131072 collects members for the notice; for
                            // example, flag 131072 | 1 still changes the bits but names nobody.
                            if (flag == 131072) {
                                ContactInfoStruct changed = ContactInfoDao.getContactInfo(this.context, uid);
                                if (changed != null) {
                                    hongboChange.add(changed);
                                }
                            }
                        } else if (operation == 1) {
                            ur.flag &= ~flag;
                            if (flag == 131072) {
                                ContactInfoStruct changedSub = ContactInfoDao.getContactInfo(this.context, uid);
                                if (changedSub != null) {
                                    hongboChangeSub.add(changedSub);
                                }
                            }
                        }
                    }
                }
                GroupDBUtils.updateGroupMembers(this.context, sid, group.uidGroupUserInfoMap);
                long currentTimeMillis = System.currentTimeMillis();
                // false means no notification is scheduled for these changes; the notice is still
                // stored.
                saveGroupMemberChangeNotice(gid, hongboChange, hongboChangeSub, false, currentTimeMillis, currentTimeMillis);
            }
        }
        if (this.groupEventListener != null) {
            this.groupEventListener.onGroupMembersUpdated(res, gid, flag, operation, uids);
        }
    }

    /**
     * On success, stores content as this user's remark bytes, in the default charset, but only
     * when the group exists and its member map includes this user. The listener is called either
     * way.
     */
    @Override
    public final void onGroupAliasChanged(int res, long gid, String content) throws RemoteException {
        Logger.verbose("yysdk-group", "[GroupDBHandler]onUpdateGroupAliasRes res=" + res);
        if (res == 0) {
            int sid = (int) (4294967295L & gid);
            GroupInfo group = GroupDBUtils.getGroup(this.context, sid);
            if (!(group == null || group.uidGroupUserInfoMap == null || group.uidGroupUserInfoMap.isEmpty())) {
                int myUid = this.config.getUid();
                UserRemark my = (UserRemark) group.uidGroupUserInfoMap.get(Integer.valueOf(myUid));
                if (my != null) {
                    my.remark = content.getBytes();
                    GroupDBUtils.updateGroupMembers(this.context, sid, group.uidGroupUserInfoMap);
                }
            }
        }
        if (this.groupEventListener != null) {
            this.groupEventListener.onGroupAliasChanged(res, gid, content);
        }
    }

    @Override
    public final void onGroupSyncRequired(int res, long gid) throws RemoteException {
        if (res == 0) {
            int sid = (int) (4294967295L & gid);
            GroupInfo group = GroupDBUtils.getGroup(this.context, sid);
            if (group != null) {
                // Inserts this user with the phone number and flag 65536, replacing any existing
                // remark for this uid.
                group.uidGroupUserInfoMap.put(Integer.valueOf(this.config.getUid()), new UserRemark(String.valueOf(this.config.getPhoneNo()), "", 65536));
                GroupDBUtils.updateGroupMembers(this.context, sid, group.uidGroupUserInfoMap);
                ChatUtils.updateChatForGroup(this.context, group);
            }
            // The joined notice for this user is written even when no group row was found.
            long currNanos = System.currentTimeMillis();
            saveGroupAdminNotice(sid, this.config.getUid(), currNanos, currNanos);
        }
        if (this.groupEventListener != null) {
            this.groupEventListener.onGroupSyncRequired(res, gid);
        }
    }

    /**
     * Applies a server push of member flags and remarks, ignored unless the gid is a valid chat
     * id. A missing group is created with the sid from the low 32 bits and the timestamp from the
     * high 32 bits. After saving, member changes of bit 131072 become a notice, and a refresh
     * broadcast carries the gid.
     */
    public final void onGroupMemberFlagsUpdate(GroupInfos groupInfos) {
        if (ChatUtils.isValidChatId(groupInfos.gid)) {
            int sid = (int) (groupInfos.gid & 4294967295L);
            GroupInfo group = GroupDBUtils.getGroup(this.context, sid);
            if (group == null) {
                group = new GroupInfo();
                group.sid = sid;
                group.timeStamp = (int) (groupInfos.gid >> 32);
            }
            List<Integer> listExit = new ArrayList();
            List<Integer> listEnter = new ArrayList();
            for (Map.Entry<Integer, RemarkInfo> entry : groupInfos.infos.entrySet()) {
                UserRemark remark = (UserRemark) group.uidGroupUserInfoMap.get(entry.getKey());
                if (remark != null) {
                    // Example: stored 65536 and incoming 196608 mask to 0 and 131072. They differ
                    // and the new value is nonzero, so the uid goes to listExit; the reverse
                    // change goes to listEnter.
                    int flag = entry.getValue().flag & 131072;
                    if ((remark.flag & 131072) != flag) {
                        if (flag != 0) {
                            listExit.add(entry.getKey());
                        } else {
                            listEnter.add(entry.getKey());
                        }
                    }
                    remark.flag = entry.getValue().flag;
                    // A null or empty incoming remark clears the stored remark to null rather than
                    // storing empty bytes.
                    if (entry.getValue().remark == null || entry.getValue().remark.length() <= 0) {
                        remark.remark = null;
                    } else {
                        remark.remark = entry.getValue().remark.getBytes();
                    }
                } else {
                    // Members not yet in the map are added with an empty name and go into neither
                    // list, so no notice mentions them.
                    group.uidGroupUserInfoMap.put(entry.getKey(), new UserRemark("", entry.getValue().remark, entry.getValue().flag));
                }
            }
            // The whole group is saved here, which covers a group that was created just above.
            GroupDBUtils.saveGroup(this.context, group);
            handleMemberChanges(groupInfos.gid, listExit, listEnter, groupInfos.preTime, groupInfos.sendTime);
            Intent intent = new Intent("com.yy.mosaic.action.CONTACT_LIST_NEED_REFRESH");
            intent.putExtra("gid", groupInfos.gid);
            this.context.sendBroadcast(intent);
        }
    }

    /**
     * Writes nothing when both lists are empty. The text is the flag-added string followed by the
     * names in hongboChange, then, on a new line if anything came before, the flag-removed string
     * with the names in hongboChangeSub. Example: [A, B] and [C] give added A, separator, B, a
     * newline, then removed C. The boolean only controls scheduleNotify.
     */
    void saveGroupMemberChangeNotice(long chatId, List<ContactInfoStruct> hongboChange, List<ContactInfoStruct> hongboChangeSub, boolean flag, long seq, long timestamp) {
        if (!hongboChange.isEmpty() || !hongboChangeSub.isEmpty()) {
            YYNoticeMessage notice = new YYNoticeMessage();
            notice.uid = this.config.getUid();
            notice.direction = (byte) 1;
            notice.time = timestamp;
            notice.seq = (int) seq;
            notice.chatId = chatId;
            // Status is 7 when the chat is open and 8 otherwise, whatever the boolean is.
            if (notice.chatId == this.messageSink.getCurrentChatId()) {
                notice.status = (byte) 7;
            } else {
                notice.status = (byte) 8;
            }
            StringBuilder noticeText = new StringBuilder();
            if (!hongboChange.isEmpty()) {
                noticeText.append(this.context.getString(R.string.group_notice_flag_added));
                Iterator it = hongboChange.iterator();
                while (it.hasNext()) {
                    noticeText.append(((ContactInfoStruct) it.next()).name);
                    if (it.hasNext()) {
                        noticeText.append(this.context.getString(R.string.group_notice_separator));
                    }
                }
            }
            if (!hongboChangeSub.isEmpty()) {
                if (!TextUtils.isEmpty(noticeText)) {
                    noticeText.append("\n");
                }
                noticeText.append(this.context.getString(R.string.group_notice_flag_removed));
                Iterator it2 = hongboChangeSub.iterator();
                while (it2.hasNext()) {
                    noticeText.append(((ContactInfoStruct) it2.next()).name);
                    if (it2.hasNext()) {
                        noticeText.append(this.context.getString(R.string.group_notice_separator));
                    }
                }
            }
            notice.setText(noticeText.toString());
            try {
                MessageHistoryDao.insertNewMessageIntoChat(this.context, notice, notice.chatId);
                if (notice.chatId != this.messageSink.getCurrentChatId() && flag) {
                    this.messageSink.scheduleNotify(notice);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves both uid lists to contact rows. Each row found removes one matching uid from a
     * combined list, so what remains are uids with no contact row. If none remain, the notice is
     * written now with notification on; otherwise the missing uids are fetched, and
     * MemberListSplitCallback gets the original lists and the partial rows to finish it.
     */
    private void handleMemberChanges(long chatId, List<Integer> preInfos, List<Integer> afterInfos, long seq, long timestamp) {
        if (ChatUtils.isValidChatId(chatId) && (!preInfos.isEmpty() || !afterInfos.isEmpty())) {
            List<ContactInfoStruct> preRaws = ContactInfoDao.getContactInfoList(this.context, preInfos);
            List<ContactInfoStruct> afterRaws = ContactInfoDao.getContactInfoList(this.context, afterInfos);
            List<Integer> uids = new ArrayList();
            uids.addAll(preInfos);
            uids.addAll(afterInfos);
            Iterator it = preRaws.iterator();
            while (it.hasNext()) {
                ContactInfoStruct tmp = (ContactInfoStruct) it.next();
                // indexOf boxes the int uid and searches by value, while remove with an int
                // argument removes that position. Example: pre [3, 4], after [5], with rows for 3
                // and 5, leaves [4] to fetch.
                int index = uids.indexOf(tmp.uid);
                if (index != -1) {
                    uids.remove(index);
                }
            }
            it = afterRaws.iterator();
            while (it.hasNext()) {
                ContactInfoStruct tmp = (ContactInfoStruct) it.next();
                int index = uids.indexOf(tmp.uid);
                if (index != -1) {
                    uids.remove(index);
                }
            }
            if (uids.isEmpty()) {
                saveGroupMemberChangeNotice(chatId, preRaws, afterRaws, true, seq, timestamp);
                return;
            }
            int[] uidArray = new int[uids.size()];
            int i = 0;
            Iterator it2 = uids.iterator();
            while (it2.hasNext()) {
                int i2 = i + 1;
                uidArray[i] = ((Integer) it2.next()).intValue();
                i = i2;
            }
            requestUserInfo(uidArray, new MemberListSplitCallback(this, preInfos, preRaws, afterInfos, afterRaws, chatId, seq, timestamp));
        }
    }

    /**
     * Optional; passing null stops the last-time updates, since each use checks for null.
     */
    public final void setGroupNotifier(LastTimeListener notifier) {
        this.groupNotifier = notifier;
    }
}
