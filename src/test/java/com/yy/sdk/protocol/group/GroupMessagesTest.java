/*
 * Round-trips group info whose name and member fields are byte arrays and whose uids map ties
 * member uid 42 to a UserRemark.
 */
package com.yy.sdk.protocol.group;

import static com.yy.sdk.proto.PacketCodecTest.roundTrip;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GroupMessagesTest {
    @Test
    public void groupInfoWithMembersRoundTrip() {
        GroupInfo info = new GroupInfo();
        info.sid = 5;
        info.timestamp = 1700000000;
        info.groupAttr = 1;
        info.groupName = "friends".getBytes();
        UserRemark m = new UserRemark();
        m.flag = 1;
        m.userName = "ann".getBytes();
        m.remark = "sister".getBytes();
        info.uids.put(42, m);
        GroupInfo g = roundTrip(521091, info, new GroupInfo());
        // Byte fields are turned into strings for the check, since two arrays are equal only when
        // they are the same object.
        assertEquals("friends", new String(g.groupName));
        UserRemark r = (UserRemark) g.uids.get(42);
        assertEquals("ann", new String(r.userName));
        assertEquals("sister", new String(r.remark));
    }
}
