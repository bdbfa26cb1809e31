/*
 * Profile area of the cloud stand-in: avatar upload (v1/user/uploadAvatar, the picture Base64 in "avatar"),
 * kept in memory and served over HTTP by a small server of its own on 127.0.0.1 (GET /avatar/<userId>/<n>.jpg).
 */
package cloud;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stored pictures are keyed by their URL path and numbered by the count of all stored pictures
 * across accounts, so a request for any other path gets 404 with an empty body.
 */
public class ProfileArea {
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();

    public ProfileArea(CloudServer s) throws Exception {
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/avatar/", ex -> {
            byte[] b = pictures.get(ex.getRequestURI().getPath());
            ex.getResponseHeaders().set("Content-Type", "image/jpeg");
            ex.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
            try (OutputStream out = ex.getResponseBody()) {
                if (b != null) {
                    out.write(b);
                }
            }
        });
        files.start();
        String base = "http://127.0.0.1:" + files.getAddress().getPort();
        s.route("v1/user/uploadAvatar", true, r -> {
            byte[] b;
            try {
                b = Base64.getDecoder().decode(r.need("avatar"));
            } catch (IllegalArgumentException e) {
                throw new CloudServer.Fail("头像格式错误");
            }
            AccountsArea.User u = s.area(AccountsArea.class).byId(r.userId);
            String path = "/avatar/" + u.userId + "/" + pictures.size() + ".jpg";
            pictures.put(path, b);
            return u.avatar = base + path;
        });
    }
}
