/*
 * Reads the scheme-origin flag from an intent; an intent without the extra counts as not from a
 * scheme.
 */
package com.cytavel.support.router.utils

import android.content.Intent
import com.cytavel.support.router.FROM_SCHEME_EXTRA

class HelloSchemeUtils {
    companion object {

        @JvmStatic
        fun isFromScheme(intent: Intent): Boolean {
            return intent.getBooleanExtra(FROM_SCHEME_EXTRA, false)
        }

    }
}
