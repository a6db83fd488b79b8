/*
 * Part of the city backend stand-in (CityServer): patrol points and patrol runs.
 * State per user (the stored user's "userId"), seeded from stubs/data/city-patrol.json: the patrol items a
 * user may place ("inspectors": code, name), the placed patrol points with their cycle flags ("points"),
 * and the finished runs sent by the app (kept in memory only).
 */
package stubs.city;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class PatrolRoutes {

    /** the routes of the server started last, so a test can read the runs it received */
    private static PatrolRoutes latest;

    private final CityServer server;
    private final JsonObject inspectors;
    private final JsonObject points;
    private final JsonObject runs = new JsonObject();
    private int nextId = 1;

    PatrolRoutes(CityServer server) {
        this.server = server;
        JsonObject seed;
        try {
            seed = CityServer.loadSeed("city-patrol.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        inspectors = seed.getAsJsonObject("inspectors");
        points = seed.getAsJsonObject("points");
        server.route("POST", "/nmp/client/tdxcx/index.do", this::list);
        server.route("POST", "/nmp/client/tdxcx/save.do", this::save);
        server.route("POST", "/nmp/client/tdxcx/del.do", this::delete);
        server.route("POST", "/nmp/inspector_item/update/task_type.do", this::taskType);
        server.route("POST", "/nmp/work/userinspector/quertInspectors.do", this::inspectors);
        server.route("POST", "/nmp/work/inspected/saveList.do", this::finishRun);
        latest = this;
    }

    /** The finished runs the last started server stored for a user: [{patrol: {...}, datas: [...]}]. */
    public static JsonArray finishedRuns(String userId) {
        if (latest == null) {
            return new JsonArray();
        }
        synchronized (latest.server) {
            return latest.userArray(latest.runs, userId).deepCopy();
        }
    }

    /** POST nmp/client/tdxcx/index.do -> PatrolItemBean {isFirstPager, pager: {result: [Result], ...}} */
    private CityServer.Reply list(CityServer.Request r) {
        JsonObject user = server.sessionUser(r.cookieHeader);
        if (user == null) {
            return CityServer.notLoggedIn();
        }
        JsonArray result = userArray(points, CityServer.str(user, "userId")).deepCopy();
        JsonObject pager = new JsonObject();
        pager.add("result", result);
        pager.addProperty("totalCount", String.valueOf(result.size()));
        pager.addProperty("count", String.valueOf(result.size()));
        pager.addProperty("currentPager", "1");
        pager.addProperty("pagerCount", "1");
        JsonObject bean = new JsonObject();
        bean.add("pager", pager);
        bean.addProperty("isFirstPager", "true");
        return CityServer.ok(bean);
    }

    /** POST nmp/work/userinspector/quertInspectors.do -> [PatrolIdItem {code, name}] */
    private CityServer.Reply inspectors(CityServer.Request r) {
        JsonObject user = server.sessionUser(r.cookieHeader);
        if (user == null) {
            return CityServer.notLoggedIn();
        }
        return CityServer.ok(userArray(inspectors, CityServer.str(user, "userId")).deepCopy());
    }

    /** POST(form) nmp/client/tdxcx/save.do (inspectorItemID, itemLng, itemLat, bili, searchCycle) -> BaseResponseBean */
    private CityServer.Reply save(CityServer.Request r) {
        JsonObject user = server.sessionUser(r.cookieHeader);
        if (user == null) {
            return CityServer.notLoggedIn();
        }
        String userId = CityServer.str(user, "userId");
        JsonObject inspector = find(userArray(inspectors, userId), "code", r.param("inspectorItemID"));
        if (inspector == null) {
            return CityServer.ok(bean("fail", "巡查项不存在"));
        }
        double lng;
        double lat;
        try {
            lng = Double.parseDouble(r.param("itemLng"));
            lat = Double.parseDouble(r.param("itemLat"));
        } catch (RuntimeException e) {
            return CityServer.ok(bean("fail", "坐标错误"));
        }
        JsonObject point = new JsonObject();
        point.addProperty("id", "P" + userId + "-" + nextId++);
        point.addProperty("inspectorItemID", CityServer.str(inspector, "code"));
        point.addProperty("inspectoritemname", CityServer.str(inspector, "name"));
        point.addProperty("itemLat", String.valueOf(lat));
        point.addProperty("itemLng", String.valueOf(lng));
        for (String flag : new String[]{"day", "week", "month", "season", "halfYear", "year"}) {
            point.addProperty(flag, false);
        }
        point.addProperty("bili", r.param("bili"));
        point.addProperty("searchCycle", r.param("searchCycle"));
        point.addProperty("delFlag", "0");
        point.addProperty("userId", userId);
        point.addProperty("createUser", userId);
        point.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        userArray(points, userId).add(point);
        return CityServer.ok(bean("success", "添加成功"));
    }

    /** POST(form) nmp/client/tdxcx/del.do (id) -> BaseResponseBean */
    private CityServer.Reply delete(CityServer.Request r) {
        JsonObject user = server.sessionUser(r.cookieHeader);
        if (user == null) {
            return CityServer.notLoggedIn();
        }
        JsonArray list = userArray(points, CityServer.str(user, "userId"));
        JsonObject point = find(list, "id", r.param("id"));
        if (point == null) {
            return CityServer.ok(bean("fail", "巡查点不存在"));
        }
        list.remove(point);
        return CityServer.ok(bean("success", "删除成功"));
    }

    /** POST(form) nmp/inspector_item/update/task_type.do (id, isDay ... isYear) -> BaseResponseBeanNew */
    private CityServer.Reply taskType(CityServer.Request r) {
        JsonObject user = server.sessionUser(r.cookieHeader);
        if (user == null) {
            return CityServer.notLoggedIn();
        }
        JsonObject point = find(userArray(points, CityServer.str(user, "userId")), "id", r.param("id"));
        JsonObject bean = new JsonObject();
        if (point == null) {
            bean.addProperty("success", false);
            bean.addProperty("message", "巡查点不存在");
            return CityServer.ok(bean);
        }
        point.addProperty("day", Boolean.parseBoolean(r.param("isDay")));
        point.addProperty("week", Boolean.parseBoolean(r.param("isWeek")));
        point.addProperty("month", Boolean.parseBoolean(r.param("isMonth")));
        point.addProperty("season", Boolean.parseBoolean(r.param("isSeason")));
        point.addProperty("halfYear", Boolean.parseBoolean(r.param("isHalfYear")));
        point.addProperty("year", Boolean.parseBoolean(r.param("isYear")));
        bean.addProperty("success", true);
        bean.addProperty("message", "修改成功");
        return CityServer.ok(bean);
    }

    /** POST(form) nmp/work/inspected/saveList.do (data: JSON list of checked items, patrol: JSON run) -> BaseResponseBean */
    private CityServer.Reply finishRun(CityServer.Request r) {
        JsonObject user = server.sessionUser(r.cookieHeader);
        if (user == null) {
            return CityServer.notLoggedIn();
        }
        JsonObject run = new JsonObject();
        try {
            run.add("patrol", new JsonParser().parse(r.param("patrol")).getAsJsonObject());
            run.add("datas", new JsonParser().parse(r.param("data")).getAsJsonArray());
        } catch (RuntimeException e) {
            return CityServer.ok(bean("fail", "巡查数据错误"));
        }
        userArray(runs, CityServer.str(user, "userId")).add(run);
        return CityServer.ok(bean("success", "巡查完成"));
    }

    // ---- helpers ----

    /** The user's array under the given map (created empty on first use). */
    private JsonArray userArray(JsonObject byUser, String userId) {
        if (!byUser.has(userId)) {
            byUser.add(userId, new JsonArray());
        }
        return byUser.getAsJsonArray(userId);
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : list) {
            if (value.equals(CityServer.str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject bean(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }
}
