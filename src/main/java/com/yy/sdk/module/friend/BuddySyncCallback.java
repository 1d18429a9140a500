/*
 * Sorts the user-info results for a buddy sync by the relation recorded for each uid, then writes
 * them to RelationStore in two passes. The first pass saves user infos for every uid with relation
 * 1, 2 or 3. The second pass saves a relation pair for each of those uids: 3 for relation 1, and 1
 * for relations 2 and 3. Uids with relation 4, an unknown relation or no entry in relationMap are
 * logged at most and never persisted.
 */
package com.yy.sdk.module.friend;

import android.os.IBinder;
import android.util.Pair;

import com.yy.sdk.contacts.RelationStore;
import com.yy.sdk.module.userinfo.AppUserInfoListener;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

final class BuddySyncCallback implements AppUserInfoListener {
    final BuddyManager manager;
    /**
     * Keyed by Integer uid with Byte relation values; onUserInfo casts each value to Byte.
     */
    final HashMap relationMap;
    final long[] ids;
    final byte[] flags;
    final AppFriendMarker marker;
    final int[] uids;

    BuddySyncCallback(BuddyManager buddyManager, HashMap relationMap, AppFriendMarker marker, long[] ids, byte[] flags, int[] uids) {
        this.manager = buddyManager;
        this.relationMap = relationMap;
        this.marker = marker;
        this.ids = ids;
        this.flags = flags;
        this.uids = uids;
    }

    @Override
    public final IBinder asBinder() {
        // No Binder object backs this listener, so callers get null here.
        return null;
    }

    @Override
    public final void onUserInfo(int[] resUids, AppUserInfoMap[] appUserInfoMaps) {
        // If either array is null the whole callback is a no-op and nothing is saved.
        if (!(resUids == null || appUserInfoMaps == null)) {
            Map friendsResUserInfo = new HashMap();
            Map nonFriendResUserInfo = new HashMap();
            // Pairs each uid with appUserInfoMaps at the same index, so that array must be at
            // least as long as resUids. A uid that appears twice keeps its later info.
            for (int i = 0; i < resUids.length; i++) {
                Byte relation = (Byte) this.relationMap.get(Integer.valueOf(resUids[i]));
                // A uid that is not in relationMap is skipped entirely.
                if (relation == null) {
                    continue;
                } else if (relation.byteValue() == (byte) 1) {
                    friendsResUserInfo.put(Integer.valueOf(resUids[i]), appUserInfoMaps[i]);
                    if (Logger.DEBUG) {
                        Logger.verbose("yysdk-app", "[buddy-sync]relation(1):" + resUids[i]);
                    }
                } else if (relation.byteValue() == (byte) 2) {
                    nonFriendResUserInfo.put(Integer.valueOf(resUids[i]), appUserInfoMaps[i]);
                    if (Logger.DEBUG) {
                        Logger.verbose("yysdk-app", "[buddy-sync]relation(2), don't become friend:" + resUids[i]);
                    }
                } else if (relation.byteValue() == (byte) 3) {
                    nonFriendResUserInfo.put(Integer.valueOf(resUids[i]), appUserInfoMaps[i]);
                    if (Logger.DEBUG) {
                        Logger.verbose("yysdk-app", "[buddy-sync]relation(3):" + resUids[i]);
                    }
                } else if (relation.byteValue() == (byte) 4 && Logger.DEBUG) {
                    Logger.verbose("yysdk-app", "[buddy-sync]relation(4):" + resUids[i]);
                }
            }
            // The buckets cannot share a key, because each uid has one relation, so merging them
            // loses nothing.
            Map specialResUserInfo = new HashMap();
            specialResUserInfo.putAll(friendsResUserInfo);
            specialResUserInfo.putAll(nonFriendResUserInfo);
            // User infos are saved before relations, using the manager's context and config.
            RelationStore.getInstance(this.manager.context).saveUserInfos(this.manager.config, specialResUserInfo);
            Map resUserInfo = new HashMap();
            for (Map.Entry entry : (Set<Map.Entry>) friendsResUserInfo.entrySet()) {
                // Example: uid 7 with relation 1 becomes 7 -> Pair(3, info). A uid with relation 2
                // becomes Pair(1, info).
                resUserInfo.put(entry.getKey(), new Pair(Integer.valueOf(3), entry.getValue()));
            }
            for (Map.Entry entry2 : (Set<Map.Entry>) nonFriendResUserInfo.entrySet()) {
                resUserInfo.put(entry2.getKey(), new Pair(Integer.valueOf(1), entry2.getValue()));
            }
            RelationStore.getInstance(this.manager.context).saveRelations(resUserInfo);
        }
    }

    @Override
    public final void onError(int error) {
        // Errors are ignored here.
    }
}
