/*
 * Callback that receives the position and info of the banner now shown.
 */
package com.cytavel.vehicle.ui.magicbanner

import com.cytavel.vehicle.ui.magicbanner.model.MagicViewInfo

interface OnBannerChangeListener {
    fun onBannerChanged(position: Int, info: MagicViewInfo)
}
