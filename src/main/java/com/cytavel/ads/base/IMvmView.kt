package com.cytavel.ads.base

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewTreeLifecycleOwner

/**
 * A part of the ad MVVM layer that lives as long as a lifecycle: an owner itself, a view inside
 * an Activity or Fragment (its tree's owner, else the Activity of its context), or otherwise the
 * whole app process.
 */
interface IMvmView {

    val lifecycleOwner: LifecycleOwner
        get() {
            if (this is LifecycleOwner) return this
            if (this is View) {
                ViewTreeLifecycleOwner.get(this)?.let { return it }
                var ctx: Context? = context
                while (ctx != null) {
                    if (ctx is LifecycleOwner) return ctx
                    ctx = (ctx as? ContextWrapper)?.baseContext
                }
            }
            return ProcessLifecycleOwner.get()
        }
}
