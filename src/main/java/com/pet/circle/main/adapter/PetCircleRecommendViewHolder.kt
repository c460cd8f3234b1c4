package com.pet.circle.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModel
import com.bumptech.glide.Glide
import com.hello.pet.R
import com.pet.circle.main.PetCircleUIHelper
import com.pet.circle.main.entity.Record
import com.pet.circle.main.utils.PetCircleUtils

/**
 * Head row of the follow feed: the tip and the users recommended to follow (avatar and name; a
 * tap opens the user's page). Hidden while there is no recommendation.
 */
class PetCircleRecommendViewHolder(itemView: View) : PetCircleViewHolder(itemView) {

    fun bindHead(list: List<Record>?, viewModel: ViewModel?, recommendTip: String) {
        val users = itemView.findViewById<LinearLayout>(R.id.ll_recommend_users)
        users.removeAllViews()
        if (list.isNullOrEmpty()) {
            itemView.findViewById<View>(R.id.ll_recommend).visibility = View.GONE
            return
        }
        itemView.findViewById<View>(R.id.ll_recommend).visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.tv_recommend_tip).text = recommendTip
        val inflater = LayoutInflater.from(itemView.context)
        for (record in list) {
            val item = inflater.inflate(R.layout.pet_circle_item_recommend_user, users, false)
            item.findViewById<TextView>(R.id.tv_recommend_name).text = record.nickname ?: ""
            Glide.with(itemView.context)
                .load(PetCircleUtils.convertPreUserAvatar(record.avatar))
                .placeholder(R.drawable.pet_circle_default_photo)
                .into(item.findViewById<ImageView>(R.id.iv_recommend_avatar))
            val userId = record.userId
            if (userId != null) {
                item.setOnClickListener {
                    PetCircleUIHelper.jumpNativeMyCatPage(it.context, userId)
                }
            }
            users.addView(item)
        }
    }
}
