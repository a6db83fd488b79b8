/*
 * Stand-in for the city part's backend server (com.caldedex.android.daliandong): the hosts
 * http://203.0.113.10:8082 (ApiService, ApiFileService), http://203.0.113.10:8081 (ApiServiceNew, cis-app)
 * and the icon host http://203.0.113.1:8081. Their paths differ, so one server serves all of them; the app
 * reaches it when the system property "city.server" names its base URL (network.ServerSetting).
 *
 * Plain Java: HTTP through stubs.StubServer, Gson for JSON. State lives in memory, seeded from the
 * class path resource /stubs/city.json (stubs/data/city.json): users with their grids, support staff per
 * grid code, task progress per user, shortcut templates and each user's shortcuts. Sessions are random
 * cookies handed out by login and remembered until logout.
 */
package stubs.city;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.StubServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class CityServer extends StubServer {

    /** Profile keys a user's "userinfo" entry carries (the rest of a stored user is server-side only). */
    private static final String[] PROFILE_KEYS = {"id", "userId", "name", "username", "realName", "departmentId",
            "departmentName", "duty", "telephone", "mobilephone", "address", "deviceNumber", "devicephone", "simNumber"};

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
        listen(port);
    }

    public static CityServer start(int port) {
        try {
            return new CityServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("CityServer could not start on port " + port, e);
        }
    }

    public static void main(String[] a) {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 18080;
        CityServer s = start(port);
        System.out.println(s.baseUrl());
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

    static Reply notLoggedIn() {
        return new Reply(401, result("fail", "未登录或登录已失效", null));
    }

    @Override
    protected JsonElement error(String message) {
        return result("fail", message, null);
    }
}
