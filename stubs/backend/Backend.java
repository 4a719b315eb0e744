/*
 * Replacement of the app's backend, which cannot be had: a small HTTP server on 127.0.0.1 (a free
 * port) that serves every host of ehu.helpapp.main.request.Domain from one origin. It keeps its
 * state in memory, seeded at start from backend/seed.json, and answers in the envelope the app
 * parses ({resultCode: 200, resultMessage, systemTime, data | top-level fields}) as UTF-8 JSON.
 * The endpoints are registered by the *Api classes beside it, one area each.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class Backend {

    /** An endpoint: reads the request, changes the state, returns the whole answer. */
    public interface Handler {
        JsonObject handle(Req req) throws Exception;
    }

    /** Thrown by a handler to answer with a business error code (HTTP 200, as the app expects). */
    public static class Fail extends RuntimeException {
        final int code;
        /** The HTTP status of the answer: 200 but where the app reads the HTTP error itself. */
        int status = 200;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }

        public Fail(int code, String message, int status) {
            this(code, message);
            this.status = status;
        }
    }

    public static final Gson GSON = new Gson();

    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();
    /** The state: named tables of JSON rows, seeded from seed.json. */
    public final Map<String, JsonArray> tables = new LinkedHashMap<>();
    /** Uploaded files by name, served back under files/. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** The SMS codes sent, by phone (the text message itself is a service that is not rebuilt). */
    public final Map<String, String> smsCodes = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
            // {base} in the seed is this server's origin, as in the urls of the files it serves
            JsonObject seed = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", baseUrl())).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                tables.put(e.getKey(), e.getValue().getAsJsonArray());
            }
        }
        UserApi.register(this);
        ShopApi.register(this);
        AccountApi.register(this);
        OrderApi.register(this);
        ServiceApi.register(this);
        ForumApi.register(this);
        GroupApi.register(this);
        IdleApi.register(this);
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static Backend start() throws IOException {
        Backend b = new Backend();
        b.server.start();
        return b;
    }

    public void stop() {
        server.stop(0);
    }

    /** The origin every Domain host points at, ending with a slash. */
    public String baseUrl() {
        // under a first segment, so that a uri written with a leading slash ("//x") stays a path
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ehu/";
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public int newId() {
        return ids.incrementAndGet();
    }

    public JsonArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JsonArray());
    }

    /** The first row of a table whose field equals the value (compared as text), or null. */
    public JsonObject find(String table, String field, Object value) {
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    public List<JsonObject> where(String table, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) {
                out.add(o);
            }
        }
        return out;
    }

    /** The logged-in user of a request (token from the headers, then the parameters), or null. */
    public JsonObject user(Req req) {
        for (String token : new String[]{req.header("token"), req.param("token")}) {
            if (token != null && !token.isEmpty()) {
                JsonObject u = find("users", "token", token);
                if (u != null) {
                    return u;
                }
            }
        }
        return null;
    }

    /** The logged-in user, or the answer 400 (not logged in) that sends the app to its login. */
    public JsonObject needUser(Req req) {
        JsonObject u = user(req);
        if (u == null) {
            throw new Fail(400, "亲，您还没有登录哟");
        }
        return u;
    }

    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", 200);
        o.addProperty("resultMessage", "");
        return o;
    }

    public static JsonObject ok(Object data) {
        JsonObject o = ok();
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    /** A row's field as a number: 0 when the row or the field is absent, null or empty. */
    public static double num(JsonObject o, String key) {
        String v = str(o, key);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    /** A row's field as text: "" when the row or the field is absent or null. */
    public static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    public static String time(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    public static String now() {
        return time("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }

    /** The rows from offset from (at least 0), at most size of them. */
    public static <T> List<T> slice(List<T> rows, long from, long size) {
        int start = (int) Math.min(Math.max(0, from), rows.size());
        return rows.subList(start, (int) Math.min(start + size, rows.size()));
    }

    /** Page pageNo (counted from 1) of the rows, pages of size rows. */
    public static <T> List<T> page(List<T> rows, long pageNo, long size) {
        return slice(rows, (Math.max(1, pageNo) - 1) * size, size);
    }

    public static JsonArray list(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    private void serve(HttpExchange ex) throws IOException {
        // a path starting with // would parse as host + path, so the whole raw path is taken
        String path = ex.getRequestURI().getRawSchemeSpecificPart().split("\\?")[0].replaceAll("/+", "/").replaceFirst("^/(ehu(-commons)?/)?", "");
        if (Boolean.getBoolean("backend.log")) {
            System.out.println("[server] " + ex.getRequestMethod() + " " + path);
        }
        byte[] body;
        int status = 200;
        String type = "application/json; charset=UTF-8";
        // the seed's photos (name, png in base64) are served under files/ beside the uploads
        JsonObject photo = path.startsWith("files/") ? find("photos", "name", path.substring(6)) : null;
        if (path.startsWith("files/") && files.containsKey(path.substring(6))) {
            body = files.get(path.substring(6));
            type = "image/jpeg";
        } else if (photo != null) {
            body = Base64.getDecoder().decode(str(photo, "png"));
            type = "image/png";
        } else {
            Handler h = routes.get(path);
            JsonObject answer;
            if (h == null) {
                status = 404;
                answer = new JsonObject();
                answer.addProperty("resultCode", 404);
                answer.addProperty("resultMessage", "no such endpoint: " + path);
            } else {
                try {
                    Req req = new Req(ex);
                    synchronized (this) {
                        answer = h.handle(req);
                    }
                } catch (Fail f) {
                    status = f.status;
                    answer = new JsonObject();
                    answer.addProperty("resultCode", f.code);
                    answer.addProperty("resultMessage", f.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    answer = new JsonObject();
                    answer.addProperty("resultCode", 500);
                    answer.addProperty("resultMessage", "服务器已飞往火星");
                }
            }
            answer.addProperty("systemTime", System.currentTimeMillis());
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A request with its parameters from the query, a form, a JSON body or a multipart body. */
    public static class Req {
        public final String method;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, List<String>> lists = new HashMap<>();
        public JsonObject json = new JsonObject();
        public final Map<String, byte[]> fileParts = new HashMap<>();
        private final HttpExchange ex;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                form(query);
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(buf);
            byte[] raw = buf.toByteArray();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (raw.length == 0) {
                return;
            }
            if (type.contains("json")) {
                json = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        params.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            } else if (type.contains("multipart")) {
                multipart(raw, type.substring(type.indexOf("boundary=") + 9));
            } else {
                form(new String(raw, StandardCharsets.UTF_8));
            }
        }

        private void form(String text) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                String k = URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.put(k, v);
                lists.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        private void multipart(byte[] raw, String boundary) {
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) {
                    continue;
                }
                String headers = part.substring(0, head);
                String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                int n = headers.indexOf("name=\"");
                if (n < 0) {
                    continue;
                }
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                if (headers.contains("filename=")) {
                    fileParts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    String v = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    params.put(name, URLDecoder.decode(v, StandardCharsets.UTF_8));
                }
            }
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        public String param(String name) {
            return params.get(name);
        }

        /** A number sent as a number or as text; 0 when absent or "null". */
        public long num(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty() || v.equals("null")) {
                return 0;
            }
            return (long) Double.parseDouble(v);
        }

        public String str(String name, String def) {
            String v = params.get(name);
            return v == null ? def : v;
        }
    }
}
