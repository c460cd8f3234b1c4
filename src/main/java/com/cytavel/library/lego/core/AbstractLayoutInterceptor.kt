/*
 * Hooks into an adapter by supplying a view type per position, creating holders, and returning
 * true from interceptBind to claim a bind.
 */
package com.cytavel.library.lego.core

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract class AbstractLayoutInterceptor {
    abstract fun getViewType(position: Int): Int?
    abstract fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder?
    abstract fun interceptBind(holder: RecyclerView.ViewHolder, position: Int): Boolean
}
