/*
 * Checks that a password MD5 stored encrypted under PASSWORD_KEY reads back as the same hex by
 * both read-back routes. It also checks that convertAddrs turns a dotted IpPortGroup address into
 * an IpInfo whose octets and ports survive.
 */
package com.yy.sdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.yy.sdk.proto.IpInfo;
import com.yy.sdk.proto.lbs.IpPortGroup;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class Md5UtilTest {
    @Test
    public void storedPasswordGivesBackItsMd5Hex() {
        String md5 = Md5Util.md5("abc");
        assertEquals("900150983cd24fb0d6963f7d28e17f72", md5);
        // The stored form is the 32-character hex turned into ints and then encrypted.
        int[] stored = Md5Util.encrypt(Md5Util.toInts(md5), Md5Util.PASSWORD_KEY);
        // UserConfig.getPasswordMd5 and LinkdManager's relogin read it back this way,
        assertEquals(md5, Md5Util.toHex(Md5Util.toBytes(Md5Util.decrypt(stored, Md5Util.PASSWORD_KEY))));
        // and LoginTimeoutTask this way.
        assertEquals(md5, Md5Util.toHexString(Md5Util.toHexString(Md5Util.encrypt(stored, Md5Util.key))));
    }

    @Test
    public void linkdAddressesKeepFirstOctetInLowByte() {
        IpPortGroup g = new IpPortGroup();
        g.ip = "192.168.1.20".getBytes();
        g.ports.add((short) 16001);
        List infos = Md5Util.convertAddrs(Arrays.asList(g));
        IpInfo info = (IpInfo) infos.get(0);
        assertEquals("192.168.1.20", IpInfo.ipToString(info.getIP()));
        // The int must give the octets back in dotted order, 192 first.
        assertArrayEquals(new byte[] {(byte) 192, (byte) 168, 1, 20}, Md5Util.intToIpBytes(info.getIP()));
        assertEquals(g.ports, info.getTcpPorts());
    }
}
