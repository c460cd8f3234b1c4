// Stand-in for the mPaaS transport's tunnel strategy (not served): keeps the tunnel listeners and
// tells them of a tunnel change (a TunnelChangeEventModel) when the host switches the tunnel.
package com.alipay.mobile.common.transport.strategy;

import java.util.Observable;

public class NetworkTunnelStrategy extends Observable {
    private static final NetworkTunnelStrategy INSTANCE = new NetworkTunnelStrategy();

    private int currentTunnelType;

    public static NetworkTunnelStrategy getInstance() {
        return INSTANCE;
    }

    public void addNetworkTunnelChangedListener(NetworkTunnelChangedListener listener) {
        if (listener != null) {
            addObserver(listener);
        }
    }

    public void removeNetworkTunnelChangedListener(NetworkTunnelChangedListener listener) {
        if (listener != null) {
            deleteObserver(listener);
        }
    }

    public synchronized void switchTunnel(int newTunnelType) {
        TunnelChangeEventModel event = new TunnelChangeEventModel(currentTunnelType, newTunnelType);
        currentTunnelType = newTunnelType;
        setChanged();
        notifyObservers(event);
    }
}
