package com.alipay.mobile.common.socketcraft.build;

/**
 * The Class R.
 */
public final class R {
    
    /**
     * Instantiates a new r.
     */
    private R() {
    }

}
