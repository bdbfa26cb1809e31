/*
 * Devices area of the cloud stand-in: bindings of heaters to accounts (bind config for smart link,
 * bind, bind state, the device list with own and shared heaters, rename, unbind).
 * The bind config's server is the setting cloud.bindIp (default 127.0.0.1) and cloud.bindPort
 * (default this stand-in's port).
 */
package cloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DevicesArea {
    /** A bound heater; share "2" own, "1" shared with the asking account; authUserId is the owner. */
    public static class Device {
        public String deviceId, macAddress, deviceName, deviceBrandId, deviceTypeId, deviceSubtypeId, onlineStatus = "1", share, authUserId;
    }

    final Map<String, Device> devices = new LinkedHashMap<>();
    private final CloudServer server;
    private int nextId = 1;

    public DevicesArea(CloudServer s) {
        server = s;
        String port = s.url().replaceAll(".*:(\\d+)/", "$1");
        s.route("v1/device/getBindConfig", true, r -> CloudServer.map("serverIp", System.getProperty("cloud.bindIp", "127.0.0.1"),
                "serverPort", System.getProperty("cloud.bindPort", port)));
        s.route("v1/device/bind", true, r -> {
            String mac = r.need("mac").toUpperCase();
            for (Device d : devices.values()) {
                if (d.macAddress.equals(mac)) {
                    if (!d.authUserId.equals(r.userId)) {
                        throw new CloudServer.Fail("设备已被其他账号绑定");
                    }
                    return d.deviceId;
                }
            }
            Device d = new Device();
            d.deviceId = String.valueOf(nextId++);
            d.macAddress = mac;
            d.deviceName = "热水器";
            d.deviceBrandId = r.get("deviceBrandId");
            d.deviceTypeId = r.get("deviceTypeId");
            d.deviceSubtypeId = r.get("deviceSubtypeId");
            d.authUserId = r.userId;
            devices.put(d.deviceId, d);
            return d.deviceId;
        });
        s.route("v1/device/getBindState", true, r -> {
            owned(r.need("deviceId"), r.userId);
            return "1";
        });
        s.route("v1/device/getBind", true, r -> list(r.userId));
        s.route("v1/device/update", true, r -> {
            Device d = device(r.need("deviceId"), r.userId);
            if (r.get("deviceName") != null) {
                d.deviceName = r.get("deviceName");
            }
            return null;
        });
        s.route("v1/device/unbind", true, r -> {
            devices.remove(owned(r.need("deviceId"), r.userId).deviceId);
            s.area(SharingArea.class).users.remove(r.get("deviceId"));
            return null;
        });
    }

    /** The account's heaters, each a copy with its share value. */
    public List<Device> list(String userId) {
        List<Device> list = new ArrayList<>();
        for (Device d : devices.values()) {
            boolean own = d.authUserId.equals(userId);
            if (own || server.area(SharingArea.class).uses(d.deviceId, userId)) {
                Device c = new Device();
                c.deviceId = d.deviceId;
                c.macAddress = d.macAddress;
                c.deviceName = d.deviceName;
                c.deviceBrandId = d.deviceBrandId;
                c.deviceTypeId = d.deviceTypeId;
                c.deviceSubtypeId = d.deviceSubtypeId;
                c.onlineStatus = d.onlineStatus;
                c.authUserId = d.authUserId;
                c.share = own ? "2" : "1";
                list.add(c);
            }
        }
        return list;
    }

    /** The heater if the account owns it or may use it, else Fail. */
    public Device device(String deviceId, String userId) {
        Device d = devices.get(deviceId);
        if (d == null || !d.authUserId.equals(userId) && !server.area(SharingArea.class).uses(deviceId, userId)) {
            throw new CloudServer.Fail("设备不存在或未绑定");
        }
        return d;
    }

    /** The heater if the account owns it, else Fail. */
    public Device owned(String deviceId, String userId) {
        Device d = device(deviceId, userId);
        if (!d.authUserId.equals(userId)) {
            throw new CloudServer.Fail("不是设备的拥有者");
        }
        return d;
    }
}
