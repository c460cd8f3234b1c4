/*
 * Callback given the context and URL when an ad is clicked.
 */
package com.cytavel.ads.config

import android.content.Context

interface HBAdClickListener {
    fun onClick(context: Context, url: String)
}
