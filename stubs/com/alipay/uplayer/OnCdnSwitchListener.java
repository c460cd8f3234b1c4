// Stand-in for the Youku/uplayer player SDK (not served): callback for the player moved to a backup CDN.
package com.alipay.uplayer;

public interface OnCdnSwitchListener {
    void onCdnSwitch();
}
