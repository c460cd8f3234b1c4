package com.cytavel.allpay.sign.module

import android.app.Activity
import com.cytavel.allpay.sign.model.HBSignType

/**
 * The sign module for a sign type, or null when no module in the app handles it.
 */
fun createModule(activity: Activity, channel: String): BaseSignModule? {
    return when (channel) {
        HBSignType.SIGN_CHANNEL_ALI.type -> HBAliSignModule(activity)
        else -> null
    }
}
