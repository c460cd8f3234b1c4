/*
 * An abstract base for request models that get seven auto-filled fields: action, client id, token,
 * ticket, system code, app version and system tag. Construction calls ApiModelFieldAutoWire.wire,
 * which goes to AutoWireImpl.wireBaseModel; the token receives the user id and both ticket and
 * client id receive the device id from the auth info provider. It therefore needs
 * ApiModelFieldAutoWire.init and a FetchProxy config with an auth info provider to be in place
 * before any subclass is created.
 */
package com.cytavel.networking.http.core;

import com.cytavel.networking.http.core.aware.ActionAware;
import com.cytavel.networking.http.core.aware.ApiModelFieldAutoWire;
import com.cytavel.networking.http.core.aware.AppVersionAware;
import com.cytavel.networking.http.core.aware.ClientIdAware;
import com.cytavel.networking.http.core.aware.SystemCodeAware;
import com.cytavel.networking.http.core.aware.SystemTagAware;
import com.cytavel.networking.http.core.aware.TicketAware;
import com.cytavel.networking.http.core.aware.TokenAware;

public abstract class BaseApiModel implements
        ActionAware, ClientIdAware, TokenAware, TicketAware, SystemCodeAware, AppVersionAware,SystemTagAware {
    public BaseApiModel() {
        // Runs before the subclass constructor body, so a subclass sees filled fields and can
        // still override them with the setters.
        ApiModelFieldAutoWire.wire(this);
    }

    private String systemCode;
    private String version;
    private String ticket;
    private String token;
    private String clientId;
    private String action;
    /**
     * Filled with the config base URL by wireSystemTag and read through get__sysTag.
     */
    private String __sysTag;

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public String getClientId() {
        return clientId;
    }

    @Override
    public String getSystemCode() {
        return systemCode;
    }

    @Override
    public String getTicket() {
        return ticket;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String get__sysTag(){
        return __sysTag;
    }

    @Override
    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public void setSystemCode(String sysCode) {
        this.systemCode = sysCode;
    }

    @Override
    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public void set__sysTag(String __sysTag) {
        this.__sysTag = __sysTag;
    }

}
