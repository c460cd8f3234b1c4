/*
 * Initializes CSJSDKModule at most once; the lock and flag make repeated or concurrent init calls
 * no-ops.
 */
package com.cytavel.rewardad.configs

import android.content.Context
import com.cytavel.rewardad.loader.plcsj.CSJSDKModule

object SDKCore {

    private var initialized: Boolean = false

    fun init(context: Context) {
        synchronized(this) {
            if (!initialized) {
                CSJSDKModule.init(context, null)
                initialized = true
            }
        }
    }
}
