/*
 * Tracks readiness flags for the CMCC and MOBTECH SDKs across markSdkReady calls, and notifies the
 * registered callback once the readiness rule holds.
 */
package com.cytavel.sdkInitComplete

object SdkinitCompleteImp {
    private var cmccReady = false
    private var mobtechReady = false
    private var initialized = false
    private var callback: ISdkInitComplete? = null

    fun setCallback(callback: ISdkInitComplete) {
        this.callback = callback
    }

    fun markSdkReady(sdkType: String, operator: String?) {
        when (sdkType) {
            "CMCC" -> cmccReady = true
            "MOBTECH" -> mobtechReady = true
        }

        // 两个 SDK 都已就绪，或运营商为 CM 且 CMCC 已就绪
        if ((cmccReady && mobtechReady) || (operator == "CM" && cmccReady)) {
            // This runs on every call that meets the rule. For example, markSdkReady("CMCC", "CM")
            // qualifies on its own. If setCallback was never called, no notification is sent, but
            // initialized still becomes true.
            callback?.onComplete()
            initialized = true
        }
    }

    fun isInitialized(): Boolean = initialized
}
