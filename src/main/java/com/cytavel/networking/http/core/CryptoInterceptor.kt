/*
 * Picks, for each request, between a static-key and a dynamic-key encryption interceptor, or
 * passes the request through unchanged when encryption is off in FetchProxy.config. The dynamic
 * path is taken only when it was chosen at construction, READ_PHONE_STATE is granted and a
 * privacy-agreement flag in shared preferences is true. Permission and flag are read again on
 * every call, so a later grant or agreement switches requests to the dynamic path without
 * rebuilding the interceptor.
 */
package com.cytavel.networking.http.core

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.cytavel.library.encrypt.RequestCrypto
import com.cytavel.networking.crypto.DynamicCryptoInterceptor
import com.cytavel.networking.crypto.StaticCryptoInterceptor
import com.yanzhenjie.permission.AndPermission
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 加密拦截器
 */
class CryptoInterceptor(
        context: Context, secretUrl: String,
        crypto: RequestCrypto,
        isDynamicCrypto: Boolean) : Interceptor {

    // 是否使用动态密钥
    private val dynamicCrypto: Boolean = isDynamicCrypto

    // 静态密钥加密拦截器
    private val staticCryptoInterceptor: StaticCryptoInterceptor = StaticCryptoInterceptor(crypto)

    // 动态密钥加密拦截器
    private lateinit var dynamicCryptoInterceptor: DynamicCryptoInterceptor

    // applicationContext
    private val mApplicationContext: Context = context.applicationContext

    private val mSharedPreferences: SharedPreferences

    init {
        // The privacy-agreement flag checked in intercept is read from this preferences file.
        mSharedPreferences = context.getSharedPreferences("sp_hello_bike_app", Context.MODE_PRIVATE)
        // 当使用动态密钥加密方案且SecretUrl无效时 抛出异常
        if (isDynamicCrypto && TextUtils.isEmpty(secretUrl)) {
            throw IllegalArgumentException("动态密钥加密方案必须在Config类里传入有效的secretUrl")
        }
        // The constructor throws first when dynamic mode lacks a secretUrl, and the lateinit field
        // is set only in dynamic mode; intercept tests dynamicCrypto first, so the unset field is
        // never read.
        if (isDynamicCrypto) {
            dynamicCryptoInterceptor = DynamicCryptoInterceptor(context, secretUrl, crypto, isDynamicCrypto)
        }
    }

    private fun hasPhoneStatePermission(context: Context?): Boolean {
        return AndPermission.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!FetchProxy.config.encryptionEnabled) return chain.proceed(chain.request())
        val hasPermission = hasPhoneStatePermission(mApplicationContext)
        val isUserAgreePrivacy = mSharedPreferences.getBoolean("sp_is_user_agree_privacy", false)
        // Example: dynamic mode on and permission granted, but the privacy key never written, so
        // getBoolean returns false and the static interceptor handles the request.
        return if (dynamicCrypto && hasPermission && isUserAgreePrivacy) {
            dynamicCryptoInterceptor.intercept(chain)
        } else {
            staticCryptoInterceptor.intercept(chain)
        }
    }
}
