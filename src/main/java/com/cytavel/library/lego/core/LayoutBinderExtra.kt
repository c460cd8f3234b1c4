/*
 * Composite interceptor that asks its registered interceptors in insertion order and returns the
 * first non-null holder or type, or the first true bind intercept. With no interceptors, or none
 * that answer, it returns null or false, which ItemViewAdapter takes as a sign to use the binder.
 */
package com.cytavel.library.lego.core

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cytavel.library.lego.utils.isFeatureEnabled

open class LayoutBinderExtra : AbstractLayoutInterceptor() {

    private var mList: MutableList<AbstractLayoutInterceptor> = ArrayList()

    fun clearInterceptors() {
        // Clearing happens only when the feature is enabled. Otherwise registered interceptors
        // persist.
        if (!isFeatureEnabled("lego_opt_dsl_card")) return
        mList.clear()
    }

    fun addInterceptor(interceptor: AbstractLayoutInterceptor) {
        // Nothing is deduplicated, so adding the same interceptor twice means it is consulted
        // twice.
        mList.add(interceptor)
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        // The first non-null holder wins, and later interceptors are not called.
        mList.forEach {
            val holder = it.createViewHolder(parent, viewType)
            if (holder != null) {
                return holder
            }
        }
        return null
    }

    override fun getViewType(position: Int): Int? {
        mList.forEach {
            val type = it.getViewType(position)
            if (type != null) {
                return type
            }
        }
        return null
    }

    override fun interceptBind(holder: RecyclerView.ViewHolder, position: Int): Boolean {
        // This short-circuits on the first interceptor that claims the bind.
        mList.forEach {
            val intercept = it.interceptBind(holder, position)
            if (intercept) {
                return true
            }
        }
        return false
    }
}
