/*
 * Tracks outgoing UDP packets that expect a reply, keyed by their frame number, and resends them
 * from one background thread until they are answered or expire. makePacketReply stamps a packet
 * with the reply flag, a source byte and the next frame number. The caller then registers it with
 * addPacketReply and calls removeReplyPacket when the answer arrives. The two maps always share
 * the same keys, and the loop started by startKeepReply reads both of them.
 */
package test;

import com.calsalio.wifi.common.core.UdpManager;
import com.calsalio.wifi.common.model.DeviceModel;
import com.calsalio.wifi.common.model.PacketModel;
import com.calsalio.wifi.common.packet.OutPacket;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the packets that need a reply, by frame number, and resends each one not answered within
 * a second, every second, until it is 4 seconds old.
 */
public class ReplyManager {
	/**
	 * Each caller shares this one instance, so they all see the same pending maps.
	 */
	private static final ReplyManager instance = new ReplyManager();
	/**
	 * Shared by every packet and guarded by the synchronized makePacketReply. Being a short, it
	 * wraps from 32767 to -32768.
	 */
	private static short frameNo = 0;
	private final Map<Short, PacketModel> packets = new ConcurrentHashMap<Short, PacketModel>();
	/**
	 * Holds the time of the first add, not of the last resend, so the age is always measured from
	 * registration.
	 */
	private final Map<Short, Long> sentAt = new ConcurrentHashMap<Short, Long>();

	public static ReplyManager getInstance() {
		return instance;
	}

	public void startKeepReply(final UdpManager udpManager) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						Thread.sleep(1000);
						long now = System.currentTimeMillis();
						for (Short no : packets.keySet()) {
							long age = now - sentAt.get(no);
							PacketModel packet = packets.get(no);
							// Each one-second pass resends a packet while its age is between 1 and
							// 4 seconds, then drops it. Packets younger than a second are left
							// alone.
							if (age > 4000) {
								packets.remove(no);
								sentAt.remove(no);
							} else if (age > 1000) {
								udpManager.send(OutPacket.make(packet), packet.getIp(), packet.getPort());
							}
						}
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		// Being a daemon, the thread never keeps the JVM alive, and an interrupt ends it.
		t.setDaemon(true);
		t.start();
	}

	public void addPacketReply(PacketModel packet) {
		short no = packet.getDeviceInfo().getFrameNo();
		// The timestamp goes in before the packet, so the loop, which walks the packet keys, finds
		// a time for each key. A repeated frame number replaces the earlier entry and restarts its
		// clock.
		sentAt.put(no, System.currentTimeMillis());
		packets.put(no, packet);
	}

	public void removeReplyPacket(PacketModel packet) {
		short no = packet.getDeviceInfo().getFrameNo();
		packets.remove(no);
		sentAt.remove(no);
	}

	/**
	 * Sets the need-reply flag, the source from the host ip's last number and the next frame number.
	 */
	public static synchronized void makePacketReply(PacketModel packet, String hostIp) {
		DeviceModel dm = packet.getDeviceInfo();
		dm.setNeedReply(true);
		dm.setSource(source(hostIp));
		dm.setFrameNo(++frameNo);
	}

	/**
	 * The frame number is left as it is.
	 */
	public static void makePacketNoReply(PacketModel packet, String hostIp) {
		DeviceModel dm = packet.getDeviceInfo();
		dm.setNeedReply(false);
		dm.setSource(source(hostIp));
	}

	private static int source(String hostIp) {
		// Shift binds tighter than the mask. For example, last part 23 gives 46, and 200 gives 400
		// & 0xfe = 144. A null host gives 0, and a non-numeric last part throws
		// NumberFormatException.
		return hostIp == null ? 0 : Integer.parseInt(hostIp.substring(hostIp.lastIndexOf('.') + 1)) << 1 & 0xfe;
	}
}
