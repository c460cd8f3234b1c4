/*
 * Builds holders whose item view is an empty full-size FrameLayout, made only through create, to
 * host content inside a RecyclerView item.
 */
package com.cytavel.adapter.compose.widget.fragment

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

class FragmentViewHolder private constructor(
    container: FrameLayout
) : RecyclerView.ViewHolder(container) {
    internal val container: FrameLayout
        get() = itemView as FrameLayout

    companion object {

        internal fun create(parent: ViewGroup): FragmentViewHolder {
            val container = FrameLayout(parent.context)
            container.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Each container gets its own generated id. That id differs per creation, so state
            // saving for the container is switched off below.
            container.id = ViewCompat.generateViewId()
            container.isSaveEnabled = false
            return FragmentViewHolder(container)
        }
    }
}
