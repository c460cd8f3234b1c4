/*
 * Binds one record row in a date's timeline. It draws the card shadow and the timeline line
 * colors, fills the label, number and icon by record type, and wires up the clicks. The owning
 * adapter must set dataList, isCurrentDate, mUserId, haveMore and holderClick before
 * onBindViewHolder runs. The bind reads that state from this instance but writes into the views of
 * holder. Tapping the expand label passes the row position back through HolderClick. Tapping the
 * card logs a click event, then opens either the second-flow page or an apply-detail page.
 */
package com.pet.virtual.main.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.hello.pet.R
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.cytavel.ads.utils.DpUtils
import com.cytavel.router.HelloRouter
import com.pet.circle.main.PetCircleUIHelper
import com.pet.circle.main.utils.PetCircleUtils
import com.pet.circle.main.utils.setNoDoubleClickListener
import com.pet.virtual.main.model.entity.RecordList
import com.pet.virtual.main.widget.ShadowDrawable
import java.math.BigDecimal
import java.util.HashMap

/**
 *    desc   : 默认布局
 */
class LoveRecordsCommonViewHolder(
    var dataList: List<RecordList> = arrayListOf(),
    itemView: View
) : LoveRecordsViewHolder(itemView) {
    var isCurrentDate = false //是否是当前月份
    /**
     * Receives onExpand with the tapped row's position; while it is null, tapping the expand label
     * does nothing.
     */
    var holderClick: HolderClick? = null
    var mUserId: String? = null
    /**
     * True when the date has more records than are shown; only then can the last row show the
     * expand label and icon.
     */
    var haveMore:Boolean = false

    override fun onBindViewHolder(holder: LoveRecordsViewHolder, position: Int, parentPosition: Int) {
        super.onBindViewHolder(holder, position, parentPosition)
        if (holder is LoveRecordsCommonViewHolder) {
            //设置阴影
            ShadowDrawable.setShadowDrawable(holder.itemView.findViewById<CardView>(R.id.cv_love_records),
                Color.parseColor("#FFFFFF"), DpUtils.dp2px(8F), Color.parseColor("#10999999"), DpUtils.dp2px(8F), DpUtils.dp2px(-3F), DpUtils.dp2px(15F))
            // position indexes dataList directly, so it must be below dataList.size.
            val item = dataList[position]
            // The current month uses the highlighted line and dot colors; any other month uses the
            // gray set for the whole row.
            if (isCurrentDate) {
                holder.itemView.findViewById<View>(R.id.view_top_line)
                    .setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.pet_color_ffe799))
                holder.itemView.findViewById<View>(R.id.view_bottom_line)
                    .setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.pet_color_ffe799))
                holder.itemView.findViewById<View>(R.id.view_circle)
                    .background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.pet_love_records_ffe_circle_bg)
                //最后一条item
                if (position == dataList.size - 1) {
                    // On the last row the bottom line turns gray, so the highlighted part of the
                    // timeline stops at this record's dot; every other row keeps it highlighted.
                    holder.itemView.findViewById<View>(R.id.view_bottom_line)
                        .setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.pet_color_f3f3f3))
                } else {
                    holder.itemView.findViewById<View>(R.id.view_bottom_line)
                        .setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.pet_color_ffe799))
                }
            } else {
                holder.itemView.findViewById<View>(R.id.view_top_line)
                    .setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.pet_color_f3f3f3))
                holder.itemView.findViewById<View>(R.id.view_bottom_line)
                    .setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.pet_color_f3f3f3))
                holder.itemView.findViewById<View>(R.id.view_circle)
                    .background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.pet_love_records_f3f3f3_circle_bg)
            }
            holder.itemView.findViewById<TextView>(R.id.tv_cathouse_name).text = item.content
            // Type 2 and type 3 each set the label, number, unit and icon; other type values set
            // none of them here.
            if (item.type == 2) {
                // feedType 0 shows feedQuantity, and any other value shows feedCount, each with
                // its own label and unit text.
                if (item.feedType == 0) {
                    holder.itemView.findViewById<TextView>(R.id.tv_love_text).text = "投喂猫粮"
                    holder.itemView.findViewById<TextView>(R.id.tv_feed_num).text = item.feedQuantity.toString()
                    holder.itemView.findViewById<TextView>(R.id.tv_unit_text).text = "克"
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_love_text).text = "投喂了"
                    holder.itemView.findViewById<TextView>(R.id.tv_feed_num).text = item.feedCount.toString()
                    holder.itemView.findViewById<TextView>(R.id.tv_unit_text).text = "次冻干"
                }
                holder.itemView.findViewById<TextView>(R.id.tv_feed_num)
                    .setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.pet_color_ffc300))
                // The icon follows the same feedType split as the text above.
                if (item.feedType == 0) {
                    holder.itemView.findViewById<ImageView>(R.id.iv_record_type)
                        .background = ContextCompat.getDrawable(holder.itemView.context, R.mipmap.pet_virtual_cat_peng_icon)
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.iv_record_type)
                        .background = ContextCompat.getDrawable(holder.itemView.context, R.mipmap.pet_virtual_cat_freeze)
                }
            } else if (item.type == 3) {
                holder.itemView.findViewById<TextView>(R.id.tv_love_text).text = "支持猫屋"
                // Going through the string form with stripTrailingZeros drops a trailing zero
                // fraction, e.g. 2.0 shows as 2 while 0.5 stays 0.5; toPlainString keeps 100.0
                // from printing as 1E+2 after stripping.
                val supportDays = BigDecimal(item.supportDays.toString()).stripTrailingZeros().toPlainString();
                holder.itemView.findViewById<TextView>(R.id.tv_feed_num).text = supportDays
                holder.itemView.findViewById<TextView>(R.id.tv_unit_text).text = "天"
                holder.itemView.findViewById<TextView>(R.id.tv_feed_num)
                    .setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.pet_color_638eff))
                holder.itemView.findViewById<ImageView>(R.id.iv_record_type)
                    .background = ContextCompat.getDrawable(holder.itemView.context, R.mipmap.pet_virtual_cat_cat_house_icon)
            }
            // Only the first record of the first date hides its top line, so the timeline starts
            // at that dot; every other row sets it visible again, which matters because views are
            // recycled.
            if (parentPosition == 0 && position == 0) {
                holder.itemView.findViewById<View>(R.id.view_top_line).visibility = View.INVISIBLE
            } else {
                holder.itemView.findViewById<View>(R.id.view_top_line).visibility = View.VISIBLE
            }
            // Expand controls appear only on the last row and only while haveMore is true; the
            // label goes INVISIBLE so it keeps its space, while the icon goes GONE.
            if (position == dataList.size - 1 && haveMore) {
                holder.itemView.findViewById<TextView>(R.id.tv_expand).visibility = View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.iv_more_icon).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_expand).visibility = View.INVISIBLE
                holder.itemView.findViewById<ImageView>(R.id.iv_more_icon).visibility = View.GONE
            }
            // Listeners are replaced on every bind, so each one captures the position and item of
            // the latest bind.
            holder.itemView.findViewById<TextView>(R.id.tv_expand).setNoDoubleClickListener {
                holderClick?.onExpand(position)
            }
            holder.itemView.findViewById<CardView>(R.id.cv_love_records).setNoDoubleClickListener {
                // Comparing mUserId with the signed-in user's id picks the own-page or the
                // other-user event keys.
                if (mUserId==PetCircleUtils.userId(holder.itemView.context)) {
                    trackClick("app_miaowa_mine_care_cli", "app_miaowa_mine_show", item)
                }else{
                    trackClick("app_miaowa_mine_other_care_cli", "app_miaowa_mine_otherpage_show", item)
                }
                val request = HelloRouter.createPathRequest(holder.itemView.context, "/pet/secondflow")
                // Type 2, and type 3 with transferCatHouseFlag true, pass catHouseId to the
                // second-flow page. Type 3 without that flag opens the apply detail with
                // crowdFundOrderId (0 when null) and returns before the request starts. Other
                // types start the request with no extra.
                if (item.type == 2) {
                    request.putExtra("cathouseId", item.catHouseId.toString())
                } else if (item.type == 3) {
                    if (item.transferCatHouseFlag == true) {
                        request.putExtra("cathouseId", item.catHouseId.toString())
                    }else{
                        PetCircleUIHelper.jumpCathouseApplyDetail(holder.itemView.context,item.crowdFundOrderId?:0)
                        return@setNoDoubleClickListener
                    }
                }
                request.start()
            }
        }
    }
    //点击埋点
    private fun trackClick(key: String, title: String, item:RecordList) {
        // The cat_house_id value matches the id that the click navigation uses: catHouseId for
        // type 2 or a transferred type 3, and crowdFundOrderId for any other type 3.
        PetUbt.trackClickHash(PetClickEvent(key, title), HashMap<String, String>().apply {
            this["cat_house_id"] = when(item.type){
                2->item.catHouseId.toString()
                3->if (item.transferCatHouseFlag==true)item.catHouseId.toString() else item.crowdFundOrderId.toString()
                else->""
            }
        })
    }

    /**
     * Callback from a row to the list that owns it, fired with the tapped row's position when the
     * expand label is clicked.
     */
    interface HolderClick {
        fun onExpand(position: Int)
    }
}
