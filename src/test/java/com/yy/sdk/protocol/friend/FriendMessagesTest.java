/*
 * Round-trips an add-buddy request that carries the phone as a string, and a contacts sync reply
 * whose relations map is keyed by a 64-bit phone number and holds ContactRelation values.
 */
package com.yy.sdk.protocol.friend;

import static com.yy.sdk.proto.PacketCodecTest.roundTrip;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FriendMessagesTest {
    @Test
    public void addBuddyAndContactRelationsRoundTrip() {
        PCS_AddBuddyReqV2 req = new PCS_AddBuddyReqV2();
        req.uid = 1;
        req.appId = 2;
        req.seqId = 3;
        req.peerUid = 4;
        req.nickName = "ann";
        req.phone = "8613800138000";
        req.leftMsg = "hello";
        PCS_AddBuddyReqV2 r = roundTrip(519709, req, new PCS_AddBuddyReqV2());
        assertEquals(4, r.peerUid);
        assertEquals("8613800138000", r.phone);
        assertEquals("hello", r.leftMsg);

        PCS_SyncContactsResV2 res = new PCS_SyncContactsResV2();
        res.seqId = 12;
        ContactRelation rel = new ContactRelation();
        rel.uid = 77;
        rel.status = 2;
        // The long key 8613800138000 is past the int range, so the keys must be read as 64 bits
        // for get to find it.
        res.relations.put(8613800138000L, rel);
        PCS_SyncContactsResV2 s = roundTrip(136221, res, new PCS_SyncContactsResV2());
        assertEquals(12, s.seqId);
        // Map values come back untyped, hence the cast.
        ContactRelation c = (ContactRelation) s.relations.get(8613800138000L);
        assertEquals(77, c.uid);
        assertEquals(2, c.status);
    }
}
