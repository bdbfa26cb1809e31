/*
 * App area of the cloud stand-in: users' feedback, and per app type the latest app version, whose
 * package file this stand-in serves for download (files/app.apk?appType=..&mainVersion=..).
 */
package cloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppArea {
    /** A released version: its number and where its file is. */
    public static class Version {
        public String mainVersion, url;
        transient byte[] file;
    }

    /** Feedback as userId, contact, content. */
    public final List<String[]> feedback = new ArrayList<>();
    private final Map<String, Version> latest = new HashMap<>();
    private final CloudServer server;

    public AppArea(CloudServer s) {
        server = s;
        s.route("v1/app/cms/feedback/add", true, r -> {
            feedback.add(new String[]{r.userId, r.get("contact"), r.need("content")});
            return null;
        });
        s.route("v1/app/cms/app/upgrade/get", false, r -> {
            Version v = latest.get(r.need("appType"));
            if (v == null) {
                throw new CloudServer.Fail("暂无新版本");
            }
            return v;
        });
        s.route("files/app.apk", false, r -> {
            Version v = latest.get(r.need("appType"));
            if (v == null || !v.mainVersion.equals(r.get("mainVersion"))) {
                throw new CloudServer.Fail(404, "没有这个文件");
            }
            return v.file;
        });
    }

    /** Releases a version of the app type with its package file; it becomes the latest. */
    public Version publish(String appType, int mainVersion, byte[] file) {
        synchronized (server) {
            Version v = new Version();
            v.mainVersion = String.valueOf(mainVersion);
            v.url = server.url() + "files/app.apk?appType=" + appType + "&mainVersion=" + mainVersion;
            v.file = file;
            latest.put(appType, v);
            return v;
        }
    }
}
