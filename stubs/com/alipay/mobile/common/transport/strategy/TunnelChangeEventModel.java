// Stand-in for the mPaaS transport's tunnel change event (not served): the tunnel in use and the new one.
package com.alipay.mobile.common.transport.strategy;

public class TunnelChangeEventModel {
    public int currentTunnelType;
    public int newTunnelType;

    public TunnelChangeEventModel(int currentTunnelType, int newTunnelType) {
        this.currentTunnelType = currentTunnelType;
        this.newTunnelType = newTunnelType;
    }
}
