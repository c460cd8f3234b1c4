/*
 * Shows one caller-supplied view as a RecyclerView item while showView is true, and no items
 * otherwise. Switching showView on builds the view through the constructor lambda and stores it in
 * mView. It then refreshes the adapter and reports the new visibility to visibleInvoke.
 */
package com.cytavel.adapter.compose.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SimpleViewAdapter(
    viewInvoke: () -> View
) : RecyclerView.Adapter<SimpleViewHolder>() {
    private val invokeView = object : SimpleViewAdapter.ViewCallBack {
        override fun getView(): View {
            return viewInvoke()
        }

        override fun onVisibleChange(visible: Boolean) {
            visibleInvoke?.invoke(visible)
        }
    }
    private lateinit var mView: View

    var showView: Boolean = false
        set(value) {
            if (field == value) {
                return
            }
            field = value
            // A fresh view is built on every switch to true. onCreateViewHolder wraps mView, so
            // showView must be true before any holder is made.
            if (field) {
                mView = invokeView.getView()
            }
            notifyDataSetChanged()
            invokeView.onVisibleChange(field)
        }
    var simpleViewName: String? = null
    var visibleInvoke: ((Boolean) -> Unit)? = null

    override fun getItemCount(): Int = if (showView) 1 else 0

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SimpleViewHolder {
        return SimpleViewHolder(mView)
    }

    override fun onBindViewHolder(simpleViewHolder: SimpleViewHolder, position: Int) {}

    override fun toString(): String = super.toString() + " " + simpleViewName

    interface ViewCallBack {
        fun getView(): View
        fun onVisibleChange(visible: Boolean)
    }
}
