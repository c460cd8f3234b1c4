/*
 * Callback that receives a banner's new visibility value.
 */
package com.cytavel.vehicle.ui.magicbanner

interface OnBannerVisibilityStateListener {
    fun onVisibilityChanged(visibility: Int)
}
