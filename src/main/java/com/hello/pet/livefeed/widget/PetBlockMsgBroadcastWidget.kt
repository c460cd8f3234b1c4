/*
 * Shows one broadcast chat message: a colored type label, an optional user row with avatar,
 * nickname and action button, and the message text split across two TextViews. updateView chooses
 * the label and the row from the data, then passes the message to makeContentStr. makeContentStr
 * asks getMaxStrIndex how many leading characters fit the first TextView's current width and puts
 * the rest in the second one. Because that width is zero before layout, updateView defers the
 * split with post in that case.
 */
package com.hello.pet.livefeed.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.hello.pet.R
import com.hello.pet.livefeed.dataservice.model.BlockChatMessageItemData
import com.hello.pet.livefeed.repo.PetLiveFeedNetClient
import com.hello.pet.livefeed.repo.request.BlockModalTriggerRequest
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.cytavel.ads.ext.gone
import com.cytavel.ads.ext.visible
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.startupprotect.utils.isNotBlankText
import com.cytavel.networking.http.core.await
import kotlinx.android.synthetic.main.pet_block_msg_broadcast_layout.view.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PetBlockMsgBroadcastWidget constructor(
    context: Context, attrs: AttributeSet? = null
) :
    FrameLayout(context, attrs) {

    init {
        // Inflating into this widget lets the synthetic view accessors below find the layout's
        // children.
        LayoutInflater.from(context).inflate(R.layout.pet_block_msg_broadcast_layout, this)
    }

    var content0 = ""
    var content1 = ""

    // Number of leading characters that fit into the width of the first line
    private fun getMaxStrIndex(content: String): Int {
        val maxWidth = iv_msg_broadcast_content0.width
        val len = content.length
        // Measures each growing prefix and returns the length just before the first one that is
        // too wide. For example, with a width of 100 and a 5-character prefix measuring 104, it
        // returns 4. Empty content skips the loop and returns 0. A width of 0 makes the first
        // character overflow, so everything goes to the second line.
        for (i in 1..len) {
            val str = content.substring(0, i)
            val curWidth = iv_msg_broadcast_content0.paint.measureText(str)
            Log.d("pet1", "mesure width = $curWidth， $maxWidth")
            if (curWidth > maxWidth) {
                return i - 1
            }
        }
        return len
    }

    fun makeContentStr(content: String) {
        val firstLineLen = getMaxStrIndex(content)
        Log.d("pet1", "content0 width = ${iv_msg_broadcast_content0.width}, line1 = $firstLineLen")
        // When the whole text fits, the second line is hidden and substring(len, len) leaves it
        // empty.
        if (firstLineLen >= content.length) {
            iv_msg_broadcast_content1.gone()
        } else {
            iv_msg_broadcast_content1.visible()
        }
        iv_msg_broadcast_content0.text = content.substring(0, firstLineLen)
        iv_msg_broadcast_content1.text = content.substring(firstLineLen, content.length)
    }

    fun updateView(data: BlockChatMessageItemData?) {
        if (data == null) {
            return
        }
        // A non-null action selects the action label and color. The avatar then decides whether
        // the user row and the button are shown.
        if (data.action != null) {
            iv_msg_broadcast_type_text.text = "在行动: "
            iv_msg_broadcast_type_text.setTextColor(context.resources.getColor(R.color.pet_live_FFFFDD00))
            if (data.avatar.isNotBlankText()) {
                iv_msg_userinfo_group.visible()
                iv_msg_broadcast_action_group.visible()
                Glide.with(context)
                    .load(data.avatar as Any?)
                    .into(iv_msg_broadcast_usericon)
                iv_msg_broadcast_username.text = data.nickname
                iv_msg_broadcast_action_btn.text = data.action?.buttonText
                // The listener captures data and reads action again on each click.
                iv_msg_broadcast_action_btn?.setOnClickListener {
                    data.action?.let { action ->
                        PetUbt.trackClickHash(
                            PetClickEvent(
                                "miaowa_app_home_templatemessage_clickaction", "miaowa_homepage"
                            ),
                            hashMapOf(
                                "businessId" to action.businessId,
                                "businessType" to data.businessType.toString(),
                                "cat_house_id" to data.catHouseId,
                            )
                        )
                        //发行请求
                        val modalTriggerRequest = BlockModalTriggerRequest().apply {
                            catHouseId = data.catHouseId
                            modelName = action.modelName
                        }
                        // Only actionType 2 opens actionUrl. The page starts before the trigger
                        // request is sent.
                        if (null != data.action && data.action?.actionType == 2) {
                            WebStarter.with(context).url(data.action?.actionUrl).start()
                        }
                        // The request runs on GlobalScope, so it is not tied to this view's
                        // lifetime, and its awaited result is not used.
                        GlobalScope.launch {
                            PetLiveFeedNetClient.createPetLiveFeedService()
                                .fetchBlockModalTrigger(modalTriggerRequest).await()
                        }
                    }
                }
            } else {
                // A blank avatar hides the user row and the button even though an action exists.
                iv_msg_userinfo_group.gone()
                iv_msg_broadcast_action_group.gone()
            }
        } else {
            iv_msg_userinfo_group.gone()
            iv_msg_broadcast_action_group.gone()
            // Without an action, both rows are hidden and only the alternative label and color are
            // shown.
            iv_msg_broadcast_type_text.text = "猫猫侠发言: "
            iv_msg_broadcast_type_text.setTextColor(context.resources.getColor(R.color.pet_live_FFFF6D33))
        }
        // Width is not known before layout, so split the text once the view has been measured
        if (iv_msg_broadcast_content0.width == 0) {
            post {
                makeContentStr(data.message)
            }
        } else {
            makeContentStr(data.message)
        }
    }

}
