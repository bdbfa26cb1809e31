package com.calsalio.wifi.common.core;

import com.calsalio.wifi.common.callback.IRecevie;
import com.calsalio.wifi.common.model.PacketBuffer;
import com.calsalio.wifi.common.utils.ByteUtils;
import com.calsalio.wifi.common.utils.LOG;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A UDP socket on a free local port. Sends are queued and sent by one thread; each datagram
 * received goes to the callback on the receive thread.
 */
public class UdpManager {
    private final DatagramSocket socket;
    private final BlockingQueue<DatagramPacket> sendQueue = new LinkedBlockingQueue<>();
    private String localIp;
    private IRecevie callback;

    /**
     * ip and port name the peer the caller talks to; each send names its target itself.
     */
    public UdpManager(String ip, int port) throws SocketException {
        socket = new DatagramSocket();
        start(new Runnable() {
            @Override
            public void run() {
                recv();
            }
        });
        start(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        socket.send(sendQueue.take());
                    }
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void start(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    /**
     * Datagrams from this address and this socket's own port (its own broadcasts) are dropped.
     */
    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public void setCallback(IRecevie callback) {
        this.callback = callback;
    }

    public void send(byte[] data, String ip, int port) throws InterruptedException {
        sendQueue.put(new DatagramPacket(data, data.length, new InetSocketAddress(ip, port)));
    }

    private void recv() {
        byte[] buf = new byte[2048];
        while (true) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(p);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            String ip = p.getAddress().getHostAddress();
            if (ip.equals(localIp) && p.getPort() == socket.getLocalPort()) {
                continue;
            }
            byte[] data = Arrays.copyOf(buf, p.getLength());
            LOG.i("udp recv " + ip + ":" + p.getPort() + " " + ByteUtils.toHexString(data));
            if (callback != null) {
                callback.onRecevie(new PacketBuffer(data, ip, p.getPort()));
            }
        }
    }
}
