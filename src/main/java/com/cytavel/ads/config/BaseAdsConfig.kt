/*
 * Shared configuration state: HTTP client, bound ads info, release flag and a login handler set
 * through the bind methods.
 */
package com.cytavel.ads.config

import com.cytavel.ads.base.http.RetrofitConfig
import okhttp3.OkHttpClient

abstract class BaseAdsConfig : RetrofitConfig, AdsConfig {
    var client: OkHttpClient? = null
    var adsInfo: AdsInfo? = null
    var isRelease = false

    internal var loginHandler: IOnAdsHandler? = null

    fun bindAdsInfo(adsInfo: AdsInfo) {
        this.adsInfo = adsInfo
    }

    fun bindLoginHandler(handler: IOnAdsHandler) {
        loginHandler = handler
    }
}
