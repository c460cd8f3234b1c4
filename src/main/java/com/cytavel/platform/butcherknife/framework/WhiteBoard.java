package com.cytavel.platform.butcherknife.framework;

import com.cytavel.platform.butcherknife.core.HostServiceBridge;

/**
 * The board one card shares among its cells; the card's owner creates it and each cell reaches it
 * through its driver. The owner puts its host service on it for the cells to report to.
 */
public class WhiteBoard {

    private HostServiceBridge hostService;

    public HostServiceBridge getHostService() {
        return hostService;
    }

    public void setHostService(HostServiceBridge hostService) {
        this.hostService = hostService;
    }
}
