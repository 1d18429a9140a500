/*
 * Round-trips linkd's login packet and a payload wrapper, then a forwarded message whose body is
 * longer than a signed 16-bit length can hold, checking that strings, byte arrays and the int list
 * come back intact.
 */
package com.yy.sdk.proto.linkd;

import static com.yy.sdk.proto.PacketCodecTest.roundTrip;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class LinkdMessagesTest {
    @Test
    public void loginAndWrappedPayloadRoundTrip() {
        PrepareLoginLinkd login = new PrepareLoginLinkd();
        login.uid = 42;
        login.cookie = new byte[] {9, 8};
        login.secret = "s";
        login.userName = "ann";
        login.deviceId = "dev";
        login.status = 7;
        login.passwordMd5 = "9098b617171e5464c43a69093fed6963";
        login.sdkVersion = 16910080;
        login.lang = 1;
        PrepareLoginLinkd l = roundTrip(512279, login, new PrepareLoginLinkd());
        assertEquals("ann", l.userName);
        assertEquals(login.passwordMd5, l.passwordMd5);
        assertEquals(1, l.lang);

        VectorPayload vp = new VectorPayload();
        vp.sessionId = 5;
        vp.payload = "hello".getBytes();
        // Three items, so both the list count and the element order are exercised.
        vp.items.addAll(Arrays.asList(1, 2, 3));
        vp.timeout = 30;
        VectorPayload v = roundTrip(68119, vp, new VectorPayload());
        assertArrayEquals(vp.payload, v.payload);
        assertEquals(vp.items, v.items);
    }

    /** A forwarded call signal longer than 32767 bytes still reads back whole. */
    @Test
    public void aLongForwardedBodyRoundTrips() {
        ForwardMessage fm = new ForwardMessage();
        fm.header = new ForwardInfo();
        fm.header.senderName = "ann";
        fm.tag = 6088;
        // Only the length matters here; 40000 taken as a signed short would be 40000 - 65536 =
        // -25536.
        fm.body = new byte[40000];
        assertEquals(40000, roundTrip(512292, fm, new ForwardMessage()).body.length);
    }
}
