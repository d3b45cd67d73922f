/*
 * Sends text datagrams to a device and reads replies on one background thread. open() binds a
 * socket to a free local port and starts the receive loop. The loop reuses a single 1024-byte
 * packet and hands each datagram to the callback passed to the most recent send. Sends run on a
 * thread pool and go out through the same socket, so replies to that port reach the loop. A
 * receive failure closes the socket and ends the loop until open() is called again.
 */
package com.torsano.oeshop.reactnative.wifi.udp;

import android.content.Context;
import android.util.Log;

import com.torsano.config.EnvironmentConfig;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UdpClient {

    public static final String TAG = UdpClient.class.getSimpleName();
    /**
     * Shared receive buffer; a datagram longer than its 1024 bytes is cut to fit, as
     * DatagramSocket.receive does.
     */
    private byte[] buffer = new byte[1024];
    private DatagramSocket socket;
    private DatagramPacket packet;
    private boolean receiving = false;
    private Thread receiveThread;
    private Context context;
    private final ExecutorService executor;
    /**
     * Replaced on every send, so any later datagram, empty packet or error goes to the caller of
     * the most recent send.
     */
    private UdpReceiveCallback listener;


    private long startTime;

    public UdpClient(Context context) {
        this.context = context;
        // Sends are queued here, on up to five threads per available processor, and each send does
        // its own host lookup.
        executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 5);
        startTime = System.currentTimeMillis();
    }

    /**
     * Does nothing while a socket exists, so calling it twice starts no second thread. After the
     * error path has cleared the socket, it builds a fresh socket and packet. A SocketException is
     * printed and leaves no socket and no thread.
     */
    public void open() {
        if (socket == null) {
            try {
                socket = new DatagramSocket();
                if (packet == null) {
                    packet = new DatagramPacket(buffer, buffer.length);
                }
                startReceiveThread();
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
    }

    private void startReceiveThread() {
        receiveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "receive thread is running");
                receiveLoop();
            }
        });
        // Set before start() so the loop's first check of the flag already sees true.
        receiving = true;
        receiveThread.start();
    }

    /**
     * Runs on receiveThread until a receive error; each pass blocks in receive, then reports the
     * datagram as text or as empty.
     */
    private void receiveLoop() {
        while (receiving) {
            try {
                if (socket != null) {
                    Log.d(TAG, "block in receive ");
                    socket.receive(packet);
                }
                Log.d(TAG, "接收数据包成功");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "数据包接收失败, 线程停止");
                // Closing the socket here keeps the loop from failing again and again on a dead
                // socket; the break then ends the thread.
                stop();
                listener.onReceiveError(e.getLocalizedMessage());
                break;
            }

            if (packet != null && packet.getLength() != 0) {

                // Decoded with the platform default charset, the same one message.getBytes() uses
                // when sending.
                String strReceive = new String(packet.getData(),
                        0,
                        packet.getLength());

                Log.d(TAG, "接受到 : " + strReceive + " from " + packet.getAddress().getHostAddress() + ":" + packet.getPort());

                listener.onReceiveUdpMsg(strReceive);

                if (packet != null) {
                    // receive() shrinks the packet length to the datagram's size, so it is reset
                    // here: after a 20-byte reply the length is 20, and a following 100-byte reply
                    // would otherwise be cut to 20 bytes.
                    packet.setLength(buffer.length);
                }
            } else {
                Log.d(TAG, "handleReceiveMsg 收到的数据包为空");
                listener.onReceiveEmptyMsg();
            }
        }
    }

    /**
     * Clears the flag, the packet and the socket; open() checks socket == null, so it can rebuild
     * both afterwards.
     */
    private void stop() {
        receiving = false;
        packet = null;
        if (receiveThread != null) {
            receiveThread.interrupt();
        }
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    public void sendMessage(final String message, UdpReceiveCallback callback){
        // The device's address and port in set-up mode, a setting.
        sendMessageTo(message, EnvironmentConfig.getWifiDeviceHost(), EnvironmentConfig.getWifiDevicePort(),callback);
    }

    public void sendMessageTo(final String message, final String ip, final int port, UdpReceiveCallback callback) {

        // Set before queuing, so the callback is in place before any reply can arrive.
        this.listener = callback;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "run send message " + message + " to ip : " + ip + ", port : " + port);
                    // Resolved on the pool thread, so a name lookup never blocks the caller; an
                    // unknown host is only logged, with no callback.
                    InetAddress address = InetAddress.getByName(ip);
                    byte[] data = message.getBytes();
                    DatagramPacket dp = new DatagramPacket(data, data.length, address, port);
                    // Before open() or after stop() there is no socket, and the message is dropped
                    // without any callback. Read once, as stop() may clear it meanwhile.
                    DatagramSocket sendSocket = socket;
                    if (sendSocket != null) {
                        sendSocket.send(dp);
                    }
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    Log.d(TAG, "run " + Log.getStackTraceString(e));
                } catch (IOException e) {
                    Log.d(TAG, "run " + Log.getStackTraceString(e));
                    e.printStackTrace();
                }
            }
        });
    }
}
