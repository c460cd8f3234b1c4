// Stand-in for the mPaaS menu action-state listener (not served); MROptionMenuView implements it.
package com.mpaas.mriver.integration.view.menu.state;

public interface TinyAppActionStateListener {
    void onStateChanged(TinyAppActionState state);
}
