package com.cytavel.atlas.business.splash.model.entity;

import lombok.Data;

/**
 * Hosts of one business line from client init (clientInfoNew.serverInfo[]).
 */
@Data
public class ServerEntity {
    private String businessType;
    private String apiServer;
    private String authServer;
    private String tcpServer;
    private int tcpPort;
}
