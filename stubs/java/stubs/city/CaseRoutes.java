/*
 * Part of the city backend stand-in (CityServer): case reporting, drafts, uploaded files and the case workflow.
 *
 * The street / community / grid lists are seeded from stubs/data/city-case.json. Uploaded photos and videos are
 * kept in memory by id (one id space, so photo and video ids can share an attachment list) and served back from
 * the file and video view paths. A committed case is one stored JsonObject: the fields the app sent, its id, the
 * reporter, createTime, its workflow "stage" (the work list it waits in: handle, distribute, notOwnHandle, soled,
 * notOwnHandleSuperiorFaction, or "closed"; also its "status", the node the app sends back), a "statusName" text
 * and a "history" of workflow steps. Drafts are kept per user until deleted.
 *
 * The workflow (seed "workflow") names, for each node, the links a detail screen offers and the node each link
 * leads to; a commit with a link moves the case to that node's work list (a dispatch link assigns it to the chosen
 * staff member of the seed "disposalEntities", and only that user sees it there). Entering a node opens an unsigned
 * sign record for it. Search matches the category names and the case number; the handling-history page is HTML.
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

    /** workflowId of a save.do -> the work list (workflow node) the new case waits in */
    private static final Map<String, String> FIRST_STAGE = new HashMap<>();

    static {
        // 可自行处置: reported already handled, so it waits for the check (核查)
        FIRST_STAGE.put("102", "soled");
        // 不可自行处置: waits for verification (核实)
        FIRST_STAGE.put("101", "distribute");
    }

    /** the work lists: list path prefix (nmp/client/{stage}/) = workflow node */
    private static final String[] STAGES = {"handle", "distribute", "notOwnHandle", "soled", "notOwnHandleSuperiorFaction"};

    private final CityServer server;
    /** [{code, text}] */
    private final JsonArray streets;
    /** street code -> [{ID, DESCRIPTION}] */
    private final JsonObject communities;
    /** community id -> [{CODE, DESCRIPTION}] */
    private final JsonObject grids;
    /** node -> {name, action, links: [{id, name, to, dispatch?}]} */
    private final JsonObject workflow;
    /** disposal entity code -> [{id, name}] (staff a case can be dispatched to) */
    private final JsonObject disposalEntities;

    /** file id -> stored upload */
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    /** committed cases, oldest first */
    final JsonArray cases = new JsonArray();
    /** drafts (暂存), oldest first; each carries its owner's "userId" */
    private final JsonArray drafts = new JsonArray();
    /** sign records: {id, caseId, node, sign ("0"/"1")} */
    private final JsonArray signRecords = new JsonArray();
    private int nextFileId = 1;
    private int nextCaseId = 1;
    private int nextDraftId = 1;
    private int nextSignId = 1;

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
        workflow = seed.getAsJsonObject("workflow");
        disposalEntities = seed.getAsJsonObject("disposalEntities");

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

        for (String stage : STAGES) {
            server.route("POST", "/nmp/client/" + stage + "/dataList.do", r -> workList(r, stage));
        }
        // 核实 / 核查 / 重新处理 details are POST forms, 处理 / 下派 details GET queries
        server.route("POST", "/nmp/client/distribute/getDetailPages.do", r -> detail(r, "distribute"));
        server.route("POST", "/nmp/client/soled/getDetailPages.do", r -> detail(r, "soled"));
        server.route("POST", "/nmp/client/handle/getDetailPages.do", r -> detail(r, "handle"));
        server.route("GET", "/nmp/client/notOwnHandle/getDetailPages.do", r -> detail(r, "notOwnHandle"));
        server.route("GET", "/nmp/client/notOwnHandleSuperiorFaction/getDetailPages.do",
                r -> detail(r, "notOwnHandleSuperiorFaction"));
        server.route("POST", "/nmp/client/distribute/destributeReport.do", r -> commit(r, "distribute"));
        server.route("POST", "/nmp/client/soled/solvedReport.do", r -> commit(r, "soled"));
        server.route("POST", "/nmp/client/handle/reHandleReport.do", r -> commit(r, "handle"));
        server.route("POST", "/nmp/client/notOwnHandle/notOwnReHandleReport.do", r -> commit(r, "notOwnHandle"));
        server.route("POST", "/nmp/client/notOwnHandleSuperiorFaction/superiorFactionReport.do",
                r -> commit(r, "notOwnHandleSuperiorFaction"));
        server.route("GET", "/nmp/work/sys/disposalentity/query/treedata22.do", this::disposalStaff);
        server.route("POST", "/nmp/work/sys/workflow/node/sign/getWorkflowNodeSignRecord.do", this::signRecord);
        server.route("POST", "/nmp/work/sys/workflow/node/sign/updateRecord.do", this::sign);
        server.route("POST", "/nmp/client/queryNot/queryCase.do", r -> search(r, false));
        server.route("POST", "/nmp/client/query/queryCase.do", r -> search(r, true));
        server.route("GET", "/nmp/work/case/details/toClientPage.do", this::historyPage);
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
    private CityServer.Reply saveCase(CityServer.Request r) throws IOException {
        JsonObject user = server.sessionUser(r.cookieHeader);
        if (user == null) {
            return CityServer.notLoggedIn();
        }
        String stage = FIRST_STAGE.get(r.param("workflowId"));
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
        categoryNames(r, c, c);
        JsonArray history = new JsonArray();
        history.add(step("上报", user, now, CityServer.str(c, "result")));
        c.add("history", history);
        enter(c, stage, null);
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

    /** The property and category names of a case's codes, from the home area's lists asked as the app asks them. */
    private void categoryNames(CityServer.Request r, JsonObject from, JsonObject to) throws IOException {
        to.addProperty("casePropertyName", name(list(r, "/nmp/client/case/queryCode.do", "type", "casenature"),
                "code", CityServer.str(from, "caseProperty"), "codeName"));
        String[] levels = {"caseProperty", "casePrimaryCategory", "caseSecondaryCategory", "caseChildCategory"};
        for (int i = 1; i < levels.length; i++) {
            JsonArray siblings = list(r, "/nmp/client/case/queryCaseCategory.do", "pcode", CityServer.str(from, levels[i - 1]));
            to.addProperty(levels[i] + "Name", name(siblings, "code", CityServer.str(from, levels[i]), "text"));
        }
    }

    // ======================= workflow =======================

    /** Puts a case into a workflow node: its work list, status, assignee (set by a dispatch) and a sign record. */
    private void enter(JsonObject c, String node, String assigneeId) {
        JsonObject n = workflow.getAsJsonObject(node);
        c.addProperty("stage", node);
        c.addProperty("status", node);
        c.addProperty("statusName", CityServer.str(n, "name"));
        if (assigneeId != null) {
            c.addProperty("assigneeId", assigneeId);
        } else {
            c.remove("assigneeId");
        }
        if (n.getAsJsonArray("links").size() > 0) {
            JsonObject record = new JsonObject();
            record.addProperty("id", String.valueOf(nextSignId++));
            record.addProperty("caseId", CityServer.str(c, "id"));
            record.addProperty("node", node);
            record.addProperty("sign", "0");
            signRecords.add(record);
        }
    }

    /** a case waits for everyone in its list, or only for the staff member it was dispatched to */
    private static boolean visible(JsonObject c, JsonObject user) {
        String assignee = CityServer.str(c, "assigneeId");
        return assignee.isEmpty() || assignee.equals(CityServer.str(user, "userId"));
    }

    private JsonObject findCase(String id) {
        for (JsonElement e : cases) {
            if (CityServer.str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** one row of a case list (CaseListBean / HandleListBean / VerifyListBean rows) */
    private static JsonObject row(JsonObject c) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "status", "createTime", "sourceName", "description", "address"}) {
            row.addProperty(key, CityServer.str(c, key));
        }
        row.addProperty("knottyType", false);
        return row;
    }

    /**
     * POST {stage}/dataList.do -> the cases waiting in the list, newest first: 核实 VerifyListBean {list}, 处理 and
     * 下派 ResponseResult&lt;HandleListBean {result}&gt;, 重新处理 and 核查 CaseListBean {pager: {result}}
     */
    private CityServer.Reply workList(CityServer.Request r, String stage) {
        JsonObject user = server.sessionUser(r.cookieHeader);
        if (user == null) {
            return CityServer.notLoggedIn();
        }
        JsonArray rows = new JsonArray();
        for (int i = cases.size() - 1; i >= 0; i--) {
            JsonObject c = cases.get(i).getAsJsonObject();
            if (stage.equals(CityServer.str(c, "stage")) && visible(c, user)) {
                rows.add(row(c));
            }
        }
        JsonObject bean = new JsonObject();
        if ("distribute".equals(stage)) {
            bean.add("list", rows);
            return CityServer.ok(bean);
        }
        if (stage.startsWith("notOwnHandle")) {
            bean.add("result", rows);
            return CityServer.ok(CityServer.result("success", "", bean));
        }
        JsonObject pager = new JsonObject();
        pager.add("result", rows);
        bean.add("pager", pager);
        return CityServer.ok(bean);
    }

    /**
     * {stage}/getDetailPages.do?id&currentWorkflowLink -> {caseInfo, workflowLink: the node's links}; a case not
     * (or no longer) waiting in that list answers without caseInfo
     */
    private CityServer.Reply detail(CityServer.Request r, String stage) {
        JsonObject user = server.sessionUser(r.cookieHeader);
        if (user == null) {
            return CityServer.notLoggedIn();
        }
        JsonObject c = findCase(r.param("id"));
        if (c == null || !stage.equals(CityServer.str(c, "stage")) || !visible(c, user)
                || !stage.equals(r.param("currentWorkflowLink"))) {
            return CityServer.ok(CityServer.result("fail", "案件不在此环节", null));
        }
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "status", "lat", "lng", "casePropertyName", "casePrimaryCategoryName",
                "caseSecondaryCategoryName", "caseChildCategoryName", "address", "description"}) {
            info.addProperty(key, CityServer.str(c, key));
        }
        // a dispatch picks among the staff of the case's street
        info.addProperty("subWorkflowDisposalEntity", CityServer.str(c, "belongToStreet"));
        JsonArray links = new JsonArray();
        for (JsonElement e : workflow.getAsJsonObject(stage).getAsJsonArray("links")) {
            JsonObject link = new JsonObject();
            link.addProperty("id", CityServer.str(e.getAsJsonObject(), "id"));
            link.addProperty("name", CityServer.str(e.getAsJsonObject(), "name"));
            link.addProperty("processId", CityServer.str(c, "workflowId"));
            link.addProperty("beginNode", stage);
            links.add(link);
        }
        JsonObject bean = CityServer.result("success", "", null);
        bean.add("caseInfo", info);
        bean.add("workflowLink", links);
        return CityServer.ok(bean);
    }

    /**
     * POST(form) the stage's report.do (id, status, workflowLinKId, operationInfo, attachIds, checkGrade?,
     * dispatchUserId?) -> ResponseResult; the case moves to the chosen link's node
     */
    private CityServer.Reply commit(CityServer.Request r, String stage) {
        JsonObject user = server.sessionUser(r.cookieHeader);
        if (user == null) {
            return CityServer.notLoggedIn();
        }
        JsonObject c = findCase(r.param("id"));
        if (c == null || !stage.equals(CityServer.str(c, "stage")) || !visible(c, user)
                || !stage.equals(r.param("status"))) {
            return CityServer.ok(CityServer.result("fail", "案件已不在此环节", null));
        }
        JsonObject node = workflow.getAsJsonObject(stage);
        JsonObject link = null;
        for (JsonElement e : node.getAsJsonArray("links")) {
            if (CityServer.str(e.getAsJsonObject(), "id").equals(r.param("workflowLinKId"))) {
                link = e.getAsJsonObject();
            }
        }
        if (link == null) {
            return CityServer.ok(CityServer.result("fail", "请选择流转环节", null));
        }
        String text = r.param("operationInfo");
        if (text == null || text.trim().isEmpty()) {
            return CityServer.ok(CityServer.result("fail", "情况描述不能为空", null));
        }
        JsonObject staff = null;
        if (link.has("dispatch")) {
            String street = CityServer.str(c, "belongToStreet");
            JsonArray list = disposalEntities.has(street) ? disposalEntities.getAsJsonArray(street) : new JsonArray();
            for (JsonElement e : list) {
                if (CityServer.str(e.getAsJsonObject(), "id").equals(r.param("dispatchUserId"))) {
                    staff = e.getAsJsonObject();
                }
            }
            if (staff == null) {
                return CityServer.ok(CityServer.result("fail", "请选择下派人员", null));
            }
        }
        JsonObject s = step(CityServer.str(node, "action"), user, now(), text);
        s.addProperty("link", CityServer.str(link, "name"));
        s.addProperty("attachIds", r.params.containsKey("attachIds") ? r.param("attachIds") : "");
        if (r.params.containsKey("checkGrade")) {
            s.addProperty("grade", r.param("checkGrade"));
        }
        if (staff != null) {
            s.addProperty("dispatchTo", CityServer.str(staff, "name"));
        }
        c.getAsJsonArray("history").add(s);
        enter(c, CityServer.str(link, "to"), staff == null ? null : CityServer.str(staff, "id"));
        return CityServer.ok(CityServer.result("success", "提交成功", null));
    }

    /** GET disposalentity/query/treedata22.do?code -> [DisposalentityBean {id, name}] */
    private CityServer.Reply disposalStaff(CityServer.Request r) {
        if (server.sessionUser(r.cookieHeader) == null) {
            return CityServer.notLoggedIn();
        }
        String code = r.param("code");
        return CityServer.ok(code != null && disposalEntities.has(code)
                ? disposalEntities.getAsJsonArray(code).deepCopy() : new JsonArray());
    }

    /** POST(form) getWorkflowNodeSignRecord.do (caseId, workflowId, beginNode) -> SignCaseBean {data: {id, sign}} */
    private CityServer.Reply signRecord(CityServer.Request r) {
        if (server.sessionUser(r.cookieHeader) == null) {
            return CityServer.notLoggedIn();
        }
        JsonObject found = latestSignRecord(r.param("caseId"), r.param("beginNode"));
        JsonObject data = null;
        if (found != null) {
            data = new JsonObject();
            data.addProperty("id", CityServer.str(found, "id"));
            data.addProperty("sign", CityServer.str(found, "sign"));
        }
        return CityServer.ok(CityServer.result("success", "", data));
    }

    /** the case's latest sign record of the node (a case sent back to a node gets a new one), or null */
    private JsonObject latestSignRecord(String caseId, String node) {
        JsonObject found = null;
        for (JsonElement e : signRecords) {
            JsonObject record = e.getAsJsonObject();
            if (CityServer.str(record, "caseId").equals(caseId) && CityServer.str(record, "node").equals(node)) {
                found = record;
            }
        }
        return found;
    }

    /**
     * POST(form) updateRecord.do (signId) -> ResponseResult; the app sends the case's id as signId (the detail
     * screen's currentId): the latest record of its current node (the one the sign check reports) is signed, the
     * case's history says who
     */
    private CityServer.Reply sign(CityServer.Request r) {
        JsonObject user = server.sessionUser(r.cookieHeader);
        if (user == null) {
            return CityServer.notLoggedIn();
        }
        JsonObject c = findCase(r.param("signId"));
        JsonObject found = c == null ? null : latestSignRecord(CityServer.str(c, "id"), CityServer.str(c, "stage"));
        if (found != null && !"1".equals(CityServer.str(found, "sign"))) {
            found.addProperty("sign", "1");
            c.getAsJsonArray("history").add(step("签收", user, now(), ""));
            return CityServer.ok(CityServer.result("success", "签收成功", null));
        }
        return CityServer.ok(CityServer.result("fail", "签收记录不存在", null));
    }

    /**
     * POST(form) queryNot/queryCase.do (all cases) and query/queryCase.do (cases the user reported or worked on):
     * syscode, category, smallcategory, childcategory (names), caseNumber (part of it), start, count -> CaseListBean
     */
    private CityServer.Reply search(CityServer.Request r, boolean own) {
        JsonObject user = server.sessionUser(r.cookieHeader);
        if (user == null) {
            return CityServer.notLoggedIn();
        }
        String[][] filters = {{"syscode", "casePropertyName"}, {"category", "casePrimaryCategoryName"},
                {"smallcategory", "caseSecondaryCategoryName"}, {"childcategory", "caseChildCategoryName"}};
        String number = r.params.containsKey("caseNumber") ? r.param("caseNumber").trim() : "";
        int start = r.params.containsKey("start") ? Integer.parseInt(r.param("start")) : 0;
        int count = r.params.containsKey("count") ? Integer.parseInt(r.param("count")) : Integer.MAX_VALUE;
        JsonArray rows = new JsonArray();
        int matched = 0;
        for (int i = cases.size() - 1; i >= 0; i--) {
            JsonObject c = cases.get(i).getAsJsonObject();
            boolean match = CityServer.str(c, "caseNumber").contains(number) && (!own || involves(c, user));
            for (String[] f : filters) {
                match &= !r.params.containsKey(f[0]) || r.param(f[0]).equals(CityServer.str(c, f[1]));
            }
            if (match && matched++ >= start && rows.size() < count) {
                rows.add(row(c));
            }
        }
        JsonObject pager = new JsonObject();
        pager.add("result", rows);
        JsonObject bean = new JsonObject();
        bean.add("pager", pager);
        return CityServer.ok(bean);
    }

    private static boolean involves(JsonObject c, JsonObject user) {
        for (JsonElement e : c.getAsJsonArray("history")) {
            if (CityServer.str(e.getAsJsonObject(), "userId").equals(CityServer.str(user, "userId"))) {
                return true;
            }
        }
        return false;
    }

    /** GET case/details/toClientPage.do?id -> an HTML page: the case and its handling history */
    private CityServer.Reply historyPage(CityServer.Request r) {
        JsonObject c = findCase(r.param("id"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>处理过程</title>"
                + "</head><body>");
        if (c == null) {
            html.append("<p>案件不存在</p></body></html>");
            return new CityServer.Reply(404, null, html.toString().getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
        }
        html.append("<h3>案件编号 ").append(escape(CityServer.str(c, "caseNumber"))).append("</h3>")
                .append("<p>").append(escape(CityServer.str(c, "description"))).append("（")
                .append(escape(CityServer.str(c, "address"))).append("）</p>")
                .append("<p>当前状态：").append(escape(CityServer.str(c, "statusName"))).append("</p>")
                .append("<table><tr><th>时间</th><th>环节</th><th>处理人</th><th>处理意见</th><th>流转</th></tr>");
        for (JsonElement e : c.getAsJsonArray("history")) {
            JsonObject s = e.getAsJsonObject();
            html.append("<tr><td>").append(escape(CityServer.str(s, "time")))
                    .append("</td><td>").append(escape(CityServer.str(s, "action")))
                    .append("</td><td>").append(escape(CityServer.str(s, "userName")))
                    .append("</td><td>").append(escape(CityServer.str(s, "text")))
                    .append(s.has("grade") ? "（评分 " + escape(CityServer.str(s, "grade")) + "）" : "")
                    .append("</td><td>").append(escape(CityServer.str(s, "link")))
                    .append(s.has("dispatchTo") ? " → " + escape(CityServer.str(s, "dispatchTo")) : "")
                    .append("</td></tr>");
        }
        html.append("</table></body></html>");
        return CityServer.Reply.file(html.toString().getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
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
            categoryNames(r, d, t);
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
        CityServer.Reply reply = server.answer(new CityServer.Request("POST", path, "", params, new byte[0], null, r.headers));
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
