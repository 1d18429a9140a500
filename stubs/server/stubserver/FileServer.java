/*
 * Stand-in for the HTTP file server fileserver.example (the client end is
 * com.yy.iheima.util.ImageUploader): a multipart POST of "file" to
 * /FileUploadDownload/uploadv2.php or uploadv2_t.php, with a cookie, stores the file and answers
 * {"url": …} (uploadv2_t.php also makes a thumbnail, "url_t"); a GET of such a url gives the stored
 * bytes back. Files live in memory. It also stands in for download.example: a GET of /NAME gives
 * the package stubs/server/downloads/NAME (the newer version that version.properties offers).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Runs an HTTP server on a cached pool of daemon threads, with one handler that picks its action
 * by method and path. A multipart POST to either upload path, whose query carries a cookie, pulls
 * out the part named "file". The part is stored in a concurrent map under an increasing number,
 * and the thumbnail path also stores a downscaled JPEG; the reply is JSON whose urls are built
 * from the request's Host header. A GET under the file path returns a stored part with its
 * recorded type, and a GET of a single path segment returns the matching package from the
 * downloads folder. storePicture fills the same map directly and reads the server's address, so
 * start must run before it or port; every exchange is closed in a finally block.
 */
final class FileServer {
    static final String BASE = "/FileUploadDownload/";
    /** download.example: the packages offered by the version check, a GET of /NAME each. */
    static final String DOWNLOADS = "stubs/server/downloads";
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    private static final Pattern PART_TYPE = Pattern.compile("(?im)^content-type:\\s*(\\S+)");

    /** Stored files by name. */
    private final Map<String, Part> files = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private HttpServer http;

    void start(InetSocketAddress address) throws IOException {
        this.http = HttpServer.create(address, 0);
        this.http.createContext("/", this::handle);
        this.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "http");
            t.setDaemon(true);
            return t;
        }));
        this.http.start();
    }

    int port() {
        return this.http.getAddress().getPort();
    }

    void stop() {
        this.http.stop(0);
    }

    private void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        String query = x.getRequestURI().getRawQuery();
        boolean thumb = path.equals(BASE + "uploadv2_t.php");
        try {
            if ("POST".equals(x.getRequestMethod()) && (thumb || path.equals(BASE + "uploadv2.php"))) {
                if (query == null || !query.matches("(.*&)?cookie=[^&]+.*")) {
                    reply(x, 403, "text/plain", "no cookie".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Part part = filePart(x.getRequestBody().readAllBytes(), x.getRequestHeaders().getFirst("Content-Type"));
                if (part == null) {
                    reply(x, 400, "text/plain", "no file part".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String host = x.getRequestHeaders().getFirst("Host");
                String json = "{\"url\":\"" + store(host, part)
                        + (thumb ? "\",\"url_t\":\"" + store(host, new Part(thumbnail(part.data), "image/jpeg")) : "") + "\"}";
                StubServer.log("file server: stored " + part.data.length + " bytes, " + json);
                reply(x, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(x.getRequestMethod()) && path.startsWith(BASE + "file/")
                    && this.files.containsKey(path.substring(BASE.length() + 5))) {
                Part file = this.files.get(path.substring(BASE.length() + 5));
                reply(x, 200, file.type, file.data);
            } else if ("GET".equals(x.getRequestMethod()) && path.lastIndexOf('/') == 0 && new File(DOWNLOADS, path).isFile()) {
                reply(x, 200, "application/vnd.android.package-archive", Files.readAllBytes(new File(DOWNLOADS, path).toPath()));
                StubServer.log("download.example: sent " + path);
            } else {
                reply(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            x.close();
        }
    }

    private String store(String host, Part file) {
        String name = String.valueOf(this.nextId.getAndIncrement());
        this.files.put(name, file);
        return "http://" + (host != null ? host : "fileserver.example") + BASE + "file/" + name;
    }

    /** Stores a picture and its thumbnail as their uploads would; gives their urls, at this server's address. */
    String[] storePicture(byte[] jpeg) {
        String host = this.http.getAddress().getHostString() + ":" + port();
        return new String[] {store(host, new Part(jpeg, "image/jpeg")), store(host, new Part(thumbnail(jpeg), "image/jpeg"))};
    }

    private static void reply(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    record Part(byte[] data, String type) {
    }

    /** The multipart part named "file", or null. */
    static Part filePart(byte[] body, String contentType) {
        Matcher m = BOUNDARY.matcher(contentType != null ? contentType : "");
        if (!m.find()) {
            return null;
        }
        // With a line break put in front, every delimiter reads "\r\n--boundary".
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        byte[] delimiter = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int at = indexOf(data, delimiter, 0); at >= 0; ) {
            int headEnd = indexOf(data, blankLine, at + delimiter.length);
            int next = headEnd < 0 ? -1 : indexOf(data, delimiter, headEnd + 4);
            if (next < 0) {
                return null;
            }
            String head = new String(data, at + delimiter.length, headEnd - at - delimiter.length, StandardCharsets.ISO_8859_1);
            if (head.matches("(?is).*content-disposition:[^\r\n]*\\bname=\"file\".*")) {
                Matcher t = PART_TYPE.matcher(head);
                String type = t.find() ? t.group(1) : "application/octet-stream";
                return new Part(Arrays.copyOfRange(data, headEnd + 4, next), type);
            }
            at = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A picture at most 160 pixels across; what ImageIO can't read is its own thumbnail. */
    private static byte[] thumbnail(byte[] image) {
        try {
            BufferedImage src = ImageIO.read(new ByteArrayInputStream(image));
            if (src == null) {
                return image;
            }
            double k = Math.min(1.0, 160.0 / Math.max(src.getWidth(), src.getHeight()));
            BufferedImage dst = new BufferedImage(Math.max(1, (int) (src.getWidth() * k)), Math.max(1, (int) (src.getHeight() * k)), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = dst.createGraphics();
            g.drawImage(src, 0, 0, dst.getWidth(), dst.getHeight(), null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(dst, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            return image;
        }
    }
}
