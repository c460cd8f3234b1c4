package com.cytavel.ads.ext

import android.content.Context
import android.widget.Toast

/**
 * Short toasts for messages a screen shows once, such as a failed request's text.
 */
object Toasts {

    fun toast(context: Context, message: String) {
        Toast.makeText(context.applicationContext ?: context, message, Toast.LENGTH_SHORT).show()
    }
}
