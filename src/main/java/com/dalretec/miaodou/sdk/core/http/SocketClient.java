package com.dalretec.miaodou.sdk.core.http;

/**
 * Address of a lock reached over the network.
 */
public class SocketClient {

    private final String host;
    private final int port;

    public SocketClient(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
