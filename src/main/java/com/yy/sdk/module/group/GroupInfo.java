/*
 * A plain record of one group's settings and its members' remarks, mapped by uid. toString renders
 * the int fields as unsigned values and lists every member entry.
 */
package com.yy.sdk.module.group;

import com.yy.sdk.protocol.group.UserRemark;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class GroupInfo {
    public String groupName;
    public boolean isPrivate;
    public long lastTextMsgTime;
    public int role;
    public int sid;
    public int timeStamp;
    /**
     * Keys are Integer uids and values are UserRemark objects, as toString casts them; any other
     * type throws ClassCastException there. Starts empty, never null.
     */
    public HashMap uidGroupUserInfoMap;

    public GroupInfo() {
        this.uidGroupUserInfoMap = new HashMap();
    }

    @Override
    public final String toString() {
        // Masking with 4294967295L prints a 32-bit int as unsigned, so a sid of -1 prints as
        // 4294967295.
        String result = "mSid=" + (((long) this.sid) & 4294967295L) + ", mTimeStamp=" + (((long) this.timeStamp) & 4294967295L);
        String result2 = result + ", mGroupName=" + this.groupName;
        result2 = result2 + ", mIsPrivate=" + this.isPrivate;
        // The mask keeps only the low 32 bits of this long; for example, 4294967297 prints as 1.
        result2 = result2 + ", mLastTextMsgTime=" + (this.lastTextMsgTime & 4294967295L);
        result2 = result2 + ", mRole=" + this.role;
        result2 = result2 + ", mUidGroupUserInfoMap.size=" + this.uidGroupUserInfoMap.size();
        // HashMap order is unspecified, so member entries may print in any order.
        for (Map.Entry entry : (Set<Map.Entry>) this.uidGroupUserInfoMap.entrySet()) {
            result2 = result2 + ", [uid=" + (4294967295L & ((long) ((Integer) entry.getKey()).intValue()));
            result2 = result2 + ", groupUserInfo=" + ((UserRemark) entry.getValue()).toString() + "]";
        }
        return result2;
    }
}
