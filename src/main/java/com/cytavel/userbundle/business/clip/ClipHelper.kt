/*
 * Thin wrapper whose getDeviceId returns whatever PrivacyMeta.getClipText gives for the context.
 */
package com.cytavel.userbundle.business.clip

import android.content.Context

import com.cytavel.deviceinfo.PrivacyMeta

object ClipHelper {

    private const val appName = "cytavel"

    fun getDeviceId(context: Context): String? {
        return PrivacyMeta.getClipText(context)
    }

}
