/*
 * Stand-in for the NLP client library's plain server address: an ip and a port.
 */
package com.daumsoft.trendmap.server.zmq;

public class SimpleServerInformation implements ServerInformation {
    private final String ip;
    private final int port;

    public SimpleServerInformation(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
