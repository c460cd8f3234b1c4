/*
 * Shared settings: Retrofit client, loop delay in milliseconds, optional jump callback.
 */
package com.cytavel.library.announcement

import android.content.Context
import retrofit2.Retrofit

class GlobalConfiguration(
    val retrofit: Retrofit,
    var loopTime: Long = 3000,
    var jumpAction: ((Context?, String?) -> Unit)? = null
)
