/*
 * Bare RecyclerView holder that wraps a given view with no extra binding.
 */
package com.cytavel.adapter.compose.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SimpleViewHolder(view: View) : RecyclerView.ViewHolder(view)
