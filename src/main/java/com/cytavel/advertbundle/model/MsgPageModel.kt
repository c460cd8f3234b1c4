/*
 * Serializable holder of a page's context, business info map and activity-center callback. The
 * context is kept through a WeakReference, so this model alone does not keep it alive.
 */
package com.cytavel.advertbundle.model

import android.content.Context

import com.cytavel.advertbundle.AdvActivityCenter

import java.io.Serializable
import java.lang.ref.WeakReference

class MsgPageModel : Serializable {

    var context: WeakReference<Context>? = null

    var businessInfo: Map<String, String>? = null

    var callback: AdvActivityCenter.ActivityCenterCallback? = null


}
