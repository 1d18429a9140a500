/*
 * Round-trips three call packets through PacketCodecTest.roundTrip and checks a nested field of
 * each: a start-call request with nested call info and extra bytes, a channel reply whose media
 * servers each carry an IpInfo list, and an answer with an int-to-string map.
 */
package com.yy.sdk.proto.call;

import static com.yy.sdk.proto.PacketCodecTest.roundTrip;
import static org.junit.Assert.assertEquals;

import com.yy.sdk.proto.IpInfo;

import org.junit.Test;

public class CallMessagesTest {
    @Test
    public void startCallChannelAndAnswerRoundTrip() {
        PStartCall start = new PStartCall();
        start.fromUid = 1;
        start.toUid = 2;
        start.sid = 3;
        start.flags = 19;
        start.callInfo.mode = 4;
        start.callInfo.dsrcId = 5;
        // 40000 does not fit a signed short, so it is stored as 40000 - 65536 = -25536 and read
        // back unsigned with & 0xFFFF.
        start.callInfo.firstPort = (short) 40000;
        start.extraData = "sig".getBytes();
        PStartCall s = roundTrip(6088, start, new PStartCall());
        assertEquals(5, s.callInfo.dsrcId);
        assertEquals(40000, s.callInfo.firstPort & 0xFFFF);

        PRequestChannelRes channel = new PRequestChannelRes();
        channel.sid = 3;
        PYYMediaServerInfo ms = new PYYMediaServerInfo();
        ms.uid = 1;
        ms.token = "t".getBytes();
        IpInfo ip = new IpInfo();
        ip.setIP(0x0100007F);
        ip.getTcpPorts().add((short) 8000);
        ms.serverList.add(ip);
        channel.msInfos.add(ms);
        // The IpInfo list sits two levels down, inside msInfos, so this checks that nested lists
        // are counted and read in order.
        PRequestChannelRes c = roundTrip(4808, channel, new PRequestChannelRes());
        assertEquals(0x0100007F, c.msInfos.get(0).serverList.get(0).getIP());

        AnswerCallRequest answer = new AnswerCallRequest();
        answer.accepted = true;
        answer.extraInfo.put(0, "mute");
        answer.extraInfo.put(1, "on");
        AnswerCallRequest a = roundTrip(6600, answer, new AnswerCallRequest());
        assertEquals(true, a.accepted);
        // Both map entries must come back under the same keys.
        assertEquals(answer.extraInfo, a.extraInfo);
    }
}
