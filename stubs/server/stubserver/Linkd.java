/*
 * Stand-in for linkd, the long-lived link the client keeps after LBS (the client end is
 * com.yy.sdk.linkd.LinkdClient and LinkdManager): the two-step login with the cookie LBS gave, ping
 * and push ping, register-service, the exchange stats and the offline request with its ack. The
 * modules' requests travel on this link too; each module adds its handlers with handle().
 */
package stubserver;

import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.linkd.FlagMessage;
import com.yy.sdk.proto.linkd.LoginLinkdRes;
import com.yy.sdk.proto.linkd.PrepareLoginLinkd;
import com.yy.sdk.protocol.e.IntMapRequest;
import com.yy.sdk.protocol.e.MsgListResponse;
import com.yy.sdk.protocol.e.MsgWithExtra;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Linkd implements Link.Handler {
    private final Lbs lbs;
    /** The modules' requests by uri, for links that have logged in. */
    private final Map<Integer, Link.Handler> modules = new ConcurrentHashMap<>();
    /** The logged-in link of each uid. */
    final Map<Integer, Link> online = new ConcurrentHashMap<>();
    /** Offline records waiting for each uid: handed over by the next offline request 1460. */
    final Map<Integer, IntMapRequest> offline = new ConcurrentHashMap<>();
    /** Pings 791 answered, by uid. */
    final Map<Integer, Integer> pings = new ConcurrentHashMap<>();
    /** Exchange counts reported through 1027463, by uid and picture type. */
    final Map<Integer, Map<Integer, Integer>> exchangeCounts = new ConcurrentHashMap<>();

    Linkd(Lbs lbs) {
        this.lbs = lbs;
    }

    void handle(int uri, Link.Handler handler) {
        this.modules.put(uri, handler);
    }

    /** Keeps a record for uid's next offline request, after those kept before. */
    void keep(int uid, MsgWithExtra record) {
        this.offline.computeIfAbsent(uid, k -> new IntMapRequest()).msgListMap
                .computeIfAbsent(record.msgId, k -> new MsgListResponse()).msgList.add(record);
    }

    @Override
    public void onPacket(Link link, int uri, ByteBuffer in) {
        switch (uri) {
            case 512279:
                prepareLogin(link, in);
                return;
            case 512791:
                login(link);
                return;
            case 791:
                this.pings.merge(link.uid, 1, Integer::sum);
                link.send(791, new FlagMessage());
                return;
            case 11799:
                // the push reply, with no items
                ByteBuffer push = Link.body();
                PacketCodec.marshall(push, Collections.emptyMap(), Integer.class);
                link.send(12055, push);
                return;
            default:
                break;
        }
        if (!link.loggedIn) {
            StubServer.log("linkd: uri " + uri + " before login, dropped");
            return;
        }
        switch (uri) {
            case 4887:
                // register-service: the uid, answered with (uid, 1) when it is this link's own
                int uid = in.getInt();
                ByteBuffer res = Link.body();
                res.putInt(uid);
                res.put((byte) (uid == link.uid ? 1 : 0));
                link.send(5143, res);
                break;
            case 1027463:
                reportExchangeCount(link, in);
                break;
            case 1460:
                // what is kept so far goes with the answer; what comes later waits for the next request
                IntMapRequest records = this.offline.remove(link.uid);
                link.send(1716, records != null ? records : new IntMapRequest());
                break;
            case 1972:
                // the client's ack of the answer
                break;
            default:
                Link.Handler module = this.modules.get(uri);
                if (module != null) {
                    module.onPacket(link, uri, in);
                } else {
                    StubServer.log("linkd: no handler for uri " + uri);
                }
        }
    }

    /** The first login step: 200 when the cookie is the one LBS gave this uid, else 527. */
    private void prepareLogin(Link link, ByteBuffer in) {
        PrepareLoginLinkd req = new PrepareLoginLinkd();
        req.unmarshall(in);
        Lbs.Account a = this.lbs.account(req.uid);
        int res = a != null && Arrays.equals(a.cookie, req.cookie) ? 200 : 527;
        if (res == 200) {
            link.uid = req.uid;
        }
        // PrepareLoginLinkdRes's layout, written here: its class needs android.util.SparseArray.
        ByteBuffer out = Link.body();
        out.putInt(req.uid);
        out.putInt(res);
        link.send(512535, out);
        StubServer.log("linkd prepare login uid " + (req.uid & 0xffffffffL) + ": " + res);
    }

    private void login(Link link) {
        LoginLinkdRes res = new LoginLinkdRes();
        res.res = link.uid != 0 ? 200 : 528;
        if (res.res == 200) {
            link.loggedIn = true;
            this.online.put(link.uid, link);
        }
        link.send(513047, res);
        StubServer.log("linkd login " + link + ": " + res.res);
    }

    /** PicExchangeStatReq's layout (the class only writes), answered in PicExchangeStatRes's. */
    private void reportExchangeCount(Link link, ByteBuffer in) {
        int seq = in.getInt();
        int sessionId = in.getInt();
        in.getLong(); // timestamp
        in.getInt(); // time of the report
        int type = in.get();
        int count = in.getShort();
        this.exchangeCounts.computeIfAbsent(link.uid, k -> new ConcurrentHashMap<>()).merge(type, count, Integer::sum);
        ByteBuffer res = Link.body();
        res.putInt(seq);
        res.putInt(sessionId);
        res.putShort((short) 200);
        link.send(1027719, res);
    }

    @Override
    public void onClosed(Link link) {
        this.online.remove(link.uid, link);
    }
}
