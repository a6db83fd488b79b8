/*
 * The stand-in servers' shared HTTP plumbing (stubs.city.CityServer, stubs.host.HostServer,
 * stubs.meeting.CloudServer stand in for the apps' backend servers): a com.sun.net.httpserver server on
 * 127.0.0.1, the request as a server's routes read it (path, query + form parameters, body, headers), the
 * "METHOD /path" route map, the JSON or file reply, and the small helpers the servers share (seed files,
 * JSON strings, version numbers, random tokens). Each server says what its error answers look like.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class StubServer {

    /**
     * One request: method, normalised path, the query's first bare word (a controller method, "" when none),
     * query + form parameters, raw body, headers.
     */
    public static final class Request {
        public final String method;
        public final String path;
        public final String name;
        public final Map<String, String> params;
        public final String body;
        public final Headers headers;
        public final String cookieHeader;
        /** the body's bytes and Content-Type, for multipart uploads */
        public final byte[] raw;
        public final String contentType;

        public Request(String method, String path, String name, Map<String, String> params, byte[] raw,
                       String contentType, Headers headers) {
            this.method = method;
            this.path = path;
            this.name = name;
            this.params = params;
            this.raw = raw;
            this.contentType = contentType;
            this.body = new String(raw, StandardCharsets.UTF_8);
            this.headers = headers;
            this.cookieHeader = headers.getFirst("Cookie");
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    /** An HTTP status and a JSON body, or a file's bytes and type. */
    public static final class Reply {
        public final int code;
        public final JsonElement json;
        /** a file's bytes and type instead of JSON (file downloads, pages) */
        public final byte[] bytes;
        public final String type;

        public Reply(int code, JsonElement json) {
            this(code, json, null, null);
        }

        public Reply(int code, JsonElement json, byte[] bytes, String type) {
            this.code = code;
            this.json = json;
            this.bytes = bytes;
            this.type = type;
        }

        public static Reply file(byte[] bytes, String type) {
            return new Reply(200, null, bytes, type);
        }
    }

    /** Handles one route. */
    public interface Handler {
        Reply handle(Request request) throws IOException;
    }

    protected final SecureRandom random = new SecureRandom();
    private final Gson gson;
    private HttpServer server;

    /** "METHOD /path" or "METHOD /path?name" -> handler. */
    private final Map<String, Handler> routes = new HashMap<>();

    protected StubServer() {
        this(new GsonBuilder().disableHtmlEscaping().create());
    }

    protected StubServer(Gson gson) {
        this.gson = gson;
    }

    /** Starts answering on the port (once the server's state and routes are in place). */
    protected final void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::dispatch);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** This server's error body for a failed request (no route, wrong method, a handler's exception). */
    protected abstract JsonElement error(String message);

    /**
     * Adds a route; path as the app writes it after the host (double slashes are collapsed). A path ending in
     * "?name" answers only requests whose query starts with that bare word.
     */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + normalise(path), handler);
    }

    private Handler handler(String method, Request request) {
        String path = normalise(request.path);
        Handler handler = request.name.isEmpty() ? null : routes.get(method + " " + path + "?" + request.name);
        return handler != null ? handler : routes.get(method + " " + path);
    }

    /** What the route of the request answers (null: no route), also for a route that reads another's answer. */
    public Reply answer(Request request) throws IOException {
        Handler handler = handler(request.method, request);
        return handler == null ? null : handler.handle(request);
    }

    /** The reply to a request: its route's answer, or 405 / 404 when the path has no route of its method. */
    protected Reply reply(Request request) throws IOException {
        Reply reply = answer(request);
        if (reply != null) {
            return reply;
        }
        if (handler("GET", request) != null || handler("POST", request) != null) {
            return new Reply(405, error("method not allowed: " + request.method));
        }
        return new Reply(404, error("no such path: " + request.path));
    }

    // ======================= shared helpers =======================

    /** A seed file of stubs/data/ (class path /stubs/NAME). */
    public static JsonObject loadSeed(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubs/" + name)) {
            if (in == null) {
                throw new IOException("class path resource /stubs/" + name + " not found");
            }
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static Reply ok(JsonElement json) {
        return new Reply(200, json);
    }

    /** Compares dotted version numbers part by part ("1.10.0" > "1.9.2"; a part that is no number counts 0). */
    public static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? parseInt(pa[i]) : 0;
            int vb = i < pb.length ? parseInt(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A random token: 16 random bytes in hex. */
    public String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    // ======================= HTTP plumbing =======================

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            // the request target as sent ("//nmp/..." would parse as an authority in URI.getPath)
            String target = ex.getRequestURI().toString();
            int q = target.indexOf('?');
            String path = normalise(URLDecoder.decode(q < 0 ? target : target.substring(0, q), "UTF-8"));
            String query = ex.getRequestURI().getRawQuery();
            String first = query == null ? "" : query.split("&", 2)[0];
            byte[] raw = readBody(ex.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(query, params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(raw, StandardCharsets.UTF_8), params);
            }
            Request request = new Request(ex.getRequestMethod(), path, first.contains("=") ? "" : first, params,
                    raw, type, ex.getRequestHeaders());
            Reply reply;
            synchronized (this) {
                reply = reply(request);
            }
            send(ex, reply);
        } catch (RuntimeException e) {
            send(ex, new Reply(500, error(String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, Reply reply) throws IOException {
        byte[] bytes = reply.bytes != null ? reply.bytes : gson.toJson(reply.json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.bytes != null ? reply.type : "application/json;charset=UTF-8");
        ex.sendResponseHeaders(reply.code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String normalise(String path) {
        String p = path.replaceAll("/{2,}", "/");
        return p.startsWith("/") ? p : "/" + p;
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }
}
