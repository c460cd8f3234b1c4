/*
 * Default router callback that ignores results and arrival, and hands a lost route to
 * HLRouter.onSafetyHandler.
 */
package com.cytavel.component.hlrouter.callback;

import android.content.Intent;

import com.cytavel.component.hlrouter.HLRouter;

public class HLCallback implements HLRouterCallback {
    @Override
    public void onActivityResult(int resultCode, Intent data) {

    }

    @Override
    public void onArrival() {

    }

    @Override
    public void onLost() {
        HLRouter.onSafetyHandler();
    }
}
