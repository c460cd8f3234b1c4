package com.cytavel.atlas.business.splash.model.entity;

import com.cytavel.bundlelibrary.model.Model;

import lombok.Data;

/**
 * Client-init config as the gateway returns it (the same fields as InitClientDataNew).
 */
@Data
public class InitConfigData {
    private InitClientResultNew clientInfoNew;
    private Model versionInfo;
    private boolean showLiveCircle = true;
}
