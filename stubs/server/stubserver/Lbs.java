/*
 * Stand-in for the LBS server (the client end is com.yy.sdk.lbs.LbsServiceImpl and its requests):
 * SMS, voice and invitation PINs, the PIN check, "is this phone registered", register, login by
 * PIN, password and cookie, the version check, and the linkd address handed out with each login.
 * Accounts and PINs live in memory; each PIN is made at random and printed on the console, as the
 * SMS gateway would send it.
 */
package stubserver;

import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.lbs.ClientInfoReq;
import com.yy.sdk.proto.lbs.IpPortGroup;
import com.yy.sdk.proto.lbs.LbsLoginRequest;
import com.yy.sdk.proto.lbs.LbsNodeRes;
import com.yy.sdk.proto.lbs.LbsNodeStatusRes;
import com.yy.sdk.proto.lbs.LbsRegisterReq;
import com.yy.sdk.proto.lbs.LbsServerListRes;
import com.yy.sdk.proto.lbs.PhoneBindReq;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

final class Lbs implements Link.Handler {
    static final int APP_ID = 1;
    /** The version check's answer, read at each check. */
    static final String VERSION_FILE = "stubs/server/version.properties";
    String versionFile = VERSION_FILE;
    // LoginLbsReq's auth types
    private static final int PASSWD = 2;
    private static final int COOKIE = 3;
    private static final int PIN_CODE = 5;
    private static final int PINCODE_RESET = 7;

    static final class Account {
        final long phone;
        final int uid;
        byte[] cookie;
        String password;
        String device;
        int loginTS;
        final Map<String, String> info = new HashMap<>();

        Account(long phone, int uid) {
            this.phone = phone;
            this.uid = uid;
        }
    }

    private final Map<Long, Account> byPhone = new HashMap<>();
    private final Map<Integer, Account> byUid = new HashMap<>();
    /** The PIN last sent to each phone. */
    private final Map<Long, String> pins = new HashMap<>();
    private int nextUid = 10001;
    private final String linkdIp;
    private final int linkdPort;

    Lbs(String linkdIp, int linkdPort) {
        this.linkdIp = linkdIp;
        this.linkdPort = linkdPort;
    }

    @Override
    public synchronized void onPacket(Link link, int uri, ByteBuffer in) {
        switch (uri) {
            case 257537:
                checkPin(link, in);
                break;
            case 258049:
                checkPhone(link, in);
                break;
            case 770817:
                register(link, in);
                break;
            case 512257:
                login(link, in);
                break;
            case 256001:
                invitationPin(link, in);
                break;
            case 256513:
                sendPin(link, in, "SMS", 256769);
                break;
            case 258561:
                sendPin(link, in, "Voice call", 258817);
                break;
            case 259073:
                // the number of a SIM, by its IMSI: none is known here
                LbsNodeStatusRes unknown = new LbsNodeStatusRes();
                unknown.seqId = 404;
                link.send(259329, unknown);
                break;
            case 259585:
                checkVersion(link);
                break;
            default:
                StubServer.log("LBS: no handler for uri " + uri);
        }
    }

    synchronized Account account(int uid) {
        return this.byUid.get(uid);
    }

    synchronized Account accountByPhone(long phone) {
        return this.byPhone.get(phone);
    }

    synchronized List<Account> accounts() {
        return new ArrayList<>(this.byUid.values());
    }

    synchronized void renewCookie(int uid) {
        this.byUid.get(uid).cookie = newCookie();
    }

    synchronized String pin(long phone) {
        return this.pins.get(phone);
    }

    /** An account registered from another device. */
    synchronized int addAccount(long phone) {
        Account a = new Account(phone, this.nextUid++);
        a.cookie = newCookie();
        a.device = "another device";
        this.byPhone.put(phone, a);
        this.byUid.put(a.uid, a);
        return a.uid;
    }

    private String newPin(long phone, String how) {
        String pin = String.valueOf(1000 + Link.RANDOM.nextInt(9000));
        this.pins.put(phone, pin);
        StubServer.log(how + " to " + phone + ": your PIN is " + pin);
        return pin;
    }

    /** 200 when pin is the one last sent to phone, 524 when none was sent, 521 when it differs. */
    private int pinResult(long phone, String pin) {
        String sent = this.pins.get(phone);
        return sent == null ? 524 : sent.equals(pin) ? 200 : 521;
    }

    private static byte[] newCookie() {
        byte[] cookie = new byte[16];
        Link.RANDOM.nextBytes(cookie);
        return cookie;
    }

    /** The client's address as the client reads it: first octet in the low byte. */
    private static int clientIp(Link link) {
        byte[] b = link.socket.getInetAddress().getAddress();
        return b.length != 4 ? 0 : (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
    }

    @SuppressWarnings("unchecked")
    private IpPortGroup linkdAddress() {
        IpPortGroup g = new IpPortGroup();
        g.ip = this.linkdIp.getBytes(StandardCharsets.UTF_8);
        g.ports.add((short) this.linkdPort);
        return g;
    }

    /** What the client keeps to log in to linkd; the fields of a new phone stay empty. */
    @SuppressWarnings("unchecked")
    private LbsLoginRequest loginInfo(Account a, Link link) {
        LbsLoginRequest info = new LbsLoginRequest();
        info.appId = APP_ID;
        info.netType = clientIp(link);
        info.entries.add(linkdAddress());
        if (a != null) {
            info.uid = a.uid;
            info.cookie = a.cookie;
            info.clientType = a.loginTS;
            info.lastDev = a.device;
            info.passwd = a.password;
        }
        return info;
    }

    private Account find(String userId) {
        try {
            Account a = this.byPhone.get(Long.parseLong(userId));
            return a != null ? a : this.byUid.get(Integer.parseInt(userId));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** PhoneBindReq carries the PIN in the short named lang; the result code goes in seqId. */
    private void checkPin(Link link, ByteBuffer in) {
        PhoneBindReq req = new PhoneBindReq();
        req.unmarshall(in);
        int res = pinResult(req.telNo, String.valueOf(req.lang));
        Account a = this.byPhone.get(req.telNo);
        LbsNodeRes reply = new LbsNodeRes();
        if (res == 200) {
            reply.extra = loginInfo(a, link);
            res = a != null ? 409 : 200;
        }
        reply.seqId = res;
        link.send(257793, reply);
        StubServer.log("LBS PIN check " + req.telNo + ": " + res);
    }

    /** 200: registered and last used on this device; 409: registered, on another; 404: not. */
    private void checkPhone(Link link, ByteBuffer in) {
        ClientInfoReq req = new ClientInfoReq();
        req.unmarshall(in);
        Account a = this.byPhone.get(req.telNo);
        LbsNodeStatusRes reply = new LbsNodeStatusRes();
        reply.seqId = a == null ? 404 : req.channel.equals(a.device) ? 200 : 409;
        reply.extra = a != null ? loginInfo(a, link) : null;
        link.send(258305, reply);
        StubServer.log("LBS phone check " + req.telNo + ": " + reply.seqId);
    }

    /** flag bit 0 registers again (same uid, new cookie), bit 1 means a PIN is attached. */
    @SuppressWarnings("unchecked")
    private void register(Link link, ByteBuffer in) {
        LbsRegisterReq req = new LbsRegisterReq();
        req.unmarshall(in);
        int res = (req.flag & 2) != 0 ? pinResult(req.telNo, req.pinCode) : 200;
        Account a = this.byPhone.get(req.telNo);
        if (res == 200 && a != null && (req.flag & 1) == 0) {
            res = 409;
        } else if (res == 200) {
            if (a == null) {
                a = new Account(req.telNo, this.nextUid++);
                this.byPhone.put(a.phone, a);
                this.byUid.put(a.uid, a);
            }
            a.cookie = newCookie();
            a.info.putAll(req.userInfos);
            String password = a.info.get("user_password");
            a.password = password == null || password.isEmpty() ? a.password : password;
            a.device = req.deviceId;
            a.loginTS = (int) (System.currentTimeMillis() / 1000);
        }
        // The result code goes in userId, the uid in seqId, the cookie in payload, then loginTS,
        // appId and the client's address in flagA, flagB and flagC.
        LbsServerListRes reply = new LbsServerListRes();
        reply.userId = res;
        reply.telNo = req.telNo;
        reply.flagB = APP_ID;
        reply.flagC = clientIp(link);
        if (res == 200 || res == 409) {
            reply.seqId = a.uid;
            reply.payload = a.cookie;
            reply.flagA = a.loginTS;
            reply.nodes.add(linkdAddress());
        }
        link.send(771329, reply);
        StubServer.log("LBS register " + req.telNo + ": " + res + (a != null ? ", uid " + a.uid : ""));
    }

    /**
     * LoginLbsReq → LoginLbsRes, read and written here field by field: both classes look their
     * codes up in an android.util.SparseArray, which a plain JVM can't run.
     */
    private void login(Link link, ByteBuffer in) {
        PacketCodec.unMarshallString(in); // appId
        PacketCodec.unMarshallString(in); // appSecret
        int type = in.getInt();
        String userId = PacketCodec.unMarshallString(in);
        byte[] token = PacketCodec.unMarshallByteArray(in);
        String device = PacketCodec.unMarshallString(in);
        in.getInt(); // sdkVersion
        in.getInt(); // userFlag
        Account a = type == COOKIE ? this.byUid.get(in.getInt()) : find(userId);
        int res;
        if (type == PIN_CODE || type == PINCODE_RESET) {
            res = pinResult(a != null ? a.phone : parsePhone(userId), new String(token, StandardCharsets.UTF_8));
            res = res == 200 && a == null ? 404 : res;
        } else if (type == PASSWD || type == COOKIE) {
            boolean ok = a != null && (type == COOKIE ? Arrays.equals(a.cookie, token)
                    : a.password != null && !a.password.isEmpty() && md5(a.password).equals(new String(token, StandardCharsets.UTF_8)));
            res = a == null ? 404 : ok ? 200 : type == COOKIE ? 527 : 401;
        } else {
            res = 528;
        }
        String lastDev = null;
        if (res == 200) {
            lastDev = a.device;
            a.device = device;
            a.loginTS = (int) (System.currentTimeMillis() / 1000);
        }
        boolean ok = res == 200;
        ByteBuffer out = Link.body();
        out.putInt(res);
        PacketCodec.marshall(out, ok ? String.valueOf(a.phone) : null);
        out.putInt(ok ? a.uid : 0);
        PacketCodec.marshall(out, ok ? a.cookie : null);
        out.putInt(ok ? a.loginTS : 0);
        out.putInt(APP_ID);
        out.putInt(clientIp(link));
        PacketCodec.marshall(out, ok ? List.of(linkdAddress()) : Collections.emptyList(), IpPortGroup.class);
        PacketCodec.marshall(out, lastDev);
        PacketCodec.marshall(out, (String) null);
        link.send(512513, out);
        StubServer.log("LBS login " + userId + " (auth type " + type + "): " + res);
    }

    /** The client logs in with the password's MD5 in lower-case hex, as UserConfig keeps it. */
    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long parsePhone(String userId) {
        try {
            return Long.parseLong(userId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * SmsCodeReq (send-only in the project, so read here: appId, appSecret, phone, seq): a new PIN
     * goes to the phone by SMS or voice, and back to the client in LbsGetPinCodeRes's layout, the
     * result code first and the PIN third.
     */
    private void sendPin(Link link, ByteBuffer in, String how, int resUri) {
        PacketCodec.unMarshallString(in); // appId
        PacketCodec.unMarshallString(in); // appSecret
        long phone = in.getLong();
        ByteBuffer out = Link.body();
        out.putInt(200);
        out.putLong(System.currentTimeMillis());
        out.putInt(Integer.parseInt(newPin(phone, how)));
        link.send(resUri, out);
    }

    /** LoginPreReq (send-only too): a user invited by an existing one gets a PIN the same way. */
    private void invitationPin(Link link, ByteBuffer in) {
        long phone = in.getLong();
        PacketCodec.unMarshallByteArray(in); // appKey
        PacketCodec.unMarshallByteArray(in); // appSecret
        in.getShort(); // lang
        in.getInt(); // reqId
        PacketCodec.unMarshallString(in); // appId
        PacketCodec.unMarshallString(in); // appSecret
        int inviter = in.getShort();
        Account a = this.byUid.get(inviter);
        ByteBuffer out = Link.body();
        out.putInt(a != null ? 200 : 404);
        out.putLong(System.currentTimeMillis());
        out.putInt(a != null ? Integer.parseInt(newPin(phone, "Invitation from uid " + inviter)) : 0);
        link.send(256257, out);
    }

    /**
     * AppCheckVersion asks; the answer, in AppCheckVersionResponse's layout (version, minimum, url,
     * message, json, reserved), comes from the settings file.
     */
    private void checkVersion(Link link) {
        Properties p = new Properties();
        try (Reader r = new InputStreamReader(new FileInputStream(this.versionFile), StandardCharsets.UTF_8)) {
            p.load(r);
        } catch (IOException e) {
            StubServer.log("LBS version check: " + e);
            return;
        }
        ByteBuffer out = Link.body();
        out.putInt(Integer.parseInt(p.getProperty("version").trim()));
        out.putInt(Integer.parseInt(p.getProperty("minimum").trim()));
        PacketCodec.marshall(out, p.getProperty("url"));
        PacketCodec.marshall(out, p.getProperty("message"));
        PacketCodec.marshall(out, p.getProperty("json", ""));
        out.putInt(0);
        link.send(259841, out);
    }
}
