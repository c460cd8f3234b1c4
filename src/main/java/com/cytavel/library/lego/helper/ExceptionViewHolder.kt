/*
 * Wraps an item view in a RecyclerView holder that adds no fields or behaviour.
 */
package com.cytavel.library.lego.helper

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ExceptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
