/*
 * A request model that carries an action, a system code, an app version, a ticket and a system
 * tag, without the token or client id that BaseApiModel adds. Its constructor hands the new
 * instance to ApiModelFieldAutoWire.wire, which routes it to AutoWireImpl.wireAnonymousModel to
 * fill every field from the app version and the FetchProxy config. Building one before
 * ApiModelFieldAutoWire.init has run throws a RuntimeException.
 */
package com.cytavel.networking.http.core;

import com.cytavel.networking.http.core.aware.ActionAware;
import com.cytavel.networking.http.core.aware.ApiModelFieldAutoWire;
import com.cytavel.networking.http.core.aware.AppVersionAware;
import com.cytavel.networking.http.core.aware.SystemCodeAware;
import com.cytavel.networking.http.core.aware.SystemTagAware;
import com.cytavel.networking.http.core.aware.TicketAware;

public class AnonymousApiModel implements ActionAware, SystemCodeAware,AppVersionAware, SystemTagAware, TicketAware {
    /**
     * wire looks up ActionValue on getClass(), so a subclass instance gets the action from the
     * subclass's own annotation; setters called later in a subclass constructor replace wired
     * values.
     */
    public AnonymousApiModel(){
        ApiModelFieldAutoWire.wire(this);
    }
    private String systemCode;
    private String version;
    private String ticket;
    private String action;
    private String sysTag;
    @Override
    public String getAction() {
        return action;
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
    public String getVersion() {
        return version;
    }

    @Override
    public String get__sysTag() {
        return sysTag;
    }

    @Override
    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    @Override
    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public void set__sysTag(String sysTag) {
        this.sysTag = sysTag;
    }
}
