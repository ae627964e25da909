// Stand-in for the parking platform's server (HTTP and the news WebSocket) on this machine; started by every test run and by hand.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Listens on loopback at the ports of the settings parking.server (HTTP) and parking.ws (news WebSocket).
 * The app's URLs are parking.server plus "", "ops/", "saas/", "ipark/", "disaster/" or "h5/": that first
 * segment is dropped and the rest of the path picks the route. Registered in pom.xml as surefire's
 * JUnit listener, so each test run starts it; main() starts it by hand.
 */
public final class StandIn extends RunListener {

    /** The route groups; another group (a vendor cloud's endpoints) joins with one line here. */
    static final List<Routes.Group> GROUPS = Arrays.asList(
            new AccountRoutes(),
            new LaneRoutes(),
            new BusinessRoutes(),
            new BasisRoutes(),
            new OperationRoutes(),
            new ServiceRoutes(),
            new CameraRoutes());

    private static final List<String> PREFIXES = Arrays.asList("ops", "saas", "ipark", "disaster");
    private static final boolean LOG = Boolean.getBoolean("parking.server.log");

    /** The routes over the current tables and accounts; replaced whole when the seed is loaded again. */
    private static volatile Routes routes;
    private static boolean started;

    @Override
    public void testRunStarted(Description description) {
        start();
    }

    /** Each test starts from the seed: what earlier tests sent is gone, what this test sends is kept. */
    @Override
    public void testStarted(Description description) {
        if (!started) start();
        else load();
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in server: " + url("") + " and " + setting("parking.ws", "ws://127.0.0.1:18081/"));
        Thread.currentThread().join();
    }

    /**
     * Starts both servers once per JVM. A port already taken (another test JVM on this machine) is
     * left alone: this JVM's server takes a free port and points the setting (parking.server or
     * parking.ws, which the app reads) at it.
     */
    public static synchronized void start() {
        if (started) return;
        started = true;
        Thread t = new Thread(StandIn::startServers, "stand-in start");
        t.setDaemon(true); // the servers' threads inherit it and never keep the JVM alive
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** (Re)loads seed.json: fresh tables, the seed's accounts and tokens, the routes over them. */
    static void load() {
        synchronized (LOADING) {
            loadSeed();
        }
    }

    private static final Object LOADING = new Object();

    private static void loadSeed() {
        try {
            Store store = new Store(Store.readSeed());
            Routes r = new Routes(store, new Sessions(store));
            for (Routes.Group g : GROUPS) g.addTo(r, store);
            routes = r;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void startServers() {
        int http = URI.create(setting("parking.server", "http://127.0.0.1:18080/")).getPort();
        int ws = URI.create(setting("parking.ws", "ws://127.0.0.1:18081/")).getPort();
        try {
            HttpServer server;
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", http), 64);
            } catch (BindException taken) {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 64);
                System.setProperty("parking.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
                System.err.println("stand-in server: port " + http + " taken, serving at " + url(""));
            }
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread th = new Thread(r, "stand-in http");
                th.setDaemon(true);
                return th;
            });
            server.setExecutor(pool);
            server.createContext("/", StandIn::serve);
            load(); // after the address is known: the seed's ${server} links point at this server
            server.start();
            int wsPort = free(ws);
            if (wsPort != ws) System.setProperty("parking.ws", "ws://127.0.0.1:" + wsPort + "/");
            NewsSocket.open(wsPort);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The port if it can be bound, else a free one. */
    private static int free(int port) throws IOException {
        try (ServerSocket probe = new ServerSocket()) {
            probe.setReuseAddress(true);
            probe.bind(new InetSocketAddress("127.0.0.1", port));
            return port;
        } catch (BindException taken) {
            try (ServerSocket any = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
                return any.getLocalPort();
            }
        }
    }

    static String setting(String name, String dflt) {
        String v = System.getProperty(name);
        return v == null || v.isEmpty() ? dflt : v;
    }

    /** An address on this server: the parking.server setting plus the path. */
    static String url(String path) {
        return setting("parking.server", "http://127.0.0.1:18080/") + path;
    }

    static Routes routes() {
        return routes;
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        String body = read(ex.getRequestBody());
        while (path.startsWith("/")) path = path.substring(1);
        while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        path = path.replaceAll("/+", "/");
        int slash = path.indexOf('/');
        String first = slash < 0 ? path : path.substring(0, slash);
        Object answer;
        int status = 200;
        if (first.equals("h5") || first.equals("mgview") || first.equals("h5qrcode") || path.endsWith(".html")) {
            answer = page(path);
        } else if (first.equals("img")) {
            answer = PNG;
        } else {
            if (PREFIXES.contains(first) && slash > 0) path = path.substring(slash + 1);
            String token = ex.getRequestHeaders().getFirst("accessToken");
            Req r = new Req(ex.getRequestMethod(), java.net.URLDecoder.decode(path, StandardCharsets.UTF_8), query,
                    token, ex.getRequestHeaders().getFirst("Content-Type"), body);
            Routes current = routes;
            Routes.Handler h = current.find(r);
            if (h == null) {
                System.err.println("stand-in server: no route for " + r.method + " " + r.path);
                status = 404;
                answer = Routes.fail("404", "接口不存在");
            } else if (!current.sessions.isOpen(r.path) && !current.sessions.valid(token)) {
                answer = Routes.fail("401", "登录已过期，请重新登录");
            } else {
                try {
                    answer = h.handle(r);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    answer = Routes.fail("500", "系统繁忙，请稍后再试");
                }
            }
            if (LOG) System.err.println("stand-in server: " + r.method + " " + r.path + " " + r.params + " -> " + answer);
        }
        String type = answer instanceof byte[] ? "image/png" : answer instanceof String ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8";
        byte[] out = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The h5 pages the app opens in WebViews (privacy, agreements, statements, statistics): a small plain page. */
    private static String page(String path) {
        String title = path.replaceAll("[<>&\"]", "");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h3>" + title + "</h3><p>停车平台页面（本地替代页）</p></body></html>";
    }

    /** The pictures the platform's answers point at (captures, car and user photos): one small grey PNG. */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAADCAIAAAA7ljmRAAAADklEQVR4nGOYhwQYcHIAsXoWOQcN1sAAAAAASUVORK5CYII=");

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toString(StandardCharsets.UTF_8);
    }
}
