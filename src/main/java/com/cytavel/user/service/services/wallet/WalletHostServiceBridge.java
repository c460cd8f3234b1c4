/*
 * A HostServiceBridge for wallet cells: one HostEventListener receives host events, putInt and
 * putBoolean pass keyed values, and FUNDS_INFO holds a key string.
 */
package com.cytavel.user.service.services.wallet;

import com.cytavel.platform.butcherknife.core.HostServiceBridge;

public interface WalletHostServiceBridge extends HostServiceBridge{
    public final static String FUNDS_INFO = "fundsInfo";
    void setHostEventListener(HostEventListener listener);
    void putInt(String key,int value);
    void putBoolean(String key,boolean value);
    interface HostEventListener{
        void onHostEvent();
    }
}
