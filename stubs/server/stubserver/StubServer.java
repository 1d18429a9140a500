/*
 * Stand-in for the app's servers, which can't be had here: LBS (lbs, wt.lbs and
 * hk.lbs.service.example on 14001, 15001 and 16001), linkd (the long-lived link whose address LBS
 * hands out, on 17001) and the HTTP file server (fileserver.example on 80). One plain JVM program
 * listening on 127.0.0.1 only, keeping its state in memory; stubs/hosts points the host names here.
 */
package stubserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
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
    private final List<ServerSocket> listeners = new ArrayList<>();
    private final Set<Link> links = ConcurrentHashMap.newKeySet();

    /** Port 0 takes a free port. */
    public StubServer(int[] lbsPorts, int linkdPort, int httpPort) throws IOException {
        ServerSocket linkdSocket = listen(linkdPort);
        this.lbs = new Lbs(linkdSocket.getInetAddress().getHostAddress(), linkdSocket.getLocalPort());
        this.linkd = new Linkd(this.lbs);
        accept(linkdSocket, this.linkd);
        for (int port : lbsPorts) {
            accept(listen(port), this.lbs);
        }
        this.files.start(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort));
    }

    private ServerSocket listen(int port) throws IOException {
        ServerSocket s = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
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
    }

    int linkdPort() {
        return this.listeners.get(0).getLocalPort();
    }

    /** The i-th LBS port. */
    int lbsPort(int i) {
        return this.listeners.get(i + 1).getLocalPort();
    }

    public void stop() throws IOException {
        for (ServerSocket s : this.listeners) {
            s.close();
        }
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
