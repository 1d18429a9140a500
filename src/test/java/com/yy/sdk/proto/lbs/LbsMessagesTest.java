/*
 * Round-trips an LBS register request, which covers strings, a 64-bit phone number and a string
 * map, and a login request carrying a cookie, a password and a list of IpPortGroup entries with
 * two ports each.
 */
package com.yy.sdk.proto.lbs;

import static com.yy.sdk.proto.PacketCodecTest.roundTrip;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LbsMessagesTest {
    @Test
    public void registerRequestAndLoginInfoRoundTrip() {
        LbsRegisterReq req = new LbsRegisterReq();
        req.deviceId = "dev-1";
        req.seqId = 3;
        // 8613800138000 is past the int range, so telNo must travel as 64 bits to come back equal.
        req.telNo = 8613800138000L;
        req.lang = 2;
        req.appId = "app";
        req.appSecret = "secret";
        req.devName = "phone";
        req.flag = 3;
        req.pinCode = "1234";
        req.userInfos.put("nick_name", "ann");
        req.userInfos.put("gender", "f");
        req.extra = "channel";
        LbsRegisterReq r = roundTrip(770817, req, new LbsRegisterReq());
        assertEquals(8613800138000L, r.telNo);
        assertEquals("1234", r.pinCode);
        assertEquals(req.userInfos, r.userInfos);
        assertEquals("channel", r.extra);

        LbsLoginRequest info = new LbsLoginRequest();
        info.uid = 42;
        info.cookie = new byte[] {1, 2, 3};
        info.lastDev = "old phone";
        info.passwd = "pw";
        IpPortGroup g = new IpPortGroup();
        g.ip = "127.0.0.1".getBytes();
        g.ports.add((short) 14001);
        g.ports.add((short) 15001);
        info.entries.add(g);
        LbsLoginRequest i = roundTrip(257793, info, new LbsLoginRequest());
        assertArrayEquals(info.cookie, i.cookie);
        assertEquals("pw", i.passwd);
        // entries is read back without its element type, so the entry is cast before its ports are
        // compared.
        assertEquals(g.ports, ((IpPortGroup) i.entries.get(0)).ports);
    }
}
