/*
 * Receive-thread callbacks from UdpClient: a text datagram, an empty datagram or a receive
 * failure.
 */
package com.torsano.oeshop.reactnative.wifi.udp;

public interface UdpReceiveCallback {
    void onReceiveUdpMsg(String msg);

    void onReceiveEmptyMsg();

    void onReceiveError(String errMsg);
}
