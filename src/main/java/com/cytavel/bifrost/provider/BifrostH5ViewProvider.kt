package com.cytavel.bifrost.provider

import android.content.Context
import com.alipay.mobile.nebula.provider.H5ViewProvider
import com.alipay.mobile.nebula.view.H5TitleView
import com.dalbelio.hybrid.plugin.CytaVelH5TitleView

/**
 * Gives the container's H5 pages the app's title bar, the one the hybrid title services look for.
 */
class BifrostH5ViewProvider : H5ViewProvider {
    override fun createTitleView(context: Context): H5TitleView = CytaVelH5TitleView(context)
}
