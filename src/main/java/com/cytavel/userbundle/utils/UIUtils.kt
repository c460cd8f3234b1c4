/*
 * Small view and environment helpers. They read the status bar height, set compound drawables from
 * resource ids, and build H5 page URLs that carry an environment segment only outside release
 * environments.
 */
package com.cytavel.userbundle.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.cytavel.gateway.EnvironmentManger

fun getStatusBarHeight(context: Context): Int {
    val resources = context.resources
    // getIdentifier returns 0 when the platform has no such dimension, which the branch below
    // checks.
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    val height = if (resourceId > 0) {
        resources.getDimensionPixelSize(resourceId)
    } else {
        // Used when the platform dimension is missing; 23f is converted by DeviceUtil.dp2px.
        com.cytavel.publicbundle.utils.DeviceUtil.dp2px(context, 23f)
    }
    return height
}


fun setCompoundDrawables(
    view: TextView?,
    left: Int,
    top: Int,
    right: Int,
    bottom: Int
) {
    if (view == null) {
        return
    }
    val context = view.context
    val resources = context.resources
    var dLeft: Drawable? = null
    var dRight: Drawable? = null
    var dTop: Drawable? = null
    var dBottom: Drawable? = null
    // A resource id of 0 leaves that side without a drawable. Bounds are set by hand because
    // TextView.setCompoundDrawables draws nothing for a drawable that has no bounds.
    if (left != 0) {
        dLeft = resources.getDrawable(left)
        dLeft.setBounds(0, 0, dLeft.minimumWidth, dLeft.minimumHeight)
    }
    if (right != 0) {
        dRight = resources.getDrawable(right)
        dRight.setBounds(0, 0, dRight.minimumWidth, dRight.minimumHeight)
    }
    if (top != 0) {
        dTop = resources.getDrawable(top)
        dTop.setBounds(0, 0, dTop.minimumWidth, dTop.minimumHeight)
    }
    if (bottom != 0) {
        dBottom = resources.getDrawable(bottom)
        dBottom.setBounds(0, 0, dBottom.minimumWidth, dBottom.minimumHeight)
    }
    view.setCompoundDrawables(dLeft, dTop, dRight, dBottom)
}


/**
 * 是否为线上环境
 */
fun isReleaseEnv(environmentTag: String): Boolean {
    // Only the tags "pro" and "pre" count as release; any other tag is treated as a test
    // environment.
    return (environmentTag == "pro" ) || ("pre" == environmentTag )
}


/**
 * 构建H5的url
 * @param path H5 页面路径
 */
fun buildH5Url(path: String): String {
    // A null environment name counts as "pro", so the URL gets no environment segment.
    val environmentTag = EnvironmentManger.getInstance().environmentName ?: "pro"

      val builder = StringBuilder()
         .append("https://m.app.example/AppPlatformH5")

    // For example, the tag "dev" gives the base plus "/dev/latest/<path>", while "pro" or an empty
    // tag gives the base plus "/latest/<path>".
    if (environmentTag.isNotEmpty() && !isReleaseEnv(environmentTag) ) {
        builder.append("/").append(environmentTag)

    }

    return builder
        .append("/latest/$path")
        .toString()
}
