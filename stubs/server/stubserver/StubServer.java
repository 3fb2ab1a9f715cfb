// Stand-in for the corporation's back-end servers (every host the app names): a local HTTP server on 127.0.0.1 that
// dispatches on the URL path and the serviceId / ServiceID query value, keeps users, complaints, volunteers and
// attendance in memory, seeded from seed.json beside this file. The tests start it in-process, stop() it, and read
// what it holds (its stores, lastOtp()) and what it answered the app (lastReply()).
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

public final class StubServer {

    /** The parsed seed data file (read-only use). */
    public final JsonObject seed;
    /** Registered users (accounts, tokens); seeded from "users". */
    public final Users users;
    /** Complaints with their history, and the place / category / employee data they refer to. */
    public final Complaints complaints;

    private final Map<String, Service> services = new ConcurrentHashMap<>();
    private final Map<String, String> otps = new ConcurrentHashMap<>();
    private final Map<String, Object> state = new ConcurrentHashMap<>();
    /** The body of the last reply on each path, the newest path last. */
    private final Map<String, byte[]> replies = new LinkedHashMap<>();
    private HttpServer http;
    private ExecutorService executor;
    private boolean verbose;

    private StubServer() throws IOException {
        seed = loadSeed();
        users = new Users(seed);
        complaints = new Complaints(seed, users);
        AccountServices.register(this);
        ComplaintServices.register(this);
        StaffServices.register(this);
        FloodServices.register(this);
        TaxServices.register(this);
        PlasticBirthServices.register(this);
        LocatorServices.register(this);
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.http.createContext("/", s::exchange);
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.executor);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Port from args[0] (default 8085); prints the base URL and runs until killed. */
    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        s.verbose = true;
        System.out.println("Stub server listening on " + s.baseUrl());
        Thread.currentThread().join();
    }

    /** The last OTP made for that mobile (for tests), or null. */
    public String lastOtp(String mobile) {
        return otps.get(mobile);
    }

    /** The body of the newest reply served on a path that starts with the given one (for tests), or null. */
    public synchronized byte[] lastReply(String path) {
        byte[] last = null;
        for (Map.Entry<String, byte[]> e : replies.entrySet()) if (e.getKey().startsWith(path)) last = e.getValue();
        return last;
    }

    /** Records an OTP and prints it: the stand-in for the SMS gateway. */
    public void otpMade(String mobile, String otp) {
        otps.put(mobile, otp);
        System.out.println("OTP for " + mobile + ": " + otp);
    }

    /**
     * Registers a service under a key: "path?serviceId", "serviceId" or "path". A request is served by the first
     * of path + "?" + id, id, path that is registered (id = the serviceId / ServiceID query value, any case of the name).
     */
    public void register(String key, Service s) {
        services.put(key, s);
    }

    /** Per-server state of a part, made on first use (e.g. a part's own store). */
    @SuppressWarnings("unchecked")
    public synchronized <T> T state(String key, Supplier<T> make) {
        return (T) state.computeIfAbsent(key, k -> make.get());
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        String id = null;
        try {
            byte[] body = readAll(ex.getRequestBody());
            Req r = new Req(ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), body);
            for (Map.Entry<String, String> e : r.queryMap().entrySet()) {
                if (e.getKey().equalsIgnoreCase("serviceId")) {
                    id = e.getValue();
                    break;
                }
            }
            Service s = null;
            if (id != null) {
                s = services.get(r.path + "?" + id);
                if (s == null) s = services.get(id);
            }
            if (s == null) s = services.get(r.path);
            if (s == null) {
                reply = Reply.text("No service for " + r.path + (id != null ? " serviceId=" + id : "")).status(404);
            } else {
                synchronized (this) {
                    reply = s.handle(r, this);
                    replies.remove(r.path);
                    replies.put(r.path, reply.body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(String.valueOf(e.getMessage() != null ? e.getMessage() : e)).status(500);
        }
        if (verbose) {
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath()
                    + (id != null ? " [" + id + "]" : "") + " -> " + reply.code);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /**
     * The seed file: the system property stub.seed when set, else stubs/server/stubserver/seed.json from the
     * working directory (or one of its parents), else the class path.
     */
    private static JsonObject loadSeed() throws IOException {
        String prop = System.getProperty("stub.seed");
        if (prop != null && new File(prop).isFile()) return parse(new File(prop));
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/stubserver/seed.json");
            if (f.isFile()) return parse(f);
        }
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) throw new IOException("seed.json not found (set -Dstub.seed=<path>)");
        try (Reader rd = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(rd).getAsJsonObject();
        }
    }

    private static JsonObject parse(File f) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
