/*
 * Fills a description dialog from an optional chat message item that carries three counters: feed
 * count, cat-full count and achievement cycle. Each counter is written to a plain text view. When
 * it is nonzero, it is also written to an included tag view that gets its own icon and background
 * colour. A zero or null counter hides that counter's row, and null data counts as zero for every
 * field.
 */
package com.hello.pet.livefeed.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.hello.pet.R
import com.hello.pet.livefeed.dataservice.model.BlockChatMessageItemData

class PetLiveDescDialog(context: Context, data: BlockChatMessageItemData?) :
    PetLiveDialog<BlockChatMessageItemData>(context, data) {
    override fun getLayoutId(): Int = R.layout.pet_live_msg_tag_desc_layout

    override fun bindData(data: BlockChatMessageItemData?) {
        contentView.run {
            findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                // The close icon only dismisses the dialog; it touches no data.
                dialog.dismiss()
            }
            findViewById<TextView>(R.id.tv_food).text = (data?.feedCount ?: 0).toString()
            findViewById<TextView>(R.id.tv_cat_count).text = (data?.feedCatFullCount ?: 0).toString()
            findViewById<TextView>(R.id.tv_calendar).text = (data?.achivementCycle ?: 0).toString()

            // Each of the three blocks below follows the same rule: a value of 0, which a null
            // item or null field also becomes through ?: 0, hides the whole ll_*_layout row, and
            // any other value fills the matching in_*_layout tag. Example: with feedCount 3 and
            // feedCatFullCount null, tv_food and the yellow tag show "3", tv_cat_count shows "0"
            // and ll_cat_layout is hidden.
            if ((data?.feedCount ?: 0) == 0) {
                findViewById<View>(R.id.ll_food_layout).visibility = View.GONE
            } else {
                // The three included tag layouts reuse the ids iv_tag_icon, tv_tag and ll_tag, so
                // each lookup is scoped to its own include root to reach the right copy instead of
                // the first match in the whole dialog.
                findViewById<View>(R.id.in_food_layout).run {
                    findViewById<ImageView>(R.id.iv_tag_icon).setImageResource(R.drawable.pet_live_chat_food_icon)
                    findViewById<TextView>(R.id.tv_tag).text = (data?.feedCount ?: 0).toString()
                    findViewById<LinearLayout>(R.id.ll_tag).setBackgroundResource(R.drawable.pet_live_message_tag_yellow_linear_bg)
                }
            }
            if ((data?.feedCatFullCount ?: 0) == 0) {
                findViewById<View>(R.id.ll_cat_layout).visibility = View.GONE
            } else {
                findViewById<View>(R.id.in_cat_layout).run {
                    findViewById<ImageView>(R.id.iv_tag_icon).setImageResource(R.drawable.pet_live_chat_cat_icon)
                    findViewById<TextView>(R.id.tv_tag).text = (data?.feedCatFullCount ?: 0).toString()
                    findViewById<LinearLayout>(R.id.ll_tag).setBackgroundResource(R.drawable.pet_live_message_tag_purle_linear_bg)
                }
            }
            if ((data?.achivementCycle ?: 0) == 0) {
                findViewById<View>(R.id.ll_calendar_layout).visibility = View.GONE
            } else {
                findViewById<View>(R.id.in_calendar_layout).run {
                    findViewById<ImageView>(R.id.iv_tag_icon).setImageResource(R.drawable.pet_live_chat_calendar_icon)
                    findViewById<TextView>(R.id.tv_tag).text = (data?.achivementCycle
                        ?: 0).toString()
                    findViewById<LinearLayout>(R.id.ll_tag).setBackgroundResource(R.drawable.pet_live_message_tag_green_linear_bg)
                }
            }

        }


    }
}
