/*
 * Maps feed view types to holder classes and layouts. Both functions must list the same types: 2
 * gives the hot-topic layout and PetCircleHotTopicHolder, and any type not listed falls back to
 * the image layout and PetCircleImageViewHolder.
 */
package com.pet.circle.main.adapter

import android.view.View
import com.hello.pet.R

object PetCircleItemHelper {

    fun newViewHolder(
        viewType: Int,
        itemView: View,
    ): PetCircleViewHolder {
        return when (viewType){
            3 -> PetCircleHeadViewHolder(itemView)
            21 -> PetCircleHeadEmptyViewHolder(itemView)
            10 -> PetCircleChatGroupHolder(itemView)
            0 -> PetCircleVideoViewHolder(itemView)
            2 -> PetCircleHotTopicHolder(itemView)
            4 -> PetCircleRecommendViewHolder(itemView)
            else -> PetCircleImageViewHolder(itemView)
        }
    }

    fun getItemLayoutId(viewType: Int): Int {
        return when (viewType){
            2 -> R.layout.pet_circle_hot_topic_view
            3 -> R.layout.pet_circle_item_type_head
            4 -> R.layout.pet_circle_item_follow_recommend
            21 -> R.layout.pet_circle_item_type_head_empty
            0 -> R.layout.pet_circle_item_type_video
            10 -> R.layout.pet_circle_group_chat_view
            else -> R.layout.pet_circle_item_type_image
        }
    }

}
