/*
 * Fallback configuration whose Retrofit comes from BaseRetrofit with a fixed base address. Its
 * setters discard their argument, so getClickListener, getGpsInfo and getAdUbtReportImpl always
 * return null.
 */
package com.cytavel.ads.config

import com.cytavel.ads.base.http.BaseOkHttpClient
import com.cytavel.ads.base.http.BaseRetrofit
import com.cytavel.ads.base.http.request.info.GeoInfo
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class DefaultAdsConfig : BaseAdsConfig() {

    override fun getRetrofit(): Retrofit {
        return BaseRetrofit.create("https://api.ads-service.example/api")
    }

    /**
     * Builds a new client on every call and never stores it in the inherited client field.
     */
    override fun initOkHttpClient(vararg interceptors: Interceptor): OkHttpClient {
        return BaseOkHttpClient.create(*interceptors)
    }

    override fun setOnClickListener(listener: HBAdClickListener) {
        // do nothing
    }

    override fun getClickListener(): HBAdClickListener? {
        return null
    }

    override fun getGpsInfo(): GeoInfo? {
        return null
    }

    override fun setLocationImpl(locationImpl: HBAdLocationImpl) {
        // do nothing
    }

    override fun setAdUbtReportImpl(ubtReportImpl: HBAdUbtReportImpl) {
        // do nothing
    }

    override fun getAdUbtReportImpl(): HBAdUbtReportImpl? {
        // do nothing
        return null
    }
}
