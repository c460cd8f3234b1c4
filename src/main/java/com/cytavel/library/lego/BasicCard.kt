/*
 * Subclasses build the item view themselves in onCreateView, and it is wrapped in a
 * SimpleViewHolder; binding and onDisplayView do nothing, and no layout extra is reported.
 */
package com.cytavel.library.lego

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.cytavel.library.lego.core.LayoutBinderExtra
import com.cytavel.library.lego.helper.SimpleViewHolder

@Deprecated(message = "线上异常,有问题.暂使用SimpleCard")
abstract class BasicCard:SimpleCard() {

    override fun onCreateViewHolder(viewType: Int): RecyclerView.ViewHolder {
        // context is force-unwrapped, so it must be set before view holders are created.
        val view = onCreateView(context!!)
        return SimpleViewHolder(view)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
    }

    abstract fun onCreateView(context: Context):View

    protected open fun onDisplayView(){

    }

    override fun getLayoutExtra(): LayoutBinderExtra? {
        return null
    }
}
