package com.calsalio.UdpCore;

import android.content.Context;
import android.os.Handler;

import com.calsalio.UdpCore.observer.IObserver;
import com.calsalio.wifi.common.callback.IRecevie;
import com.calsalio.wifi.common.core.UdpManager;
import com.calsalio.wifi.common.model.DeviceModel;
import com.calsalio.wifi.common.model.PacketBuffer;
import com.calsalio.wifi.common.model.PacketModel;
import com.calsalio.wifi.common.packet.InPacket;
import com.calsalio.wifi.common.packet.OutPacket;
import com.calsalio.wifi.common.packet.PacketParseException;

import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds heaters on the LAN and talks to them over UDP. Scans go every lan.scan ms (default 5000)
 * to lan.host:lan.port (default the LAN broadcast, port 18899); a heater answers from its own
 * address, which later sends use. Every frame from a heater goes to the observers on the main
 * thread. Frames to a heater carry command 1 (3 for a scan) and the body: key length, user key,
 * data. Heaters answer with command 1 (config), 2 (run data) or 3 (scan answer).
 */
public class ServiceManager implements IRecevie {
    /**
     * Bytes in a reply frame (command | 0x4000): head, 13-byte body (flags, ip, frame number,
     * count, update flag), CRC.
     */
    public static final int length = OutPacket.HEAD + 13 + 4;
    private static final int CMD_DATA = 1;
    private static final int CMD_SCAN = 3;

    private static final ServiceManager instance = new ServiceManager();
    private static final List<IObserver> observers = new CopyOnWriteArrayList<>();
    private final Map<String, PacketBuffer> devices = new ConcurrentHashMap<>();
    private final Map<String, Long> lastSeen = new ConcurrentHashMap<>();
    private UdpManager udp;
    private Handler handler;
    private Timer scanTimer;
    private byte[] userKey;
    private static short frameNo;

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context) throws SocketException {
        if (udp == null) {
            handler = new Handler(context.getMainLooper());
            udp = new UdpManager(lanHost(), lanPort());
            udp.setCallback(this);
        }
    }

    public synchronized void startScan(byte[] userKey) {
        this.userKey = userKey;
        if (scanTimer == null) {
            scanTimer = new Timer(true);
            scanTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        udp.send(frame(CMD_SCAN, null, keyed(ServiceManager.this.userKey, new byte[0]), null), lanHost(), lanPort());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }, 0, Long.getLong("lan.scan", 5000));
        }
    }

    public void send(byte[] data, byte[] userKey, String mac) throws Exception {
        send(data, userKey, mac, null);
    }

    public void send(byte[] data, byte[] userKey, String mac, byte[] updateFlag) throws Exception {
        PacketBuffer at = devices.get(mac.toUpperCase());
        if (at == null) {
            throw new Exception(mac + " not found on the LAN");
        }
        udp.send(frame(CMD_DATA, mac, keyed(userKey, data), updateFlag), at.getIp(), at.getPort());
    }

    /**
     * True while the heater was heard within lan.timeout ms (default 10000).
     */
    public boolean isLanOnline(String mac) {
        Long t = lastSeen.get(mac.toUpperCase());
        return t != null && System.currentTimeMillis() - t <= Long.getLong("lan.timeout", 10000);
    }

    public static void registerObserver(IObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void unregisterObserver(IObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void onRecevie(PacketBuffer buffer) {
        final PacketModel packet = new PacketModel();
        packet.setData(buffer.getData());
        packet.setIp(buffer.getIp());
        packet.setPort(buffer.getPort());
        try {
            InPacket.parseBuffer(packet);
        } catch (PacketParseException e) {
            return;
        }
        // A zero MAC is a scan, our own broadcast coming back.
        if (packet.getMacAddr().equals("000000000000")) {
            return;
        }
        devices.put(packet.getMacAddr(), buffer);
        lastSeen.put(packet.getMacAddr(), System.currentTimeMillis());
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (IObserver observer : observers) {
                    observer.receive(packet);
                }
            }
        });
    }

    /** The LAN address of the settings lan.host and lan.port (default the broadcast address, port 18899). */
    public static String lanHost() {
        return System.getProperty("lan.host", "255.255.255.255");
    }

    public static int lanPort() {
        return Integer.getInteger("lan.port", 18899);
    }

    /** A frame of this protocol version with the next frame number, for this manager and smart link. */
    public static synchronized byte[] frame(int command, String mac, byte[] body, byte[] updateFlag) {
        DeviceModel d = new DeviceModel();
        d.setDeviceMac(mac);
        d.setCommandType((short) command);
        d.setProtocolVersion((byte) 0x41);
        d.setFrameNo(++frameNo);
        PacketModel packet = new PacketModel();
        packet.setDeviceInfo(d);
        packet.setUpdateFlag(updateFlag);
        packet.setBody(body);
        return OutPacket.make(packet);
    }

    private static byte[] keyed(byte[] key, byte[] data) {
        return ByteBuffer.allocate(1 + key.length + data.length).put((byte) key.length).put(key).put(data).array();
    }
}
