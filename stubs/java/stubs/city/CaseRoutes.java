/*
 * Part of the city backend stand-in (CityServer): case reporting, drafts, uploaded files and the case workflow.
 *
 * The street / community / grid lists are seeded from stubs/data/city-case.json. Uploaded photos and videos are
 * kept in memory by id (one id space, so photo and video ids can share an attachment list) and served back from
 * the file and video view paths. A committed case is one stored JsonObject: the fields the app sent, its id, the
 * reporter, createTime, its workflow "stage" (the work list it waits in: handle, distribute, notOwnHandle, soled,
 * notOwnHandleSuperiorFaction, or "closed"), a "status" text and a "history" of workflow steps. Drafts are kept
 * per user until deleted.
 */
package stubs.city;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class CaseRoutes {

    /** workflowId of a save.do -> the work list the new case waits in, and its status text */
    private static final Map<String, String[]> FIRST_STAGE = new HashMap<>();

    static {
        // 可自行处置: reported already handled, so it waits for the check (核查)
        FIRST_STAGE.put("102", new String[]{"soled", "待核查"});
        // 不可自行处置: waits for verification (核实)
        FIRST_STAGE.put("101", new String[]{"distribute", "待核实"});
    }

    private final CityServer server;
    /** [{code, text}] */
    private final JsonArray streets;
    /** street code -> [{ID, DESCRIPTION}] */
    private final JsonObject communities;
    /** community id -> [{CODE, DESCRIPTION}] */
    private final JsonObject grids;

    /** file id -> stored upload */
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    /** committed cases, oldest first */
    final JsonArray cases = new JsonArray();
    /** drafts (暂存), oldest first; each carries its owner's "userId" */
    private final JsonArray drafts = new JsonArray();
    private int nextFileId = 1;
    private int nextCaseId = 1;
    private int nextDraftId = 1;

    private static final class StoredFile {
        final String name;
        final String type;
        final byte[] bytes;
        /** a video's thumbnail, else null */
        final StoredFile thumb;

        StoredFile(String name, String type, byte[] bytes, StoredFile thumb) {
            this.name = name;
            this.type = type;
            this.bytes = bytes;
            this.thumb = thumb;
        }
    }

    CaseRoutes(CityServer server) {
        this.server = server;
        JsonObject seed;
        try {
            seed = CityServer.loadSeed("city-case.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        streets = seed.getAsJsonArray("streets");
        communities = seed.getAsJsonObject("communities");
        grids = seed.getAsJsonObject("grids");

        server.route("POST", "/nmp/work/case/collection/queryStreet.do", this::queryStreet);
        server.route("POST", "/nmp/work/case/collection/queryCommunity.do", this::queryCommunity);
        for (String communityId : grids.keySet()) {
            server.route("POST", "/nmp/work/case/collection/queryGrid/" + communityId + ".do",
                    r -> queryGrid(r, communityId));
        }
        server.route("POST", "/nmp/work/android/file/upload.do", this::uploadPhoto);
        server.route("POST", "/nmp/work/android/file/video/upload.do", this::uploadVideo);
        server.route("POST", "/nmp/work/case/collection/save.do", this::saveCase);
        server.route("POST", "/nmp/client/temporary/save.do", this::saveDraft);
        server.route("POST", "/nmp/client/temporary/dataList.do", this::draftList);
        server.route("POST", "/nmp/client/solution/getPages.do", this::draftDetail);
        server.route("POST", "/nmp/client/temporary/delete.do", this::deleteDraft);
    }

    // ======================= places =======================

    /** POST queryStreet.do -> ResponseResult&lt;[CaseStreetBean]&gt; */
    private CityServer.Reply queryStreet(CityServer.Request r) {
        if (server.sessionUser(r.cookieHeader) == null) {
            return CityServer.notLoggedIn();
        }
        return CityServer.ok(CityServer.result("success", "", streets.deepCopy()));
    }

    /** POST queryCommunity.do?id=streetCode -> ResponseResult&lt;[CaseCommunityBean]&gt; */
    private CityServer.Reply queryCommunity(CityServer.Request r) {
        if (server.sessionUser(r.cookieHeader) == null) {
            return CityServer.notLoggedIn();
        }
        String street = r.param("id");
        JsonArray list = street != null && communities.has(street)
                ? communities.getAsJsonArray(street).deepCopy() : new JsonArray();
        return CityServer.ok(CityServer.result("success", "", list));
    }

    /** POST queryGrid/{communityId}.do -> ResponseResult&lt;[CaseGridBean]&gt; */
    private CityServer.Reply queryGrid(CityServer.Request r, String communityId) {
        if (server.sessionUser(r.cookieHeader) == null) {
            return CityServer.notLoggedIn();
        }
        return CityServer.ok(CityServer.result("success", "", grids.getAsJsonArray(communityId).deepCopy()));
    }

    // ======================= files =======================

    /** POST multipart upload.do (part "file") -> UploadPicBean {status, message, id}; GET file/view/{id}.do serves it */
    private CityServer.Reply uploadPhoto(CityServer.Request r) {
        JsonObject user = server.sessionUser(r.cookieHeader);
        if (user == null) {
            return CityServer.notLoggedIn();
        }
        Part file = parts(r).get("file");
        if (file == null || file.bytes.length == 0) {
            return CityServer.ok(uploadResult("fail", "没有上传文件", null));
        }
        String id = storeFile(new StoredFile(file.fileName, file.type, file.bytes, null));
        server.route("GET", "/nmp/work/file/view/" + id + ".do", q -> serveFile(id, false));
        return CityServer.ok(uploadResult("success", "上传成功", id));
    }

    /**
     * POST multipart video/upload.do (parts "description", "video", "thumb") -> UploadVideoBean; GET
     * video/viewVideo/{id}.do serves the video, file/view/{id}.do its thumbnail.
     */
    private CityServer.Reply uploadVideo(CityServer.Request r) {
        JsonObject user = server.sessionUser(r.cookieHeader);
        if (user == null) {
            return CityServer.notLoggedIn();
        }
        Map<String, Part> parts = parts(r);
        Part video = parts.get("video");
        Part thumb = parts.get("thumb");
        if (video == null || video.bytes.length == 0) {
            return CityServer.ok(uploadResult("fail", "没有上传视频", null));
        }
        StoredFile thumbFile = thumb == null ? null : new StoredFile(thumb.fileName, thumb.type, thumb.bytes, null);
        String id = storeFile(new StoredFile(video.fileName, video.type, video.bytes, thumbFile));
        server.route("GET", "/nmp/work/android/file/video/viewVideo/" + id + ".do", q -> serveFile(id, false));
        server.route("GET", "/nmp/work/file/view/" + id + ".do", q -> serveFile(id, true));
        return CityServer.ok(uploadResult("success", "上传成功", id));
    }

    private String storeFile(StoredFile file) {
        String id = String.valueOf(nextFileId++);
        files.put(id, file);
        return id;
    }

    /** a stored file's bytes; for a video on the picture path, its thumbnail */
    private CityServer.Reply serveFile(String id, boolean thumbOfVideo) {
        StoredFile f = files.get(id);
        if (thumbOfVideo && f != null) {
            f = f.thumb;
        }
        if (f == null) {
            return new CityServer.Reply(404, CityServer.result("fail", "文件不存在", null));
        }
        return CityServer.Reply.file(f.bytes, f.type != null ? f.type : "application/octet-stream");
    }

    private static JsonObject uploadResult(String status, String message, String id) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        if (id != null) {
            o.addProperty("id", id);
        }
        return o;
    }

    // ======================= cases =======================

    /** POST(form) collection/save.do -> ResponseResult {data: the new case's id} */
    private CityServer.Reply saveCase(CityServer.Request r) {
        JsonObject user = server.sessionUser(r.cookieHeader);
        if (user == null) {
            return CityServer.notLoggedIn();
        }
        String[] stage = FIRST_STAGE.get(r.param("workflowId"));
        if (stage == null) {
            return CityServer.ok(CityServer.result("fail", "未知的业务流程", null));
        }
        JsonObject c = fields(r);
        String id = String.valueOf(nextCaseId++);
        String now = now();
        c.addProperty("id", id);
        c.addProperty("caseNumber", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", nextCaseId - 1));
        c.addProperty("createTime", now);
        c.addProperty("reporterId", CityServer.str(user, "userId"));
        c.addProperty("reporterName", CityServer.str(user, "realName"));
        c.addProperty("sourceName", "网格员上报");
        c.addProperty("stage", stage[0]);
        c.addProperty("status", stage[1]);
        JsonArray history = new JsonArray();
        history.add(step("上报", user, now, CityServer.str(c, "result")));
        c.add("history", history);
        cases.add(c);
        return CityServer.ok(CityServer.result("success", "上报成功", new JsonPrimitive(id)));
    }

    /** One workflow step of a case's history. */
    static JsonObject step(String action, JsonObject user, String time, String text) {
        JsonObject s = new JsonObject();
        s.addProperty("action", action);
        s.addProperty("userId", CityServer.str(user, "userId"));
        s.addProperty("userName", CityServer.str(user, "realName"));
        s.addProperty("time", time);
        s.addProperty("text", text);
        return s;
    }

    // ======================= drafts =======================

    /** POST(form) temporary/save.do -> ResponseResult */
    private CityServer.Reply saveDraft(CityServer.Request r) {
        JsonObject user = server.sessionUser(r.cookieHeader);
        if (user == null) {
            return CityServer.notLoggedIn();
        }
        JsonObject d = fields(r);
        d.addProperty("id", String.valueOf(nextDraftId++));
        d.addProperty("createTime", now());
        d.addProperty("userId", CityServer.str(user, "userId"));
        drafts.add(d);
        return CityServer.ok(CityServer.result("success", "暂存成功", null));
    }

    /** POST temporary/dataList.do -> TempListBean {isFirstPager, pager: {result: [the user's drafts, newest first]}} */
    private CityServer.Reply draftList(CityServer.Request r) {
        JsonObject user = server.sessionUser(r.cookieHeader);
        if (user == null) {
            return CityServer.notLoggedIn();
        }
        JsonArray result = new JsonArray();
        for (int i = drafts.size() - 1; i >= 0; i--) {
            JsonObject d = drafts.get(i).getAsJsonObject();
            if (CityServer.str(d, "userId").equals(CityServer.str(user, "userId"))) {
                result.add(d.deepCopy());
            }
        }
        JsonObject pager = new JsonObject();
        pager.add("result", result);
        JsonObject bean = new JsonObject();
        bean.addProperty("isFirstPager", true);
        bean.add("pager", pager);
        return CityServer.ok(bean);
    }

    /** POST solution/getPages.do?temporaryId -> TempStoreDetailBean {success, message, data: {temporaryCase: [names resolved]}} */
    private CityServer.Reply draftDetail(CityServer.Request r) throws IOException {
        JsonObject user = server.sessionUser(r.cookieHeader);
        if (user == null) {
            return CityServer.notLoggedIn();
        }
        JsonObject d = ownDraft(user, r.param("temporaryId"));
        JsonObject bean = new JsonObject();
        bean.addProperty("success", d != null);
        bean.addProperty("message", d != null ? "" : "暂存不存在");
        if (d != null) {
            JsonObject t = new JsonObject();
            for (String key : new String[]{"occurTime", "address", "description", "lng", "lat"}) {
                t.addProperty(key, CityServer.str(d, key));
            }
            String street = CityServer.str(d, "belongToStreet");
            String community = CityServer.str(d, "belongToCommunity");
            t.addProperty("belongToStreetName", name(streets, "code", street, "text"));
            t.addProperty("belongToCommunityName", communities.has(street)
                    ? name(communities.getAsJsonArray(street), "ID", community, "DESCRIPTION") : "");
            t.addProperty("manageNetworkName", grids.has(community)
                    ? name(grids.getAsJsonArray(community), "CODE", CityServer.str(d, "manageNetwork"), "DESCRIPTION") : "");
            // the property and category names come from the home area's lists, asked as the app asks them
            t.addProperty("casePropertyName", name(list(r, "/nmp/client/case/queryCode.do", "type", "casenature"),
                    "code", CityServer.str(d, "caseProperty"), "codeName"));
            String[] levels = {"caseProperty", "casePrimaryCategory", "caseSecondaryCategory", "caseChildCategory"};
            for (int i = 1; i < levels.length; i++) {
                JsonArray siblings = list(r, "/nmp/client/case/queryCaseCategory.do", "pcode", CityServer.str(d, levels[i - 1]));
                t.addProperty(levels[i] + "Name", name(siblings, "code", CityServer.str(d, levels[i]), "text"));
            }
            JsonArray temporaryCase = new JsonArray();
            temporaryCase.add(t);
            JsonObject data = new JsonObject();
            data.add("temporaryCase", temporaryCase);
            bean.add("data", data);
        }
        return CityServer.ok(bean);
    }

    /** POST temporary/delete.do?id -> ResponseResult */
    private CityServer.Reply deleteDraft(CityServer.Request r) {
        JsonObject user = server.sessionUser(r.cookieHeader);
        if (user == null) {
            return CityServer.notLoggedIn();
        }
        JsonObject d = ownDraft(user, r.param("id"));
        if (d == null) {
            return CityServer.ok(CityServer.result("fail", "暂存不存在", null));
        }
        drafts.remove(d);
        return CityServer.ok(CityServer.result("success", "删除成功", null));
    }

    private JsonObject ownDraft(JsonObject user, String id) {
        for (JsonElement e : drafts) {
            JsonObject d = e.getAsJsonObject();
            if (CityServer.str(d, "id").equals(id)
                    && CityServer.str(d, "userId").equals(CityServer.str(user, "userId"))) {
                return d;
            }
        }
        return null;
    }

    // ======================= helpers =======================

    /** the data list another route answers for the same session (empty when it has none) */
    private JsonArray list(CityServer.Request r, String path, String param, String value) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(param, value);
        CityServer.Reply reply = server.answer(new CityServer.Request("POST", path, params, new byte[0], null, r.cookieHeader));
        if (reply == null || reply.json == null || !reply.json.isJsonObject()
                || !(reply.json.getAsJsonObject().get("data") instanceof JsonArray)) {
            return new JsonArray();
        }
        return reply.json.getAsJsonObject().getAsJsonArray("data");
    }

    /** the nameKey of the entry whose idKey is id, "" when none */
    private static String name(JsonArray list, String idKey, String id, String nameKey) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (CityServer.str(o, idKey).equals(id)) {
                return CityServer.str(o, nameKey);
            }
        }
        return "";
    }

    /** the request's form fields as a JsonObject */
    private static JsonObject fields(CityServer.Request r) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        return o;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** One part of a multipart body. */
    private static final class Part {
        String fileName;
        String type;
        byte[] bytes;
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, Part> parts(CityServer.Request r) {
        Map<String, Part> parts = new LinkedHashMap<>();
        String type = r.contentType;
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        // ISO-8859-1 maps each byte to one char, so indexes in the string are byte offsets
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        int pos = body.indexOf(boundary);
        while (pos >= 0) {
            int start = pos + boundary.length();
            if (body.startsWith("--", start)) {
                break;
            }
            int headersEnd = body.indexOf("\r\n\r\n", start);
            int next = body.indexOf("\r\n" + boundary, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body.substring(start, headersEnd).getBytes(StandardCharsets.ISO_8859_1),
                    StandardCharsets.UTF_8);
            Part part = new Part();
            String name = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    part.fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.type = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            part.bytes = body.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            if (name != null) {
                parts.put(name, part);
            }
            pos = next + 2;
        }
        return parts;
    }

    private static String attribute(String header, String key) {
        String marker = "; " + key + "=\"";
        int i = header.indexOf(marker);
        if (i < 0) {
            return null;
        }
        int start = i + marker.length();
        return header.substring(start, header.indexOf('"', start));
    }
}
