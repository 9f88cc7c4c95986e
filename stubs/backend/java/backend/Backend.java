// Stand-in for the app's backend server (main API "S0" and account service "S1" on one port).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Store store;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    private final Map<String, Handler> exact = new HashMap<>();
    private final List<Object[]> prefixes = new ArrayList<>(); // {prefix, handler}

    private Backend(HttpServer server, File dataDir) {
        this.server = server;
        this.store = new Store(dataDir);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 18080);
        File data = new File(System.getProperty("backend.data", "stubs/backend/data"));
        Backend b = start(port, data);
        System.out.println("backend stand-in listening on " + b.url() + " (data " + data.getAbsolutePath() + ")");
    }

    /** Port 0 picks a free port. Binds 127.0.0.1 only. */
    public static Backend start(int port, File dataDir) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final Backend b = new Backend(s, dataDir);
        AccountRoutes.register(b);
        HomeState st = new HomeState(b);
        HomeMissionRoutes.register(b, st);
        MeRoutes.register(b, st);
        WelfareRoutes.register(b);
        s.createContext("/", b::serve);
        s.setExecutor(b.pool);
        s.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** This server's address as the client reached it, e.g. "http://127.0.0.1:18080/". */
    String base(Req r) {
        String host = r.header("host");
        return host == null || host.isEmpty() ? url() : "http://" + host + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** path without leading '/'; exact match, or a prefix match when it ends with "*". Any method. Returns the exact route it replaces. */
    public synchronized Handler route(String path, Handler h) {
        path = strip(path);
        if (path.endsWith("*")) {
            prefixes.add(new Object[]{path.substring(0, path.length() - 1), h});
            return null;
        }
        return exact.put(path, h);
    }

    private synchronized Handler find(String path) {
        Handler h = exact.get(path);
        if (h != null) return h;
        String best = null;
        for (Object[] p : prefixes) {
            String pre = (String) p[0];
            if (path.startsWith(pre) && (best == null || pre.length() > best.length())) {
                best = pre;
                h = (Handler) p[1];
            }
        }
        return h;
    }

    private static String strip(String p) {
        int i = 0;
        while (i < p.length() && p.charAt(i) == '/') i++;
        return p.substring(i);
    }

    private void serve(HttpExchange ex) throws IOException {
        long t0 = System.currentTimeMillis();
        int status = 500;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = strip(path(ex.getRequestURI()));
            r.body = readAll(ex.getRequestBody());
            r.headers = new HashMap<>();
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
                if (!e.getValue().isEmpty()) r.headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
            r.query = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), r.query);
            String ct = r.header("content-type");
            if (ct != null && ct.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(r.body, StandardCharsets.UTF_8), r.query);
            }
            Handler h = find(r.path);
            Object out;
            try {
                out = h == null ? null : h.handle(r);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "application/json; charset=utf-8",
                        GSON.toJson(Reply.fail("server error: " + e)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (out == null) {
                status = 404;
                send(ex, 404, "text/plain; charset=utf-8", ("no route for " + r.path).getBytes(StandardCharsets.UTF_8));
            } else if (out instanceof Raw) {
                Raw raw = (Raw) out;
                status = raw.status;
                send(ex, raw.status, raw.contentType, raw.bytes);
            } else if (out instanceof String) {
                status = 200;
                send(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            } else {
                status = 200;
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status + " (" + (System.currentTimeMillis() - t0) + " ms)");
            ex.close();
        }
    }

    /** The decoded path; a request path starting with "//" is not taken as a host name. */
    private static String path(URI u) {
        return u.getScheme() == null && u.getAuthority() != null ? "/" + u.getAuthority() + u.getPath() : u.getPath();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            into.put(k, v);
        }
    }
}
