/*
 * Receives three kinds of group-id sets from offline sync and hands each to a different manager on
 * the owning client. A set of groups with new messages replaces the message manager's new-message
 * set, then triggers an offline-message request and a friend-list change notice. A set of
 * last-time updates becomes one batch group fetch, and a set of sequence-id updates goes to
 * notifyGroupSet. Each handler first writes the ids to the log when logging is on.
 */
package com.yy.sdk.app;

import com.yy.iheima.util.Logger;
import com.yy.sdk.offline.OfflineSyncListener;
import com.yy.sdk.util.SdkLog;

import java.util.HashSet;
import java.util.Iterator;

final class GroupQueryCallback implements OfflineSyncListener {

    final ClientImpl owner;

    GroupQueryCallback(ClientImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onMsgCountUpdated(HashSet<Long> groups) {
        final StringBuilder sb;
        // Group ids are joined into the log text only when SdkLog.loggable is set.
        if (SdkLog.loggable) {
            sb = new StringBuilder();
            sb.append("onQueryHaveNewMessage size(" + groups.size() + ") ");
            long gid;
            // The append sits in the loop's update clause, so each id is added right after it is
            // read, giving one space-separated id per element in iteration order.
            for (Iterator it = groups.iterator(); it.hasNext(); sb.append(gid + " ")) {
                gid = ((Long) it.next()).longValue();
            }
            Logger.error("yymeet-biz", sb.toString());
        }
        // Clearing happens before the size check, so an empty set still wipes the previously
        // recorded new-message groups.
        owner.messageManager.clearNewMessageGroups();
        if (groups.size() > 0) {
            // The groups are recorded before their offline messages are requested and before
            // listeners are notified.
            owner.messageManager.addNewMessageGroups(groups);
            owner.offlineMsgManager.requestGroupOfflineMsg(groups);
            owner.friendManager.notifyChanged();
        }
    }

    @Override
    public void onLastTimeUpdated(HashSet<Long> lsts) {
        final StringBuilder sb;
        if (SdkLog.loggable) {
            sb = new StringBuilder();
            sb.append("onQueryNewGroups size(" + lsts.size() + ") ");
            long gid;
            for (Iterator it = lsts.iterator(); it.hasNext(); sb.append(gid + " ")) {
                gid = ((Long) it.next()).longValue();
            }
            Logger.error("yymeet-biz", sb.toString());
        }
        // Ids are copied into a long array for batchFetchMyGroups. An empty set skips the fetch entirely.
        if (lsts.size() > 0) {
            long[] groupIds = new long[lsts.size()];
            int index = 0;
            // index advances with the iterator, so the array holds the ids in the set's iteration
            // order, which a HashSet does not fix.
            for (Iterator it = lsts.iterator(); it.hasNext(); ++index) {
                long gid = ((Long) it.next()).longValue();
                groupIds[index] = gid;
            }
            owner.groupManager.batchFetchMyGroups(groupIds, new GroupCallbackAdapter(this));
        }

    }

    @Override
    public void onSeqIdUpdated(HashSet<Long> deletes) {
        final StringBuilder sb;
        if (SdkLog.loggable) {
            sb = new StringBuilder();
            sb.append("onQueryDeleteGroups size(" + deletes.size() + ") ");
            long gid;
            for (Iterator it = deletes.iterator(); it.hasNext(); sb.append(gid + " ")) {
                gid = ((Long) it.next()).longValue();
            }
            Logger.error("yymeet-biz", sb.toString());
        }
        // An empty set sends nothing to the group manager.
        if (deletes.size() > 0) {
            owner.groupManager.notifyGroupSet(deletes);
        }
    }
}
