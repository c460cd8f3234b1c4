/*
 * Holder for the hot-topic layout that adds nothing to RecyclerView.ViewHolder.
 */
package com.pet.circle.main.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PetCircleHotTopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
