/*
 * Stand-in for the FTP server the meeting part uploads feedback and crash reports to (util/Feedback:
 * host reports.example, account report_user): an outside server. A site is a directory on this
 * machine that the ftp4j stand-in (it.sauronsoftware.ftp4j.FTPClient) connects to by host name; its
 * host, account and the folders it starts with come from the class path resource /stubs/meeting-ftp.json
 * (stubs/data/meeting-ftp.json). Without a started site the host is unreachable.
 */
package stubs.meeting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class FtpSite {

    private static final Map<String, FtpSite> sites = new HashMap<>();

    public final String host;
    public final File root;
    private final String user;
    private final String password;

    private FtpSite(String host, File root, String user, String password) {
        this.host = host;
        this.root = root;
        this.user = user;
        this.password = password;
    }

    /** Starts the seeded site with its files under root (its folders are made). */
    public static synchronized FtpSite start(File root) {
        JsonObject seed;
        try (InputStream in = FtpSite.class.getResourceAsStream("/stubs/meeting-ftp.json")) {
            if (in == null) {
                throw new IOException("class path resource /stubs/meeting-ftp.json not found");
            }
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        FtpSite site = new FtpSite(seed.get("host").getAsString(), root,
                seed.get("user").getAsString(), seed.get("password").getAsString());
        for (JsonElement dir : seed.getAsJsonArray("dirs")) {
            new File(root, dir.getAsString()).mkdirs();
        }
        sites.put(site.host, site);
        return site;
    }

    /** Takes the site off the network. */
    public synchronized void stop() {
        synchronized (FtpSite.class) {
            sites.remove(host);
        }
    }

    /** The site answering at the host, or null. */
    public static synchronized FtpSite find(String host) {
        return sites.get(host);
    }

    public boolean login(String user, String password) {
        return this.user.equals(user) && this.password.equals(password);
    }
}
