/*
 * Hands the loading of an icon URL into an ImageView to the host.
 */
package com.cytavel.allpay.init

import android.content.Context
import android.widget.ImageView

/**
 * 可选的配置项
 */
interface ILoadIconListener {

    fun loadIcon(context: Context, iconUrl: String, imageView: ImageView)
}
