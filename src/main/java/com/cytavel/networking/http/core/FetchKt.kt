package com.cytavel.networking.http.core

import retrofit2.Retrofit

/**
 * Lets Kotlin callers write retrofit.create<Api>() instead of passing Api::class.java.
 */
inline fun <reified T> Retrofit.create() = this.create(T::class.java)
