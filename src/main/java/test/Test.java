/*
 * Exercises a UDP packet exchange from main by way of start(). recv() must run first: it creates
 * the shared udpManager, starts ReplyManager with it, retargets the static ip, launches a 3-second
 * periodic sender and installs a receive callback. send() then starts a one-second loop of
 * packetSend(), which stamps each packet with an incrementing scroll count. Received packets feed
 * recvReply, which logs loss by comparing the peer's scroll count with the local recvCount, and
 * replycheck, which may answer. The static ip, port, scroll and recvCount are shared by all these
 * threads.
 */
package test;

import com.calsalio.UdpCore.ServiceManager;
import com.calsalio.wifi.common.callback.IRecevie;
import com.calsalio.wifi.common.core.UdpManager;
import com.calsalio.wifi.common.model.DeviceModel;
import com.calsalio.wifi.common.model.PacketBuffer;
import com.calsalio.wifi.common.model.PacketModel;
import com.calsalio.wifi.common.packet.InPacket;
import com.calsalio.wifi.common.packet.OutPacket;
import com.calsalio.wifi.common.packet.PacketParseException;
import com.calsalio.wifi.common.utils.ByteUtils;
import com.calsalio.wifi.common.utils.LOG;

import java.net.SocketException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class Test {
	/**
	 * Capacity one, so a put blocks while an Integer is already queued.
	 */
	public static BlockingQueue<Integer> outQueue = new LinkedBlockingQueue<Integer>(1);
	/**
	 * Stays null until recv() runs; every send path dereferences it.
	 */
	static UdpManager udpManager = null;

	public static void main(String[] args) {
		start();
	}

	public static void start() {
		LOG.MAIN_LOG_OFF = false;
		try {
			// Must precede send(), whose thread calls packetSend and so uses udpManager.
			recv();
			send();
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	public static void recv() throws SocketException {
		// Built with the default address. The next lines then set ip to the lan.host setting, else
		// the local subnet's broadcast address, which later sends use.
		udpManager = new UdpManager(ip, port);
		ReplyManager.getInstance().startKeepReply(udpManager);
		ip = NetWorkInfo.getBoradIp();
		udpManager.setLocalIp(NetWorkInfo.getHostIp());
		System.out.println("==============>本机Ip:"+NetWorkInfo.getHostIp());
		// Runs after ip is reassigned, so the periodic packet goes to that address.
		monitorRunning();
		udpManager.setCallback(new IRecevie() {
			
			@Override
			public void onRecevie(PacketBuffer packet) {				
				int cmd = ByteUtils.getCommandNew(packet.getData());
				PacketModel packets = new PacketModel();
				packets.setData(packet.getData());
				packets.setIp(packet.getIp());
				// Uses the configured port, not the port the packet arrived from.
				packets.setPort(port);
				// 设置包头
				packets.setPacketStart(packet.getData()[0]);
				packets.setCommand((short) cmd);
				// Yields the second byte when the first is 0xf2, otherwise -1.
				packets.setProtocolVersion(getProtocolVersion(packets.getData()));
				try {
					InPacket.parseBuffer(packets);
				} catch (PacketParseException e) {
					e.printStackTrace();
				}
				// 消息处理
				if (packets.getCommand() == 16391 && packet.getData().length == (ServiceManager.length)) {
					//不处理非协议内的包
					recvCount++;
					recvReply(packets);
				}
				// Runs for every received packet, including those recvReply already handled.
				replycheck(packets);
			}
		});
	}
	
	static void replycheck(PacketModel packet){
		// Only commands 16391 and 16389 get an answer; the incoming packet object is reused with a
		// fixed device and a 22-byte zero body.
		if (packet.getCommand() == 16391 || packet.getCommand() == 16389) {
			DeviceModel dm = new DeviceModel();
			dm.setDeviceMac("accf23bbeeaa");
			dm.setDeviceType((byte) 0x0b);
			dm.setDeviceSubType((byte) 0x03);
			dm.setCommandType((short) 7);
			packet.setDeviceInfo(dm);
			packet.setPort(port);
			packet.setBody(new byte[22]);
			packet.setDeviceInfo(dm);
			byte[] data = OutPacket.make(packet);
			try {
				// Goes to the static ip, not to the packet's sender.
				udpManager.send(data, ip, port);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the packet once, so the same bytes repeat every 3 seconds; only the destination ip is
	 * reread on each send.
	 */
	static void monitorRunning() {
		PacketModel packet = new PacketModel();
		DeviceModel dm = new DeviceModel();
		dm.setDeviceMac("accf23bbeeaa");
		dm.setDeviceType((byte) 0x0b);
		dm.setDeviceSubType((byte) 0x03);
		dm.setCommandType((short) 7);
		dm.setProtocolVersion((byte) 0x41);
		packet.setBody(new byte[22]);
		packet.setDeviceInfo(dm);
		packet.setIp(ip);
		packet.setPort(port);
		ReplyManager.makePacketReply(packet, NetWorkInfo.getHostIp());
		final byte[] data = OutPacket.make(packet);
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						udpManager.send(data, ip, port);
						// An interrupt is printed and the loop keeps going.
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	static void send() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						packetSend();
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	static short sendCount = 0;
	static int recvCount = 0;
	/**
	 * Pre-incremented in packetSend, so the first packet carries 1.
	 */
	static int scroll = 0;

	static byte[] data = new byte[] { (byte) 0xF2, 0x41, 0x00, 0x00, 0x07, (byte) 0xAC, (byte) 0xCF, 0x23,
			0x4B, (byte) 0xE9, 0x4A, 0x08, 0x0E, 0x00, 0x00, 0x52, 0x02, 0x65, 0x34, 0x39, 0x36, 0x33, 0x61, 0x39,
			0x37, 0x63, 0x31, 0x33, 0x62, 0x33, 0x65, 0x31, 0x34, 0x39, 0x37, 0x65, 0x30, 0x30, 0x66, 0x32, 0x66, 0x35, 0x31,
			0x61, 0x38, 0x64, 0x62, 0x38, 0x31, 0x60, 0x13, 0x1f, 0x1a, 0x01, (byte) 0xfa, 0x0c, 0x2d, 0x0a, 0x14, 0x05,
			0x00, 0x00, 0x00, 0x2d, 0x1e, 0x00, 0x00, 0x20, 0x00, (byte) 0xff,
			(byte) 0xd9, 0x00, 0x2d, 0x1e, 0x00, 0x00, 0x20, 0x00, (byte) 0xff, (byte) 0xd9,
			(byte) 0xd9, 0x00, 0x2d, 0x1e, 0x00, 0x00, 0x20, 0x00, (byte) 0xff, (byte) 0xd9,
			(byte) 0xd9, 0x00, 0x2d, 0x1e, 0x00, 0x00, 0x20, 0x00, (byte) 0x98, (byte) 0xc5 };
	/**
	 * Starting target; recv() overwrites it with the lan.host setting or the local /24 broadcast
	 * address.
	 */
	static String ip = System.getProperty("lan.host", "192.168.10.255");
	/**
	 * Integer.getInteger falls back to 18899 when lan.port is absent or not a number.
	 */
	static int port = Integer.getInteger("lan.port", 18899);

	static void packetSend() {
		PacketModel packet = new PacketModel();
		// 33 zero bytes, a 4-byte zero head and the 4-byte scroll fill 41 bytes; array() returns
		// the whole 54-byte backing array, so the body is 54 bytes and bytes 41 to 53 stay zero.
		ByteBuffer buf = ByteBuffer.allocate(54);
		byte[] head = new byte[4];
		buf.put(new byte[33]);
		buf.put(head);
		// Big-endian by default, so scroll 5 puts 00 00 00 05 at offsets 37 to 40.
		buf.putInt(++scroll);
		((Buffer) buf).flip();
		DeviceModel dm = new DeviceModel();
		dm.setDeviceMac("accf23bbeeaa");
		dm.setDeviceType((byte) 0x0b);
		dm.setDeviceSubType((byte) 0x03);
		dm.setCommandType((short) 7);
		dm.setProtocolVersion((byte) 0x41);
		packet.setBody(buf.array());
		packet.setDeviceInfo(dm);
		packet.setIp(ip);
		packet.setPort(port);
		// Math.random() is below 1, so r ranges from 0 to 19.
		int r = (int) (Math.random() * 20);
		System.out.print(r + "\t");
		packet.setUpdateFlag(new byte[] { (byte) r });
		ReplyManager.makePacketReply(packet, NetWorkInfo.getHostIp());
		final byte[] data2 = OutPacket.make(packet);
		try {
			// Registered with ReplyManager before the send, so a quick reply can find it for
			// removal.
			ReplyManager.getInstance().addPacketReply(packet);
			udpManager.send(data2, ip, port);
			StringBuffer sb = new StringBuffer();
			sb.append(getStringDate());
			sb.append(" FrameNo=");
			sb.append(packet.getDeviceInfo().getFrameNo());
			sb.append(" scroll=");
			sb.append(scroll);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private static byte getProtocolVersion(byte[] data) {
		byte protrolVer = -1;
		if (data != null) {
			if (data[0] == (byte) 0xf2) {
				protrolVer = data[1];
			}
		}
		return protrolVer;
	}

	private static void recvReply(PacketModel packet) {

		byte[] body = packet.getBody();
		// Body layout read in order: flag byte, one byte, short frame number, int scroll count,
		// then the rest as the update flag; a body shorter than 8 bytes makes the array size
		// negative and throws.
		ByteBuffer buf = ByteBuffer.allocate(body.length);
		buf.put(body);
		((Buffer) buf).flip();
		byte flags = buf.get();
		byte ip = buf.get();
		short frameNo = buf.getShort();
		int scrollCount = buf.getInt();
		byte[] updateFlag = new byte[body.length - 8];
		buf.get(updateFlag);
		DeviceModel deviceModel = packet.getDeviceInfo();
		// The low bit is the reply request and the rest is the source; flags 0x03 gives source 2
		// and needReply true.
		deviceModel.setSource(flags & 0xfe);
		deviceModel.setNeedReply((flags & 0x01) == 1 ? true : false);
		deviceModel.setFrameNo(frameNo);
		deviceModel.setCommandType((short) 16391);

		StringBuffer sb = new StringBuffer();
		sb.append(getStringDate());
		sb.append(" ");
		sb.append(Thread.currentThread().getName());
		sb.append(" ");
		sb.append(packet.getIp());
		sb.append(":");
		sb.append(ip);
		sb.append(" 丢包:");
		// Peer scroll count minus local count; peer 10 with recvCount 8 logs 2.
		sb.append(scrollCount - recvCount);
		sb.append(" reply=");
		sb.append(deviceModel.isNeedReply());
		sb.append(" 滚动累加:");
		sb.append(recvCount);
		sb.append(" 实际次数:");
		sb.append(scrollCount);
		sb.append(" 字节数:");
		// Multiplies by the current length, which the caller's filter pins to
		// ServiceManager.length.
		sb.append(recvCount * packet.getData().length);
		sb.append(" 帧序号:");
		sb.append(frameNo);
		System.err.println(sb.toString() + " " + ByteUtils.toHexString(packet.getData()));
		ReplyManager.getInstance().removeReplyPacket(packet);
		if (deviceModel.isNeedReply()) {
			// The answer goes to the sender's own address rather than the static ip.
			ReplyManager.makePacketNoReply(packet, NetWorkInfo.getHostIp());
			byte[] data = OutPacket.make(packet);
			try {
				udpManager.send(data, packet.getIp(), port);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private static void sendReply(PacketModel packet) {
		ReplyManager.getInstance().addPacketReply(packet);
	}

	public static String getStringDate() {
		Date currentTime = new Date();
		// Pattern letter S prints milliseconds without zero padding.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:S");
		return formatter.format(currentTime);
	}

	static void testProtocol() {
		System.out.println("hello world...");

		// Zero-filled apart from the first two bytes, 0xf2 then 0x41, which getProtocolVersion
		// would read as version 0x41.
		byte[] data = new byte[18];
		data[0] = (byte) 0xf2;
		data[1] = (byte) 0x41;
		PacketModel packets = new PacketModel();
		packets.setData(data);
		packets.setCommand((short) 0x1);
		DeviceModel dm = new DeviceModel();
		packets.setDeviceInfo(dm);
		dm.setProtocolVersion((byte) 0x41);
		try {
			InPacket.parseBuffer(packets);
			OutPacket.make(packets);
		} catch (PacketParseException e) {
			e.printStackTrace();
		}

	}

}
