package app.lamp.ui;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Broadcasts a discovery request over UDP and waits for the first lamp to answer.
 */
public class DiscoveryThread extends Thread {

    public final DiscoveryListener listener;
    public final Context context;

    public DatagramSocket socket;

    public DiscoveryThread(Context context, DiscoveryListener listener) throws IOException {
        this.listener = listener;
        this.context = context;
    }

    public void sendDiscovery() throws IOException {
        // sendDiscovery must run before start(), because run() receives on this socket.
        socket = new DatagramSocket();
        socket.setBroadcast(true);
        // An answer must come within the 5 s a search lasts.
        socket.setSoTimeout(5000);

        byte[] data = "DISCOVER".getBytes();

        WifiManager wifi = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi.getDhcpInfo();

        final InetAddress broadcast;
        if (dhcp == null) {
            // Without DHCP info, the limited broadcast address is used.
            broadcast = InetAddress.getByName("255.255.255.255");
        } else {
            // broadcast address of the current Wi-Fi network, little-endian as DhcpInfo stores it
            int ip = dhcp.ipAddress;
            int mask = dhcp.netmask;
            int broadcastInt = (ip & mask) | ~mask;

            byte[] quads = new byte[4];
            for (int i = 0; i < 4; i++) {
                quads[i] = (byte) ((broadcastInt >> (i * 8)) & 0xFF);
            }
            broadcast = InetAddress.getByAddress(quads);
        }

        // Lamps are expected to listen on UDP port 8888.
        DatagramPacket packet = new DatagramPacket(data, data.length, broadcast, 8888);
        socket.send(packet);
    }

    @Override
    public void run() {
        try {
            byte[] buffer = new byte[1024];
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);

            // receive waits until a packet arrives or the timeout passes. Only the first reply is
            // reported.
            Thread.sleep(500L);
            socket.receive(packet);

            String reply = new String(packet.getData(), 0, packet.getLength());
            String address = packet.getAddress().getHostAddress();

            listener.onDeviceFound(reply, address);
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        } finally {
            socket.close();
        }
    }

    public interface DiscoveryListener {
        void onDeviceFound(String reply, String senderAddress);
    }
}
