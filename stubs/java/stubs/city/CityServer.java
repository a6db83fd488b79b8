/*
 * Stand-in for the city part's backend server (com.caldedex.android.daliandong): the hosts
 * http://203.0.113.10:8082 (ApiService, ApiFileService), http://203.0.113.10:8081 (ApiServiceNew, cis-app)
 * and the icon host http://203.0.113.1:8081. Their paths differ, so one server serves all of them; the app
 * reaches it when the system property "city.server" names its base URL (network.ServerSetting).
 *
 * Plain Java: com.sun.net.httpserver on 127.0.0.1, Gson for JSON. State lives in memory, seeded from the
 * class path resource /stubs/city.json (stubs/data/city.json): users with their grids, support staff per
 * grid code, task progress per user, shortcut templates and each user's shortcuts. Sessions are random
 * cookies handed out by login and remembered until logout.
 */
package stubs.city;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

public final class CityServer {

    /** One request: method, normalised path, query + form parameters, raw body, the session cookie's user. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String body;
        public final String cookieHeader;
        /** the body's bytes and Content-Type, for multipart uploads */
        public final byte[] raw;
        public final String contentType;

        Request(String method, String path, Map<String, String> params, byte[] raw, String contentType,
                String cookieHeader) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.raw = raw;
            this.contentType = contentType;
            this.body = new String(raw, StandardCharsets.UTF_8);
            this.cookieHeader = cookieHeader;
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    /** An HTTP status and a JSON body. */
    public static final class Reply {
        final int code;
        final JsonElement json;
        /** a file's bytes and type instead of JSON (file downloads) */
        final byte[] bytes;
        final String type;

        Reply(int code, JsonElement json) {
            this(code, json, null, null);
        }

        Reply(int code, JsonElement json, byte[] bytes, String type) {
            this.code = code;
            this.json = json;
            this.bytes = bytes;
            this.type = type;
        }

        static Reply file(byte[] bytes, String type) {
            return new Reply(200, null, bytes, type);
        }
    }

    /** Handles one route. */
    public interface Handler {
        Reply handle(Request request) throws IOException;
    }

    /** Profile keys a user's "userinfo" entry carries (the rest of a stored user is server-side only). */
    private static final String[] PROFILE_KEYS = {"id", "userId", "name", "username", "realName", "departmentId",
            "departmentName", "duty", "telephone", "mobilephone", "address", "deviceNumber", "devicephone", "simNumber"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    /** "METHOD /path" -> handler. */
    private final Map<String, Handler> routes = new HashMap<>();

    // ---- state ----
    private final JsonArray users;
    private final JsonObject supportStaff;
    private final JsonObject taskProgress;
    private final JsonArray templates;
    private final JsonObject shortcuts;
    /** session cookie (either the business or the cis one) -> user */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    /** each session cookie -> the other cookie of the same login (business <-> cis), so logout ends both */
    private final Map<String, String> partnerCookies = new HashMap<>();

    private CityServer(int port) throws IOException {
        JsonObject seed = loadSeed("city.json");
        users = seed.getAsJsonArray("users");
        supportStaff = seed.getAsJsonObject("supportStaff");
        taskProgress = seed.getAsJsonObject("taskProgress");
        templates = seed.getAsJsonArray("templates");
        shortcuts = seed.getAsJsonObject("shortcuts");

        registerRoutes();

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::dispatch);
        server.start();
    }

    public static CityServer start(int port) {
        try {
            return new CityServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("CityServer could not start on port " + port, e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] a) {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 18080;
        CityServer s = start(port);
        System.out.println(s.baseUrl());
    }

    /** A seed file of stubs/data/ (class path /stubs/NAME). */
    static JsonObject loadSeed(String name) throws IOException {
        try (InputStream in = CityServer.class.getResourceAsStream("/stubs/" + name)) {
            if (in == null) {
                throw new IOException("class path resource /stubs/" + name + " not found");
            }
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    // ======================= routes =======================

    private void registerRoutes() {
        route("POST", "/nmp/client/login/cas.do", this::login);
        route("GET", "/nmp/client/login/checkCas.do", this::checkCas);
        route("GET", "/nmp/client/login/logout.do", this::logout);
        route("POST", "/nmp/client/login/logout.do", this::logout);
        route("POST", "/cis-app/sys/userinfo/getUserInfo.do", this::refreshedUserInfo);
        route("POST", "/nmp/inspector_item_data/user.do", this::taskProgress);
        route("GET", "/nmp/work/case/shortCut/list.do", this::shortcutList);
        route("POST", "/nmp/work/gisiinfo/supportStaff/list2.do", this::supportStaff);
        // each area of the app keeps its own state and routes
        new HomeRoutes(this);
        new CaseRoutes(this);
        new PatrolRoutes(this);
        new MineRoutes(this);
    }

    /** Adds a route; path as the app writes it after the host (double slashes are collapsed). */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + normalise(path), handler);
    }

    /** What the route of the request answers (null: no route), for an area that reads another area's state. */
    Reply answer(Request request) throws IOException {
        Handler handler = routes.get(request.method + " " + normalise(request.path));
        return handler == null ? null : handler.handle(request);
    }

    /** POST nmp/client/login/cas.do?username&password -> ResponseResult&lt;UserInfo&gt; */
    private Reply login(Request r) {
        JsonObject user = findUser(r.param("username"));
        if (user == null || !str(user, "password").equals(r.param("password"))) {
            return ok(result("fail", "用户名或密码错误", null));
        }
        String cookie = "JSESSIONID=" + token();
        String cookieForCis = "JSESSIONID=" + token();
        sessions.put(cookie, user);
        sessions.put(cookieForCis, user);
        partnerCookies.put(cookie, cookieForCis);
        partnerCookies.put(cookieForCis, cookie);

        JsonObject profile = new JsonObject();
        for (String key : PROFILE_KEYS) {
            if (user.has(key)) {
                profile.add(key, user.get(key));
            }
        }
        JsonArray userinfo = new JsonArray();
        userinfo.add(profile);

        JsonObject data = new JsonObject();
        data.addProperty("cookie", cookie);
        data.addProperty("cookieForCis", cookieForCis);
        data.add("userinfo", userinfo);
        data.add("gird", user.getAsJsonArray("grids").deepCopy());
        data.add("gridList", user.getAsJsonArray("grids").deepCopy());
        data.addProperty("currentstreetid", str(user, "streetId"));
        data.addProperty("currentcommunityid", str(user, "communityId"));
        return ok(result("success", "登录成功", data));
    }

    /** GET nmp/client/login/checkCas.do?cookie -> BaseResponseBean */
    private Reply checkCas(Request r) {
        JsonObject user = sessionUser(r.param("cookie"));
        JsonObject bean = new JsonObject();
        bean.addProperty("status", user != null ? "success" : "fail");
        bean.addProperty("message", user != null ? "登录有效" : "登录已失效");
        return ok(bean);
    }

    /** GET/POST nmp/client/login/logout.do -> BaseResponseBean; ends the session of the request's cookie. */
    private Reply logout(Request r) {
        String cookie = sessionCookie(r.cookieHeader);
        if (cookie != null) {
            String partner = partnerCookies.remove(cookie);
            sessions.remove(cookie);
            if (partner != null) {
                partnerCookies.remove(partner);
                sessions.remove(partner);
            }
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("status", "success");
        bean.addProperty("message", "已退出登录");
        return ok(bean);
    }

    /** POST cis-app/sys/userinfo/getUserInfo.do -> UserInfo.Refreshed {item: {pname, dname, ...}} */
    private Reply refreshedUserInfo(Request r) {
        JsonObject user = sessionUser(r.cookieHeader);
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", str(user, "id"));
        item.addProperty("name", str(user, "realName"));
        item.addProperty("pid", str(user, "streetId"));
        item.addProperty("pname", str(user, "streetName"));
        item.addProperty("did", str(user, "communityId"));
        item.addProperty("dname", str(user, "communityName"));
        JsonObject refreshed = new JsonObject();
        refreshed.add("item", item);
        return ok(refreshed);
    }

    /** POST nmp/inspector_item_data/user.do?userId -> TaskProgressBeanNew {success, message, data: [ProgressListBean]} */
    private Reply taskProgress(Request r) {
        if (sessionUser(r.cookieHeader) == null) {
            return notLoggedIn();
        }
        String userId = r.param("userId");
        JsonArray rows = userId != null && taskProgress.has(userId)
                ? taskProgress.getAsJsonArray(userId).deepCopy() : new JsonArray();
        JsonObject bean = new JsonObject();
        bean.addProperty("success", true);
        bean.addProperty("message", "");
        bean.add("data", rows);
        return ok(bean);
    }

    /** GET nmp/work/case/shortCut/list.do -> TemplateBean {caseinfoTemplates, caseInfoShortCuts} */
    private Reply shortcutList(Request r) {
        JsonObject user = sessionUser(r.cookieHeader);
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject bean = new JsonObject();
        bean.add("caseinfoTemplates", templates.deepCopy());
        bean.add("caseInfoShortCuts", userShortcuts(user).deepCopy());
        return ok(bean);
    }

    /** POST(form) nmp/work/gisiinfo/supportStaff/list2.do (gridCode) -> SupportStaffBean {d: [{title, content}]} */
    private Reply supportStaff(Request r) {
        if (sessionUser(r.cookieHeader) == null) {
            return notLoggedIn();
        }
        String gridCode = r.param("gridCode");
        JsonObject bean = new JsonObject();
        bean.add("d", gridCode != null && supportStaff.has(gridCode)
                ? supportStaff.getAsJsonArray(gridCode).deepCopy() : new JsonArray());
        return ok(bean);
    }

    // ======================= state helpers =======================

    JsonObject findUser(String username) {
        if (username == null) {
            return null;
        }
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (username.equals(str(u, "username"))) {
                return u;
            }
        }
        return null;
    }

    /** The user's own shortcut list (created empty on first use so later edits have a place). */
    JsonArray userShortcuts(JsonObject user) {
        String userId = str(user, "userId");
        if (!shortcuts.has(userId)) {
            shortcuts.add(userId, new JsonArray());
        }
        return shortcuts.getAsJsonArray(userId);
    }

    /** The live session cookie in a cookie header or query value ("a=b; c=d" or a bare cookie), or null. */
    private String sessionCookie(String cookies) {
        if (cookies == null) {
            return null;
        }
        if (sessions.containsKey(cookies.trim())) {
            return cookies.trim();
        }
        for (String part : cookies.split(";")) {
            if (sessions.containsKey(part.trim())) {
                return part.trim();
            }
        }
        return null;
    }

    JsonObject sessionUser(String cookies) {
        String cookie = sessionCookie(cookies);
        return cookie == null ? null : sessions.get(cookie);
    }

    String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** ResponseResult form: {status, message, data}. */
    static JsonObject result(String status, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    static Reply ok(JsonElement json) {
        return new Reply(200, json);
    }

    static Reply notLoggedIn() {
        return new Reply(401, result("fail", "未登录或登录已失效", null));
    }

    // ======================= HTTP plumbing =======================

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            // the request target as sent ("//nmp/..." would parse as an authority in URI.getPath)
            String target = ex.getRequestURI().toString();
            int q = target.indexOf('?');
            String path = normalise(URLDecoder.decode(q < 0 ? target : target.substring(0, q), "UTF-8"));
            byte[] raw = readBody(ex.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(raw, StandardCharsets.UTF_8), params);
            }
            Request request = new Request(ex.getRequestMethod(), path, params, raw, type,
                    ex.getRequestHeaders().getFirst("Cookie"));

            Reply reply;
            Handler handler = routes.get(request.method + " " + path);
            if (handler != null) {
                synchronized (this) {
                    reply = handler.handle(request);
                }
            } else if (routes.containsKey("GET " + path) || routes.containsKey("POST " + path)) {
                reply = new Reply(405, result("fail", "method not allowed: " + request.method, null));
            } else {
                reply = new Reply(404, result("fail", "no such path: " + path, null));
            }
            send(ex, reply);
        } catch (RuntimeException e) {
            send(ex, new Reply(500, result("fail", String.valueOf(e), null)));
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
