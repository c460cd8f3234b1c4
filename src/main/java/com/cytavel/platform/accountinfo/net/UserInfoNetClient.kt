/*
 * Holds one shared Retrofit; setRetrofit must run before createService, or the lateinit read
 * throws.
 */
package com.cytavel.platform.accountinfo.net

import retrofit2.Retrofit

object UserInfoNetClient {

    private lateinit var retrofit2: Retrofit

    fun <T> createService(serviceClass: Class<T>): T {
        return retrofit2.create(serviceClass)
    }

    fun setRetrofit(retrofit: Retrofit) {
        this.retrofit2 = retrofit
    }
}
