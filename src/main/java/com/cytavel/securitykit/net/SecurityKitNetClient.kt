/*
 * Shares one Retrofit instance, set through initEnv, for building service interfaces.
 */
package com.cytavel.securitykit.net

import retrofit2.Retrofit

object SecurityKitNetClient {

    private lateinit var retrofit2: Retrofit
    fun initEnv(retrofit: Retrofit) {
        retrofit2 = retrofit
    }
    /**
     * Calling this before initEnv throws, because the lateinit field is still unset.
     */
    fun <T> getService(serviceClass: Class<T>): T {
        return retrofit2.create(serviceClass)
    }
}
