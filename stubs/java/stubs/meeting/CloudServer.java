/*
 * Stand-in for the meeting part's cloud servers (com.drabefen.fastmeetingcloud.okhttp.HttpRequest): the
 * OAuth server (serverouth) and the interface server (serverinterface) of res/xml/network.xml, which point
 * at http://127.0.0.1:18081, and WeChat's OAuth API (api.weixin.qq.com), which HttpRequest reaches here when
 * the system property "wechat.api" names this server's base URL. It answers:
 *   POST /oauth2/token                          (Basic client; grant_type password | third_party_wx | refresh_token)
 *   GET  /api/users/myself                       (Bearer)  {userInfo: {userId, userName, password}}
 *   POST /api/bind/{userId}                      (Bearer; bindingValue=openid, thirdPartyToken, bindingType 3)
 *   POST /security/roomlookupservice/having      (Bearer; [roomName], pageSize)  {total, roomList}
 *   POST /security/roomlookupservice/mycreate    (Bearer; pageSize)              {total, roomList}
 *   POST /security/roomservice/getroominfo       (Bearer; roomId)                {roomInfo}
 *   POST /open/smsservice/getverifycode          (Basic client; mobile, contentTemplate)
 *   POST /open/users/v2                          (Basic client; mobile, verifyCode, clientSource)
 *   GET  /sns/oauth2/access_token                (WeChat: appid, secret, code, grant_type=authorization_code)
 *   GET  /download/fsmeeting.apk                 the client's installer (stubs/data/fsmeeting.apk), where the
 *                                                update releases of the UMS and engine stand-ins point
 * Failures are HTTP 400 with {error, error_description}; an unknown bearer token is 401. WeChat answers its
 * errors with 200 and {errcode, errmsg}, as WeChat does.
 *
 * Plain Java: HTTP through stubs.StubServer, Gson for JSON. State lives in memory, seeded from the
 * class path resource /stubs/meeting-cloud.json (stubs/data/meeting-cloud.json): the OAuth client, the
 * accounts (each with its WeChat binding), the rooms (owner, members, passwords) and WeChat's app and users.
 * A WeChat user authorising the app gets a one-use code (weChatAuthorize); the code buys a WeChat access
 * token, which the app hands to /oauth2/token with the openid. The SMS sent under the template "password"
 * carries a six-digit code, which registers the phone number and becomes the new account's password;
 * lastSms shows what the phone received.
 */
package stubs.meeting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.StubServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public final class CloudServer extends StubServer {

    /** The port network.xml names. */
    public static final int PORT = 18081;

    // ---- state ----
    private final String clientId;
    private final String clientSecret;
    private final JsonArray users;
    private final JsonArray rooms;
    private final String weChatAppId;
    private final String weChatAppSecret;
    private final JsonArray weChatOpenIds;
    private final byte[] installer;
    /** access token -> userId; refresh token -> userId */
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    /** WeChat: unused authorisation code -> openid; WeChat access token -> openid */
    private final Map<String, String> weChatCodes = new HashMap<>();
    private final Map<String, String> weChatTokens = new HashMap<>();
    /** mobile -> the last code sent to it (removed once it registered) */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> smsInbox = new HashMap<>();
    private int nextUserId = 2001;

    private CloudServer(int port) throws IOException {
        JsonObject seed = loadSeed("meeting-cloud.json");
        JsonObject client = seed.getAsJsonObject("client");
        clientId = str(client, "id");
        clientSecret = str(client, "secret");
        users = seed.getAsJsonArray("users");
        rooms = seed.getAsJsonArray("rooms");
        JsonObject weChat = seed.getAsJsonObject("wechat");
        weChatAppId = str(weChat, "appId");
        weChatAppSecret = str(weChat, "appSecret");
        weChatOpenIds = weChat.getAsJsonArray("openIds");
        try (java.io.InputStream in = CloudServer.class.getResourceAsStream("/stubs/fsmeeting.apk")) {
            installer = in.readAllBytes();
        }

        listen(port);
    }

    public static CloudServer start(int port) {
        try {
            return new CloudServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("CloudServer could not start on port " + port, e);
        }
    }

    public static void main(String[] a) {
        CloudServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : PORT);
        System.out.println(s.baseUrl());
    }

    /** The WeChat user authorises the app in WeChat: the one-use code WeChat hands back to the app. */
    public synchronized String weChatAuthorize(String openId) {
        boolean known = false;
        for (JsonElement e : weChatOpenIds) {
            known |= e.getAsString().equals(openId);
        }
        if (!known) {
            throw new IllegalArgumentException("no WeChat user " + openId);
        }
        String code = token();
        weChatCodes.put(code, openId);
        return code;
    }

    /** The text of the last SMS the phone number received (null: none). */
    public synchronized String lastSms(String mobile) {
        return smsInbox.get(mobile);
    }

    // ======================= routes =======================

    @Override
    protected Reply reply(Request r) {
        if (r.path.equals("/download/fsmeeting.apk")) {
            return Reply.file(installer, "application/vnd.android.package-archive");
        }
        int[] code = {200};
        JsonObject o = route(r.method, r.path, r.params, r.headers.getFirst("Authorization"), code);
        return new Reply(code[0], o);
    }

    private JsonObject route(String method, String path, Map<String, String> p, String authorization, int[] code) {
        if (path.equals("/oauth2/token") && method.equals("POST")) {
            return token(p, authorization, code);
        }
        if (path.equals("/sns/oauth2/access_token")) {
            return weChatAccessToken(p);
        }
        if (path.equals("/open/smsservice/getverifycode") || path.equals("/open/users/v2")) {
            if (!isClient(authorization)) {
                return fail(code, 401, "unauthorized", "bad client credentials");
            }
            return path.equals("/open/users/v2") ? register(p, code) : verifyCode(p, code);
        }
        JsonObject user = bearerUser(authorization);
        if (user == null) {
            return fail(code, 401, "invalid_token", "unknown access token");
        }
        if (path.equals("/api/users/myself")) {
            JsonObject info = new JsonObject();
            info.addProperty("userId", str(user, "userId"));
            info.addProperty("userName", str(user, "userName"));
            info.addProperty("password", str(user, "password"));
            JsonObject o = new JsonObject();
            o.add("userInfo", info);
            return o;
        }
        if (path.startsWith("/api/bind/")) {
            return bind(user, path.substring("/api/bind/".length()), p, code);
        }
        if (path.equals("/security/roomlookupservice/having")) {
            return roomList(user, false, p.get("roomName"), p.get("pageSize"));
        }
        if (path.equals("/security/roomlookupservice/mycreate")) {
            return roomList(user, true, null, p.get("pageSize"));
        }
        if (path.equals("/security/roomservice/getroominfo")) {
            JsonObject room = findRoom(p.get("roomId"));
            if (room == null || !mayEnter(user, room)) {
                return fail(code, 400, "room_not_found", "no such room");
            }
            JsonObject o = new JsonObject();
            o.add("roomInfo", roomInfo(user, room));
            return o;
        }
        return fail(code, 404, "not_found", "no such path: " + path);
    }

    /** POST /oauth2/token */
    private JsonObject token(Map<String, String> p, String authorization, int[] code) {
        if (!isClient(authorization)) {
            return fail(code, 401, "unauthorized", "bad client credentials");
        }
        String grant = p.get("grant_type");
        JsonObject user = null;
        if ("password".equals(grant)) {
            user = findUser("userName", p.get("username"));
            if (user == null || !str(user, "password").equals(p.get("password"))) {
                return fail(code, 400, "invalid_grant", "Bad credentials");
            }
        } else if ("third_party_wx".equals(grant)) {
            String openId = p.get("username");
            if (openId == null || !openId.equals(weChatTokens.get(p.get("password")))) {
                return fail(code, 400, "invalid_grant", "bad WeChat token");
            }
            user = findBoundUser("wx", openId);
            if (user == null) {
                return fail(code, 400, "invalid_grant", "WeChat user not bound");
            }
        } else if ("refresh_token".equals(grant)) {
            user = findUser("userId", refreshTokens.remove(p.get("refresh_token")));
            if (user == null) {
                return fail(code, 400, "invalid_grant", "bad refresh token");
            }
        } else {
            return fail(code, 400, "unsupported_grant_type", "grant " + grant);
        }
        String access = token();
        String refresh = token();
        accessTokens.put(access, str(user, "userId"));
        refreshTokens.put(refresh, str(user, "userId"));
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("token_type", "bearer");
        o.addProperty("refresh_token", refresh);
        o.addProperty("expires_in", 43199);
        o.addProperty("scope", "all");
        return o;
    }

    /** GET /sns/oauth2/access_token (WeChat) */
    private JsonObject weChatAccessToken(Map<String, String> p) {
        JsonObject o = new JsonObject();
        if (!weChatAppId.equals(p.get("appid")) || !weChatAppSecret.equals(p.get("secret"))) {
            o.addProperty("errcode", 40125);
            o.addProperty("errmsg", "invalid appsecret");
            return o;
        }
        String openId = weChatCodes.remove(p.get("code"));
        if (openId == null || !"authorization_code".equals(p.get("grant_type"))) {
            o.addProperty("errcode", 40029);
            o.addProperty("errmsg", "invalid code");
            return o;
        }
        String access = token();
        weChatTokens.put(access, openId);
        o.addProperty("access_token", access);
        o.addProperty("expires_in", 7200);
        o.addProperty("refresh_token", token());
        o.addProperty("openid", openId);
        o.addProperty("scope", "snsapi_userinfo");
        return o;
    }

    /** POST /api/bind/{userId}: binds the WeChat user whose token is given to the logged-in account. */
    private JsonObject bind(JsonObject user, String userId, Map<String, String> p, int[] code) {
        if (!str(user, "userId").equals(userId)) {
            return fail(code, 400, "invalid_request", "not your account");
        }
        String openId = p.get("bindingValue");
        if (!"3".equals(p.get("bindingType"))) {
            return fail(code, 400, "invalid_request", "unsupported binding type " + p.get("bindingType"));
        }
        if (openId == null || !openId.equals(weChatTokens.get(p.get("thirdPartyToken")))) {
            return fail(code, 400, "invalid_request", "bad WeChat token");
        }
        JsonObject bound = findBoundUser("wx", openId);
        if (bound != null && bound != user) {
            return fail(code, 400, "invalid_request", "WeChat user bound to another account");
        }
        user.getAsJsonObject("bindings").addProperty("wx", openId);
        JsonObject o = new JsonObject();
        o.addProperty("result", "success");
        return o;
    }

    /** POST /open/smsservice/getverifycode */
    private JsonObject verifyCode(Map<String, String> p, int[] code) {
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail(code, 400, "invalid_mobile", "not a mobile number");
        }
        if (findUser("userName", mobile) != null) {
            return fail(code, 400, "user_exists", "mobile already registered");
        }
        String sms = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, sms);
        smsInbox.put(mobile, sms);
        JsonObject o = new JsonObject();
        o.addProperty("result", "success");
        return o;
    }

    /** POST /open/users/v2 */
    private JsonObject register(Map<String, String> p, int[] code) {
        String mobile = p.get("mobile");
        String sent = mobile == null ? null : smsCodes.get(mobile);
        if (sent == null || !sent.equals(p.get("verifyCode"))) {
            return fail(code, 400, "invalid_verify_code", "wrong verify code");
        }
        smsCodes.remove(mobile);
        JsonObject user = new JsonObject();
        user.addProperty("userId", "u" + nextUserId++);
        user.addProperty("userName", mobile);
        user.addProperty("password", sent);
        user.addProperty("clientSource", p.get("clientSource"));
        user.add("bindings", new JsonObject());
        users.add(user);
        JsonObject o = new JsonObject();
        o.addProperty("userId", str(user, "userId"));
        o.addProperty("userName", mobile);
        return o;
    }

    private JsonObject roomList(JsonObject user, boolean ownOnly, String roomName, String pageSize) {
        int size = pageSize == null ? Integer.MAX_VALUE : Integer.parseInt(pageSize);
        JsonArray list = new JsonArray();
        int total = 0;
        for (JsonElement e : rooms) {
            JsonObject room = e.getAsJsonObject();
            boolean mine = ownOnly ? isOwner(user, room) : mayEnter(user, room);
            if (!mine || (roomName != null && !str(room, "roomName").contains(roomName))) {
                continue;
            }
            total++;
            if (list.size() < size) {
                list.add(roomInfo(user, room));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", total);
        o.add("roomList", list);
        return o;
    }

    /** A room as the app's MeetingRoomInfo reads it, seen by this user. */
    private JsonObject roomInfo(JsonObject user, JsonObject room) {
        JsonObject o = new JsonObject();
        o.addProperty("roomId", room.get("roomId").getAsLong());
        o.addProperty("roomName", str(room, "roomName"));
        o.addProperty("curUserCount", 0);
        o.addProperty("maxUserCount", room.get("maxUserCount").getAsLong());
        o.addProperty("ifChairPwd", str(room, "chairPassword").isEmpty() ? "0" : "1");
        o.addProperty("ifRoomPwd", str(room, "password").isEmpty() ? "0" : "1");
        o.addProperty("regUserAttendURL", baseUrl() + "/attend?roomId=" + room.get("roomId").getAsLong());
        o.addProperty("nonRegUserAttendURL", baseUrl() + "/attend?roomId=" + room.get("roomId").getAsLong() + "&anon=1");
        o.addProperty("userRight", isOwner(user, room) ? 3 : 2);
        o.addProperty("verifyMode", room.get("verifyMode").getAsInt());
        return o;
    }

    // ======================= state helpers =======================

    private boolean isClient(String authorization) {
        String expected = "Basic " + Base64.getEncoder().encodeToString(
                (clientId + ":" + clientSecret).getBytes(StandardCharsets.UTF_8));
        return expected.equals(authorization);
    }

    private JsonObject bearerUser(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        return findUser("userId", accessTokens.get(authorization.substring(7).trim()));
    }

    private JsonObject findUser(String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : users) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject findBoundUser(String kind, String openId) {
        for (JsonElement e : users) {
            JsonObject bindings = e.getAsJsonObject().getAsJsonObject("bindings");
            if (openId.equals(str(bindings, kind))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject findRoom(String roomId) {
        for (JsonElement e : rooms) {
            if (str(e.getAsJsonObject(), "roomId").equals(roomId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean isOwner(JsonObject user, JsonObject room) {
        return str(room, "owner").equals(str(user, "userId"));
    }

    private static boolean mayEnter(JsonObject user, JsonObject room) {
        if (isOwner(user, room)) {
            return true;
        }
        for (JsonElement m : room.getAsJsonArray("members")) {
            if (m.getAsString().equals(str(user, "userId"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject fail(int[] code, int status, String error, String description) {
        code[0] = status;
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return o;
    }

    @Override
    protected JsonElement error(String message) {
        return fail(new int[1], 500, "server_error", message);
    }
}
