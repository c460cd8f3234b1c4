/*
 * Holds two ApiService instances backed by Retrofit, each built once on first access.
 */
package com.cytavel.ads.dataservice.datafetcher.api

import com.cytavel.ads.base.http.RetrofitFactory
import com.cytavel.ads.config.DefaultAdsConfig
import com.cytavel.ads.utils.AdsUtil

object ServiceFactory {

    /**
     * AdsUtil.adsConfig is read only on first access, so later config changes never reach this
     * instance.
     */
    val apiService: ApiService by lazy {
        RetrofitFactory.create(AdsUtil.adsConfig.retrofit, ApiService::class.java)
    }

    /**
     * Built from a fresh DefaultAdsConfig, so downloads ignore the retrofit setup that adsConfig
     * holds.
     */
    val downloadService: ApiService by lazy {
        val config = DefaultAdsConfig()
        RetrofitFactory.create(config.retrofit, ApiService::class.java)
    }
}
