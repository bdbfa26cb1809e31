/*
 * Device data area of the cloud stand-in: each heater's config and run data, keyed by deviceId
 * (v1/device/config/get, v1/device/config/set, v1/device/data/get). config/set merges the fields of
 * its flat JSON object ("json") into the stored config. A heater starts online ("1") with the factory
 * config that heater.HeaterStandIn starts with and water at 25 °C (temperatures carry +100); each read
 * of its run data moves the water one degree towards the set temperature while it is on (workMode
 * not 0), else towards 25 °C, by the heater stand-in's rule (HeaterStandIn.warmed). The paths
 * refuse an account that neither owns nor shares the heater (DevicesArea), and with 100022006
 * (device offline) while the bound device's onlineStatus is not "1".
 */
package cloud;

import heater.HeaterStandIn;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceDataArea {
    public static final int OFFLINE = 100022006;
    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|[^,}\\s]+)");

    /** One heater's data. */
    public static class Data {
        public final Map<String, Object> config = CloudServer.map("tempSet", 150, "returnDiffTemp", 5, "workMode", 1, "highestSettingTemp", 160);
        public final Map<String, Object> run = CloudServer.map("radiatorBottomTemp", 125, "radiatorTopTemp", 125, "envTemp", 125);

        private synchronized Map<String, Object> warm() {
            int water = HeaterStandIn.warmed((Integer) run.get("radiatorTopTemp"), number(config.get("workMode")) != 0, number(config.get("tempSet")));
            run.put("radiatorBottomTemp", water - 2);
            run.put("radiatorTopTemp", water);
            return run;
        }

        private static int number(Object v) {
            return Integer.parseInt(String.valueOf(v));
        }
    }

    private final Map<String, Data> data = new HashMap<>();
    private final CloudServer server;

    public DeviceDataArea(CloudServer s) {
        server = s;
        s.route("v1/device/config/get", true, r -> online(r).config);
        s.route("v1/device/data/get", true, r -> online(r).warm());
        s.route("v1/device/config/set", true, r -> {
            Map<String, Object> config = online(r).config;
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

    private Data online(CloudServer.Req r) {
        String deviceId = r.need("deviceId");
        if (!"1".equals(server.area(DevicesArea.class).device(deviceId, r.userId).onlineStatus)) {
            throw new CloudServer.Fail(OFFLINE, "设备不在线");
        }
        return data(deviceId);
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
