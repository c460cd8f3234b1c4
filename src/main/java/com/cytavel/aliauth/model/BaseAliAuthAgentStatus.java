/*
 * Holds the context for grant strategies and supplies a no-op startGrantAuthRequest that
 * subclasses override.
 */
package com.cytavel.aliauth.model;

import android.content.Context;

import com.cytavel.aliauth.model.entity.AuthOrderInfo;

public abstract class BaseAliAuthAgentStatus implements IAuthGrantStatus {

    private Context mContext;

    public BaseAliAuthAgentStatus(Context context) {
        mContext = context;
    }

    /**
     * Subclasses may call super without side effects.
     */
    @Override
    public void startGrantAuthRequest(AuthOrderInfo info, IAuthGrantListener listener) {

    }
}
