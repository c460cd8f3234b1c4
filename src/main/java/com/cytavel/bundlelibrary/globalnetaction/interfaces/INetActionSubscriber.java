/*
 * Callback pair signalling that network activity has begun and has ended.
 */
package com.cytavel.bundlelibrary.globalnetaction.interfaces;

public interface INetActionSubscriber {

    public void onNetActionStart();


    public void onNetActionStop();

}
