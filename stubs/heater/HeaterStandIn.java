/*
 * Stand-in for the Wi-Fi water heater on the LAN: a plain UDP server on 127.0.0.1 (port: setting
 * lan.port, default 18899) speaking the app's frame format (com.calsalio.wifi.common.packet).
 * It answers scans (command 3) with its MAC and type, applies config writes (command 1: the fields
 * flagged in the update flag that ends DeviceOutPacket's config bytes) and answers with its config
 * (command 1), acknowledges frames that ask for a reply (command | 0x4000), and every
 * heater.interval ms (default 3000) sends run data (command 2) to everyone that scanned it, its
 * water warming towards the set temperature while it is on. Smart link: until bound it answers
 * scans 0x10 with customer id and bind status 1; a bind 0x11 stores the server ip, port, key and
 * router password (getServer()) and is answered with status 0 (bound).
 * Run: java -cp target/classes heater.HeaterStandIn [MAC]
 */
package heater;

import com.calsalio.wifi.common.model.DeviceModel;
import com.calsalio.wifi.common.model.PacketModel;
import com.calsalio.wifi.common.packet.InPacket;
import com.calsalio.wifi.common.packet.OutPacket;
import com.calsalio.wifi.common.packet.PacketParseException;
import com.calsalio.wifi.common.utils.ByteUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class HeaterStandIn {
    private static final int ENV = 125; // 25 °C; temperatures carry +100
    private static final int CUSTOMER = 30;
    private final String mac;
    private final int port;
    private final long interval;
    // DeviceInPacket's config layout: 4 header bytes, then 33 fields (27 and 30 two bytes each)
    private final byte[] config = new byte[39];
    private final Set<SocketAddress> peers = ConcurrentHashMap.newKeySet();
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();
    private DatagramSocket socket;
    private Timer timer;
    private int water = ENV;
    private short frameNo;
    private volatile List<String> server;

    public HeaterStandIn(String mac, int port, long interval) {
        this.mac = mac.toUpperCase();
        this.port = port;
        this.interval = interval;
        config[0] = 0x40;
        config[4] = (byte) 150; // tempSet 50 °C
        config[5] = 5;          // returnDiffTemp
        config[8] = 1;          // workMode on
        config[20] = (byte) 160; // highestSettingTemp
    }

    /** Binds 127.0.0.1 and starts; returns the port bound. */
    public synchronized int start() throws IOException {
        socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", port));
        new Thread(this::serve).start();
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                sendRun();
            }
        }, interval, interval);
        return socket.getLocalPort();
    }

    public synchronized void stop() {
        timer.cancel();
        socket.close();
    }

    private void serve() {
        byte[] buf = new byte[2048];
        while (!socket.isClosed()) {
            DatagramPacket dp = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(dp);
                PacketModel p = new PacketModel();
                p.setData(Arrays.copyOf(buf, dp.getLength()));
                InPacket.parseBuffer(p);
                handle(p, (InetSocketAddress) dp.getSocketAddress());
            } catch (PacketParseException | RuntimeException e) {
                System.out.println("heater: dropped " + e);
            } catch (IOException e) {
                return;
            }
        }
    }

    private void handle(PacketModel p, InetSocketAddress from) throws IOException {
        DeviceModel d = p.getDeviceInfo();
        if (!d.getDeviceMac().equals("000000000000") && !d.getDeviceMac().equals(mac)) {
            return;
        }
        if (d.isNeedReply()) {
            String ip = from.getAddress().getHostAddress();
            ByteBuffer ack = ByteBuffer.allocate(13);
            ack.put((byte) 0).put(from.getAddress().getAddress()[3]).putShort(d.getFrameNo())
                    .putInt(counts.merge(ip, 1, Integer::sum)).put(p.getUpdateFlag());
            send(p.getCommand() | 0x4000, ack.array(), from);
        }
        byte[] body = p.getBody();
        if (p.getCommand() == 3) {
            peers.add(from);
            send(3, new byte[0], from);
        } else if (p.getCommand() == 0x10 && server == null) {
            send(0x10, ByteBuffer.allocate(5).putInt(CUSTOMER).put((byte) 1).array(), from);
        } else if (p.getCommand() == 0x11 && d.getDeviceMac().equals(mac)) {
            String[] f = new String[4];
            for (int i = 0, off = 0; i < 4; off += 1 + body[off], i++) {
                f[i] = new String(body, off + 1, body[off]);
            }
            server = Arrays.asList(f);
            System.out.println("heater: bound to " + server);
            send(0x11, new byte[]{0}, from);
        } else if (p.getCommand() == 1) {
            apply(Arrays.copyOfRange(body, 1 + body[0], body.length));
            send(1, config, from);
        }
    }

    /** Server ip, port, user key and router password from the smart-link bind; null until bound. */
    public List<String> getServer() {
        return server;
    }

    private synchronized void apply(byte[] in) {
        long flag = 0;
        for (int i = 39; i < 44; i++) {
            flag = flag << 8 | in[i] & 0xff;
        }
        for (int i = 0, off = 4; i < 33; i++) {
            int n = i == 27 || i == 30 ? 2 : 1;
            if ((flag >> i & 1) == 1) {
                System.arraycopy(in, off, config, off, n);
            }
            off += n;
        }
        System.out.println("heater: config " + ByteUtils.toHexString(config));
    }

    /** The water one degree nearer the set temperature while on, else nearer 25 °C (all +100). */
    public static int warmed(int water, boolean on, int tempSet) {
        return water + Integer.signum((on ? tempSet : ENV) - water);
    }

    private synchronized void sendRun() {
        water = warmed(water, config[8] != 0, config[4] & 0xff);
        byte[] run = new byte[15];
        run[2] = run[12] = (byte) (water - 2);
        run[3] = run[13] = run[14] = (byte) water;
        run[4] = (byte) ENV;
        for (SocketAddress peer : peers) {
            try {
                send(2, run, peer);
            } catch (IOException e) {
                peers.remove(peer);
            }
        }
    }

    private synchronized void send(int command, byte[] body, SocketAddress to) throws IOException {
        DeviceModel d = new DeviceModel();
        d.setDeviceMac(mac);
        d.setDeviceType((byte) 0x0b);
        d.setDeviceSubType((byte) 20);
        d.setCommandType((short) command);
        d.setProtocolVersion((byte) 0x41);
        d.setFrameNo(++frameNo);
        PacketModel p = new PacketModel();
        p.setDeviceInfo(d);
        p.setBody(body);
        byte[] data = OutPacket.make(p);
        socket.send(new DatagramPacket(data, data.length, to));
    }

    public static void main(String[] args) throws IOException {
        HeaterStandIn heater = new HeaterStandIn(args.length > 0 ? args[0] : "ACCF23BBEEAA",
                Integer.getInteger("lan.port", 18899), Long.getLong("heater.interval", 3000));
        System.out.println("heater stand-in on 127.0.0.1:" + heater.start());
    }
}
