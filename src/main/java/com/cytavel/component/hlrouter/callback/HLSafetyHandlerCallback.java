package com.cytavel.component.hlrouter.callback;

import com.cytavel.component.hlrouter.core.HLPostcard;

/**
 * The app's fallback for routes this router cannot serve.
 */
public interface HLSafetyHandlerCallback {

    /**
     * A route was lost after it was handed to a page launcher.
     */
    void onSafetyHandler();

    /**
     * No route matched the postcard; the app may hand it to its older router.
     */
    void onOldRouterSafetyHandler(HLPostcard postcard, HLRouterCallback callback);
}
