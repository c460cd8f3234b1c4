/*
 * RecyclerView view holder for the cat house rows, adding nothing to the base holder.
 */
package io.rong.pet.activity.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class PetBindHouseHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
