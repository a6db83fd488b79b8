/*
 * Part of the city backend stand-in (CityServer): the home screen's notepad, quick-report shortcuts and the case property/category lists.
 *
 * State is seeded from stubs/data/city-home.json: each user's notes, the case property list (queryCode.do) and the
 * category tree keyed by parent code (queryCaseCategory.do), the shortcut icon paths (getIcons.do) and the image paths
 * the screens load. Shortcuts themselves are the user's list kept by CityServer (userShortcuts). Images are plain
 * placeholders drawn here, one colour per path.
 */
package stubs.city;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import javax.imageio.ImageIO;

final class HomeRoutes {

    private final CityServer server;
    /** userId -> [{id, content, modifyTime}] */
    private final JsonObject notes;
    /** [{code, codeName}] */
    private final JsonArray caseNature;
    /** parent code -> [{code, text}] */
    private final JsonObject caseCategories;
    /** icon paths relative to the server's nmp/ root */
    private final JsonArray icons;

    HomeRoutes(CityServer server) {
        this.server = server;
        JsonObject seed;
        try {
            seed = CityServer.loadSeed("city-home.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        notes = seed.getAsJsonObject("notes");
        caseNature = seed.getAsJsonArray("caseNature");
        caseCategories = seed.getAsJsonObject("caseCategories");
        icons = seed.getAsJsonArray("icons");

        server.route("POST", "/nmp/client/note/dataList.do", this::noteList);
        server.route("POST", "/nmp/client/note/save.do", this::saveNote);
        server.route("GET", "/nmp/client/note/delete.do", this::deleteNote);

        server.route("GET", "/nmp/work/case/shortCut/getIcons.do", this::icons);
        server.route("POST", "/nmp/work/case/shortCut/save.do", this::saveShortcut);
        server.route("GET", "/nmp/work/case/shortCut/delete.do", this::deleteShortcut);
        server.route("POST", "/nmp/work/case/shortCut/saveList.do", this::saveShortcutList);

        server.route("POST", "/nmp/client/case/queryCode.do", this::caseNature);
        server.route("POST", "/nmp/client/case/queryCaseCategory.do", this::caseCategory);

        for (JsonElement path : icons) {
            server.route("GET", "/nmp/" + path.getAsString(), this::image);
        }
        for (JsonElement path : seed.getAsJsonArray("images")) {
            server.route("GET", "/nmp/" + path.getAsString(), this::image);
        }
    }

    // ---- notepad ----

    private JsonArray userNotes(JsonObject user) {
        String userId = CityServer.str(user, "userId");
        if (!notes.has(userId)) {
            notes.add(userId, new JsonArray());
        }
        return notes.getAsJsonArray(userId);
    }

    /** POST nmp/client/note/dataList.do -> NoteListBean {pager: {result: [{id, content, modifyTime}]}}, newest first */
    private CityServer.Reply noteList(CityServer.Request r) {
        JsonObject user = server.sessionUser(r.cookieHeader);
        if (user == null) {
            return CityServer.notLoggedIn();
        }
        JsonArray result = new JsonArray();
        JsonArray own = userNotes(user);
        for (int i = own.size() - 1; i >= 0; i--) {
            result.add(own.get(i).deepCopy());
        }
        JsonObject pager = new JsonObject();
        pager.add("result", result);
        pager.addProperty("totalCount", result.size());
        JsonObject bean = new JsonObject();
        bean.add("pager", pager);
        return CityServer.ok(bean);
    }

    /** POST(form) nmp/client/note/save.do (id, content): an empty id adds a note, else edits it -> ResponseResult */
    private CityServer.Reply saveNote(CityServer.Request r) {
        JsonObject user = server.sessionUser(r.cookieHeader);
        if (user == null) {
            return CityServer.notLoggedIn();
        }
        String id = r.param("id");
        String content = r.param("content");
        if (content == null || content.trim().isEmpty()) {
            return CityServer.ok(CityServer.result("fail", "内容不能为空", null));
        }
        JsonArray own = userNotes(user);
        JsonObject note;
        if (id == null || id.isEmpty()) {
            note = new JsonObject();
            note.addProperty("id", server.token());
            own.add(note);
        } else {
            note = find(own, id);
            if (note == null) {
                return CityServer.ok(CityServer.result("fail", "记事不存在", null));
            }
        }
        note.addProperty("content", content);
        note.addProperty("modifyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return CityServer.ok(CityServer.result("success", "保存成功", null));
    }

    /** GET nmp/client/note/delete.do?id -> ResponseResult */
    private CityServer.Reply deleteNote(CityServer.Request r) {
        JsonObject user = server.sessionUser(r.cookieHeader);
        if (user == null) {
            return CityServer.notLoggedIn();
        }
        boolean removed = remove(userNotes(user), r.param("id"));
        return CityServer.ok(removed ? CityServer.result("success", "删除成功", null)
                : CityServer.result("fail", "记事不存在", null));
    }

    // ---- quick-report shortcuts ----

    /** GET nmp/work/case/shortCut/getIcons.do -> IconBean {icons: [{url}]} (url relative to nmp/) */
    private CityServer.Reply icons(CityServer.Request r) {
        if (server.sessionUser(r.cookieHeader) == null) {
            return CityServer.notLoggedIn();
        }
        JsonArray list = new JsonArray();
        for (JsonElement path : icons) {
            JsonObject icon = new JsonObject();
            icon.addProperty("url", path.getAsString());
            list.add(icon);
        }
        JsonObject bean = new JsonObject();
        bean.add("icons", list);
        return CityServer.ok(bean);
    }

    private static final String[] SHORTCUT_KEYS = {"caseType", "caseProperty", "casePropertyName", "casePrimaryCategory",
            "casePrimaryCategoryName", "caseSecondaryCategory", "caseSecondaryCategoryName", "caseChildCategory",
            "caseChildCategoryName", "description", "shortcutIcon"};

    /** POST(form) nmp/work/case/shortCut/save.do (the shortcut's fields) -> BaseResponseBean; adds it, not on the first page */
    private CityServer.Reply saveShortcut(CityServer.Request r) {
        JsonObject user = server.sessionUser(r.cookieHeader);
        if (user == null) {
            return CityServer.notLoggedIn();
        }
        String name = r.param("description");
        if (name == null || name.trim().isEmpty()) {
            return CityServer.ok(CityServer.result("fail", "快速上报名称不能为空", null));
        }
        if (r.param("caseChildCategory") == null || r.param("caseChildCategory").isEmpty()) {
            return CityServer.ok(CityServer.result("fail", "请选择案件类别", null));
        }
        JsonObject shortcut = new JsonObject();
        shortcut.addProperty("id", server.token());
        for (String key : SHORTCUT_KEYS) {
            shortcut.addProperty(key, r.param(key) == null ? "" : r.param(key));
        }
        shortcut.addProperty("showInfirstpage", "0");
        server.userShortcuts(user).add(shortcut);
        return CityServer.ok(CityServer.result("success", "保存成功", null));
    }

    /** GET nmp/work/case/shortCut/delete.do?id -> BaseResponseBean */
    private CityServer.Reply deleteShortcut(CityServer.Request r) {
        JsonObject user = server.sessionUser(r.cookieHeader);
        if (user == null) {
            return CityServer.notLoggedIn();
        }
        return CityServer.ok(remove(server.userShortcuts(user), r.param("id"))
                ? CityServer.result("success", "删除成功", null) : CityServer.result("fail", "快速上报不存在", null));
    }

    /** POST(JSON) nmp/work/case/shortCut/saveList.do [{id, showInfirstpage}] -> BaseResponseBean; sets the flags */
    private CityServer.Reply saveShortcutList(CityServer.Request r) {
        JsonObject user = server.sessionUser(r.cookieHeader);
        if (user == null) {
            return CityServer.notLoggedIn();
        }
        JsonArray own = server.userShortcuts(user);
        for (JsonElement e : new JsonParser().parse(r.body).getAsJsonArray()) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject shortcut = find(own, CityServer.str(entry, "id"));
            // an entry without a known id (one added since the list was read) keeps its stored flag
            if (shortcut != null) {
                shortcut.addProperty("showInfirstpage", "1".equals(CityServer.str(entry, "showInfirstpage")) ? "1" : "0");
            }
        }
        return CityServer.ok(CityServer.result("success", "保存成功", null));
    }

    // ---- case property / category lists ----

    /** POST nmp/client/case/queryCode.do?type=casenature -> ResponseResult&lt;[{code, codeName}]&gt; */
    private CityServer.Reply caseNature(CityServer.Request r) {
        if (server.sessionUser(r.cookieHeader) == null) {
            return CityServer.notLoggedIn();
        }
        if (!"casenature".equals(r.param("type"))) {
            return CityServer.ok(CityServer.result("fail", "未知的代码类型: " + r.param("type"), null));
        }
        return CityServer.ok(CityServer.result("success", "", caseNature.deepCopy()));
    }

    /** POST nmp/client/case/queryCaseCategory.do?pcode -> ResponseResult&lt;[{code, text}]&gt;, the children of pcode */
    private CityServer.Reply caseCategory(CityServer.Request r) {
        if (server.sessionUser(r.cookieHeader) == null) {
            return CityServer.notLoggedIn();
        }
        String pcode = r.param("pcode");
        return CityServer.ok(CityServer.result("success", "", pcode != null && caseCategories.has(pcode)
                ? caseCategories.getAsJsonArray(pcode).deepCopy() : new JsonArray()));
    }

    // ---- images ----

    /** GET nmp/common/images/...: a plain square of one colour per path, PNG or JPEG by the name's ending */
    private CityServer.Reply image(CityServer.Request r) throws IOException {
        boolean jpeg = r.path.endsWith(".jpg");
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((r.path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, jpeg ? "jpg" : "png", out);
        return CityServer.Reply.file(out.toByteArray(), jpeg ? "image/jpeg" : "image/png");
    }

    // ---- helpers ----

    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (id != null && id.equals(CityServer.str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean remove(JsonArray list, String id) {
        for (Iterator<JsonElement> it = list.iterator(); it.hasNext(); ) {
            if (id != null && id.equals(CityServer.str(it.next().getAsJsonObject(), "id"))) {
                it.remove();
                return true;
            }
        }
        return false;
    }
}
