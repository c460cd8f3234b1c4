package com.cytavel.component.hlrouter.callback;

import android.content.Intent;

/**
 * Outcome of a route: the page was reached, no page was found, or a page started for a result
 * answered.
 */
public interface HLRouterCallback {

    void onActivityResult(int resultCode, Intent data);

    void onArrival();

    void onLost();
}
