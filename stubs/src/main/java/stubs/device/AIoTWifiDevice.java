package stubs.device;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for an AIoT Wi-Fi device in set-up mode: a UDP responder on 127.0.0.1. It answers
 * {"cmd":"product"} with its serial number and {"cmd":"net",...} (the network to join) with an
 * ack, or with {"cmd":"error"} when the password is not the one of the network it knows.
 * Start: new AIoTWifiDevice(sn, ssid, password).start(); point oeshop.wifi.device.host/port at it.
 */
public class AIoTWifiDevice {
    private final String sn;
    private final String ssid;
    private final String password;
    private final DatagramSocket socket;
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private String joinedSsid;

    public AIoTWifiDevice(String sn, String ssid, String password) throws SocketException {
        this.sn = sn;
        this.ssid = ssid;
        this.password = password;
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
    }

    public AIoTWifiDevice start() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, "aiot-device");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void stop() {
        socket.close();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /** Every datagram received so far, oldest first. */
    public List<String> getReceived() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The network the device was told to join with the right password, or null. */
    public synchronized String getJoinedSsid() {
        return joinedSsid;
    }

    private void serve() {
        byte[] buffer = new byte[1024];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                return;
            }
            String message = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
            received.add(message);
            String reply = answer(message);
            if (reply != null) {
                byte[] data = reply.getBytes(StandardCharsets.UTF_8);
                try {
                    socket.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
                } catch (IOException e) {
                    return;
                }
            }
        }
    }

    private String answer(String message) {
        try {
            JSONObject request = new JSONObject(message);
            String cmd = request.optString("cmd");
            JSONObject reply = new JSONObject();
            if ("product".equals(cmd)) {
                return reply.put("cmd", "product").put("sn", sn).toString();
            }
            if ("net".equals(cmd)) {
                if (ssid.equals(request.optString("ssid")) && password.equals(request.optString("pwd"))) {
                    synchronized (this) {
                        joinedSsid = ssid;
                    }
                    return reply.put("cmd", "net").put("result", 0).toString();
                }
                return reply.put("cmd", "error").put("desc", "wrong password").toString();
            }
            return reply.put("cmd", "error").put("desc", "unknown cmd").toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
