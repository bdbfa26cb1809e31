/*
 * Stand-in for the cloud service (not the real one): a JDK-only HTTP server on 127.0.0.1 serving the
 * Urls paths the app calls, all data in memory. Replies have the shape the app's RetModel parses:
 * {"code":0,"msg":"ok","data":...}; a refusal has a non-zero code and a message.
 * A path whose data is a byte[] replies with those bytes as a file; a Fail with code 404 replies HTTP 404.
 * Areas: every top-level class of this package (stubs/cloud/) whose name ends in "Area" is created at
 * start through its constructor (CloudServer); it registers its paths with route(...) and may reach
 * other areas with area(OtherArea.class).
 * Run alone: java -cp target/classes [-Dcloud.port=8080] cloud.CloudServer (port: setting cloud.port, else free).
 */
package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class CloudServer {
    /** codes of the app's ParamContant, and this stand-in's codes for a refused rule and a bad signature */
    public static final int NO_ACCESS_TOKEN = 100010100, ACCESS_TOKEN_EXPIRED = 100010101, OTHER_PHONE_LOGINED = 100021006;
    public static final int REFUSED = 100021500, SIGN_ERROR = 100010104;

    /** One path: returns the reply's data, or throws Fail. */
    public interface Handler {
        Object handle(Req r);
    }

    /** A refusal: the reply carries code and message. */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public Fail(String msg) {
            this(REFUSED, msg);
        }
    }

    /** Params from query and form; userId is the token owner's on token paths, else null. */
    public static class Req {
        public final Map<String, String> params;
        public final String userId;

        Req(Map<String, String> params, String userId) {
            this.params = params;
            this.userId = userId;
        }

        public String get(String key) {
            return params.get(key);
        }

        public String need(String key) {
            String v = params.get(key);
            if (v == null || v.isEmpty()) {
                throw new Fail("缺少参数 " + key);
            }
            return v;
        }
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> tokenPaths = new HashMap<>();
    private final Map<Class<?>, Object> areas = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> current = new HashMap<>();
    private final String secret = System.getProperty("cloud.secret", "YOUR_APP_SECRET");
    private final HttpServer server;

    public CloudServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        String[] names = new File(CloudServer.class.getResource("CloudServer.class").toURI()).getParentFile().list();
        Arrays.sort(names);
        for (String n : names) {
            if (n.endsWith("Area.class") && !n.contains("$")) {
                Object area = Class.forName("cloud." + n.substring(0, n.length() - 6)).getConstructor(CloudServer.class).newInstance(this);
                areas.put(area.getClass(), area);
            }
        }
        server.start();
    }

    public static void main(String[] args) throws Exception {
        System.out.println("[cloud] stand-in at " + new CloudServer(Integer.getInteger("cloud.port", 0)).url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers a path (e.g. "v1/user/get"); with needToken the accessToken must be the owner's latest. */
    public void route(String path, boolean needToken, Handler handler) {
        routes.put(path, handler);
        tokenPaths.put(path, needToken);
    }

    @SuppressWarnings("unchecked")
    public <A> A area(Class<A> type) {
        return (A) areas.get(type);
    }

    /** A new token for the user; the user's earlier token now fails with OTHER_PHONE_LOGINED. */
    public synchronized String login(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        current.put(userId, token);
        return token;
    }

    private String owner(String token) {
        if (token == null) {
            throw new Fail(NO_ACCESS_TOKEN, "缺少accessToken");
        }
        String userId = tokens.get(token);
        if (userId == null) {
            throw new Fail(ACCESS_TOKEN_EXPIRED, "accessToken已失效");
        }
        if (!token.equals(current.get(userId))) {
            throw new Fail(OTHER_PHONE_LOGINED, "账号已在其他设备登录");
        }
        return userId;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> params = new TreeMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        Handler handler = routes.get(path);
        int status = 200;
        String body;
        byte[] file = null;
        if (handler == null) {
            status = 404;
            body = reply(404, "没有这个接口", null);
        } else {
            synchronized (this) {
                try {
                    String sign = params.remove("sign");
                    if (sign != null && !sign.equals(md5(params))) {
                        throw new Fail(SIGN_ERROR, "签名错误");
                    }
                    Object data = handler.handle(new Req(params, tokenPaths.get(path) ? owner(params.get("accessToken")) : null));
                    file = data instanceof byte[] ? (byte[]) data : null;
                    body = file != null ? file.length + " bytes" : reply(0, "ok", data);
                } catch (Fail f) {
                    status = f.code == 404 ? 404 : status;
                    body = reply(f.code, f.getMessage(), null);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    status = 500;
                    body = reply(500, String.valueOf(e), null);
                }
            }
        }
        System.out.println("[cloud] " + path + " -> " + body);
        byte[] bytes = file != null ? file : body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", file != null ? "application/octet-stream" : "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                into.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** The app's signature: MD5 of the sorted "k=v&" pairs followed by the app secret. */
    private String md5(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        params.forEach((k, v) -> sb.append(k).append('=').append(v).append('&'));
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest((sb + secret).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String reply(int code, String msg, Object data) {
        return json(map("code", code, "msg", msg, "data", data));
    }

    /** An ordered map from key, value, key, value... */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** JSON of null, strings, numbers, booleans, maps, collections, and other objects by their public non-transient fields. */
    public static String json(Object o) {
        if (o == null || o instanceof Number || o instanceof Boolean) {
            return String.valueOf(o);
        }
        if (o instanceof Collection) {
            StringBuilder sb = new StringBuilder("[");
            for (Object e : (Collection<?>) o) {
                sb.append(sb.length() > 1 ? "," : "").append(json(e));
            }
            return sb.append(']').toString();
        }
        Map<Object, Object> m = new LinkedHashMap<>();
        if (o instanceof Map) {
            m.putAll((Map<?, ?>) o);
        } else if (!(o instanceof CharSequence)) {
            try {
                for (Field f : o.getClass().getFields()) {
                    if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                        m.put(f.getName(), f.get(o));
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        } else {
            StringBuilder sb = new StringBuilder("\"");
            for (char c : o.toString().toCharArray()) {
                sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
            return sb.append('"').toString();
        }
        StringBuilder sb = new StringBuilder("{");
        m.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(json(String.valueOf(k))).append(':').append(json(v)));
        return sb.append('}').toString();
    }
}
