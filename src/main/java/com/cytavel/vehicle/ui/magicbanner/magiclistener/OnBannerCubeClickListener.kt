/*
 * Declares one cube click callback that takes a url and an integer type and returns a Boolean.
 */
package com.cytavel.vehicle.ui.magicbanner.magiclistener

interface OnBannerCubeClickListener {
    fun onCubeClick(url: String, type: Int): Boolean

    class OnCubeClickListenerWrapper : OnBannerCubeClickListener {
        override fun onCubeClick(url: String, type: Int): Boolean {
            // Returns false for every url and type.
            return false
        }

    }
}
