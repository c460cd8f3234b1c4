/*
 * Renders a single-choice list of payment sub-channels, each with a radio icon, optional icons, a
 * prompt line and a divider, and reports the user's pick. The selection is held in two places:
 * isCheck on each PayTypeBean and checkedPosition in the adapter. convert resyncs checkedPosition
 * from any bean bound with isCheck set, and the click listener flips the old and new beans and
 * refreshes both rows. composeBalanceChannel only decides which prompt text a compose-capable
 * channel shows.
 */
package com.cytavel.allpay.paycomponent.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.allpay.init.InitDataHolder
import com.cytavel.allpay.paycomponent.PayChannelDataTransfer
import com.cytavel.allpay.paycomponent.model.entity.PayTypeBean
import com.cytavel.allpay.utils.DeviceUtils
import com.cytavel.allpay.utils.EmptyUtils

class SubChannelListAdapter constructor(
    mContext: Context,
    data: List<PayTypeBean>?,
    private val composeBalanceChannel: PayTypeBean? = null
) : BaseQuickAdapter<PayTypeBean, BaseViewHolder>(R.layout.pay_view_hello_pay_sub_item_view, data) {

    /**
     * Index of the selected row, -1 until set. It is compared with the clicked position, so
     * tapping the same row again does nothing and the listener is not invoked again.
     */
    private var checkedPosition: Int = -1

    fun setOnChannelSelectedListener(selectListener: (SubChannelListAdapter, Int) -> Unit) {
        // This replaces any item click listener set earlier. The callback receives this adapter
        // and the newly selected position.
        onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            val channelAdapter = adapter as SubChannelListAdapter
            if (checkedPosition != position) {
                channelAdapter.data.get(position).isCheck = true
                channelAdapter.notifyItemChanged(position)
                // The previous row is cleared only when this check accepts the old index, so the
                // first pick, with checkedPosition at -1, changes only the new row. Moving from
                // row 1 to row 3 marks 3, clears 1 and refreshes both.
                if (PayChannelDataTransfer.isNotNotFound(channelAdapter.checkedPosition)) {
                    channelAdapter.data.get(channelAdapter.checkedPosition).isCheck = false
                    channelAdapter.notifyItemChanged(channelAdapter.checkedPosition)
                }
                checkedPosition = position
                selectListener.invoke(channelAdapter, position)
            }
        }
    }

    private fun setPromptText(bean: PayTypeBean, promptTextTv: TextView) {

        // A compose-capable channel shows composePromptTag only while the balance channel has
        // composeIvSelected true. Every other case uses promptTag.
        var promptText = when {
            bean.isSupportComposePay -> {
                if (composeBalanceChannel?.composeIvSelected == true) {
                    bean.composePromptTag
                } else {
                    bean.promptTag
                }
            }
            else -> {
                bean.promptTag
            }
        }
        // Null or empty text hides the view, so no blank line takes space.
        if (promptText.isNullOrEmpty()) {
            promptTextTv.visibility = View.GONE
        } else {
            promptTextTv.text = promptText
            promptTextTv.visibility = View.VISIBLE
        }
    }

    fun setCheckedPosition(position: Int) {
        checkedPosition = position
    }

    override fun convert(helper: BaseViewHolder, item: PayTypeBean) {
        val titleTextTv = helper.getView<TextView>(R.id.paySubItemTitleTv)
        val checkImageIv = helper.getView<View>(R.id.paySubItemCheckIv) as ImageView
        var title = EmptyUtils.emptyIfNull(item.payChannel)
        val iconIv = helper.getView<View>(R.id.paySubItemIconIv) as ImageView
        val lineView = helper.getView<View>(R.id.divider_line)
        checkImageIv.visibility = View.VISIBLE
        // A non-empty phone number is appended in parentheses, so payChannel "Wallet" with
        // phoneNum "1234" gives "Wallet(1234)".
        if (!item.phoneNum.isNullOrEmpty()) {
            title = title + "(" + item.phoneNum + ")"
        }

        titleTextTv.text = title

        if (item.icon.isNullOrBlank()) {
            iconIv.visibility = View.GONE
        } else {
            iconIv.visibility = View.VISIBLE
            // The icon view is made visible before loading, so if the config or its
            // loadIconListener is null, nothing is drawn into a visible view.
            InitDataHolder.instance.config?.loadIconListener?.loadIcon(mContext, item.icon!!, iconIv)
        }
        checkImageIv.setImageResource(if (item.isCheck) R.drawable.icon_radio_select else R.drawable.icon_radio_default)


        val additionalTag = helper.getView<View>(R.id.paySubItemSubIconIv) as ImageView
        // Binding a checked bean moves checkedPosition to the first index where indexOf finds an
        // equal element. This way preselected data is honored on the first click.
        if (item.isCheck) {
            setCheckedPosition(data.indexOf(item))
        }

        if (item.subIconUrl.isNullOrBlank()) {
            additionalTag.visibility = View.GONE
        } else {
            // Any exception from the loader hides the badge instead of failing the bind.
            try {
                InitDataHolder.instance.config?.loadIconListener?.loadIcon(mContext, item.subIconUrl!!, additionalTag)
                additionalTag.visibility = View.VISIBLE
            } catch (e: Exception) {
                additionalTag.visibility = View.GONE
            }
        }

        val promptTextTv = helper.getView<TextView>(R.id.paySubItemDescTv)
        setPromptText(item, promptTextTv)

        val params = lineView.layoutParams as? LinearLayout.LayoutParams
        // The first row's divider gets a 12dp inset and every other row gets 48dp. A divider whose
        // params are not LinearLayout params keeps its margin.
        val isFirstItem = data.isNullOrEmpty().not() && data.indexOf(item) == 0
        params ?: return
        if (isFirstItem) {
            params.leftMargin = DeviceUtils.dp2px(lineView.context, 12f)
        } else {
            params.leftMargin = DeviceUtils.dp2px(lineView.context, 48f)
        }
    }

}
