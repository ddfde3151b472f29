/*
 * Stand-in for the app's servers (property API, market API, door module API, web pages, files):
 * one small HTTP server on 127.0.0.1, used by the start command and the tests. Not the real server.
 *
 * Port: system property stub.port (default 18960). The app's settings (manifest meta-data
 * APP_BASE_URL ... written by the build with that port) point at it.
 * Folder: system property stub.dir (default stubs/stubserver, relative to the project root).
 *
 * Store: in-memory, seeded from every data/<part>.json: a JSON object whose members are
 * collections, each an array of objects (an "id" field is the usual key) or a single object.
 *
 * Routes: every routes/<part>.routes, one route a line, '#' starts a comment:
 *     KEY  OP  COLLECTION  [option=value ...]
 *   KEY: a name without '/' matches the request's METHOD query parameter (the property API:
 *        .../app/user?METHOD=loginapi has the key loginapi); a key starting with '/' matches the
 *        request path exactly, or as a prefix when it ends with '*'.
 *   OP:  list | detail | add | update | delete | one | rule   (COLLECTION is '-' for rule)
 *     list    the collection's items; filter=f1,f2 keeps items whose field equals the request
 *             parameter of that name (when the parameter is given and not empty);
 *             page=pageParam,sizeParam pages the list (1-based page)
 *     detail  the item whose key field equals the request parameter (key=field, default id;
 *             param=name, default the key field's name); none: fails "not found"
 *     add     a new item from the request parameters (RECDATA's fields included), new id
 *     update  the item found as for detail, its fields overwritten by the request parameters
 *     delete  removes the item found as for detail; answers the removed item
 *     one     the collection itself when it is an object, else its first item
 *     rule    a rule registered under KEY by a rules class (below)
 *   options: env=property|market|raw|NAME (the envelope; default property), wrap=field (answers
 *            {field: result, "total": n} instead of the bare result), filter=, page=, key=, param=
 * Request parameters: query string, form body, a JSON body, and the fields of a RECDATA parameter
 * holding JSON text, merged into one JsonObject (later ones win).
 * Envelopes: property = BaseResponseWrapper's {code:"000", msg, data: JSON text}, failures
 *   {code, msg} (the app reads a 4-character code as a business failure with a message to show,
 *   5 characters as a server failure: rules use such codes); market = MarketBaseResponseWrapper's {status:"true", data}, failures
 *   {status:"false", statusStr, message}; raw = the result itself. More: envelope(NAME, ...).
 * Rules: every class stubserver.rules.<Name> whose file is rules/<Name>.java and that implements
 * StubServer.Rules is loaded; its register(server) calls server.rule(KEY, handler) and may add
 * envelopes. A handler returns the result (any Gson-serialisable value) or throws Fail(code, msg);
 * a Reply it returns is sent as it is, outside any envelope (status, headers, bytes).
 * Files: a GET that matches no route is answered from www/<path> when such a file exists.
 * Every request is logged on standard error as "stub: METHOD KEY -> result".
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    public interface Rules {
        void register(StubServer server);
    }

    public interface Rule {
        Object handle(Request request, Store store) throws Fail;
    }

    public interface Envelope {
        /** code null means success. */
        Object wrap(JsonElement result, String code, String message);
    }

    public static class Fail extends Exception {
        public final String code;

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class Request {
        public final String method;
        public final String path;
        public final String key;
        public final JsonObject params;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(String method, String path, String key, JsonObject params, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.key = key;
            this.params = params;
            this.headers = headers;
            this.body = body;
        }

        /** The parameter as text, or null. */
        public String param(String name) {
            JsonElement e = params.get(name);
            if (e == null || e.isJsonNull()) return null;
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> h : headers.entrySet()) {
                if (h.getKey() != null && h.getKey().equalsIgnoreCase(name) && !h.getValue().isEmpty()) return h.getValue().get(0);
            }
            return null;
        }
    }

    /** The in-memory store: named collections of JSON objects. */
    public static class Store {
        private final Map<String, JsonElement> collections = new LinkedHashMap<>();
        private long nextId = 1000;

        public synchronized JsonArray list(String name) {
            JsonElement e = collections.get(name);
            if (e == null || !e.isJsonArray()) {
                e = new JsonArray();
                collections.put(name, e);
            }
            return e.getAsJsonArray();
        }

        public synchronized JsonElement get(String name) {
            return collections.get(name);
        }

        public synchronized void put(String name, JsonElement value) {
            collections.put(name, value);
        }

        public synchronized JsonObject find(String name, String field, String value) {
            for (JsonElement e : list(name)) {
                JsonObject o = e.getAsJsonObject();
                JsonElement f = o.get(field);
                if (f != null && f.isJsonPrimitive() && f.getAsString().equals(value)) return o;
            }
            return null;
        }

        public synchronized List<JsonObject> findAll(String name, String field, String value) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : list(name)) {
                JsonObject o = e.getAsJsonObject();
                JsonElement f = o.get(field);
                if (f != null && f.isJsonPrimitive() && f.getAsString().equals(value)) out.add(o);
            }
            return out;
        }

        /** Adds the item, giving it an id (field "id") when it has none; answers it. */
        public synchronized JsonObject add(String name, JsonObject item) {
            if (!item.has("id")) item.addProperty("id", newId());
            list(name).add(item);
            return item;
        }

        public synchronized boolean remove(String name, JsonObject item) {
            return list(name).remove(item);
        }

        public synchronized String newId() {
            return String.valueOf(nextId++);
        }

        synchronized void merge(JsonObject seed) {
            for (Map.Entry<String, JsonElement> m : seed.entrySet()) {
                JsonElement old = collections.get(m.getKey());
                if (old != null && old.isJsonArray() && m.getValue().isJsonArray()) {
                    old.getAsJsonArray().addAll(m.getValue().getAsJsonArray());
                } else {
                    collections.put(m.getKey(), m.getValue().deepCopy());
                }
            }
        }
    }

    /** A rule's answer sent as it is: status, headers and bytes (files, object storage). */
    public static class Reply {
        public final int status;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;

        public Reply(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    static class Route {
        String key;
        String op;
        String collection;
        Map<String, String> options = new LinkedHashMap<>();
    }

    public final Store store = new Store();
    public final Gson gson = new GsonBuilder().serializeNulls().create();
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Rule> rules = new LinkedHashMap<>();
    private final Map<String, Envelope> envelopes = new LinkedHashMap<>();
    private final File dir;
    private HttpServer http;
    private int port;

    private static StubServer running;

    public StubServer(File dir) {
        this.dir = dir;
        envelope("raw", (result, code, message) -> {
            if (code == null) return result;
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("msg", message);
            return o;
        });
        envelope("property", (result, code, message) -> {
            JsonObject o = new JsonObject();
            o.addProperty("code", code == null ? "000" : code);
            o.addProperty("msg", message == null ? "success" : message);
            o.addProperty("resptime", String.valueOf(System.currentTimeMillis()));
            if (code == null) o.addProperty("data", result == null || result.isJsonNull() ? "" : result.toString());
            return o;
        });
        envelope("market", (result, code, message) -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", code == null ? "true" : "false");
            o.addProperty("message", message == null ? "" : message);
            if (code != null) o.addProperty("statusStr", message);
            if (code == null && result != null) o.add("data", result);
            if (result != null && result.isJsonArray()) o.addProperty("rowCount", String.valueOf(result.getAsJsonArray().size()));
            return o;
        });
    }

    /** The server of this process, started on first use (port: stub.port, folder: stub.dir). */
    public static synchronized StubServer startShared() throws IOException {
        if (running == null) {
            StubServer s = new StubServer(new File(System.getProperty("stub.dir", "stubs/stubserver")));
            s.load();
            try {
                s.start(Integer.getInteger("stub.port", 18960));
            } catch (java.net.BindException e) {
                // another loader of this process (the start command's main) already serves the port
                System.err.println("stub: port in use, requests go to the server already running there");
            }
            running = s;
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = startShared();
        System.err.println("stub server on 127.0.0.1:" + s.port());
    }

    public void rule(String key, Rule rule) {
        rules.put(key, rule);
    }

    public void envelope(String name, Envelope envelope) {
        envelopes.put(name, envelope);
    }

    public int port() {
        return port;
    }

    /** Reads data/*.json, routes/*.routes and the rules classes. */
    public void load() throws IOException {
        for (File f : sorted(new File(dir, "data"), ".json")) {
            store.merge(JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
        }
        for (File f : sorted(new File(dir, "routes"), ".routes")) {
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                int hash = line.indexOf('#');
                if (hash >= 0) line = line.substring(0, hash);
                String[] w = line.trim().split("\\s+");
                if (w.length < 3) continue;
                Route r = new Route();
                r.key = w[0];
                r.op = w[1];
                r.collection = w[2];
                for (int i = 3; i < w.length; i++) {
                    int eq = w[i].indexOf('=');
                    if (eq > 0) r.options.put(w[i].substring(0, eq), w[i].substring(eq + 1));
                }
                routes.add(r);
            }
        }
        for (File f : sorted(new File(dir, "rules"), ".java")) {
            String name = "stubserver.rules." + f.getName().replace(".java", "");
            try {
                Object o = Class.forName(name).getDeclaredConstructor().newInstance();
                if (o instanceof Rules) ((Rules) o).register(this);
            } catch (ReflectiveOperationException e) {
                System.err.println("stub: rules class not loaded: " + name + " (" + e + ")");
            }
        }
    }

    private static List<File> sorted(File folder, String suffix) {
        File[] files = folder.listFiles((d, n) -> n.endsWith(suffix));
        if (files == null) return new ArrayList<>();
        Arrays.sort(files);
        return Arrays.asList(files);
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        this.port = http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            java.net.URI uri = ex.getRequestURI();
            // A path starting with "//" (the file bucket client's) is read by the JDK as a host and a path.
            String path = uri.getScheme() == null && uri.getAuthority() != null ? "/" + uri.getAuthority() + uri.getPath() : uri.getPath();
            JsonObject params = new JsonObject();
            mergeQuery(params, ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (!text.isEmpty()) {
                if (text.startsWith("{")) {
                    try {
                        mergeObject(params, JsonParser.parseString(text).getAsJsonObject());
                    } catch (RuntimeException ignored) {
                        // not JSON after all
                    }
                } else if (type == null || type.contains("x-www-form-urlencoded")) {
                    mergeQuery(params, text);
                }
            }
            JsonElement recdata = params.get("RECDATA");
            if (recdata != null && recdata.isJsonPrimitive()) {
                try {
                    JsonElement inner = JsonParser.parseString(recdata.getAsString());
                    if (inner.isJsonObject()) mergeObject(params, inner.getAsJsonObject());
                } catch (RuntimeException ignored) {
                    // RECDATA that is not JSON stays a plain parameter
                }
            }
            String method = params.has("METHOD") ? params.get("METHOD").getAsString() : null;
            Route route = match(method, path);
            String key = route != null ? route.key : (method != null ? method : path);
            Request req = new Request(ex.getRequestMethod(), path, key, params, ex.getRequestHeaders(), body);
            if (route == null) {
                File file = new File(new File(dir, "www"), path);
                if (file.isFile() && file.getCanonicalPath().startsWith(new File(dir, "www").getCanonicalPath())) {
                    System.err.println("stub: " + ex.getRequestMethod() + " " + path + " -> file");
                    send(ex, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
                } else {
                    System.err.println("stub: " + ex.getRequestMethod() + " " + key + " -> no route");
                    send(ex, 404, "application/json", envelope("property").wrap(null, "40400", "no route: " + key).toString().getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Envelope env = envelope(route.options.getOrDefault("env", "property"));
            Object answer;
            try {
                Object value = run(route, req);
                if (value instanceof Reply) {
                    Reply reply = (Reply) value;
                    System.err.println("stub: " + ex.getRequestMethod() + " " + path + " -> " + reply.status);
                    for (Map.Entry<String, String> h : reply.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
                    ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
                    try (OutputStream os = ex.getResponseBody()) {
                        os.write(reply.body);
                    }
                    return;
                }
                JsonElement result = gson.toJsonTree(value);
                String wrap = route.options.get("wrap");
                if (wrap != null) {
                    JsonObject w = new JsonObject();
                    w.add(wrap, result);
                    if (result.isJsonArray()) w.addProperty("total", result.getAsJsonArray().size());
                    result = w;
                }
                answer = env.wrap(result, null, null);
                System.err.println("stub: " + ex.getRequestMethod() + " " + key + " " + params + " -> ok");
            } catch (Fail f) {
                answer = env.wrap(null, f.code, f.getMessage());
                System.err.println("stub: " + ex.getRequestMethod() + " " + key + " -> fail " + f.code + " " + f.getMessage());
            }
            byte[] out = (answer instanceof byte[]) ? (byte[]) answer
                    : (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            send(ex, 200, "application/json;charset=UTF-8", out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Envelope envelope(String name) {
        Envelope e = envelopes.get(name);
        if (e == null) throw new IllegalStateException("no envelope " + name);
        return e;
    }

    private Route match(String method, String path) {
        for (Route r : routes) {
            if (r.key.startsWith("/")) {
                if (r.key.endsWith("*") ? path.startsWith(r.key.substring(0, r.key.length() - 1)) : path.equals(r.key)) return r;
            } else if (r.key.equals(method)) {
                return r;
            }
        }
        return null;
    }

    private Object run(Route r, Request req) throws Fail {
        String key = r.options.getOrDefault("key", "id");
        String param = r.options.getOrDefault("param", key);
        switch (r.op) {
            case "rule": {
                Rule rule = rules.get(r.key);
                if (rule == null) throw new Fail("50000", "no rule for " + r.key);
                return rule.handle(req, store);
            }
            case "list": {
                JsonArray out = new JsonArray();
                String filter = r.options.get("filter");
                for (JsonElement e : store.list(r.collection)) {
                    if (matches(e.getAsJsonObject(), filter, req)) out.add(e);
                }
                String page = r.options.get("page");
                if (page != null) {
                    String[] p = page.split(",");
                    int n = intParam(req, p[0], 1);
                    int size = intParam(req, p.length > 1 ? p[1] : "pageSize", 10);
                    JsonArray slice = new JsonArray();
                    for (int i = (n - 1) * size; i >= 0 && i < out.size() && i < n * size; i++) slice.add(out.get(i));
                    out = slice;
                }
                return out;
            }
            case "detail":
                return found(r, req, key, param);
            case "add": {
                JsonObject item = new JsonObject();
                for (Map.Entry<String, JsonElement> m : req.params.entrySet()) {
                    if (!m.getKey().equals("RECDATA") && !m.getKey().equals("METHOD")) item.add(m.getKey(), m.getValue());
                }
                item.remove("id");
                return store.add(r.collection, item);
            }
            case "update": {
                JsonObject item = found(r, req, key, param);
                for (Map.Entry<String, JsonElement> m : req.params.entrySet()) {
                    if (!m.getKey().equals("RECDATA") && !m.getKey().equals("METHOD") && !m.getKey().equals(param)) item.add(m.getKey(), m.getValue());
                }
                return item;
            }
            case "delete": {
                JsonObject item = found(r, req, key, param);
                store.remove(r.collection, item);
                return item;
            }
            case "one": {
                JsonElement e = store.get(r.collection);
                if (e != null && e.isJsonArray()) return e.getAsJsonArray().size() > 0 ? e.getAsJsonArray().get(0) : new JsonObject();
                return e == null ? new JsonObject() : e;
            }
            default:
                throw new Fail("50000", "unknown op " + r.op);
        }
    }

    private JsonObject found(Route r, Request req, String key, String param) throws Fail {
        String value = req.param(param);
        JsonObject item = value == null ? null : store.find(r.collection, key, value);
        if (item == null) throw new Fail("0001", "not found");
        return item;
    }

    private static boolean matches(JsonObject item, String filter, Request req) {
        if (filter == null) return true;
        for (String f : filter.split(",")) {
            String want = req.param(f);
            if (want == null || want.isEmpty()) continue;
            JsonElement have = item.get(f);
            if (have == null || !have.isJsonPrimitive() || !have.getAsString().equals(want)) return false;
        }
        return true;
    }

    private static int intParam(Request req, String name, int fallback) {
        try {
            String v = req.param(name);
            return v == null ? fallback : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static void mergeQuery(JsonObject params, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!k.isEmpty()) params.add(k, new JsonPrimitive(v));
        }
    }

    private static void mergeObject(JsonObject params, JsonObject o) {
        for (Map.Entry<String, JsonElement> m : o.entrySet()) params.add(m.getKey(), m.getValue());
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String contentType(String name) {
        if (name.endsWith(".html")) return "text/html;charset=UTF-8";
        if (name.endsWith(".json")) return "application/json;charset=UTF-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
