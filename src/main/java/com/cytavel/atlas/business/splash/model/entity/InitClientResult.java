package com.cytavel.atlas.business.splash.model.entity;

import lombok.Data;

/**
 * The older client-init answer: one set of hosts for the whole app.
 */
@Data
public class InitClientResult {
    private String clientId;
    private String apiServer;
    private String authServer;
    private String tcpServer;
    private int tcpPort;
    private String enc;
}
