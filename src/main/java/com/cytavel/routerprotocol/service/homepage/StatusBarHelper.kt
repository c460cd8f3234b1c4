package com.cytavel.routerprotocol.service.homepage

import android.content.Context
import android.content.res.Resources
import com.cytavel.publicbundle.utils.ScreenUtils

/**
 * Sizes the home page's status-bar area: the system status bar's height and dp values in pixels of
 * the screen's density.
 */
object StatusBarHelper {

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = ScreenUtils.getStatusBarHeight(context)

    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
