package com.pet.chat.adapter

import android.widget.TextView
import com.hello.pet.R
import io.rong.imkit.conversationlist.ConversationListAdapter
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.imlib.model.Conversation

/**
 * The pet chat's conversation list: a conversation set to do-not-disturb (from the row's long-press
 * menu) says so after its name.
 */
class PetConversationListAdapter : ConversationListAdapter() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val conversation = getItem(position)?.mCore ?: return
        if (conversation.notificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
            (holder.itemView as? TextView)?.append(holder.itemView.context.getString(R.string.pet_chat_not_disturb_mark))
        }
    }
}
