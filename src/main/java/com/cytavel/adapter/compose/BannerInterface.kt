package com.cytavel.adapter.compose

import android.view.View

/**
 * 用于单个banner view使用
 *
 */
interface BannerInterface {

    /**
     * 拿到view
     */
    fun onBannerView(bannerViews: BaseBannerViews, view: View)


    /**
     * 该banner上存在的所有banner
     */
    fun onBannerViews(bannerViews: BaseBannerViews, views: List<View>)

}
