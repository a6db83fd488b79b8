/*
 * Stand-in for the host app's server (com.velterio.zhsq.constants.ServerAddress): its addresses are not in
 * the tree, so ServerAddress points at this server when the system property "host.server" names its base
 * URL. It answers the paths the host calls:
 *   POST /zhsq/appLoginController.do?login                   (username, password) the user's record
 *   POST /zhsq/appDictController.do?getDictList             (modified)        dictionary changes since a mark
 *   POST /zhsq/appDoorController.do?getGateway&sid&sysname                    a kiosk gateway's address
 *   POST /zhsq/appDepartController.do?getDepartList          (parentId)        departments
 *   POST /zhsq/appProposalController.do?saveProposal         (userId, itemType, departId, content)
 *   POST /zhsq/appAuthController.do?checkAuth                (userId, moduleId)
 *   POST /zhsq/appAttendController.do?checkUserParticipation (userId)
 *   POST /zhsq/api/channel/{get,save}{Gover,Citizen}SelectedService   JSON {userId[, channelList]}
 *   POST /zhsq/api/channel/get{Gover,Citizen}Service          JSON {userId}      all channels of the kind
 *   GET  a channel's icon (PNG) and a REMOTE channel's page    (paths in host.json, answered with this base URL)
 *   GET  /zhsq/sspTbdInfoController.do?getDetailFromNotice&userId&tbdId  a notice page (HTML)
 *
 * Plain Java: HTTP through stubs.StubServer, Gson for JSON. State lives in memory, seeded from the
 * class path resource /stubs/host.json (stubs/data/host.json). The dictionary keeps a change log: each
 * change gets the next sequence number, and the "modified" mark handed to the app is the last number it
 * has seen; putDict/removeDict stand for an administrator editing the dictionary on the server.
 */
package stubs.host;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubs.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HostServer extends StubServer {

    // ---- state ----
    /** dictionary id -> row {id, type, code, name} */
    private final Map<String, JsonObject> dictionary = new LinkedHashMap<>();
    /** change log: {seq, operType, row} in order */
    private final List<JsonObject> dictLog = new ArrayList<>();
    private long dictSeq;
    /** "sid|sysname" -> gateway wan ip */
    private final Map<String, String> gateways = new HashMap<>();
    private final JsonArray departments;
    private final List<String> users = new ArrayList<>();
    /** username -> the user's record with its password */
    private final Map<String, JsonObject> accounts = new HashMap<>();
    private final JsonObject roles;
    private final JsonObject participation;
    /** "gover"/"citizen" -> all channels */
    private final JsonObject channels;
    private final JsonObject defaultSelected;
    /** "gover"/"citizen" -> userId -> chosen channel ids in order */
    private final Map<String, Map<String, List<String>>> selected = new HashMap<>();
    private final List<JsonObject> proposals = new ArrayList<>();
    private final JsonObject notices;

    private HostServer(int port) throws IOException {
        super(new GsonBuilder().disableHtmlEscaping().serializeNulls().create());
        JsonObject seed = loadSeed("host.json");
        for (JsonElement e : seed.getAsJsonArray("dictionary")) {
            JsonObject row = e.getAsJsonObject();
            changeDict("A", row);
        }
        for (JsonElement e : seed.getAsJsonArray("gateways")) {
            JsonObject g = e.getAsJsonObject();
            gateways.put(str(g, "sid") + "|" + str(g, "sysname"), str(g, "wanip"));
        }
        departments = seed.getAsJsonArray("departments");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            users.add(str(e.getAsJsonObject(), "userId"));
            accounts.put(str(e.getAsJsonObject(), "username"), e.getAsJsonObject());
        }
        roles = seed.getAsJsonObject("roles");
        participation = seed.getAsJsonObject("participation");
        channels = seed.getAsJsonObject("channels");
        defaultSelected = seed.getAsJsonObject("defaultSelected");
        selected.put("gover", new HashMap<String, List<String>>());
        selected.put("citizen", new HashMap<String, List<String>>());
        // the users' own choices saved before, by kind and user id
        for (Map.Entry<String, JsonElement> kind : seed.getAsJsonObject("selected").entrySet()) {
            for (Map.Entry<String, JsonElement> user : kind.getValue().getAsJsonObject().entrySet()) {
                List<String> ids = new ArrayList<>();
                for (JsonElement id : user.getValue().getAsJsonArray()) {
                    ids.add(id.getAsString());
                }
                selected.get(kind.getKey()).put(user.getKey(), ids);
            }
        }
        notices = seed.getAsJsonObject("notices");

        route("POST", "/zhsq/appLoginController.do?login", this::login);
        route("POST", "/zhsq/appDictController.do?getDictList", this::dictList);
        route("POST", "/zhsq/appDoorController.do?getGateway", this::gateway);
        route("POST", "/zhsq/appDepartController.do?getDepartList", this::departList);
        route("POST", "/zhsq/appProposalController.do?saveProposal", this::saveProposal);
        route("POST", "/zhsq/appAuthController.do?checkAuth", this::checkAuth);
        route("POST", "/zhsq/appAttendController.do?checkUserParticipation", this::checkParticipation);
        route("POST", "/zhsq/api/channel/getGoverSelectedService", r -> getSelected("gover", r.body));
        route("POST", "/zhsq/api/channel/getCitizenSelectedService", r -> getSelected("citizen", r.body));
        route("POST", "/zhsq/api/channel/saveGoverSelectedService", r -> saveSelected("gover", r.body));
        route("POST", "/zhsq/api/channel/saveCitizenSelectedService", r -> saveSelected("citizen", r.body));
        route("POST", "/zhsq/api/channel/getGoverService", r -> allChannels("gover"));
        route("POST", "/zhsq/api/channel/getCitizenService", r -> allChannels("citizen"));
        for (String kind : new String[]{"gover", "citizen"}) {
            for (JsonElement e : channels.getAsJsonArray(kind)) {
                final String id = str(e.getAsJsonObject(), "id");
                if (str(e.getAsJsonObject(), "icon").startsWith("/")) {
                    route("GET", str(e.getAsJsonObject(), "icon"), r -> Reply.file(icon(id), "image/png"));
                }
            }
        }
        for (Map.Entry<String, JsonElement> page : seed.getAsJsonObject("pages").entrySet()) {
            final JsonObject content = page.getValue().getAsJsonObject();
            route("GET", page.getKey(), r -> page(str(content, "title"), str(content, "content")));
        }
        route("GET", "/zhsq/sspTbdInfoController.do?getDetailFromNotice", this::noticePage);

        listen(port);
    }

    public static HostServer start(int port) {
        try {
            return new HostServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("HostServer could not start on port " + port, e);
        }
    }

    public static void main(String[] a) {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 18090;
        System.out.println(start(port).baseUrl());
    }

    // ======================= dictionary (an administrator's edits) =======================

    /** Adds the row, or changes it when the id is known; the next sync sends it as "A" or "U". */
    public synchronized void putDict(String id, String type, String code, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("type", type);
        row.addProperty("code", code);
        row.addProperty("name", name);
        changeDict(dictionary.containsKey(id) ? "U" : "A", row);
    }

    /** Removes the row; the next sync sends it as "D". */
    public synchronized void removeDict(String id) {
        JsonObject row = dictionary.get(id);
        if (row != null) {
            changeDict("D", row);
        }
    }

    private void changeDict(String operType, JsonObject row) {
        if ("D".equals(operType)) {
            dictionary.remove(str(row, "id"));
        } else {
            dictionary.put(str(row, "id"), row.deepCopy());
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("seq", ++dictSeq);
        entry.addProperty("operType", operType);
        entry.add("row", row.deepCopy());
        dictLog.add(entry);
    }

    /**
     * modified "" (or not a mark this server gave): every current row as "A"; otherwise each change
     * after the mark, in order. The answer's modified is the latest mark.
     */
    private Reply dictList(Request r) {
        long since = -1;
        try {
            since = Long.parseLong(r.params.containsKey("modified") ? r.param("modified") : "");
        } catch (NumberFormatException ignored) {
            // no mark yet: full list
        }
        JsonArray rows = new JsonArray();
        if (since < 0 || since > dictSeq) {
            for (JsonObject row : dictionary.values()) {
                JsonObject added = row.deepCopy();
                added.addProperty("operType", "A");
                rows.add(added);
            }
        } else {
            for (JsonObject entry : dictLog) {
                if (entry.get("seq").getAsLong() > since) {
                    JsonObject changed = entry.getAsJsonObject("row").deepCopy();
                    changed.addProperty("operType", str(entry, "operType"));
                    rows.add(changed);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("dataList", rows);
        data.addProperty("modified", String.valueOf(dictSeq));
        return ok(result(true, "", data));
    }

    // ======================= other routes =======================

    /** The user's record without the username and password; an unknown user or a wrong password gets flag false. */
    private Reply login(Request r) {
        JsonObject account = accounts.get(r.param("username"));
        if (account == null || !str(account, "password").equals(r.param("password"))) {
            return ok(result(false, "账号或密码错误", null));
        }
        JsonObject user = account.deepCopy();
        user.remove("username");
        user.remove("password");
        return ok(result(true, "", user));
    }

    /** sid + sysname of a kiosk's QR code -> {result: {wanip}}; an unknown kiosk is a 404. */
    private Reply gateway(Request r) {
        String wanip = gateways.get(r.param("sid") + "|" + r.param("sysname"));
        if (wanip == null) {
            return new Reply(404, result(false, "无此智慧亭", null));
        }
        JsonObject address = new JsonObject();
        address.addProperty("wanip", wanip);
        JsonObject o = new JsonObject();
        o.add("result", address);
        return ok(o);
    }

    private Reply departList(Request r) {
        String parentId = r.params.containsKey("parentId") ? r.param("parentId") : "";
        JsonArray list = new JsonArray();
        for (JsonElement e : departments) {
            if (parentId.equals(str(e.getAsJsonObject(), "parentId"))) {
                list.add(e.deepCopy());
            }
        }
        return ok(result(true, "", list));
    }

    private Reply saveProposal(Request r) {
        if (!users.contains(r.param("userId"))) {
            return ok(result(false, "请先登录", null));
        }
        if (findDepartment(r.param("departId")) == null) {
            return ok(result(false, "部门不存在", null));
        }
        String content = r.param("content");
        if (content == null || content.trim().isEmpty()) {
            return ok(result(false, "建议内容不能为空", null));
        }
        JsonObject proposal = new JsonObject();
        proposal.addProperty("userId", r.param("userId"));
        proposal.addProperty("itemType", r.param("itemType"));
        proposal.addProperty("departId", r.param("departId"));
        proposal.addProperty("content", content);
        proposals.add(proposal);
        return ok(result(true, "保存成功", null));
    }

    /** The user's role in the module, or flag false. */
    private Reply checkAuth(Request r) {
        JsonObject moduleRoles = roles.getAsJsonObject(r.param("moduleId"));
        String userId = r.param("userId");
        if (moduleRoles == null || userId == null || !moduleRoles.has(userId)) {
            return ok(result(false, "您没有访问该模块的权限", null));
        }
        return ok(result(true, "", moduleRoles.get(userId)));
    }

    /** The user's attendance status zt; a user without a record has none ("0"). */
    private Reply checkParticipation(Request r) {
        String userId = r.param("userId");
        if (!users.contains(userId)) {
            return ok(result(false, "请先登录", null));
        }
        JsonObject data = new JsonObject();
        data.addProperty("zt", participation.has(userId) ? participation.get(userId).getAsString() : "0");
        return ok(result(true, "", data));
    }

    private Reply getSelected(String kind, String body) {
        String userId = str(new JsonParser().parse(body).getAsJsonObject(), "userId");
        List<String> ids = selected.get(kind).get(userId);
        if (ids == null) {
            ids = new ArrayList<>();
            for (JsonElement e : defaultSelected.getAsJsonArray(kind)) {
                ids.add(e.getAsString());
            }
        }
        JsonArray list = new JsonArray();
        for (String id : ids) {
            list.add(channelOut(findChannel(kind, id)));
        }
        JsonObject b = new JsonObject();
        b.add("channelList", list);
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.add("body", b);
        return ok(o);
    }

    /** Every channel of the kind, in the server's order. */
    private Reply allChannels(String kind) {
        JsonArray list = new JsonArray();
        for (JsonElement e : channels.getAsJsonArray(kind)) {
            list.add(channelOut(e.getAsJsonObject()));
        }
        JsonObject b = new JsonObject();
        b.add("channelList", list);
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.add("body", b);
        return ok(o);
    }

    /** A channel as the app gets it: its icon and link paths on this server become full URLs. */
    private JsonObject channelOut(JsonObject channel) {
        JsonObject c = channel.deepCopy();
        for (String key : new String[]{"icon", "link_url"}) {
            if (str(c, key).startsWith("/")) {
                c.addProperty(key, baseUrl() + str(c, key));
            }
        }
        return c;
    }

    /** A channel's icon: a plain square in a colour taken from its id. */
    private static byte[] icon(String id) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (id.hashCode() & 0xBFBFBF);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static Reply page(String title, String content) {
        return html(200, "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + content + "</p></body></html>");
    }

    /** Stores the user's choice in its order; an unknown channel id is refused (status 400). */
    private Reply saveSelected(String kind, String body) {
        JsonObject req = new JsonParser().parse(body).getAsJsonObject();
        List<String> ids = new ArrayList<>();
        for (JsonElement e : req.getAsJsonArray("channelList")) {
            if (findChannel(kind, e.getAsString()) == null) {
                JsonObject o = new JsonObject();
                o.addProperty("status", 400);
                return ok(o);
            }
            ids.add(e.getAsString());
        }
        selected.get(kind).put(str(req, "userId"), ids);
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        return ok(o);
    }

    private Reply noticePage(Request r) {
        JsonObject notice = notices.getAsJsonObject(r.param("tbdId"));
        if (notice == null) {
            return html(404, "<html><body>通报单不存在</body></html>");
        }
        return page(str(notice, "title"), str(notice, "content"));
    }

    // ======================= helpers =======================

    private JsonObject findDepartment(String id) {
        for (JsonElement e : departments) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject findChannel(String kind, String id) {
        for (JsonElement e : channels.getAsJsonArray(kind)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The host's answer form: {flag, msg, data}. */
    private static JsonObject result(boolean flag, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", flag);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static Reply html(int code, String page) {
        return new Reply(code, null, page.getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
    }

    @Override
    protected JsonElement error(String message) {
        return result(false, message, null);
    }
}
