/*
 * Plain RecyclerView.ViewHolder over a given itemView, open for subclassing.
 */
package com.cytavel.library.lego.helper

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
