/*
 * Adapts AliAuthManager to the IAuthGrantStatus contract, creating one manager per instance and
 * running each grant request through it.
 */
package com.cytavel.aliauth.model;

import android.content.Context;

import com.cytavel.aliauth.AliAuthManager;
import com.cytavel.aliauth.model.entity.AuthOrderInfo;

public class AliAuthAgentGrantStatus extends BaseAliAuthAgentStatus {

    private AliAuthManager aliAuthManager;

    public AliAuthAgentGrantStatus(Context context) {
        super(context);
        aliAuthManager = new AliAuthManager(context);
    }

    @Override
    public void startGrantAuthRequest(final AuthOrderInfo info, IAuthGrantListener listener) {
        // The base implementation does nothing, so this call only keeps the override chain intact.
        super.startGrantAuthRequest(info, listener);
        // Setting the listener after starting still works when this runs on the handler's thread,
        // because the result message cannot be handled until this method returns.
        aliAuthManager.startAuth(info);
        aliAuthManager.setAuthGrantListener(listener);

    }
}
