/*
 * A bare ViewHolder that only keeps the inflated result row view.
 */
package com.pet.virtual.main.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PetSearchResultDataContainerHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
