/*
 * Binds each Order to a recycled list row. convert fills the price, title, extra fee, payment
 * note, remark, status and refund tag views, and hides any view whose text is empty. When
 * businessType is 21, the time part of the row title comes from formatTimeRange; otherwise it
 * comes from formatTimestamp. Both return an empty string on any exception, so a bad timestamp
 * blanks the time instead of breaking the list. update swaps in new data only when both the old
 * and new lists have items.
 */
package com.cytavel.userbundle.business.orderlist.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.support.kotlin.extensions.colorValue
import com.cytavel.support.kotlin.extensions.gone
import com.cytavel.support.kotlin.extensions.visible
import com.cytavel.userbundle.business.orderlist.model.Order
import com.cytavel.userbundle.business.orderlist.view.OrderContentView
import com.cytavel.userbundle.utils.DateUtil
import com.cytavel.userbundle.utils.formatRelativeTime

import java.text.SimpleDateFormat
import java.util.Locale

class OrderListAdapter(layoutResId: Int, data: List<Order>?) : BaseQuickAdapter<Order, BaseViewHolder>(layoutResId, data) {

    /**
     * 日期格式化
     */
    @Suppress("SimpleDateFormat")
    private fun formatCreateTime(createTime: Long): String {
        // Formats the timestamp as "yyyy-MM-dd HH:mm". For today or tomorrow the date part is
        // replaced by the localized word and the text after the first space is kept, so a value
        // from today gives the today string plus " 09:05".
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
            val date = sdf.format(createTime)

            return when {
                DateUtil.isToday(createTime) -> {
                    mContext.getString(R.string.message_today) + " " + date.substring(
                        date.indexOf(
                            " "
                        ) + 1
                    )
                }
                DateUtil.isTomorrow(createTime) -> {
                    mContext.getString(R.string.message_tomorrow) + " " + date.substring(
                        date.indexOf(
                            " "
                        ) + 1
                    )
                }
                else -> {
                    date
                }
            }
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * 时间戳显示
     */
    private fun formatTimestamp(createTime: String): String {
        return try {
            // Expects a numeric epoch string. A non-numeric value makes toLong throw and returns
            // "", and a null from formatRelativeTime also becomes "".
            formatRelativeTime(createTime.toLong()) ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    @Suppress("SimpleDateFormat")
    private fun formatTimeRange(
        createTimeStr: String,
        startTime: Long,
        endTime: Long
    ): String {
        try {
            // If start or end is zero or negative, the order's creation time is used instead, and
            // it must also parse as a number.
            if (startTime <= 0 || endTime <= 0) {
                return formatCreateTime(createTimeStr.toLong())
            }

            if (startTime == endTime) {
                return formatCreateTime(startTime)
            }

            // A same-day range prints the end as a time only, so today from 09:00 to 11:30 gives
            // the today word plus " 09:00-11:30". Other ranges print both ends in full.
            if (DateUtil.isSameDay(startTime, endTime)) {
                val format = SimpleDateFormat("HH:mm", Locale.CHINA).format(endTime)
                return "${formatCreateTime(startTime)}-$format"
            }

            return "${formatCreateTime(startTime)}-${formatCreateTime(endTime)}"

        } catch (e: Exception) {
            return ""
        }
    }


    override fun convert(helper: BaseViewHolder, order: Order) {

        helper.getView<OrderContentView>(R.id.viewOrderContent).setItems(order.orderDetail)
        //首行  实际支付
        val payView = helper.getView<TextView>(R.id.tv_price)
        // Each field sets its visibility on both branches because rows are recycled and would
        // otherwise keep the previous order's state.
        if (order.money.isNullOrEmpty()) {
            payView.gone()
        } else {
            payView.visible()
            payView.text = mContext.getString(R.string.user_format_prince_yuan, order.money)
        }
        //时间 & 订单标题
        val time = if (order.businessType == 21) {
            formatTimeRange(order.createTime, order.startTime, order.endTime)
        } else {
            formatTimestamp(order.createTime)
        }
        helper.getView<TextView>(R.id.tv_order_title).text =
            mContext.getString(R.string.user_separation_two_by_vertical_divider, time, order.businessText)
        // 其他费用
        helper.getView<TextView>(R.id.tv_other_price)
            .apply {
                if (order.otherMoney.isEmpty()) {
                    gone()
                } else {
                    text = order.otherMoney
                    visible()
                }
            }
        //支付说明
        helper.getView<TextView>(R.id.tv_pay_explanation)
            .apply {
                if (order.payExplanation.isEmpty()) {
                    gone()
                } else {
                    text = order.payExplanation
                    visible()
                }
            }
        // 备注
        helper.getView<TextView>(R.id.tv_remark)
            .apply {
                if (order.remark.isNullOrEmpty()) {
                    gone()
                } else {
                    text = order.remark
                    visible()
                }
            }
        //状态
        val statusView = helper.getView<TextView>(R.id.tv_status)
        statusView.text = order.statusText
        try {
            // statusColor must be a string Color.parseColor accepts, such as a #RRGGBB value. An
            // invalid or null value falls back to grey.
            statusView.setTextColor(Color.parseColor(order.statusColor))
        } catch (e: Exception) {
            statusView.setTextColor(
                statusView.colorValue(R.color.text_color_999999)
            )
        }
        //订单标签
        val tags = helper.getView<TextView>(R.id.tv_tags)
        // The tag is hidden first so a recycled row shows no stale tag. Only the first tag of type
        // REFUND is used, and it is shown only when its text is non-empty, although its color is
        // applied either way.
        tags.gone()
        order.tags?.firstOrNull { tag -> tag.tagType == "REFUND" }
            ?.let {
                if (!it.text.isNullOrEmpty()) {
                    tags.text = it.text
                    tags.visible()
                }
                try {
                    tags.setTextColor(
                        if (it.textColor.isNullOrEmpty())
                            tags.colorValue(R.color.text_color_999999) else Color.parseColor(it.textColor)
                    )
                } catch (e: Exception) {
                    tags.setTextColor(tags.colorValue(R.color.text_color_999999))
                }
            }
    }

    fun update(newData: MutableList<Order>) {
        // Replaces the data only when the current list is non-null and non-empty and newData has
        // items. An empty result therefore never clears the rows, and an adapter that starts empty
        // ignores updates.
        data?.let {
            if (it.isNotEmpty() && newData.isNotEmpty()) {
                setNewData(newData)
            }
        }
    }

}
