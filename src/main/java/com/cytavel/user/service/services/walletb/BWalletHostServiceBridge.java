/*
 * Same members as WalletHostServiceBridge plus per-action-URL CardModel and OnCardClickListener
 * setters; its HostEventListener is a separate nested type, so a listener written for one bridge
 * does not fit the other.
 */
package com.cytavel.user.service.services.walletb;

import com.cytavel.platform.butcherknife.core.HostServiceBridge;

public interface BWalletHostServiceBridge extends HostServiceBridge{
    String FUNDS_INFO = "fundsInfo";
    void setHostEventListener(HostEventListener listener);
    void setCardModel(String actionUrl,CardModel cardModel);
    void setOnCardClickListener(String actionUrl,OnCardClickListener onCardClickListener);
    void putBoolean(String key,boolean value);
    void putInt(String key,int value);
    interface HostEventListener{
        void onHostEvent();
    }
}
