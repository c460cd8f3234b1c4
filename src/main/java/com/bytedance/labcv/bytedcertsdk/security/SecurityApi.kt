/*
 * Contract for a security service: initialization that returns an int status and takes an optional
 * token callback, plus reporting by scene name.
 */
package com.bytedance.labcv.bytedcertsdk.security

import android.content.Context

interface SecurityApi {

    companion object SecurityApiImpl

    fun initialize(context: Context, config: SecurityConfig, callback: ((String) -> Unit)?): Int

    fun report2(scene: String)
}
