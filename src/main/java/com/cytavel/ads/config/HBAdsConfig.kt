/*
 * Configuration built around a caller-supplied Retrofit that keeps the click listener, location
 * source and report hook from its setters and returns them from the matching getters. The HTTP
 * client is created lazily and cached in the inherited client field, so getOKClient and
 * initOkHttpClient share one instance once either has run. getGpsInfo reads the location source
 * again on each call.
 */
package com.cytavel.ads.config

import com.cytavel.ads.base.http.BaseOkHttpClient
import com.cytavel.ads.base.http.request.info.GeoInfo
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class HBAdsConfig(private var retrofit: Retrofit) : BaseAdsConfig() {

    private var clickListener: HBAdClickListener? = null
    private var hbAdLocationImpl: HBAdLocationImpl? = null
    private var hbAdUbtReport: HBAdUbtReportImpl? = null

    override fun getClickListener(): HBAdClickListener? {
        return clickListener
    }

    fun getOKClient(): OkHttpClient {
        return client ?: BaseOkHttpClient.create().apply {
            client = this
        }
    }

    override fun getRetrofit(): Retrofit = retrofit

    override fun initOkHttpClient(vararg interceptors: Interceptor): OkHttpClient {
        // Once a client is cached, interceptors passed here are ignored; for example, calling
        // getOKClient first and then initOkHttpClient(x) returns a client without x.
        return client ?: BaseOkHttpClient.create(*interceptors).apply {
            client = this
        }
    }


    override fun setOnClickListener(listener: HBAdClickListener) {
        clickListener = listener
    }

    override fun setLocationImpl(locationImpl: HBAdLocationImpl) {
        hbAdLocationImpl = locationImpl
    }

    override fun setAdUbtReportImpl(ubtReportImpl: HBAdUbtReportImpl) {
        hbAdUbtReport = ubtReportImpl
    }

    override fun getAdUbtReportImpl(): HBAdUbtReportImpl? {
        return hbAdUbtReport
    }

    override fun getGpsInfo(): GeoInfo {
        // Without a location source, both codes are null and lat and lon default to 0.0.
        return GeoInfo().apply {
            ad = hbAdLocationImpl?.adCode
            city = hbAdLocationImpl?.cityCode
            lat = hbAdLocationImpl?.lat ?: 0.0
            lon = hbAdLocationImpl?.lng ?: 0.0
        }
    }
}
