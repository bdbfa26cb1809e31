/*
 * Device data area of the cloud stand-in: each heater's config and run data, keyed by deviceId
 * (v1/device/config/get, v1/device/config/set, v1/device/data/get). config/set merges the fields of
 * its flat JSON object ("json") into the stored config. A heater starts online ("1") with an empty
 * config and run data at 25 °C (temperatures carry +100); while its onlineStatus is not "1" the
 * paths refuse with 100022006 (device offline).
 */
package cloud;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceDataArea {
    public static final int OFFLINE = 100022006;
    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|[^,}\\s]+)");

    /** One heater's data. */
    public static class Data {
        public String onlineStatus = "1";
        public final Map<String, Object> config = new LinkedHashMap<>();
        public final Map<String, Object> run = CloudServer.map("radiatorBottomTemp", 125, "radiatorTopTemp", 125, "envTemp", 125);
    }

    private final Map<String, Data> data = new HashMap<>();

    public DeviceDataArea(CloudServer s) {
        s.route("v1/device/config/get", true, r -> online(r.need("deviceId")).config);
        s.route("v1/device/data/get", true, r -> online(r.need("deviceId")).run);
        s.route("v1/device/config/set", true, r -> {
            Map<String, Object> config = online(r.need("deviceId")).config;
            Matcher m = FIELD.matcher(r.need("json"));
            while (m.find()) {
                config.put(m.group(1), value(m.group(2)));
            }
            return null;
        });
    }

    /** The heater's data, created in its initial state on first use. */
    public synchronized Data data(String deviceId) {
        return data.computeIfAbsent(deviceId, k -> new Data());
    }

    private Data online(String deviceId) {
        Data d = data(deviceId);
        if (!"1".equals(d.onlineStatus)) {
            throw new CloudServer.Fail(OFFLINE, "设备不在线");
        }
        return d;
    }

    private static Object value(String v) {
        if (v.startsWith("\"")) {
            return v.substring(1, v.length() - 1).replaceAll("\\\\(.)", "$1");
        }
        if (v.equals("true") || v.equals("false")) {
            return Boolean.valueOf(v);
        }
        if (v.equals("null")) {
            return null;
        }
        return v.matches("-?\\d+") ? (Object) Long.valueOf(v) : (Object) Double.valueOf(v);
    }
}
