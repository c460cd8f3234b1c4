package com.pet.circle.main.adapter

import android.view.View

/**
 * The empty first row of the feeds that have no head (one user's posts, topic posts).
 */
class PetCircleHeadEmptyViewHolder(itemView: View) : PetCircleViewHolder(itemView)
