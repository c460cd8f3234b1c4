/*
 * Callbacks for a banner load: start, then either success with the banner and thumb lists, or
 * failure.
 */
package com.cytavel.vehicle.ui.magicbanner

import com.cytavel.vehicle.ui.magicbanner.model.MagicViewInfo

interface OnBannerLoadStateListener {
    fun onLoadStart()
    fun onLoadSuccess(banners: List<MagicViewInfo>, thumbs: List<MagicViewInfo>)
    fun onLoadFailed()
}
