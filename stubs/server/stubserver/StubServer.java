/*
 * Stand-in for the app's servers, which can't be had here: LBS (lbs, wt.lbs and
 * hk.lbs.service.example on 14001, 15001 and 16001), linkd (the long-lived link whose address LBS
 * hands out, on 17001) and the HTTP file server (fileserver.example, and download.example for the
 * app's newer version, on 80). One plain JVM program
 * listening on 127.0.0.1 only, keeping its state in memory; stubs/hosts points the host names here.
 */
package stubserver;

import com.yy.sdk.protocol.e.MsgWithExtra;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public final class StubServer {
    static final int[] LBS_PORTS = {14001, 15001, 16001};
    static final int LINKD_PORT = 17001;
    static final int HTTP_PORT = 80;

    final Lbs lbs;
    final Linkd linkd;
    final FileServer files = new FileServer();
    final Square square;
    final Friends friends;
    private final List<ServerSocket> listeners = new ArrayList<>();
    private final Set<Link> links = ConcurrentHashMap.newKeySet();
    private final InetAddress host;
    private final List<Thread> acceptors = new ArrayList<>();

    /** Port 0 takes a free port. */
    public StubServer(int[] lbsPorts, int linkdPort, int httpPort) throws IOException {
        this(InetAddress.getLoopbackAddress(), lbsPorts, linkdPort, httpPort);
    }

    /** On another loopback address (127.0.0.2 …), beside a server already on 127.0.0.1. */
    public StubServer(InetAddress host, int[] lbsPorts, int linkdPort, int httpPort) throws IOException {
        this.host = host;
        ServerSocket linkdSocket = listen(linkdPort);
        this.lbs = new Lbs(linkdSocket.getInetAddress().getHostAddress(), linkdSocket.getLocalPort());
        this.linkd = new Linkd(this.lbs);
        this.square = new Square(this.linkd);
        this.friends = new Friends(this.lbs, this.linkd);
        new Messages(this.lbs, this.linkd);
        new Groups(this.linkd, this.lbs);
        new Calls(this.linkd);
        accept(linkdSocket, this.linkd);
        try {
            for (int port : lbsPorts) {
                accept(listen(port), this.lbs);
            }
        } catch (IOException e) {
            closeListeners();
            throw e;
        }
        this.files.start(new InetSocketAddress(host, httpPort));
    }

    private ServerSocket listen(int port) throws IOException {
        ServerSocket s = new ServerSocket(port, 50, this.host);
        this.listeners.add(s);
        return s;
    }

    private void accept(ServerSocket server, Link.Handler handler) {
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Link link = new Link(server.accept(), handler);
                    this.links.add(link);
                    Thread lt = new Thread(() -> {
                        link.run();
                        this.links.remove(link);
                    }, "link");
                    lt.setDaemon(true);
                    lt.start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "accept-" + server.getLocalPort());
        t.setDaemon(true);
        t.start();
        this.acceptors.add(t);
    }

    int linkdPort() {
        return this.listeners.get(0).getLocalPort();
    }

    /** The i-th LBS port. */
    int lbsPort(int i) {
        return this.listeners.get(i + 1).getLocalPort();
    }

    // What a test looks at or does on the server's side.

    /** The PIN last sent to phone, as its SMS would tell the user. */
    public String pin(long phone) {
        return this.lbs.pin(phone);
    }

    /** Registers phone as another device would; gives its uid. */
    public int addAccount(long phone) {
        return this.lbs.addAccount(phone);
    }

    /** Closes uid's linkd link, as a server that goes away would. */
    public void dropLink(int uid) {
        Link link = this.linkd.online.get(uid);
        if (link != null) {
            link.close();
        }
    }

    /** Gives uid a new cookie, as a login elsewhere would: the old one is refused from then on. */
    public void renewCookie(int uid) {
        this.lbs.renewCookie(uid);
    }

    /** The version check answers from this settings file from now on (version.properties' keys). */
    public void versionSettings(String file) {
        this.lbs.versionFile = file;
    }

    public boolean isOnline(int uid) {
        return this.linkd.online.containsKey(uid);
    }

    public int pings(int uid) {
        return this.linkd.pings.getOrDefault(uid, 0);
    }

    public int exchangeCount(int uid, int type) {
        return this.linkd.exchangeCounts.getOrDefault(uid, Map.of()).getOrDefault(type, 0);
    }

    /** Keeps an offline record for uid until its client's next offline request. */
    public void queueOffline(int uid, MsgWithExtra record) {
        this.linkd.keep(uid, record);
    }

    public boolean offlinePending(int uid) {
        return this.linkd.offline.containsKey(uid);
    }

    /** The numbers uid's phonebook uploaded, and uid's buddies. */
    public Set<Long> phonebook(int uid) {
        synchronized (this.lbs) {
            return new HashSet<>(this.friends.phonebooks.getOrDefault(uid, Set.of()));
        }
    }

    public Set<Integer> buddies(int uid) {
        synchronized (this.lbs) {
            return new HashSet<>(this.friends.buddies.getOrDefault(uid, Set.of()));
        }
    }

    /** Posts a picture to the square as uid's upload would: the picture and its thumbnail on the file server, then the card. */
    public long postPicture(int uid, byte[] jpeg, String message) {
        String[] urls = this.files.storePicture(jpeg);
        return this.square.post(uid, urls[0], urls[1], message, 0);
    }

    /** The square's reports, each as "uid picId type offender". */
    public List<String> squareReports() {
        return this.square.reports.stream().map(r -> r.uid() + " " + r.picId() + " " + r.type() + " " + r.offender()).toList();
    }

    /** Returns once no port listens: an accept still blocked keeps its socket listening till it ends. */
    private void closeListeners() throws IOException {
        for (ServerSocket s : this.listeners) {
            s.close();
        }
        try {
            for (Thread t : this.acceptors) {
                t.join(1000);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void stop() throws IOException {
        closeListeners();
        for (Link link : this.links) {
            link.close();
        }
        this.files.stop();
    }

    static void log(String line) {
        System.out.println(line);
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(LBS_PORTS, LINKD_PORT, HTTP_PORT);
        log("LBS on 127.0.0.1:" + server.lbsPort(0) + ", " + server.lbsPort(1) + " and " + server.lbsPort(2)
                + ", linkd on 127.0.0.1:" + server.linkdPort() + ", file server on http://127.0.0.1:" + server.files.port() + FileServer.BASE);
        log("SMS and voice PINs are printed here. Ctrl-C stops the server.");
        new CountDownLatch(1).await();
    }
}
