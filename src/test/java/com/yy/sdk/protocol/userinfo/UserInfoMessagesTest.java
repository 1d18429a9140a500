/*
 * Round-trips a search reply whose userInfos map ties uid 42 to an AppUserInfoMap holding a
 * version and a string map.
 */
package com.yy.sdk.protocol.userinfo;

import static com.yy.sdk.proto.PacketCodecTest.roundTrip;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UserInfoMessagesTest {
    @Test
    public void searchResultWithUserInfoMapsRoundTrip() {
        PSearchUserInfoRes res = new PSearchUserInfoRes();
        res.seqId = 8;
        res.key = "ann";
        AppUserInfoMap info = new AppUserInfoMap();
        info.version = 3;
        info.infos.put("nick_name", "ann");
        info.infos.put("telphone", "8613800138000");
        res.userInfos.put(42, info);
        PSearchUserInfoRes r = roundTrip(51741, res, new PSearchUserInfoRes());
        assertEquals("ann", r.key);
        // Map values come back untyped, so the entry is cast before its version and fields are
        // checked.
        AppUserInfoMap i = (AppUserInfoMap) r.userInfos.get(42);
        assertEquals(3, i.version);
        assertEquals(info.infos, i.infos);
    }
}
