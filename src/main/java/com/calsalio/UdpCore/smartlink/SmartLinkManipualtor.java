/*
 * Runs smart link on the LAN in two phases: scan() broadcasts scan frames and collects heaters
 * that answer, then bind() keeps sending the bind body to each selected MAC until all have
 * answered or ten rounds pass. Both phases share one static UdpManager, and open() points its
 * callback at the calling instance, so replies reach onRecevie, which fills the found and bound
 * maps. Callers set the listeners, server ip and port, key and router password, and pick MACs with
 * addSelcet, before calling scan() or bind(). release() stops the worker loops and further
 * reports, and drops the singleton.
 */
package com.calsalio.UdpCore.smartlink;

import com.calsalio.UdpCore.ServiceManager;
import com.calsalio.UdpCore.Utils.Logc;
import com.calsalio.UdpCore.smartlink.bind.IBindListener;
import com.calsalio.UdpCore.smartlink.bind.IScanListener;
import com.calsalio.wifi.common.callback.IRecevie;
import com.calsalio.wifi.common.core.UdpManager;
import com.calsalio.wifi.common.model.DeviceModel;
import com.calsalio.wifi.common.model.PacketBuffer;
import com.calsalio.wifi.common.model.PacketModel;
import com.calsalio.wifi.common.packet.InPacket;
import com.calsalio.wifi.common.packet.PacketParseException;

import java.io.ByteArrayOutputStream;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Smart link on the LAN: frames as in com.calsalio.wifi.common.packet to lan.host:lan.port
 * (default the LAN broadcast, port 18899).
 * Command 0x10, scan, empty body: a heater waiting to be bound answers with its MAC, type and
 * subtype and the body customer id (4 bytes), bind status (1 byte, 1 = not bound).
 * Command 0x11, bind, to the heater's MAC: server ip, server port, user key, router password, each
 * a length byte and its bytes; the heater stores them and answers with its bind status (0 = bound).
 * Scan and bind run on their own thread for at most smartlink.time ms (default 60000), reporting
 * progress in ten steps.
 */
public class SmartLinkManipualtor extends SmartLinkBindBase implements IRecevie {
    private static final short CMD_SCAN = 0x10;
    private static final short CMD_BIND = 0x11;
    private static SmartLinkManipualtor instance;
    private static UdpManager udp;
    /**
     * Heaters that answered the current scan, keyed by MAC; cleared at the start of each scan().
     */
    private final Map<String, DeviceModel> found = new ConcurrentHashMap<>();
    /**
     * Selected heaters that answered a bind, keyed by MAC; cleared at each bind() and copied into
     * onBindFinish.
     */
    private final Map<String, DeviceModel> bound = new ConcurrentHashMap<>();
    /**
     * MACs chosen for binding, stored upper-case; bind() sends only to these, and onRecevie
     * accepts bind answers only from them.
     */
    private final Set<String> selected = ConcurrentHashMap.newKeySet();
    private String serverIp;
    private String serverPort;
    private byte[] key;
    private String ssidPwd;
    private IScanListener scanListener;
    private IBindListener bindListener;
    /**
     * Written by the scan thread and read on the receive thread; scan answers count only while it
     * is true.
     */
    private volatile boolean scanning;
    /**
     * Once set, both worker loops stop at their next check and no listener is called again.
     */
    private volatile boolean released;

    public static synchronized SmartLinkManipualtor getInstence() {
        if (instance == null) {
            instance = new SmartLinkManipualtor();
        }
        return instance;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public void setSsid_pwd(String ssidPwd) {
        this.ssidPwd = ssidPwd;
    }

    public void setOnScanListener(IScanListener scanListener) {
        this.scanListener = scanListener;
    }

    public void setOnBindListener(IBindListener bindListener) {
        this.bindListener = bindListener;
    }

    public void addSelcet(String mac) {
        selected.add(mac.toUpperCase());
    }

    public void deleteSelcet(String mac) {
        selected.remove(mac.toUpperCase());
    }

    public void scan() throws SocketException {
        open();
        found.clear();
        scanning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Ten rounds of send-then-wait; with the default smartlink.time of 60000 each wait
                // is 6000 ms, so a full scan takes about a minute and reports 10, 20, up to 100.
                for (int i = 1; i <= 10 && !released; i++) {
                    send(CMD_SCAN, null, new byte[0]);
                    pause();
                    // Stays true through round ten's wait, so late answers still count; after i =
                    // 10 it is false before the final progress report.
                    scanning = i < 10;
                    if (!released) {
                        scanListener.onScanProgress(i * 10);
                    }
                }
                scanning = false;
            }
        }, "smartlink-scan").start();
    }

    public void bind() throws SocketException {
        open();
        bound.clear();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each field becomes a length byte followed by its bytes; for example a port "8080"
        // becomes 0x04 then the four characters.
        for (byte[] b : new byte[][]{serverIp.getBytes(), serverPort.getBytes(), key, ssidPwd.getBytes()}) {
            out.write(b.length);
            out.write(b, 0, b.length);
        }
        final byte[] body = out.toByteArray();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 1; i <= 10 && !released; i++) {
                    // Resends only to selected heaters that have not answered yet, so answered
                    // ones get no more bind frames.
                    for (String mac : selected) {
                        if (!bound.containsKey(mac)) {
                            send(CMD_BIND, mac, body);
                        }
                    }
                    pause();
                    // True once every selected MAC has answered; with nothing selected it is
                    // already true after the first round.
                    boolean all = bound.keySet().containsAll(selected);
                    if (!released) {
                        // Reports i * 10 per round, or 100 as soon as all selected heaters have
                        // answered.
                        bindListener.onBindProgress(all ? 100 : i * 10);
                    }
                    if (all) {
                        break;
                    }
                }
                if (!released) {
                    // Passes a copy, so answers arriving later do not change the map the listener
                    // holds.
                    bindListener.onBindFinish(new HashMap<>(bound));
                }
            }
        }, "smartlink-bind").start();
    }

    /** Ends scan and bind without further reports; the next getInstence() gives a new instance. */
    public void release() {
        // A volatile write, seen by the worker threads at their next loop check.
        released = true;
        synchronized (SmartLinkManipualtor.class) {
            // Clears the singleton only if it is still this instance, so releasing an older
            // instance leaves a newer one in place.
            if (instance == this) {
                instance = null;
            }
        }
    }

    @Override
    public void onRecevie(PacketBuffer buffer) {
        PacketModel p = new PacketModel();
        p.setData(buffer.getData());
        try {
            InPacket.parseBuffer(p);
        } catch (PacketParseException e) {
            return;
        }
        DeviceModel d = p.getDeviceInfo();
        byte[] body = p.getBody();
        // Our own broadcasts come back with other bodies.
        if (p.getCommand() == CMD_SCAN && body.length == 5 && scanning && !released) {
            // The first four bytes, read big-endian (ByteBuffer's default), give the customer id;
            // byte 4 is the bind status.
            d.setCustomerId(ByteBuffer.wrap(body).getInt());
            d.setBindStatus((int) body[4]);
            // put returns null only for a MAC not yet seen in this scan, so onFind fires once per
            // heater.
            if (found.put(d.getDeviceMac(), d) == null) {
                Logc.w("smartlink", "found " + d.getDeviceMac(), saveFile);
                scanListener.onFind(d);
            }
        } else if (p.getCommand() == CMD_BIND && body.length == 1 && selected.contains(d.getDeviceMac())) {
            // A bind answer is one status byte from a selected MAC; it is stored whatever the
            // status, so the map can hold unbound heaters.
            d.setBindStatus((int) body[0]);
            bound.put(d.getDeviceMac(), d);
            Logc.w("smartlink", "bound " + d.getDeviceMac() + " status " + body[0], saveFile);
        }
    }

    /**
     * Creates the shared socket once; every call repoints its callback, so replies go to the
     * newest instance that called scan or bind.
     */
    private void open() throws SocketException {
        synchronized (SmartLinkManipualtor.class) {
            if (udp == null) {
                udp = new UdpManager(ServiceManager.lanHost(), ServiceManager.lanPort());
            }
            udp.setCallback(this);
        }
    }

    private void send(short command, String mac, byte[] body) {
        try {
            // Every frame, including a bind frame for one MAC, goes to lan.host:lan.port; the
            // target MAC travels inside the frame.
            udp.send(ServiceManager.frame(command, mac, body, null), ServiceManager.lanHost(), ServiceManager.lanPort());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private static void pause() {
        try {
            // One tenth of smartlink.time, so ten waits add up to the whole time.
            Thread.sleep(Long.getLong("smartlink.time", 60000) / 10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
