package com.cytavel.atlas.business.splash.model.entity;

import com.cytavel.bundlelibrary.model.Model;

/**
 * Parsed client-init data (ClientHelper.parser): hosts, version info and the live-circle switch.
 */
public class InitClientDataNew {
    public InitClientResultNew clientInfoNew;
    public Model versionInfo;
    public boolean showLiveCircle = true;
}
