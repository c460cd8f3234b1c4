/*
 * Renders the payment channel list, one row per PayTypeBean, and reports nested selections back to
 * the host. convert sets each row's title, alpha and icon from its balance state. It attaches a
 * horizontal HuabeiListAdapter when the bean has fqInfos, and a vertical SubChannelListAdapter
 * when hasSubChannel is "Y". Either of these, or an insufficient balance, hides the row's radio
 * indicator. Nested clicks call onFqSelected or onSubChannelSelected with the row's index in data.
 * Icons go through the loadIconListener configured in InitDataHolder and are hidden when the
 * Activity is finishing or destroyed.
 */
package com.cytavel.allpay.paycomponent.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.allpay.init.InitDataHolder
import com.cytavel.allpay.paycomponent.model.entity.HuaBeiInfoBean
import com.cytavel.allpay.paycomponent.model.entity.PayTypeBean
import com.cytavel.allpay.paycomponent.model.entity.PayTypeEnum
import com.cytavel.allpay.utils.EmptyUtils

/**
 * 选择支付方式列表
 */

class HelloPayTypeAdapter(
    private val payMoney: String,
    data: MutableList<PayTypeBean>,//所有支付方式的实体类
    private val viewType: Int = ITEM_TYPE_DEFAULT,
    private val composeBalanceChannel: PayTypeBean? = null
) : BaseMultiItemQuickAdapter<PayTypeBean, BaseViewHolder>(data) {

    /**
     * Invoked with the parent row's index in data after a sub-channel in that row is chosen; the
     * adapter also refreshes that row itself.
     */
    var onSubChannelSelected: ((position: Int) -> Unit)? = null
    /**
     * Invoked with the parent row's index in data after an instalment option is tapped; if null,
     * taps only update the instalment list.
     */
    var onFqSelected: ((position: Int) -> Unit)? = null

    /**
     * Registers pay_view_hello_pay_item_view for the PAY_TYPE_ITEM type; no other item type is
     * added here.
     */
    init {
        //添加布局
        addItemType(PayTypeBean.PAY_TYPE_ITEM, R.layout.pay_view_hello_pay_item_view)
    }

    /**
     * Single-select: marks only index i as selected and clears every other entry, so i=2 on four
     * entries gives false, false, true, false.
     */
    private fun selectHuabeiIndex(i:Int, list:MutableList<HuaBeiInfoBean>){
        list.forEachIndexed { index, huaBeiInfoBean ->
            huaBeiInfoBean.selected = index == i
        }
    }

    /**
     * For compose-capable channels, composePromptTag is used only while the compose balance
     * channel's composeIvSelected is true; otherwise promptTag is used. A null or empty result
     * hides the view.
     */
    private fun bindPromptTag(bean: PayTypeBean, view: TextView) {
        var promptTag: String? = ""
        if (bean.isSupportComposePay) {
            promptTag = if (composeBalanceChannel?.composeIvSelected == true)
                bean.composePromptTag
            else bean.promptTag
        } else {
            promptTag = bean.promptTag
        }
        if (!promptTag.isNullOrEmpty()) {
            view.text = promptTag
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * Skips loading and hides the view when the context is an Activity that is finishing or
     * destroyed; contexts that are not Activities skip this check.
     */
    private fun loadIcon(url: String?, view: ImageView) {
        // 当activity为销毁状态时不去加载Icon
        var isActDestroyed = false
        val activity = mContext as? Activity
        activity?.let {
            if (it.isDestroyed || it.isFinishing) {
                isActDestroyed = true
            }
        }
        if (isActDestroyed) {
            view.visibility = View.GONE
            return
        }
        // A non-empty URL makes the view visible and is handed to the configured listener. If no
        // config or listener is set, the call does nothing and the view stays visible. If the
        // listener throws, the exception is printed and the view falls through to GONE.
        if (!url.isNullOrEmpty()) {
            view.visibility = View.VISIBLE
            try {
                InitDataHolder.config?.loadIconListener?.loadIcon(mContext, url, view)
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        view.visibility = View.GONE
    }

    /**
     * True when any sub-channel is checked; false for a null list, and false for an empty one.
     */
    private fun hasCheckedSubChannel(bean: PayTypeBean): Boolean {
        val subChannelList = bean.subChannelList ?: return false
        return subChannelList?.any { it.isCheck } == true
    }

    /**
     * Shows the instalment tip whenever fqInfos is non-empty. Otherwise it shows the sub-channel
     * tip only when hasSubChannel is "Y", the sub-channel list is non-empty and isSubChannelShow
     * is true; every other case hides the view.
     */
    private fun bindFqTips(bean: PayTypeBean, view: TextView) {
        if (bean.fqInfos.isNullOrEmpty()) {
            /*不分期*/
            if ("Y" != bean.hasSubChannel) {
                /*没有子渠道*/
                view.visibility = View.GONE
                return
            }

            val subChannelList = bean.subChannelList
            if (subChannelList.isNullOrEmpty() || !bean.isSubChannelShow) {
                /*展示状态，但是没有子渠道或者没有展示的子渠道*/
                view.visibility = View.GONE
                return
            }

            /*默认有选中子渠道*/
            view.visibility = View.VISIBLE
            view.text = mContext.getString(R.string.pay_item_sub_channel_tips)
        } else {
            /*分期*/
            view.visibility = View.VISIBLE
            view.text = mContext.getString(R.string.pay_item_fq_tips)
        }
    }

    override fun convert(helper: BaseViewHolder, item: PayTypeBean) {
        val textView = helper.getView<TextView>(R.id.pay_item_title_tv)
        val imageView = helper.getView<ImageView>(R.id.check_iv)
        val payChannel: String? = item.channelCode
        val tvTitle = EmptyUtils.emptyIfNull(item.payChannel)
        val rvHuabei = helper.getView<RecyclerView>(R.id.huabei_recyclerview)
        val payIcon = helper.getView<ImageView>(R.id.pay_item_icon_iv)
        val ivPayItemDesc = helper.getView<TextView>(R.id.pay_item_desc_tv)
        val tvTips = helper.getView<TextView>(R.id.pay_tips_tv)
        val vDivider = helper.getView<View>(R.id.divider_line)

        // enableBalance starts true and is cleared by an insufficient balance, by instalment
        // options or by a non-empty sub-channel list; at the end it decides whether the radio
        // indicator is shown.
        var enableBalance: Boolean = true
        // The all-balance channel code is always treated as enough, whatever isBalanceEnough
        // returns. A blank accountBalance is displayed as "0".
        if (item.isBalanceChannel() || (payChannel == PayTypeEnum.ALL_BALANCE_PAY.channelCode)) {
            val bused = if (item.accountBalance.isNullOrBlank()) "0" else item.accountBalance
            //判断账户余额是否足够
            if (item.isBalanceEnough(payMoney)
                || (payChannel == PayTypeEnum.ALL_BALANCE_PAY.channelCode)
            ) {

                textView.text =
                    tvTitle + mContext.getString(R.string.pay_dialog_account_balance_enough, bused)
                helper.itemView.alpha = 1f
                // Requires item.icon to be non-null here, because the !! throws otherwise.
                loadIcon(item.icon!!, payIcon)
            } else {
                textView.text =
                    tvTitle + mContext.getString(
                        R.string.pay_dialog_account_balance_not_enough,
                        bused
                    )
                // An insufficient balance gives half alpha and no radio. The unable icon replaces
                // item.icon only when balanceEnough is null.
                helper.itemView.alpha = 0.5f
                //余额不足时隐藏选择框
                enableBalance = false
                val url =
                    if (item.balanceEnough == null) ICON_UNABLE_URL
                    else item.icon
                loadIcon(url!!, payIcon)//需要切换图标
            }
        } else {
            // A non-balance row appends the phone number in parentheses when present, so title T
            // and phone P render as "T(P)".
            if (item.phoneNum.isNullOrEmpty()) {
                textView.text = tvTitle
            } else {
                textView.text = tvTitle + "(" + item.phoneNum + ")"
            }
            helper.itemView.alpha = 1f
            loadIcon(item.icon!!, payIcon)
        }

        val aliTv = helper.getView<TextView>(R.id.ali_recommend_tv)
        if (item.isAliChannel()) aliTv.visibility = View.VISIBLE
        else aliTv.visibility = View.GONE

        //支付渠道Logo描述(备用)
        val ivPayItemSubIcon = helper.getView<ImageView>(R.id.pay_item_sub_icon_iv)
        val subIconUrl = item.subIconUrl
        if (!subIconUrl.isNullOrBlank()) {
            loadIcon(subIconUrl, ivPayItemSubIcon)
        } else {
            ivPayItemSubIcon.visibility = View.GONE
        }

        //是否支持花呗
        bindFqTips(item, tvTips)
        val huaBeiInfos = item.fqInfos

        // A new HuabeiListAdapter and horizontal layout manager are created on every bind, so the
        // instalment list is rebuilt each time the row is rebound.
        if (huaBeiInfos != null && !huaBeiInfos.isEmpty()) {
            rvHuabei.visibility = View.VISIBLE
            //支持花呗
            val mHuabeiAdapter = HuabeiListAdapter(mContext, huaBeiInfos)
            val mHuabeiLayoutManager = LinearLayoutManager(mContext)
            mHuabeiLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            rvHuabei.layoutManager = mHuabeiLayoutManager
            rvHuabei.adapter = mHuabeiAdapter
            // A tap makes that option the only selected one and redraws the instalment list, then
            // reports the parent row. indexOf returns the first bean equal to item.
            mHuabeiAdapter.setOnItemClickListener { adapter, healper, position ->
                selectHuabeiIndex(position, (adapter as HuabeiListAdapter).data)
                adapter.notifyDataSetChanged()
                onFqSelected?.invoke(data.indexOf(item))
            }
            //禁止选中logo view
            enableBalance = false
        } else {
            rvHuabei.visibility = View.GONE
        }

        val dcepRv = helper.getView<RecyclerView>(R.id.dcepRv)
        val moreSubChannelIv = helper.getView<ImageView>(R.id.moreSubChannelIv)
        // The section is entered only when hasSubChannel equals "Y"; the emptiness check excludes
        // nothing further.
        if (!item.hasSubChannel.isNullOrEmpty() && item.hasSubChannel == "Y") {
            //支持子渠道
            val subChannelList = item.subChannelList
            if (subChannelList.isNullOrEmpty()) {
                moreSubChannelIv.visibility = View.GONE
                dcepRv.visibility = View.GONE
            } else {
                moreSubChannelIv.visibility = View.VISIBLE
                val mSubChannelAdapter =
                    SubChannelListAdapter(mContext, subChannelList, composeBalanceChannel)
                val mSubChannelLayoutManager = LinearLayoutManager(mContext)
                mSubChannelLayoutManager.orientation = LinearLayoutManager.VERTICAL
                dcepRv.layoutManager = mSubChannelLayoutManager
                dcepRv.adapter = mSubChannelAdapter
                // Arrow rules: when expanded with a checked sub-channel, the arrow is hidden; when
                // expanded with none checked, it shows the up arrow; when collapsed, it shows the
                // down arrow.
                dcepRv.visibility = if (item.isSubChannelShow) View.VISIBLE else View.GONE
                if (item.isSubChannelShow) {
                    if (hasCheckedSubChannel(item)) {
                        moreSubChannelIv.visibility = View.GONE
                    } else {
                        moreSubChannelIv.visibility = View.VISIBLE
                        moreSubChannelIv.setImageResource(R.drawable.allpay_icon_dc_wallet_up_arrow)
                    }
                } else {
                    moreSubChannelIv.visibility = View.VISIBLE
                    moreSubChannelIv.setImageResource(R.drawable.allpay_icon_dc_wallet_down_arrow)
                }

                //禁止选中logo view
                enableBalance = false

                // Notifies the host first, then rebinds this row through notifyItemChanged, which
                // recreates both nested adapters from the updated beans.
                mSubChannelAdapter.setOnChannelSelectedListener { payType, _ ->
                    onSubChannelSelected?.invoke(data.indexOf(item))
                    notifyItemChanged(data.indexOf(item))
                }
            }
        } else {
            moreSubChannelIv.visibility = View.GONE
            dcepRv.visibility = View.GONE
        }

        // Visibility follows enableBalance alone, while the drawable reflects isCheck even when
        // the indicator is hidden.
        imageView.visibility =
            if (enableBalance) View.VISIBLE
            else View.GONE
        imageView.setImageResource(
            if (item.isCheck) R.drawable.icon_radio_select
            else R.drawable.icon_radio_default
        )

        bindPromptTag(item, ivPayItemDesc)

        // Only the row whose bean is found at index 0 loses its divider; because indexOf compares
        // by equality, a later bean equal to the first one also hides its divider.
        if (data.isNotEmpty() && data.indexOf(item) == 0) {
            vDivider.visibility = View.GONE
        } else {
            vDivider.visibility = View.VISIBLE
        }
    }


    companion object {

        /**
         * Fallback icon for rows with insufficient balance whose balanceEnough is null.
         */
        private const val ICON_UNABLE_URL =
            "https://resource.cdn.example/channel_003_unable.png"

        /**
         * Default value of the viewType constructor parameter.
         */
        const val ITEM_TYPE_DEFAULT = 1

        const val ITEM_TYPE_SUB = 2
    }

}
