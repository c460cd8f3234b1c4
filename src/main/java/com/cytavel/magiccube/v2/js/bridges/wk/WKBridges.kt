/*
 * Lists every JS bridge.
 */
package com.cytavel.magiccube.v2.js.bridges.wk

object WKBridges {
    /**
     * Each call builds new instances of all eleven bridges, so callers do not share bridge state.
     */
    fun getBridges(): List<IWKVoidBridge> {
        return arrayListOf(
            WKAjaxBridge(),
            WKHideLoadingBridge(),
            WKShowLoadingBridge(),
            WKSetStateBridge(),
            WKCallNativeBridge(),
            WKAlert(),
            WKPaymentBridge(),
            WKShareBridge(),
            WKSetTimeoutBridge(),
            WKShowWukongDialogBridge(),
            WKDismissBridge()
        )
    }
}
