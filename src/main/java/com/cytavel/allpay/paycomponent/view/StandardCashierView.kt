/*
 * A payment cashier panel that inflates one layout holding a pay-type list, a combined-payment
 * block, a signing area and a pay button. The host hands in an adapter with setListAdapter,
 * attaches it with load, then drives the panel through setters for price, titles, the compose
 * block and the sign layer. Every click handler reads the adapter's data at click time to find the
 * checked channel, so the adapter list is the shared state. The fields isNewSignLayout,
 * btnSignAllLayer visibility and payButtonTipText record which sign layout is showing, and the
 * getters report it back.
 */
package com.cytavel.allpay.paycomponent.view

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hello.pet.R
import com.cytavel.allpay.base.helper.CashierStyleHelper
import com.cytavel.allpay.init.InitDataHolder
import com.cytavel.allpay.paycomponent.adapter.HelloPayTypeAdapter
import com.cytavel.allpay.paycomponent.model.entity.PayTypeBean
import com.cytavel.allpay.utils.DeviceUtils
import com.cytavel.allpay.utils.SpannableString.SpannableStringUtil
import com.cytavel.ui.model.entity.TypefacesType
import com.cytavel.ui.util.HMUITypefacesTool
import com.cytavel.ui.widget.HMUIToast
import kotlinx.android.synthetic.main.pay_view_hellopay_dialog.view.*
import kotlinx.android.synthetic.main.pay_view_new_sign_layer.view.*

class StandardCashierView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        payProjectGuid: String?
) : LinearLayout(context, attrs, defStyleAttr) {

    // Set once in init from CashierStyleHelper; it decides where the sign layer is inserted and
    // which top padding showNewStyle uses.
    private var isNewDoubleBtnDetailStyle: Boolean? = null
    // Three states: true means the new sign button layer is shown, false means the old switch
    // guide is shown, null means neither; getSignStyle maps these to NEW, OLD and UN_KNOW.
    private var isNewSignLayout: Boolean? = null
    // Kept so updatePayBtnStyle can re-apply the tip after restyling the button, even if it was
    // hidden when first set.
    private var payButtonTipText: String? = null
    // Null until setListAdapter is called; every click handler and load return early while it is
    // null.
    private var mAdapter: HelloPayTypeAdapter? = null
    // Inflated in init, so it is non-null after construction; its visibility is how the other
    // methods tell whether the new sign button is on screen.
    private var btnSignAllLayer: View? = null

    var onCancelListener: (() -> Unit)? = null
    //复合支付选中状态改变
    var composePaySwitchListener: ((HelloPayTypeAdapter, isSelected: Boolean) -> Unit)? = null
    // Called from the footer click with the adapter and the current text of the footer's more
    // label.
    var onMorePayChannelViewClickListener: ((mAdapter: HelloPayTypeAdapter, currentDisCount: String) -> Unit)? = null

    // String codes returned by getSignStyle and getSwitchStatus.
    companion object {
        const val SIGN_STYLE_OLD = "OLD"
        const val SIGN_STYLE_NEW = "NEW"
        const val SIGN_STYLE_UN_KNOW = "UN_KNOW"

        const val SWITCH_STATUS_NONE = "NONE"
        const val SWITCH_STATUS_OFF = "OFF"
        const val SWITCH_STATUS_ON = "ON"
    }

    init {
        // Must run first: every synthetic view reference used below resolves against these
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.pay_view_hellopay_dialog, this)
        //这个重要：防止点击空支付项区域导致弹框消失
        contentLt.setOnClickListener { }
        // Same reason for the bottom area: without a consuming listener the click would reach
        // rootLayer and cancel.
        bottomBtnRl.setOnClickListener { }

        //点击遮罩空白区域或关闭按钮时取消
        rootLayer.setOnClickListener {
            onCancelListener?.invoke()
        }
        pay_close_iv.setOnClickListener {
            onCancelListener?.invoke()
        }

        //点击免密支付后 切换开关
        auth_layout.setOnClickListener {
            // Only a checked top-level item is considered; if the adapter is missing or only a
            // sub-channel is checked, the click does nothing.
            val data = mAdapter?.data ?: return@setOnClickListener
            val mIcon = data.firstOrNull { it.isCheck } ?: return@setOnClickListener
            setSwitchState(!mIcon.switchStates)
        }
        payPriceTv.run {
            try {
                // A failed font load is swallowed and the price keeps the default typeface.
                typeface = HMUITypefacesTool.getTypeface(context, TypefacesType.DIN_ALTERNATE)
            } catch (e: Throwable) {
                //字体加载失败时使用默认字体
            }
        }
        initRvAdapter()

        // Must be set before initNewSignLayer, which branches on it.
        isNewDoubleBtnDetailStyle = CashierStyleHelper.isNewDoubleBtnDetailStyle(context, payProjectGuid)
        initNewSignLayer()

    }

    /**
     * 获取当前选中的支付渠道
     */
    private fun getCurrentSelectedChannel(): PayTypeBean? {
        // Not only the channel's own check flag counts: a parent whose sub-channel is checked is
        // also picked.
        val payTypeList = mAdapter?.data

        // 查找自身选中或含有选中子渠道的渠道
        val selectChannel = payTypeList?.firstOrNull { channel ->
            channel.isCheck || channel.subChannelList?.any { it.isCheck } == true
        }

        // 处理父渠道的情况
        val subChannelList = selectChannel?.subChannelList

        // Example: a list with parent A unchecked whose sub-channels are a1 (checked) and a2
        // returns a1; if A itself is checked but none of its sub-channels is, the result is null.
        return if (selectChannel != null && !subChannelList.isNullOrEmpty()) {
            // 父渠道有子渠道时，返回选中的子渠道
            subChannelList.firstOrNull { it.isCheck }

        } else {
            // 没有子渠道时，直接返回选中的渠道
            selectChannel
        }
    }

    private fun getMoreView(mContext: Context, hasMoreDiscount: Boolean, text: String?, moreDiscountText: String?): View? {
        val mInflater = LayoutInflater.from(mContext)
        // Inflated without a parent because the adapter, not this view, will host it as a footer.
        val moreView = mInflater.inflate(R.layout.pay_view_hello_pay_more_item_view, null) ?: return null
        val mTvMore = moreView.findViewById<TextView>(R.id.pay_type_more_tv)
        // An empty or null label falls back to the default more text from resources.
        mTvMore.text = if (text.isNullOrEmpty()) mContext.getString(R.string.pay_type_defalut_more) else text
        val mPayTypeMoreRedPointIv = moreView.findViewById<ImageView>(R.id.pay_type_more_red_point_iv)
        mPayTypeMoreRedPointIv.visibility = if (hasMoreDiscount) View.VISIBLE else View.GONE
        //是否展示底部的更多身份优惠的描述文字
        val tvMoreDiscount = moreView.findViewById<TextView>(R.id.moreDiscountTv)
        if (!moreDiscountText.isNullOrEmpty()) {
            tvMoreDiscount.text = moreDiscountText
            tvMoreDiscount.visibility = View.VISIBLE

        } else {
            tvMoreDiscount.text = ""
            tvMoreDiscount.visibility = View.GONE
        }
        return moreView
    }

    private fun initNewSignLayer() {
        btnSignAllLayer = LayoutInflater.from(context).inflate(R.layout.pay_view_new_sign_layer, null)
        //添加到哪个下标
        var index = -1
        val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        //如果是新的签约按钮样式，添加到最后并且添加间距
        val layoutBtnRl = bottomBtnRl
        // In the double-button style the sign layer goes after the existing children, with a 3dp
        // gap above it.
        if (isNewDoubleBtnDetailStyle == true) {
            layoutParams.topMargin = DeviceUtils.dp2px(context, 3f)
            layoutBtnRl.addView(btnSignAllLayer, layoutParams)
        } else {
            //方便找到位置添加
            if (layoutBtnRl.childCount > 0) {
                val lastIndex = layoutBtnRl.childCount - 1
                // The last child is never compared, so a pay_layer in the last slot is treated as
                // not found.
                for (j in 0 until lastIndex) {
                    if (pay_layer == layoutBtnRl.getChildAt(j)) {
                        index = j
                        break
                    }
                }
            }
            // The sign layer is inserted one slot before pay_layer's position, floored at 0.
            // Example: children [tip, x, pay_layer, y] gives index 2, then 1, so the layer lands
            // between tip and x. If pay_layer is not found, -1 becomes 0 and the layer goes first.
            index = 1.let {
                (index - it).coerceAtLeast(0)
            }
            // 8dp below the layer separates it from whatever follows in this style.
            layoutParams.bottomMargin = DeviceUtils.dp2px(context, 8f)
            layoutBtnRl.addView(btnSignAllLayer, index, layoutParams)
        }
    }


    /**
     * 初始化列表
     */
    private fun initRvAdapter() {
        mRv.layoutManager = LinearLayoutManager(context)
        // Change animations are switched off on the existing animator and the animator is then
        // removed entirely, so item updates redraw without flicker.
        val simpleItemAnimator = mRv.itemAnimator as SimpleItemAnimator?
        simpleItemAnimator?.supportsChangeAnimations = false
        mRv.itemAnimator = null
        // The list does not scroll on its own inside the surrounding scroll container.
        mRv.isNestedScrollingEnabled = false
    }

    /**
     * 设置复合支付详情布局
     */
    private fun setComposePayDetailLayer(
            balanceComposeChannel: PayTypeBean,
            currentSelectChannel: PayTypeBean
    ) {
        val balanceComposeChannelPayChannel = balanceComposeChannel.payChannel ?: ""
        val payChannelItemPayChannel = currentSelectChannel.payChannel ?: ""
        val payChannelItemComposeRealAmount = currentSelectChannel.composeRealAmount ?: ""
        val payChannelItemRealAmount = currentSelectChannel.realAmount ?: ""
        // Builds the detail line. Example with the switch on, compose channel "余额" at
        // composeRealAmount 5 and current channel "微信" at composeRealAmount 15: "余额抵扣 ¥5，微信支付
        // ¥15". With the switch off and realAmount 20: "余额抵扣已关闭，微信全额支付 ¥20". Null fields print as
        // empty strings.
        val composeBuilder = SpannableStringUtil.create("${balanceComposeChannelPayChannel}抵扣")
        // A null composePaySwitch is treated like false and yields the closed wording.
        if (balanceComposeChannel.composePaySwitch == true) {
            val balanceComposeChannelComposeRealAmount = balanceComposeChannel.composeRealAmount ?: ""
            composeBuilder.append(" ")
            composeBuilder.append("¥${balanceComposeChannelComposeRealAmount}")
            composeBuilder.bold()
            composeBuilder.append("，${payChannelItemPayChannel}支付 ")
            composeBuilder.append("¥${payChannelItemComposeRealAmount}")
            composeBuilder.bold()
        } else {
            composeBuilder.append("已关闭")
            composeBuilder.append("，${payChannelItemPayChannel}全额支付 ")
            composeBuilder.append("¥${payChannelItemRealAmount}")
            composeBuilder.bold()
        }
        composePayDetailTv.text = composeBuilder.build()
    }

    private fun setSignIcon(item: PayTypeBean?, mLogo: ImageView) {
        val url = item?.icon ?: ""
        // An empty icon URL hides the logo. Loading is delegated to the configured
        // loadIconListener; if the config or the listener is null, nothing loads and the view
        // keeps its previous image.
        if (TextUtils.isEmpty(url) || context == null) {
            mLogo.visibility = View.GONE
        } else {
            InitDataHolder.instance.config?.loadIconListener?.loadIcon(context, url, mLogo)
        }
    }

    private fun setSwitchState(isOpen: Boolean) {
        // The adapter item is updated before the icon, so getSwitchStatus, which reads the item,
        // agrees with what is drawn.
        updateCurPayChannelSwitchState(isOpen)
        val switchIconRes = if (isOpen) R.drawable.auth_openstatus_btn else R.drawable.auth_closestatus_btn
        switch_auth_logo.setImageResource(switchIconRes)
    }

    private fun showAliSignGuideView(payChannelItem: PayTypeBean?) {
        // Old style: the switch row replaces the new sign layer and the pay button keeps its
        // normal blue look.
        isNewSignLayout = false
        auth_layout?.visibility = View.VISIBLE
        btnSignAllLayer?.visibility = View.GONE
        updatePayBtnStyle(false)
        val agreementText = payChannelItem?.agreementText ?: ""
        auth_tv.text = agreementText
        // The switch is restored from the item, so reselecting a channel shows its last toggled
        // state.
        val isSwitchOpen = payChannelItem?.switchStates ?: false
        setSwitchState(isSwitchOpen)
        val mLogo = auth_logo
        if (mLogo != null) {
            mLogo.visibility = View.VISIBLE
            setSignIcon(payChannelItem, mLogo)
        }
        // Null selects the 12dp top padding.
        updateBottomLayerPadding(null)
    }

    private fun showNewStyle(payChannelItem: PayTypeBean?) {
        // New style: the sign button becomes the primary action, so the pay button is greyed as
        // the secondary one.
        isNewSignLayout = true
        // Visibility must be set before updatePayBtnStyle runs, because setPayBtnDiscountText
        // hides the tip only while this layer is visible.
        btnSignAllLayer?.visibility = View.VISIBLE
        auth_layout.visibility = View.GONE
        updateSignBtnStyle(payChannelItem)
        updatePayBtnStyle(true)
        // Double-button style gets 12dp top padding; otherwise false selects the tighter 7dp.
        updateBottomLayerPadding(isNewDoubleBtnDetailStyle == true)
    }

    private fun updateBottomLayerPadding(payAboveSign: Boolean?) {
        val payLayerPaddingHorizontal = DeviceUtils.dp2px(context, 12f)
        val payLayerPaddingVertical = DeviceUtils.dp2px(context, 7f)
        val payLayerPaddingBottom = DeviceUtils.dp2px(context, 20f)
        // Horizontal 12dp and bottom 20dp are fixed; only the top padding changes, 12dp for null
        // or true and 7dp for false.
        if (payAboveSign == null || payAboveSign == true) {
            bottomBtnRl.setPadding(
                    payLayerPaddingHorizontal,
                    payLayerPaddingHorizontal,
                    payLayerPaddingHorizontal,
                    payLayerPaddingBottom
            )
        } else {
            bottomBtnRl.setPadding(
                    payLayerPaddingHorizontal,
                    payLayerPaddingVertical,
                    payLayerPaddingHorizontal,
                    payLayerPaddingBottom
            )
        }
    }

    /**
     * 修改当前支付的开启状态
     */
    private fun updateCurPayChannelSwitchState(stateOpen: Boolean) {
        // Writes only to the first checked top-level item; nothing changes if none is checked.
        mAdapter?.data?.firstOrNull { it.isCheck }?.switchStates = stateOpen
    }

    private fun updatePayBtnStyle(isGray: Boolean) {
        // Grey shows the direct-pay text in a regular typeface; normal shows the go-to-pay text in
        // bold on white.
        pay_layer.setBackgroundResource(if (isGray) R.drawable.allpay_selector_e1e6eb_radius_8 else R.drawable.allpay_selector_0b82f1_bg)
        paySubmitTv.setTextColor(resources.getColor(if (isGray) R.color.color_5A6066 else R.color.color_W))
        paySubmitTv.text = context.getString(
                if (isGray) R.string.pay_dialog_direct_pay else R.string.pay_dialog_go_to_pay
        )
        paySubmitTv.typeface = if (isGray) Typeface.DEFAULT else Typeface.DEFAULT_BOLD
        // Re-applies the stored tip so it follows the button's current sign-layer state.
        setPayBtnDiscountText(payButtonTipText)
    }

    private fun updateSignBtnStyle(payChannelItem: PayTypeBean?) {
        // A null item leaves the sign button exactly as it was last styled.
        payChannelItem ?: return
        btn_sign_layer.setBackgroundResource(
                if (payChannelItem.supportAgreement) {
                    R.drawable.allpay_selector_0b82f1_bg
                } else {
                    R.drawable.allpay_selector_btn_green_radius_8
                }
        )
        signIconIv.setImageResource(
                if (payChannelItem.supportAgreement) {
                    R.drawable.channel_sign_alipay_icon
                } else {
                    R.drawable.channel_sign_wechat_score_icon
                }
        )
        val actionText: String? = payChannelItem.signButtonTitle
        if (!actionText.isNullOrEmpty()) {
            signTitleTv.text = payChannelItem.signButtonTitle
            signTitleTv.visibility = View.VISIBLE
        } else {
            signTitleTv.visibility = View.GONE
        }
        val supportText: String? = payChannelItem.agreementText
        if (!supportText.isNullOrEmpty()) {
            signDescTv.text = payChannelItem.agreementText
            signDescLl.visibility = View.VISIBLE
        } else {
            signDescLl.visibility = View.GONE
        }
        val statusText: String? = payChannelItem.agreementGuideText
        if (statusText.isNullOrEmpty()) {
            // INVISIBLE rather than GONE keeps the guide line's space, so the layer height does
            // not jump.
            sign_guide_tv.visibility = INVISIBLE
        } else {
            sign_guide_tv.visibility = VISIBLE
            sign_guide_tv.text = statusText
        }
    }

    /**
     * 获取支付按钮文字
     */

    fun getPayTextString(): String {
        // Returns the button's current text, which depends on the last updatePayBtnStyle call.
        return paySubmitTv?.text?.toString() ?: ""
    }

    /**
     * 获取签约样式
     */

    fun getSignStyle(): String {
        if (isNewSignLayout == true) return SIGN_STYLE_NEW
        return if (isNewSignLayout == false) SIGN_STYLE_OLD else SIGN_STYLE_UN_KNOW
    }

    fun getSignTextString(): String {
        // The new layer takes priority. Example: title "签约" and description "X" give "签约[X]". With
        // only the switch row visible its agreement text is returned; with neither, an empty
        // string.
        return if (btnSignAllLayer != null && btnSignAllLayer?.visibility == View.VISIBLE) {
            val titleStr = signTitleTv.text?.toString() ?: ""
            val descStr = signDescTv.text?.toString() ?: ""
            "$titleStr[$descStr]"
        } else if (auth_layout != null && auth_layout.visibility == View.VISIBLE) {
            auth_tv.text?.toString() ?: ""
        } else ""
    }

    fun getSwitchStatus(): String {
        // Anything other than GONE counts as shown. ON requires a checked top-level item whose
        // switchStates is true; no checked item reads as OFF.
        return if (auth_layout != null && auth_layout.visibility != View.GONE) {
            val payChannelItem = mAdapter?.data?.firstOrNull { it.isCheck }
            val isOpen = payChannelItem != null && payChannelItem.switchStates
            if (isOpen) SWITCH_STATUS_ON else SWITCH_STATUS_OFF
        } else SWITCH_STATUS_NONE
    }

    fun hideSignLayout() {
        // Resets to the unknown sign state and restores the normal pay button with its tip.
        isNewSignLayout = null
        auth_layout.visibility = View.GONE
        btnSignAllLayer?.visibility = View.GONE
        updatePayBtnStyle(false)
        updateBottomLayerPadding(null)
    }

    fun load(composeChannel: PayTypeBean?, composeSwitch: Boolean) {
        // Does nothing until setListAdapter has been called.
        mAdapter?.run {
            mRv.adapter = this
            //更新开关选中状态
            findViewById<ImageView>(R.id.composePaySwitchIv).isSelected = composeSwitch
            composeChannel?.composeIvSelected = composeSwitch
        }
    }

    /**
     * 复合支付通道
     */

    fun setComposePayView(
            // 是否是由用户手动选择触发的
            isChooseByUser: Boolean,
            currentSelectChannel: PayTypeBean?,
            composeChannel: PayTypeBean?
    ) {
        // With no compose channel, the whole compose block is hidden and nothing else is touched.
        if (composeChannel == null) {
            composeAllLayer.visibility = View.GONE
            composeChannelLayer.visibility = View.GONE
            composeDetailLayer.visibility = View.GONE
            return
        }
        composeAllLayer.visibility = View.VISIBLE
        composeChannelLayer.visibility = View.VISIBLE
        composePayTitleTv.text = composeChannel.payChannel
        val composeText = composeChannel.composeText
        if (composeText.isNullOrEmpty()) {
            composePaySubTitleTv.visibility = View.GONE
        } else {
            composePaySubTitleTv.visibility = View.VISIBLE
            composePaySubTitleTv.text = composeChannel.composeText
        }
        val icon = composeChannel.icon
        if (icon.isNullOrEmpty()) {
            // INVISIBLE keeps the icon's space so the title does not shift left.
            composePayIcon.visibility = View.INVISIBLE
        } else {
            composePayIcon.visibility = View.VISIBLE
            InitDataHolder.instance.config?.loadIconListener?.loadIcon(context, icon, composePayIcon)
        }
        //如果支付方式支持复合支付，则显示开关
        if (currentSelectChannel != null && currentSelectChannel.isSupportComposePay) {
            composePaySwitchIv.visibility = View.VISIBLE
            composePayDescTv.visibility = View.GONE
            // The channel's switch flag starts from the icon's current selected state.
            composeChannel.composePaySwitch = composePaySwitchIv.isSelected
            // Each call replaces the listener, which captures this call's two channels, so a later
            // click always uses the channels from the most recent call.
            composePaySwitchIv.setOnClickListener {
                val isOpen = !composePaySwitchIv.isSelected
                //更新开关选中状态
                composePaySwitchIv.isSelected = isOpen
                composeChannel.composePaySwitch = isOpen
                composeChannel.composeIvSelected = isOpen
                composeDetailLayer.visibility = View.VISIBLE
                setComposePayDetailLayer(composeChannel, currentSelectChannel)
                //点击开关后回调复合支付开关状态
                mAdapter?.let { composePaySwitchListener?.invoke(it, isOpen) }
            }
            composeDetailLayer.visibility = View.VISIBLE
            setComposePayDetailLayer(composeChannel, currentSelectChannel)
        } else {
            composePaySwitchIv.visibility = View.GONE
            composePayDescTv.visibility = View.VISIBLE
            composeDetailLayer.visibility = View.GONE
            // The toast appears only on a user's own selection, not when the panel is filled in
            // programmatically.
            if (isChooseByUser) {
                HMUIToast.toast(
                        context,
                        context.getString(R.string.compose_pay_channel_not_support_toast)
                )
            }
            //更新开关选中状态
            composeChannel.composePaySwitch = null
        }
    }

    fun setListAdapter(adapter: HelloPayTypeAdapter) {
        // Only stores the adapter; load attaches it to the list.
        mAdapter = adapter
    }

    fun setMorePayChannelView(hasMoreDiscount: Boolean, text: String?, moreDiscountText: String?) {
        val morePayChannelView = getMoreView(context, hasMoreDiscount, text, moreDiscountText)
        // If no adapter is set yet, the footer is built and given a listener but never added.
        morePayChannelView?.also { moreView ->
            mAdapter?.addFooterView(moreView)
            moreView.setOnClickListener footer@{ view ->
                val adapter = mAdapter ?: return@footer
                // After the first click removes the footer, later clicks find no footer and do
                // nothing.
                if (adapter.footerLayoutCount <= 0) {
                    return@footer
                }
                adapter.removeFooterView(view)
                val tvMore = view.findViewById<TextView>(R.id.pay_type_more_tv)
                // Reports the label text shown at the time of the click.
                onMorePayChannelViewClickListener?.invoke(adapter, tvMore.text.toString())
            }
        }
    }

    fun setOnPayBtnClickListener(
            onPaySubmitListener: ((PayChannelItem: PayTypeBean) -> Unit)? = null
    ) {
        pay_layer?.setOnClickListener(
                object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        mAdapter ?: return
                        onPaySubmitListener ?: return
                        val mData = mAdapter?.data ?: return
                        if (mData.isEmpty()) return

                        // A checked top-level item without sub-channels is submitted directly.
                        val currentSelectedChannel = mData.firstOrNull { it.isCheck }
                        if (currentSelectedChannel != null && currentSelectedChannel.subChannelList.isNullOrEmpty()) {
                            onPaySubmitListener.invoke(currentSelectedChannel)
                            return
                        }

                        // Otherwise only the first parent that has sub-channels is examined, and
                        // its checked sub-channel is submitted. Example: [A unchecked, B with b1
                        // checked] submits b1. If that parent has no checked sub-channel, nothing
                        // is submitted.
                        val subPayChannel = mData.firstOrNull { !it.subChannelList.isNullOrEmpty() }
                                ?: return
                        val selectedChannelItem =
                                subPayChannel.subChannelList?.firstOrNull { it.isCheck } ?: return
                        onPaySubmitListener.invoke(selectedChannelItem)
                    }
                }
        )
    }

    fun setOnSignBtnClickListener(onSignBtnListener: ((PayTypeBean) -> Unit)? = null) {
        // The target layer exists from construction, so this listener attaches whenever it is
        // called.
        btnSignAllLayer?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                mAdapter ?: return
                onSignBtnListener ?: return
                val mData = mAdapter?.data ?: return
                if (mData.isEmpty()) return
                val mIcon = mData.firstOrNull { it.isCheck }
                // Only a checked top-level item is passed; a checked sub-channel alone triggers
                // nothing.
                if (mIcon != null) onSignBtnListener.invoke(mIcon)
            }
        })
    }

    fun setPayBtnDiscountText(text: String?) {
        // Stored before any visibility check, so a tip set while the sign layer is showing
        // reappears once updatePayBtnStyle runs with the layer hidden.
        payButtonTipText = text

        // While the new sign button is visible, the tip is always hidden.
        if (btnSignAllLayer != null && btnSignAllLayer?.visibility == VISIBLE) {
            youhui_tag.text = ""
            youhui_tag.visibility = View.GONE
            return
        }
        if (text.isNullOrEmpty()) {
            youhui_tag.text = ""
            youhui_tag.visibility = View.GONE

        } else {
            youhui_tag.text = payButtonTipText
            youhui_tag.visibility = View.VISIBLE
        }
    }

    /**
     * 支付价格
     */

    fun setPayPrice(payPrice: String) {
        payPriceTv.text = payPrice
    }

    fun setPriceLine(text: String?) {
        if (text.isNullOrEmpty()) {
            price_line_tv.text = ""
            price_line_tv.visibility = View.GONE

        } else {
            // Formats the text as a currency string through resources and strikes it through as an
            // original price.
            price_line_tv.text = context.getString(R.string.all_pay_rmb_format, text)
            price_line_tv.visibility = View.VISIBLE
            // Assigning replaces all existing paint flags with only these two.
            price_line_tv.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }
    }

    /**
     * 签约按钮
     *
     * @param hasSigned 是否已经签约
     * @param isDefaultOpenAgreement 签约开关是否默认开启
     * @param recommendAgreement 推荐签约类型，为2时不展示新样式签约按钮
     */

    fun setSignLayer(
            hasSigned: Boolean,
            isDefaultOpenAgreement: Boolean,
            recommendAgreement: Int,
            payChannelItem: PayTypeBean?
    ) {
        // Decision order: signed or unsupported channels hide everything. WeChat score always uses
        // the new style. Agreement-only channels use the new style when agreementButtonModel is 2
        // and recommendAgreement is not 2. Otherwise they show the old guide only when the switch
        // is off by default.
        if (hasSigned) {
            hideSignLayout()
            return
        }
        val supportAgreement = payChannelItem?.supportAgreement ?: false
        val supportWxpayScore = payChannelItem?.supportWxpayScore ?: false
        if (!supportAgreement && !supportWxpayScore) {
            hideSignLayout()
            return
        }
        // The score check comes before agreementButtonModel, so a channel supporting both always
        // gets the new style.
        if (supportWxpayScore) {
            showNewStyle(payChannelItem)
            return
        }
        //agreementButtonModel为2时展示新样式签约按钮
        if (payChannelItem?.agreementButtonModel == 2) {
            // With model 2 and recommendAgreement 2, control falls to hideSignLayout; the else-if
            // on isDefaultOpenAgreement is skipped for model 2.
            if (recommendAgreement != 2) {
                showNewStyle(payChannelItem)
                return
            }
        }
        //开关默认未开启时展示签约引导
        else if (!isDefaultOpenAgreement) {
            showAliSignGuideView(payChannelItem)
            return
        }
        hideSignLayout()

    }

    fun setSubmitBtnEnable(enabled: Boolean) {
        // Only enabled state and text color change; the background and text stay as the last
        // updatePayBtnStyle set them.
        pay_layer.isEnabled = enabled
        val res = context.resources
        paySubmitTv.setTextColor(
                res.getColor(
                        if (enabled) {
                            // With the sign layer visible the button is grey-styled, so the text
                            // is dark grey when enabled and light grey when disabled; otherwise it
                            // stays white in both states.
                            if (btnSignAllLayer?.visibility == View.VISIBLE) R.color.color_5A6066 else R.color.color_W
                        } else {
                            if (btnSignAllLayer?.visibility == View.VISIBLE) R.color.color_BCC4CC else R.color.color_W
                        }
                )
        )
    }

    /**
     * 设置标题
     */

    fun setTitle(title: String?, subTitle: String?) {
        val orderInfoLayerParams: ViewGroup.LayoutParams = order_info_and_channel_layer.layoutParams
        // The margin is adjusted only when the parent is a RelativeLayout; other layout params are
        // left alone.
        val orderInfoLayerParamsLinear: RelativeLayout.LayoutParams? = if (orderInfoLayerParams is RelativeLayout.LayoutParams) orderInfoLayerParams else null
        if (title.isNullOrEmpty() && subTitle.isNullOrEmpty()) {
            llTitleContainer.visibility = View.GONE
            orderInfoLayerParamsLinear?.topMargin = 0
        } else {
            // The -18dp margin pulls the order-info layer up beneath the title block; with no
            // titles the margin returns to 0.
            orderInfoLayerParamsLinear?.topMargin = DeviceUtils.dp2px(context, -18f)
            llTitleContainer.visibility = View.VISIBLE
            // Title and subtitle are hidden independently, so either may show alone.
            if (title.isNullOrEmpty()) {
                tvTitle.visibility = View.GONE
            } else {
                tvTitle.text = title
                tvTitle.visibility = View.VISIBLE
            }
            if (subTitle.isNullOrEmpty()) {
                tvSubTitle.visibility = View.GONE
            } else {
                tvSubTitle.text = subTitle
                tvSubTitle.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 设置标题折扣文本
     */

    fun setTitleDiscountText(text: String?) {
        // Empty or null text clears the tag and removes its space; otherwise it is shown as given.
        if (text.isNullOrEmpty()) {
            youhui_title.text = ""
            youhui_title.visibility = View.GONE

        } else {
            youhui_title.text = text
            youhui_title.visibility = View.VISIBLE
        }
    }
}
