/*
 * Binds one chat-group share card in the pet circle feed. It shows the post text, loads a remotely
 * styled card for the group, and shows an optional cat house label. The base bind runs first, then
 * each view is set from the entity. Tapping the card opens the group homepage and records a click
 * event, and the end of the bind records an exposure event. Both events are sent only when
 * circleType is 5 or 7, which map to source codes "1" and "2".
 */
package com.pet.circle.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.hello.pet.R
import com.hello.pet.support.alert.PetAlertPreload
import com.hello.pet.support.utils.PetTopicUtil
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.magiccube.widget.MagicBoxLayout
import com.cytavel.router.HelloRouter
import com.pet.circle.main.PetCircleUIHelper
import com.pet.circle.main.PetCircleUIListener
import com.pet.circle.main.entity.PetCircleFeedListRecord
import com.pet.circle.main.utils.setNoDoubleClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Views are looked up by id on every bind, and every listener is replaced each time, so a recycled
 * holder does not act on a previous entity's data.
 */
class PetCircleChatGroupHolder(itemView: View) : PetCircleViewHolder(itemView) {
    /**
     * Keys for the router extras: GROUP_ID carries the group id and SHARE_SOURCE the entry source.
     */
    companion object {
        const val GROUP_ID = "GROUP_ID"
        const val SHARE_SOURCE = "SHARE_SOURCE"
    }

    fun bindChatGroup(
        position: Int,
        entity: PetCircleFeedListRecord,
        uiCommentListener: PetCircleUIListener,
        payloads: MutableList<Any>,
    ) {
        // The shared base binding runs before this holder's card-specific views are set.
        super.bind(position, entity, uiCommentListener, payloads)

        // Calling toString on a null content gives "null", so the visibility check below tests
        // entity.content itself rather than this string.
        val content = entity.content.toString()

        if (!entity.content.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.tvContent).text = content
            // A content made of a single newline counts as blank and hides the text view.
            if (content.isNotEmpty() && content != "\n") {
                itemView.findViewById<TextView>(R.id.tvContent).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tvContent).visibility = View.GONE
            }
        } else {
            itemView.findViewById<TextView>(R.id.tvContent).visibility = View.GONE
        }

        // The share icon is always hidden for chat-group cards.
        itemView.findViewById<ImageView>(R.id.imgShare).isVisible = false
        // The style URL is read inside a main-thread coroutine. The group info is passed as a map
        // to fill the card template, and the completion callback does nothing.
        GlobalScope.launch(Dispatchers.Main) {
            val value =
                PetAlertPreload.getInstance().getUrl("social_chat_group_card")
            itemView.findViewById<MagicBoxLayout>(R.id.mb_circle_chat_share)
                .loadWithStyleUrl(value, entity.groupInfo?.toHashMap(), null) {}
        }
        itemView.findViewById<MagicBoxLayout>(R.id.mb_circle_chat_share).setOnClickListener {
            HelloRouter.createPathRequest(itemView.context, "/pet/chat/groupHomepage")
                .putExtra(GROUP_ID, entity.groupInfo?.groupId)
                .putExtra(SHARE_SOURCE, "group_chat_circle")
                .start()
            // Example: circleType 7 gives source code "2". Any other type than 5 or 7 returns
            // after navigating, so no click event is tracked.
            var circleTypeNew:String
            var groupId: String? = null
            if(circleType== 5){
                circleTypeNew = "1"
                groupId = entity.groupInfo?.groupId
            }else if(circleType== 7){
                circleTypeNew = "2"
                groupId = entity.groupInfo?.groupId
            }else{return@setOnClickListener}
            trackButtonChatShareCardEvent(circleTypeNew, groupId)
        }
        // The label shows only when both name and id exist, because its click needs the id.
        if (entity.catHouseName != null && entity.catHouseId != null) {
            itemView.findViewById<TextView>(R.id.tvCatHouseName).isVisible = true
            itemView.findViewById<TextView>(R.id.tvCatHouseName).text = entity.catHouseName
        } else {
            itemView.findViewById<TextView>(R.id.tvCatHouseName).isVisible = false
        }
        // The click opens the cat house page with the ad source and does nothing when the id is
        // null.
        itemView.findViewById<TextView>(R.id.tvCatHouseName).setNoDoubleClickListener {
            val topicId = entity.catHouseId
            topicId?.let {
                PetCircleUIHelper.jumpCatHousePage(itemView.context, it,getAdSource())
            }
        }
        // Colors the topics from entity.topicList inside the content and tags them with the click
        // source.
        PetTopicUtil.applyTopicSpans(
            itemView.findViewById<TextView>(R.id.tvContent),
            content,
            entity.topicList,
            R.color.color_0088ff,
            sourceTag = getCliSource() )

        // Uses the same mapping as the click handler, and an unmatched type returns early, so no
        // exposure event is sent.
        var circleTypeNew:String
        var groupId: String? = null
        if(circleType== 5){
            circleTypeNew = "1"
            groupId = entity.groupInfo?.groupId
        }else if(circleType== 7){
            circleTypeNew = "2"
            groupId = entity.groupInfo?.groupId
        }else{return}
        // The exposure is recorded on every bind, so binding the same row again records it again.
        trackExposeChatShareCardEvent(circleTypeNew, groupId)
    }

    /**
     * Builds an exposure event with fixed page and control ids at position 1, adds the source code
     * and group id, and hands it to the tracker.
     */
    private fun trackExposeChatShareCardEvent(source_code: String,groupId: String?) {
        val event = ExposeEvent(
            "miaowa",
            "miaowa_app_friends",//页面名称
            "miaowa_app_friends_chatgroup_sharecard",//分享卡片点击控件ID
            "miaowa_app_friends_chatgroup_sharecard",//分享卡片点击控件名称
            1,//分享卡片位置排序
        )
        event.putBusinessInfo("source_code", source_code)
        event.putBusinessInfo("ChatGroup_id", groupId)
        HiUBT.getInstance().trackEvent(event)
    }
    /**
     * The click counterpart of the exposure event, carrying the same business fields.
     */
    private fun trackButtonChatShareCardEvent(source_code: String,groupId: String?) {
        val event = ClickButtonEvent(
            "miaowa",
            "miaowa_app_friends",//页面名称
            "miaowa_app_friends_chatgroup_sharecard",//分享卡片点击控件ID
        )
        event.putBusinessInfo("source_code", source_code)
        event.putBusinessInfo("ChatGroup_id", groupId)
        HiUBT.getInstance().trackEvent(event)
    }

}
