/*
 * Wraps one chat row holding a plain message view and a block-message widget. For every view type
 * except 1, it hides the message view and shows the widget once at creation, and bindBlockData
 * later hands block data to that widget.
 */
package com.hello.pet.livefeed.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.hello.pet.livefeed.dataservice.model.BlockChatMessageItemData
import com.hello.pet.livefeed.widget.PetBlockMsgBroadcastWidget
import com.cytavel.support.kotlin.extensions.gone
import com.cytavel.support.kotlin.extensions.visible

class ChatViewHolder(
        itemView: View,
        viewTypeValue: Int
) : RecyclerView.ViewHolder(itemView) {
    private var msgView: View? = null
    private var actionWidget: PetBlockMsgBroadcastWidget? = null
    var viewType: Int = viewTypeValue

    init {
        msgView = itemView.findViewById(R.id.tv_msg)
        actionWidget = itemView.findViewById(R.id.tv_msg_action)
        // viewType is already set here because its initializer is declared, and so runs, before
        // this block.
        if (!isSpecialType()) {
            msgView?.gone()
            actionWidget?.visible()
        }
    }

    fun bindBlockData(data: BlockChatMessageItemData?) {
        actionWidget?.updateView(data)
    }

    fun isSpecialType(): Boolean {
        return viewType == 1
    }
}
