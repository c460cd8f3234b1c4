/*
 * Declares one native-call callback that takes a parameter map and an integer type.
 */
package com.cytavel.vehicle.ui.magicbanner.magiclistener

interface OnBannerCubeCallNativeListener {
    fun onCallNative(params: Map<String, Any>, type: Int)

    /**
     * Ignores every call, whatever the parameters or type.
     */
    class IOnCubeCallNativeListenerWrapper : OnBannerCubeCallNativeListener {
        override fun onCallNative(params: Map<String, Any>, type: Int) {

        }

    }
}
