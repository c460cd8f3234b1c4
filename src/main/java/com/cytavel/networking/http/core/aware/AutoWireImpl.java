/*
 * Fills the fields of API models from two sources: the app version read once from the Context, and
 * values taken from FetchProxy.INSTANCE's config on each call. wireAnonymousModel and
 * wireBaseModel call fixed sets of single-field wirers, while wireAll checks each aware interface
 * on an arbitrary object.
 */
package com.cytavel.networking.http.core.aware;

import android.content.Context;

import com.cytavel.networking.http.core.ActionValue;
import com.cytavel.networking.http.core.AnonymousApiModel;
import com.cytavel.networking.http.core.BaseApiModel;
import com.cytavel.networking.http.core.FetchProxy;
import com.cytavel.networking.utils.VersionUtils;

class AutoWireImpl {
    /**
     * Read once here, so every model built afterwards shares this value.
     */
    private final String appVersion;
    public AutoWireImpl(Context context) {
        appVersion = VersionUtils.getAppVersion(context);
    }

    public void wireAnonymousModel(AnonymousApiModel apiModel) {
        wireAppVersion(apiModel);
        wireSystemCode(apiModel);
        wireAction(apiModel);
        wireTicket(apiModel);
        wireSystemTag(apiModel);
    }

    public void wireBaseModel(BaseApiModel apiModel) {
        wireAppVersion(apiModel);
        wireSystemCode(apiModel);
        wireAction(apiModel);
        wireToken(apiModel);
        wireTicket(apiModel);
        wireClientId(apiModel);
        wireSystemTag(apiModel);
    }


    public void wireAction(ActionAware actionAware) {
        // The annotation is looked up on the runtime class; if it is absent, action keeps whatever
        // it held, null for a fresh model.
        ActionValue actionValue = actionAware.getClass().getAnnotation(ActionValue.class);
        if (actionValue != null) {
            actionAware.setAction(actionValue.value());
        }
    }

    public void wireAppVersion(AppVersionAware appVersion) {
        appVersion.setVersion(this.appVersion);
    }

    public void wireClientId(ClientIdAware clientIdAware) {
        // Requires FetchProxy config to be set, otherwise this throws while a
        // model is being built.
        clientIdAware.setClientId(FetchProxy.INSTANCE.getConfig().getAuthInfoProvider().getDeviceId());
    }

    public void wireSystemCode(SystemCodeAware systemCodeAware) {
        systemCodeAware.setSystemCode(FetchProxy.INSTANCE.getConfig().getClientType());
    }

    public void wireSystemTag(SystemTagAware systemTagAware) {
        systemTagAware.set__sysTag(FetchProxy.INSTANCE.getConfig().getBaseUrl());
    }

    public void wireTicket(TicketAware ticketAware) {
        // The ticket takes the device id, the same value wireClientId writes.
        ticketAware.setTicket(FetchProxy.INSTANCE.getConfig().getAuthInfoProvider().getDeviceId());
    }

    public void wireToken(TokenAware tokenAware) {
        // The token takes the user id from the auth info provider.
        tokenAware.setToken(FetchProxy.INSTANCE.getConfig().getAuthInfoProvider().getUserId());
    }

    /**
     * Sets only the fields whose aware interface the target implements, so an object implementing
     * just TicketAware gets only a ticket.
     */
    public void wireAll(Object target) {
        if (target instanceof SystemCodeAware) {
            ((SystemCodeAware) target).setSystemCode(FetchProxy.INSTANCE.getConfig().getClientType());
        }
        if (target instanceof AppVersionAware) {
            ((AppVersionAware) target).setVersion(appVersion);
        }
        if (target instanceof ActionAware) {
            wireAction((ActionAware) target);
        }
        if (target instanceof TokenAware) {
            wireToken((TokenAware) target);
        }
        if (target instanceof TicketAware) {
            wireTicket((TicketAware) target);
        }
        if (target instanceof ClientIdAware) {
            wireClientId((ClientIdAware) target);
        }
        if (target instanceof SystemTagAware) {
            wireSystemTag((SystemTagAware) target);
        }

    }
}
