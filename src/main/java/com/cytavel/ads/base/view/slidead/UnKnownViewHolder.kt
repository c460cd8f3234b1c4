/*
 * Gives items with no buildable template an empty zero-size view, so they take up no space.
 */
package com.cytavel.ads.base.view.slidead

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class UnKnownViewHolder(context: Context) : RecyclerView.ViewHolder(
    View(context).apply {
        layoutParams = RecyclerView.LayoutParams(0, 0)
    }
)
