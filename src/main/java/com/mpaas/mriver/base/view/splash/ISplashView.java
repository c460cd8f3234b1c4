/*
 * Contract for a splash screen: it supplies its view, reacts to lifecycle and failure signals, and
 * refreshes loading details from an EntryInfo.
 */
package com.mpaas.mriver.base.view.splash;

import android.view.View;

import com.alibaba.ariver.app.api.EntryInfo;

public interface ISplashView {

    View getView();

    void onStart();

    void onStop();

    void onExit();

    void onFail();

    void updateLoadingInfo(EntryInfo entryInfo);
}
