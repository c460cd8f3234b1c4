/*
 * A plain view holder that wraps an inflated topic list row.
 */
package com.pet.circle.main.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PetTopicListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
