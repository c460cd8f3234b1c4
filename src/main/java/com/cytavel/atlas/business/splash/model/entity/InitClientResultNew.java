package com.cytavel.atlas.business.splash.model.entity;

import java.util.List;

import lombok.Data;

/**
 * Client-init answer (data.clientInfoNew): the client id and the hosts of each business line.
 */
@Data
public class InitClientResultNew {
    private String clientId;
    private String enc;
    private List<ServerEntity> serverInfo;
}
