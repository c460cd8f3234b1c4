/*
 * Shows a centred, non-cancellable-by-outside-touch red packet dialog with a header image, title,
 * optional description, an award list and receive/refuse/close controls, all configured from a
 * Builder and its RedPacketPageContentBean. newInstance stores the Builder, initViews inflates the
 * layout and wires the button clicks, and initParams reads the Builder to fill texts and colours
 * and to apply StyleBean backgrounds through setDrawableFromStyle and getColorFromRGBA. Button
 * taps are forwarded to both the Builder's listener and the listener set with
 * setUserOperationListener. Calling upDateDialogInfo later flips the dialog into its received
 * state, either dismissing it with a toast or relabelling the buttons.
 */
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hello.pet.R
import com.cytavel.ads.ext.OnLazyClickListener
import com.cytavel.ads.ext.dp2px
import com.cytavel.advertbundle.operationdialog.basedialog.ActionBaseDialog
import com.cytavel.advertbundle.operationdialog.basedialog.AdBuilder
import com.cytavel.advertbundle.operationdialog.basedialog.AdDialogChangedListener
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.entity.AwardBean
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.entity.RedPacketPageContentBean
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.entity.StyleBean
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.view.adapter.FallRedPacketListAdapter
import com.cytavel.advertbundle.view.AdMaxHeightRecyclerView
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.support.kotlin.extensions.getString
import com.cytavel.support.kotlin.extensions.hide
import com.cytavel.support.kotlin.extensions.setVisible
import com.cytavel.support.kotlin.extensions.show
import com.cytavel.ui.widget.HMUIToast

class FallRedPacketDialog(context: Context) : ActionBaseDialog(Gravity.CENTER, true, context) {

    /**
     * Set only by newInstance; every read is null-safe, so without a Builder the dialog shows
     * layout defaults and forwards no clicks to a Builder listener.
     */
    private var builder: Builder? = null

    private var packetPageContentBean: RedPacketPageContentBean? = null
    private var userClickListener: FallRedPacketDialogClickListener? = null
    /**
     * False until upDateDialogInfo runs; it picks the default button texts and is passed to the
     * refuse and receive callbacks.
     */
    private var isReceived = false

    /**
     * Held here for outside code to fetch through getRecieveCallback.
     */
    private var receieveCallBack: ReceieveCallback? = null

    override fun getDialogChangedListener(): AdDialogChangedListener? = builder?.adDialogChangedListener

    fun getRecieveCallback(): ReceieveCallback? = receieveCallBack

    /**
     * Fills the views found under rootView from the Builder; if rootView is null, each lookup
     * yields null and nothing is changed.
     */
    override fun initParams() {
        packetPageContentBean = builder?.redPacketPageContentBean
        builder?.drawable?.let {
            rootView?.findViewById<AppCompatImageView>(R.id.imageHeader)?.setImageDrawable(it)
        }
        rootView?.findViewById<AppCompatTextView>(R.id.dialogTitleView)?.let {
            it.setTextColor(getColorFromRGBA(builder?.titleColor, R.color.color_W))
            // A null title falls back to the default string, but an empty string is shown as
            // empty.
            it.text = builder?.title ?: it.getString(R.string.ad_str_fall_red_packet_title)
        }
        rootView?.findViewById<LinearLayout>(R.id.layoutDesc)?.let {
            // The description row shows only for a non-empty desc, so the fallback subtitle below
            // is set but stays hidden when desc is null.
            it.setVisible(!builder?.desc.isNullOrEmpty())
        }
        rootView?.findViewById<AppCompatTextView>(R.id.dialogDescView)?.let {
            it.setTextColor(getColorFromRGBA(builder?.descColor, R.color.color_W))
            it.text = builder?.desc ?: it.getString(R.string.ad_str_fall_red_packet_subtitle)
        }
        val range = (1..9)
        // The IntRange contains overload for Int? returns false for null, so the side lines appear
        // only for a description of 1 to 9 characters; a 10-character one leaves them as the
        // layout has them.
        if (range.contains(builder?.desc?.length)) {
            rootView?.findViewById<View>(R.id.leftLineView)?.show()
            rootView?.findViewById<View>(R.id.rightLineView)?.show()
        }
        val contentStyle = packetPageContentBean?.popupBgInfo
        setDrawableFromStyle(
            contentStyle,
            rootView?.findViewById<LinearLayout>(R.id.layoutContent),
            true,
            R.color.ad_color_ff4747,
            R.color.ad_color_ff4747,
            R.color.ad_color_ff4747
        )
        // With automatic sending the whole button row is hidden, so no receive or refuse button is
        // available, and neither setReceiveBtn nor setRefuseBtn runs here.
        if (builder?.autoSendPrize == true) {
            //自动发放时，只有关闭按钮
            rootView?.findViewById<LinearLayout>(R.id.layoutBtn)?.hide()
            rootView?.findViewById<AppCompatImageView>(R.id.dialogCloseView)?.show()
        } else {
            rootView?.findViewById<LinearLayout>(R.id.layoutBtn)?.show()
            val buttonStyle = packetPageContentBean?.operationStyle
            setDrawableFromStyle(
                buttonStyle,
                rootView?.findViewById<LinearLayout>(R.id.layoutBtn),
                true,
                R.color.color_transparent,
                R.color.color_transparent,
                R.color.color_transparent
            )
            // When the temporary button is shown, the close icon is not shown here and keeps its
            // layout visibility; otherwise the close icon replaces it.
            if (packetPageContentBean?.showTemporary == true) {
                rootView?.findViewById<AppCompatTextView>(R.id.refuseBtn)?.show()
                setRefuseBtn(
                    packetPageContentBean?.temporaryBtn,
                    packetPageContentBean?.temporaryBtnColor,
                    packetPageContentBean?.temporBtnStyle
                )
            } else {
                rootView?.findViewById<AppCompatTextView>(R.id.refuseBtn)?.hide()
                rootView?.findViewById<AppCompatImageView>(R.id.dialogCloseView)?.show()
            }
            setReceiveBtn(
                packetPageContentBean?.receiveBtn,
                packetPageContentBean?.receiveBtnColor,
                packetPageContentBean?.receiveBtnStyle
            )
        }
        rootView?.findViewById<AdMaxHeightRecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = LinearLayoutManager(context)
            val adapter =
                FallRedPacketListAdapter(builder?.awardList ?: arrayListOf(), builder?.autoSendPrize).apply {
                    onItemChildClickListener = builder?.dialogClickListener
                }
            setAdapter(adapter)
        }
    }

    /**
     * Styles the receive button; before receipt a null text becomes the receive label, after
     * upDateDialogInfo it becomes the go-to-use label.
     */
    private fun setReceiveBtn(strText: String?, textColor: String?, textBgStyle: StyleBean?) {
        rootView?.findViewById<AppCompatTextView>(R.id.receiveBtn)?.let {
            setDrawableFromStyle(
                textBgStyle,
                it,
                true,
                R.color.ad_color_ffffedbe,
                R.color.ad_color_ffffda89,
                R.color.ad_color_ffffda89
            )
            it.setTextColor(getColorFromRGBA(textColor, R.color.ad_color_ec282b))
            if (isReceived) {
                it.text = strText ?: it.getString(R.string.ad_str_goto_use)
            } else {
                it.text = strText ?: it.getString(R.string.ad_str_fall_red_packet_receive)
            }
        }
    }

    /**
     * Same as setReceiveBtn for the refuse button, but drawn unfilled so setDrawableFromStyle adds
     * a 1dp outline in the third default colour.
     */
    private fun setRefuseBtn(strText: String?, textColor: String?, textBgStyle: StyleBean?) {
        rootView?.findViewById<AppCompatTextView>(R.id.refuseBtn)?.let {
            setDrawableFromStyle(
                textBgStyle,
                it,
                false,
                R.color.color_transparent,
                R.color.color_transparent,
                R.color.ad_color_ffe3a1
            )
            it.setTextColor(getColorFromRGBA(textColor, R.color.ad_color_fff0d0))
            if (isReceived) {
                it.text = strText ?: it.getString(R.string.ad_str_fall_red_packet_refuse_use)
            } else {
                it.text = strText ?: it.getString(R.string.ad_str_fall_red_packet_refuse_receive)
            }
        }
    }

    /**
     * Recolours the view's existing GradientDrawable in place; a null style or view leaves it
     * untouched, and a background that is not a GradientDrawable throws ClassCastException, which
     * is only logged.
     */
    private fun setDrawableFromStyle(
        styleBean: StyleBean?,
        view: View?, isFill: Boolean = true,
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
                // If either gradient end is missing the method returns early, so a half-specified
                // gradient keeps the old background rather than mixing new and default colours.
                val startColor =
                    styleBean.backgroundStart?.let { getColorFromRGBA(it, defaultStartColor) } ?: return
                val endColor =
                    styleBean.backgroundEnd?.let { getColorFromRGBA(it, defaultEndColor) } ?: return
                drawable.orientation =
                    if (styleBean.isHorizontal()) GradientDrawable.Orientation.LEFT_RIGHT else GradientDrawable.Orientation.TOP_BOTTOM
                drawable.colors = intArrayOf(startColor, endColor)
            } else {
                val bg = styleBean.backgroundPure?.let {
                    getColorFromRGBA(it, defaultColor)
                } ?: return
                drawable.setColor(bg)
            }
            // Only unfilled styles get a stroke, and it always uses the default colour's resource
            // rather than the parsed style colour.
            if (!isFill) {
                drawable.setStroke(1.dp2px, ContextCompat.getColor(context, defaultColor))
            }
            view.background = drawable
        } catch (e: Exception) {
            HiLogger.error(e.message)
        }
    }

    /**
     * Parses an "rgba(r, g, b, a)" string into an ARGB int, returning the defaultColor resource's
     * colour for null, empty or unparsable input.
     */
    private fun getColorFromRGBA(rgba: String?, defaultColor: Int): Int {
        var color = ContextCompat.getColor(context, defaultColor)
        if (rgba.isNullOrEmpty()) {
            return color
        }
        try {
            // Drops the first five characters and the last one, then splits on commas; "rgba(255,
            // 71, 71, 0.5)" yields ["255", "71", "71", "0.5"].
            val colorArray = rgba.subSequence(5, rgba.length - 1).split(",").map {
                it.trim()
            }
            // Anything other than four parts, such as a three-component "rgb(...)" string, falls
            // back to the default colour.
            if (colorArray.size != 4) return color
            val rByte = colorArray[0].toInt()
            val gByte = colorArray[1].toInt()
            val bByte = colorArray[2].toInt()
            val alphaFloat = colorArray[3].toFloat()

            // Alpha is scaled to 0 to 255 and rounded by adding 0.5 before truncation: 0.5 becomes
            // 128, so the example above gives 0x80FF4747.
            val nA = (alphaFloat * 255 + 0.5f).toInt()
            //alpha
            color = (nA shl 24)
            //red
            color = (color or (rByte shl 16))
            //green
            color = (color or (gByte shl 8))
            //blue
            color = (color or bByte)
        } catch (e: Exception) {
            // All parsing happens before color is first reassigned, so any failure leaves the
            // default colour intact.
            HiLogger.error(e.message)
        }
        return color
    }

    /**
     * Inflates the dialog layout and attaches click handlers; each handler reads isReceived at tap
     * time, so it reflects any later upDateDialogInfo call.
     */
    override fun initViews(): View? {
        val localLayoutView = View.inflate(builder?.context, R.layout.ad_dialog_fall_red_packet, null)
        localLayoutView.findViewById<AppCompatTextView>(R.id.refuseBtn).setOnClickListener(object :
            OnLazyClickListener {
            override fun onLazyClick(view: View) {
                // The Builder listener is notified before the user listener, then the dialog
                // dismisses itself.
                builder?.dialogClickListener?.onRefuse(isReceived)
                userClickListener?.onRefuse(isReceived)
                dismiss()
            }
        })
        localLayoutView.findViewById<AppCompatTextView>(R.id.receiveBtn).setOnClickListener(object :
            OnLazyClickListener {
            override fun onLazyClick(view: View) {
                // Unlike refuse and close, receive does not dismiss; the dialog stays open until
                // upDateDialogInfo or another dismiss call.
                builder?.dialogClickListener?.onReceive(
                    isReceived,
                    packetPageContentBean?.showTemporary,
                    packetPageContentBean?.afterAppLink
                )
                userClickListener?.onReceive(
                    isReceived,
                    packetPageContentBean?.showTemporary,
                    packetPageContentBean?.afterAppLink
                )
            }
        })
        localLayoutView.findViewById<AppCompatImageView>(R.id.dialogCloseView).setOnClickListener(object :
            OnLazyClickListener {
            override fun onLazyClick(view: View) {
                builder?.dialogClickListener?.onCloseDialog()
                userClickListener?.onCloseDialog()
                dismiss()
            }
        })
        return localLayoutView
    }

    /**
     * The window width is the screen width minus the dimension on each side, so a 1080-pixel
     * screen with a 60-pixel dimension gives a 960-pixel dialog.
     */
    override fun setupDialogConfig(dialog: Dialog) {
        dialog?.window?.let {
            val lp = it.attributes
            lp.width = it.context.resources.displayMetrics.widthPixels -
                    2 * it.context.resources.getDimensionPixelSize(R.dimen.ad_dimen_fall_red_packet_dialog_width)
            lp.windowAnimations = R.style.advertDialogAnim
            it.attributes = lp
        }
        // Outside taps do not close the dialog, so it closes only through its own buttons or code.
        dialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * Sets isReceived first so that any null after-receipt text falls back to the received-state
     * labels in setReceiveBtn and setRefuseBtn.
     */
    fun upDateDialogInfo() {
        isReceived = true
        if (packetPageContentBean?.isCloseDialog() == true) {
            HMUIToast.toast(
                context,
                context.getString(R.string.ad_str_fall_red_packet_receive_success)
            )
            dismiss()
        } else {
            // The refuse button is relabelled only when it was shown, matching the showTemporary
            // check in initParams.
            if (packetPageContentBean?.showTemporary == true) {
                setRefuseBtn(
                    packetPageContentBean?.afterCloseText,
                    packetPageContentBean?.afterCloseTextColor,
                    packetPageContentBean?.afterCloseBtnBg
                )
            }
            setReceiveBtn(
                packetPageContentBean?.afterBtnText,
                packetPageContentBean?.afterBtnColor,
                packetPageContentBean?.afterBtnBg
            )
        }
    }

    fun setUserOperationListener(listener: FallRedPacketDialogClickListener) {
        userClickListener = listener
    }

    fun setReceieveCallback(receieveCallBack: ReceieveCallback) {
        this.receieveCallBack = receieveCallBack
    }

    /**
     * hasReuseBtn receives showTemporary and url receives afterAppLink from the page content.
     */
    interface FallRedPacketDialogClickListener : BaseQuickAdapter.OnItemChildClickListener {
        fun onCloseDialog()
        fun onRefuse(isReceived: Boolean)
        fun onReceive(isReceived: Boolean, hasReuseBtn: Boolean?, url: String?)
    }

    interface ReceieveCallback {
        fun onResponse(recieveSuccess: Boolean)
    }

    /**
     * Builder.create goes through here, so the Builder is attached before initViews or initParams
     * can read it.
     */
    companion object {
        @JvmStatic
        fun newInstance(builder: Builder): FallRedPacketDialog =
            FallRedPacketDialog(builder.context).apply {
                this.builder = builder
            }
    }

    /**
     * Holds all display settings; every setter returns the Builder for chaining, and awardList
     * defaults to an empty list.
     */
    class Builder(context: Context) : AdBuilder(context) {
        var componentKey: String? = null
        var title: String? = null
        var desc: String? = null
        var drawable: Drawable? = null
        var awardList: List<AwardBean> = arrayListOf()
        var autoSendPrize = false
        var titleColor: String? = null
        var descColor: String? = null
        var dialogClickListener: FallRedPacketDialogClickListener? = null
        var redPacketPageContentBean: RedPacketPageContentBean? = null

        fun setDialogDesc(desc: String?) = apply { this.desc = desc }
        fun setDialogTitle(title: String?) = apply { this.title = title }
        fun setDrawable(drawable: Drawable?) = apply { this.drawable = drawable }
        fun setFallRedPacketDialogClickListener(dialogClickListener: FallRedPacketDialogClickListener?) =
            apply { this.dialogClickListener = dialogClickListener }

        fun setAwardList(list: List<AwardBean>) = apply { this.awardList = list }
        fun setAutoSendPrize(autoSendPrize: Boolean) = apply { this.autoSendPrize = autoSendPrize }
        fun setPageContent(contentBeanRedPacket: RedPacketPageContentBean) =
            apply { this.redPacketPageContentBean = contentBeanRedPacket }

        fun setTitleColor(titleColor: String?) = apply { this.titleColor = titleColor }
        fun setDescColor(descColor: String?) = apply { this.descColor = descColor }
        fun setComponentKey(componentKey: String?) = apply { this.componentKey = componentKey }
        override fun create(): FallRedPacketDialog = newInstance(this)
    }
}
