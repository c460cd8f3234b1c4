package com.pet.circle.main.adapter

import android.view.View
import android.widget.TextView
import com.hello.pet.R
import com.pet.circle.main.PetCircleUIListener

/**
 * Head row of the all-posts feed: shows how many messages (likes, comments, replies) are unread
 * and opens them on a tap; hidden while there are none.
 */
class PetCircleHeadViewHolder(itemView: View) : PetCircleViewHolder(itemView) {

    fun bindHead(unReadMsgNumber: Int, listener: PetCircleUIListener) {
        val layout = itemView.findViewById<View>(R.id.ll_unread_msg)
        if (unReadMsgNumber <= 0) {
            layout.visibility = View.GONE
            layout.setOnClickListener(null)
            return
        }
        layout.visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.tv_unread_msg).text =
            itemView.context.getString(R.string.pet_circle_unread_msg, unReadMsgNumber)
        layout.setOnClickListener {
            listener.onUnReadMsgClickListener(unReadMsgNumber)
        }
    }
}
