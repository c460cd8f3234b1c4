package com.cytavel.component.hlrouter.callback;

/**
 * The app process moved to the foreground or to the background.
 */
public interface HLForegroundCallback {

    void onEnterForeground();

    void onEnterBackground();
}
