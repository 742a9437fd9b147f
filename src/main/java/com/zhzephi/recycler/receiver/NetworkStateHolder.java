package com.zhzephi.recycler.receiver;

/**
 * Whether the device was last seen online, as the screen that checks the network records it for the lists.
 */
public class NetworkStateHolder {

    private static final NetworkStateHolder instance = new NetworkStateHolder();
    private volatile boolean connected = true;

    public static NetworkStateHolder getInstance() {
        return instance;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
