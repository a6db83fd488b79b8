/*
 * Part of the city backend stand-in (CityServer): the profile, avatar, password and app version.
 *
 * Profile fields and the password live on the stored user (the object login reads), so a saved
 * profile shows after the next login and a changed password is the one the next login needs.
 * Avatars are kept per file name as the decoded picture bytes. The latest app version is seeded
 * from stubs/data/city-mine.json; releaseVersion stands for publishing a new build on the server.
 */
package stubs.city;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public final class MineRoutes {

    /** saveSimple.do form field -> stored user key */
    private static final String[][] PROFILE_FIELDS = {{"name", "realName"}, {"name", "name"}, {"duty", "duty"},
            {"telephone", "telephone"}, {"mobile", "mobilephone"}, {"address", "address"}, {"idcard", "idCard"},
            {"terEquipmentNumber", "deviceNumber"}, {"terPhoneNumber", "devicephone"}, {"simNu", "simNumber"}};

    /** the latest version on the server: {CODE, CONTENT, PATH} */
    private static JsonObject version;

    private final CityServer server;
    /** avatar file name -> picture bytes */
    private final Map<String, byte[]> avatars = new HashMap<>();

    MineRoutes(CityServer server) {
        this.server = server;
        try {
            version = CityServer.loadSeed("city-mine.json").getAsJsonObject("version");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.route("POST", "/cis-app/sys/user/saveSimple.do", this::saveSimple);
        server.route("GET", "/cis-app/sys/user/getPicture.do", this::getPicture);
        server.route("POST", "/cis-app/sys/user/savePicture.do", this::savePicture);
        server.route("GET", "/nmp/client/app/getversion.do", this::getVersion);
    }

    /** Publishes a new build: the version check then reports this code, note and download path (a path on this server). */
    public static synchronized void releaseVersion(int code, String content, String path) {
        JsonObject v = new JsonObject();
        v.addProperty("CODE", code);
        v.addProperty("CONTENT", content);
        v.addProperty("PATH", path);
        version = v;
    }

    /**
     * POST(form) cis-app/sys/user/saveSimple.do (id, ...) -> BaseResponseBean. With oldPd/newPd it
     * changes the password (the old one must match), otherwise it saves the profile fields sent.
     */
    private CityServer.Reply saveSimple(CityServer.Request r) {
        JsonObject user = server.sessionUser(r.cookieHeader);
        if (user == null) {
            return CityServer.notLoggedIn();
        }
        if (r.params.containsKey("oldPd")) {
            if (!CityServer.str(user, "password").equals(r.param("oldPd"))) {
                return CityServer.ok(CityServer.result("fail", "原密码错误", null));
            }
            user.addProperty("password", r.param("newPd"));
            return CityServer.ok(CityServer.result("success", "密码修改成功", null));
        }
        for (String[] field : PROFILE_FIELDS) {
            if (r.params.containsKey(field[0])) {
                user.addProperty(field[1], r.param(field[0]));
            }
        }
        return CityServer.ok(CityServer.result("success", "保存成功", null));
    }

    /** GET cis-app/sys/user/getPicture.do?filename -> the picture; an empty body when none was saved. */
    private CityServer.Reply getPicture(CityServer.Request r) {
        if (server.sessionUser(r.cookieHeader) == null) {
            return CityServer.notLoggedIn();
        }
        byte[] picture = avatars.get(r.param("filename"));
        return CityServer.Reply.file(picture != null ? picture : new byte[0], "image/jpeg");
    }

    /** POST(form) cis-app/sys/user/savePicture.do (filename, base64 = "data:image/...;base64,...") -> BaseResponseBean */
    private CityServer.Reply savePicture(CityServer.Request r) {
        if (server.sessionUser(r.cookieHeader) == null) {
            return CityServer.notLoggedIn();
        }
        String data = r.param("base64");
        String filename = r.param("filename");
        if (data == null || filename == null || filename.isEmpty()) {
            return CityServer.ok(CityServer.result("fail", "上传失败", null));
        }
        try {
            avatars.put(filename, Base64.getDecoder().decode(data.substring(data.indexOf(',') + 1)));
        } catch (IllegalArgumentException e) {
            return CityServer.ok(CityServer.result("fail", "上传失败", null));
        }
        return CityServer.ok(CityServer.result("success", "头像上传成功", null));
    }

    /** GET nmp/client/app/getversion.do?v -> UpdateInfoBean {d: {CODE, CONTENT, PATH}} (the latest build) */
    private CityServer.Reply getVersion(CityServer.Request r) {
        JsonObject bean = new JsonObject();
        synchronized (MineRoutes.class) {
            bean.add("d", version.deepCopy());
        }
        // a download path on this server is handed out with the server's address
        JsonObject d = bean.getAsJsonObject("d");
        if (CityServer.str(d, "PATH").startsWith("/")) {
            d.addProperty("PATH", server.baseUrl() + CityServer.str(d, "PATH"));
        }
        return CityServer.ok(bean);
    }
}
