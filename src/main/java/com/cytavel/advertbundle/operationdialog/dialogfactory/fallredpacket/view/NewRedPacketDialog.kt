package com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.view

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hello.pet.R
import com.cytavel.ads.ext.OnLazyClickListener
import com.cytavel.ads.ext.dp2px
import com.cytavel.advertbundle.operationdialog.basedialog.ActionBaseDialog
import com.cytavel.advertbundle.operationdialog.basedialog.AdBuilder
import com.cytavel.advertbundle.operationdialog.basedialog.AdDialogChangedListener
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.entity.AwardBean
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.entity.NewPageContentBean
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.entity.StyleBean
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.view.adapter.ColorUtils
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.view.adapter.NewRedPacketListAdapter
import com.cytavel.advertbundle.view.AdMaxHeightRecyclerView
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.magiccube.utils.LottieHelper
import com.cytavel.support.kotlin.extensions.getString
import com.cytavel.support.kotlin.extensions.hide
import com.cytavel.support.kotlin.extensions.show
import com.cytavel.ui.widget.HMUIToast

/**
 * Falling red packet popup of the new page style: a header picture (or Lottie), the coupon list
 * and, for manually received packets, a receive button with an optional refuse button.
 */
class NewRedPacketDialog(context: Context) : ActionBaseDialog(Gravity.CENTER, true, context) {

    private var builder: Builder? = null
    private var adapter: NewRedPacketListAdapter? = null
    private var isReceived = false
    private var userClickListener: FallRedPacketDialogClickListener? = null
    private var receieveCallBack: ReceieveCallback? = null

    override fun getDialogChangedListener(): AdDialogChangedListener? = builder?.adDialogChangedListener

    fun getRecieveCallback(): ReceieveCallback? = receieveCallBack

    fun setUserOperationListener(listener: FallRedPacketDialogClickListener) {
        userClickListener = listener
    }

    fun setReceieveCallback(receieveCallBack: ReceieveCallback) {
        this.receieveCallBack = receieveCallBack
    }

    override fun initParams() {
        val pageContent = builder?.pageContent
        rootView?.findViewById<LottieAnimationView>(R.id.imageHeader)?.let { header ->
            val topImg = pageContent?.topBgNew?.topImgJson
            if (topImg != null && topImg.endsWith(".json")) {
                LottieHelper.loadLottie(context, topImg) { composition ->
                    composition?.let {
                        header.setComposition(it)
                        header.playAnimation()
                    }
                }
            } else {
                builder?.drawable?.let { header.setImageDrawable(it) }
            }
        }
        setDrawableFromStyle(
            pageContent?.footBg,
            rootView?.findViewById<LinearLayout>(R.id.layoutContent),
            true,
            R.color.ad_color_ff4747,
            R.color.ad_color_ff4747,
            R.color.ad_color_ff4747
        )
        rootView?.findViewById<AdMaxHeightRecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = NewRedPacketListAdapter(ArrayList(builder?.awardList ?: listOf()), builder?.autoSendPrize).apply {
                mTopInter = builder?.reportInter
                // Coupon clicks reach the builder's listener first, then the one set later.
                setOnClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                    builder?.dialogClickListener?.onItemClick(adapter, view, position)
                    userClickListener?.onItemClick(adapter, view, position)
                })
                pageContent?.topBgNew?.btnUseBg?.let { bindUseBtn(it) }
            }.also { this@NewRedPacketDialog.adapter = it }
        }
        // Auto-sent packets are already credited: only the close icon remains.
        if (builder?.autoSendPrize == true) {
            rootView?.findViewById<LinearLayout>(R.id.layoutBtn)?.hide()
            rootView?.findViewById<AppCompatImageView>(R.id.dialogCloseView)?.show()
        } else {
            rootView?.findViewById<LinearLayout>(R.id.layoutBtn)?.show()
            if (pageContent?.showTemporary() == true) {
                rootView?.findViewById<AppCompatTextView>(R.id.refuseBtn)?.show()
                setRefuseBtn(pageContent.cancelBtnText, pageContent.cancelBtnColor, pageContent.cancelBtnBg)
            } else {
                rootView?.findViewById<AppCompatTextView>(R.id.refuseBtn)?.hide()
                rootView?.findViewById<AppCompatImageView>(R.id.dialogCloseView)?.show()
            }
            setReceiveBtn(pageContent?.getBtnText, pageContent?.getBtnColor, pageContent?.getBtnBg)
        }
    }

    private fun setReceiveBtn(strText: String?, textColor: String?, textBgStyle: StyleBean?) {
        rootView?.findViewById<AppCompatTextView>(R.id.receiveBtn)?.let {
            setDrawableFromStyle(textBgStyle, it, true, R.color.ad_color_ffffedbe, R.color.ad_color_ffffda89, 0)
            it.setTextColor(ColorUtils.getColorValue(context, textColor, R.color.ad_color_ec282b))
            it.text = strText ?: it.getString(
                if (isReceived) R.string.ad_str_goto_use else R.string.ad_str_fall_red_packet_receive
            )
        }
    }

    private fun setRefuseBtn(strText: String?, textColor: String?, textBgStyle: StyleBean?) {
        rootView?.findViewById<AppCompatTextView>(R.id.refuseBtn)?.let {
            setDrawableFromStyle(textBgStyle, it, false, 0, 0, R.color.ad_color_ffe3a1)
            it.setTextColor(ColorUtils.getColorValue(context, textColor, R.color.ad_color_fff0d0))
            it.text = strText ?: it.getString(
                if (isReceived) R.string.ad_str_fall_red_packet_refuse_use else R.string.ad_str_fall_red_packet_refuse_receive
            )
        }
    }

    private fun setDrawableFromStyle(
        styleBean: StyleBean?,
        view: View?,
        isFill: Boolean,
        defaultStartColor: Int,
        defaultEndColor: Int,
        defaultColor: Int,
    ) {
        if (styleBean == null || view == null) {
            return
        }
        try {
            val drawable = view.background as GradientDrawable
            if (styleBean.isGradient()) {
                val startColor = ColorUtils.getColorValue(context, styleBean.backgroundStart ?: return, defaultStartColor)
                val endColor = ColorUtils.getColorValue(context, styleBean.backgroundEnd ?: return, defaultEndColor)
                drawable.orientation =
                    if (styleBean.isHorizontal()) GradientDrawable.Orientation.LEFT_RIGHT else GradientDrawable.Orientation.TOP_BOTTOM
                drawable.colors = intArrayOf(startColor, endColor)
            } else {
                drawable.setColor(ColorUtils.getColorValue(context, styleBean.backgroundPure ?: return, defaultColor))
            }
            if (!isFill) {
                drawable.setStroke(1.dp2px, ContextCompat.getColor(context, defaultColor))
            }
            view.background = drawable
        } catch (e: Exception) {
            HiLogger.error(e.message)
        }
    }

    override fun initViews(): View? {
        val localLayoutView = View.inflate(builder?.context, R.layout.ad_dialog_new_red_packet, null)
        localLayoutView.findViewById<View>(R.id.imageHeader).setOnClickListener(object : OnLazyClickListener {
            override fun onLazyClick(view: View) {
                builder?.otherClickListener?.onHeaderImageClick()
            }
        })
        localLayoutView.findViewById<AppCompatTextView>(R.id.refuseBtn).setOnClickListener(object : OnLazyClickListener {
            override fun onLazyClick(view: View) {
                builder?.dialogClickListener?.onRefuse(isReceived)
                userClickListener?.onRefuse(isReceived)
                dismiss()
            }
        })
        // Receiving keeps the dialog open; the result comes back through upDateDialogInfo.
        localLayoutView.findViewById<AppCompatTextView>(R.id.receiveBtn).setOnClickListener(object : OnLazyClickListener {
            override fun onLazyClick(view: View) {
                val pageContent = builder?.pageContent
                builder?.dialogClickListener?.onReceive(
                    isReceived,
                    pageContent?.showTemporary(),
                    pageContent?.getBtnAfterAppLink
                )
                userClickListener?.onReceive(
                    isReceived,
                    pageContent?.showTemporary(),
                    pageContent?.getBtnAfterAppLink
                )
            }
        })
        localLayoutView.findViewById<AppCompatImageView>(R.id.dialogCloseView).setOnClickListener(object : OnLazyClickListener {
            override fun onLazyClick(view: View) {
                builder?.dialogClickListener?.onCloseDialog()
                userClickListener?.onCloseDialog()
                dismiss()
            }
        })
        return localLayoutView
    }

    override fun setupDialogConfig(dialog: Dialog) {
        dialog.window?.let {
            val lp = it.attributes
            lp.width = it.context.resources.displayMetrics.widthPixels -
                    2 * it.context.resources.getDimensionPixelSize(R.dimen.ad_dimen_fall_red_packet_dialog_width)
            lp.windowAnimations = R.style.advertDialogAnim
            it.attributes = lp
        }
        dialog.setCanceledOnTouchOutside(false)
    }

    /**
     * The packet was received: the list shows the received coupons; the dialog closes with a
     * toast when the page says so, otherwise its buttons switch to their after-receive texts.
     */
    fun upDateDialogInfo(awardList: List<AwardBean>) {
        isReceived = true
        // The adapter reports clicks by the index in its own list, so that list is replaced too.
        adapter?.let {
            it.list = ArrayList(awardList)
            it.setNewData(it.list)
        }
        val pageContent = builder?.pageContent
        if (pageContent?.isCloseDialog() == true) {
            HMUIToast.toast(context, context.getString(R.string.ad_str_fall_red_packet_receive_success))
            dismiss()
        } else {
            if (pageContent?.showTemporary() == true) {
                setRefuseBtn(pageContent.cancelBtnAfterText, pageContent.cancelBtnAfterColor, pageContent.cancelBtnAfterBg)
            }
            setReceiveBtn(pageContent?.getBtnAfterText, pageContent?.getBtnAfterColor, pageContent?.getBtnAfterBg)
        }
    }

    /** Button clicks of the dialog; item clicks come from the coupon list's use buttons. */
    interface FallRedPacketDialogClickListener : BaseQuickAdapter.OnItemClickListener {
        fun onCloseDialog()
        fun onRefuse(isReceived: Boolean)
        fun onReceive(isReceived: Boolean, hasReuseBtn: Boolean?, url: String?)
    }

    interface ReceieveCallback {
        fun onResponse(recieveSuccess: Boolean)
    }

    interface OnDialogOtherClickListener {
        fun onHeaderImageClick()
    }

    companion object {
        @JvmStatic
        fun newInstance(builder: Builder): NewRedPacketDialog =
            NewRedPacketDialog(builder.context).apply { this.builder = builder }
    }

    class Builder(context: Context) : AdBuilder(context) {
        var componentKey: String? = null
        var drawable: Drawable? = null
        var awardList: List<AwardBean> = arrayListOf()
        var autoSendPrize = false
        var pageContent: NewPageContentBean? = null
        var dialogClickListener: FallRedPacketDialogClickListener? = null
        var otherClickListener: OnDialogOtherClickListener? = null
        var reportInter: NewRedPacketListAdapter.ReportInter? = null

        fun setDrawable(drawable: Drawable?) = apply { this.drawable = drawable }
        fun setComponentKey(componentKey: String?) = apply { this.componentKey = componentKey }
        fun setAutoSendPrize(autoSendPrize: Boolean) = apply { this.autoSendPrize = autoSendPrize }
        fun setPageContent(pageContent: NewPageContentBean?) = apply { this.pageContent = pageContent }
        fun setAwardList(list: List<AwardBean>?) = apply { this.awardList = list ?: arrayListOf() }
        fun setFallRedPacketDialogClickListener(listener: FallRedPacketDialogClickListener?) =
            apply { this.dialogClickListener = listener }

        fun bindOnDialogOtherClickListener(listener: OnDialogOtherClickListener?) =
            apply { this.otherClickListener = listener }

        fun bindReportInter(reportInter: NewRedPacketListAdapter.ReportInter?) = apply { this.reportInter = reportInter }
        override fun create(): NewRedPacketDialog = newInstance(this)
    }
}
