/*
 * Shows a bottom dialog confirming a successful payment, filled from a loosely typed result map,
 * and reports page view, page exit and finish clicks to HiUBT. Tapping finish dismisses the
 * dialog. After a 400 ms main-thread delay, it then notifies the listener and runs callbackFinish.
 * An optional ICrossViewHolder can add its own view into the dialog. It receives the
 * "p_pay_success" event when the dialog is dismissed or fails to build. If building throws, the
 * same delayed result callback still runs.
 */
package com.cytavel.allpay.cross

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.hello.pet.R
import com.cytavel.allpay.init.ICrossViewHolder
import com.cytavel.allpay.paycomponent.listener.AggregateResultListener
import com.cytavel.allpay.paycomponent.listener.PayResultDetailCallback
import com.cytavel.allpay.paycomponent.model.entity.PayResultOrderInfo
import com.cytavel.allpay.paycomponent.view.BottomDialog
import com.cytavel.allpay.utils.DeviceUtils
import com.cytavel.allpay.utils.PayNumUtils
import com.cytavel.allpay.utils.SizeUtil
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.PageViewEvent
import com.cytavel.hiubt.event.PageViewOutEvent
import com.cytavel.ui.model.entity.TypefacesType
import com.cytavel.ui.util.HMUITypefacesTool

class PaySuccessCross(
    val context: Context,
    private val crossViewHolder: ICrossViewHolder?
) {

    private fun trackFinishClick() {
        val finishClick = ClickButtonEvent(
            "platform",
            "platform_payment_success_page",
            "platform_finish_button"
        )
        HiUBT.getInstance().trackEvent(finishClick)
    }

    /**
     * Joins the businessType of each PayResultOrderInfo in map["orders"] with commas, skipping
     * other entries and null types. For example, two orders of types A and B give "A,B". A null or
     * empty map gives "".
     */
    private fun buildBusinessTypes(map: Map<String, Any?>?): String {
        if (map.isNullOrEmpty()) {
            return ""
        }
        val businessTypes = StringBuilder()
        val list = map["orders"] as? List<*>
        list?.run {
            forEach {
                val businessType = (it as? PayResultOrderInfo)?.businessType ?: return@forEach
                businessTypes.append(businessType)
                businessTypes.append(",")
            }
        }
        var typesStr = businessTypes.toString()
        // Removes the comma left after the last type, so "A,B," becomes "A,B".
        if (typesStr.length >= 2 && typesStr.endsWith(",")) {
            typesStr = typesStr.substring(0, typesStr.length - 1)
        }
        return typesStr
    }

    private fun dismissAndCallback(
        dialog: BottomDialog,
        map: Map<String, Any?>?,
        listener: AggregateResultListener?,
        callbackFinish: () -> Unit
    ) {
        // A failing dismiss is ignored so that the result callback below still runs.
        try {
            dialog.dismiss()
        } catch (e: Exception) {

        }
        postResultCallback(map, listener, callbackFinish)
    }

    private fun postResultCallback(
        map: Map<String, Any?>?,
        listener: AggregateResultListener?,
        callbackFinish: () -> Unit
    ) {
        // Runs notifyResult 400 ms later on the main looper, whatever thread calls this method.
        Handler(Looper.getMainLooper()).postDelayed({
            notifyResult(listener, map, callbackFinish)
        }, 400)
    }

    /**
     * The page view and page exit events carry the same businessCode, built by buildBusinessTypes
     * from the orders list.
     */
    private fun trackPageView(map: Map<String, Any?>?) {
        val pageViewEvent = PageViewEvent(
            "platform",
            "platform_payment_success_page"
        )
        pageViewEvent.putBusinessInfo(
            "businessCode",
            buildBusinessTypes(map)
        )
        HiUBT.getInstance().trackEvent(pageViewEvent)
    }

    @SuppressLint("InflateParams")
    fun showSuccessDialog(
        listener: AggregateResultListener?,
        map: Map<String, Any?>?,
        callbackFinish: () -> Unit
    ) {
        try {
            // If inflation yields null, only the holder event is sent. The method returns with no
            // dialog and no result callback.
            val view = LayoutInflater.from(context).inflate(R.layout.pay_view_platform_success, null) ?: run {
                crossViewHolder?.handleEvent("p_pay_success")
                return
            }

            val dialog = BottomDialog(context, R.style.payDialog)
            // With the back key and outside touches disabled, the finish button is the user's way
            // to close the dialog.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setContentView(view)

            // Runs on every dismissal, including the one from the finish button, so page-exit
            // tracking and the holder event happen once per dismiss.
            dialog.setOnDismissListener {
                trackPageViewOut(map)
                crossViewHolder?.handleEvent("p_pay_success")
            }

            val tvAmount = view.findViewById<TextView>(R.id.amountTv)
            if (tvAmount != null) {
                // A failed font load is ignored, and the amount keeps its default typeface.
                try {
                    tvAmount.typeface =
                        HMUITypefacesTool.getTypeface(tvAmount.context, TypefacesType.DIN_ALTERNATE)
                } catch (e: Throwable) {
                }
                val realAmount = map?.get("realAmount") as? String
                tvAmount.text = realAmount ?: ""
            }

            val discountAmount = map?.get("discountAmount") as? String
            view.findViewById<TextView>(R.id.marketing_tv).apply {
                // The marketing line shows only when PayNumUtils.isPositive accepts
                // discountAmount, and that amount is formatted into the string resource.
                if (PayNumUtils.isPositive(discountAmount)) {
                    visibility = View.VISIBLE
                    text = this@PaySuccessCross.context.getString(R.string.pay_cross_marketing_text, discountAmount)
                } else {
                    visibility = View.GONE
                }
            }

            view.findViewById<TextView>(R.id.compose_pay_tv).apply {
                val paymentDetail = map?.get("paymentDetail") as? String
                // The payment detail line shows only for a non-empty String value and is hidden
                // otherwise.
                if (paymentDetail.isNullOrEmpty()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = paymentDetail
                }
            }

            val paddingLr = SizeUtil.scaleByScreenWidth(context, 36)
            view.findViewById<LinearLayout>(R.id.contentLayer)
                .setPadding(paddingLr, 0, paddingLr, 0)

            crossViewHolder?.run {
                // The holder may return a view for the "p_pay_success" slot. It then fills the
                // crossView frame at full width, with 24 dp margins above and below.
                val crossView = getCrossView(context, "p_pay_success", map)
                if (crossView != null) {
                    val crossLayout = view.findViewById<FrameLayout>(R.id.crossView)
                    crossLayout.addView(crossView)
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    params.topMargin = DeviceUtils.dp2px(crossView.context, 24F)
                    params.bottomMargin = DeviceUtils.dp2px(crossView.context, 24F)
                    crossLayout.layoutParams = params
                }
            }

            val tvActionFinish = view.findViewById<TextView>(R.id.actionTv)
            tvActionFinish.setOnClickListener {
                trackFinishClick()
                dismissAndCallback(dialog, map, listener, callbackFinish)
            }

            // The page view is tracked only after show() returns without throwing.
            dialog.show()
            trackPageView(map)
        } catch (e: Exception) {
            // On any failure, the result is still delivered with the same delay and the holder
            // still gets its event, so callers are not left waiting.
            postResultCallback(map, listener, callbackFinish)
            crossViewHolder?.handleEvent("p_pay_success")
        }
    }

    private fun trackPageViewOut(map: Map<String, Any?>?) {
        val pageViewOutEvent = PageViewOutEvent(
            "platform",
            "platform_payment_success_page"
        )
        pageViewOutEvent.putBusinessInfo(
            "businessCode",
            buildBusinessTypes(map)
        )
        HiUBT.getInstance().trackEvent(pageViewOutEvent)
    }

    /**
     * Calls onSuccess() on the listener, then, if the listener is also a PayResultDetailCallback,
     * passes it a detail map. callbackFinish always runs last.
     */
    private fun notifyResult(
        listener: AggregateResultListener?,
        map: Map<String, Any?>?,
        callbackFinish: () -> Unit
    ) {
        (listener as? AggregateResultListener)?.onSuccess()
        (listener as? PayResultDetailCallback)?.also { callback ->
            val result = mutableMapOf<String, Any>()
            // A discountAmount of "5.00" gives {discountAmount=5.00}. A missing or non-String
            // value gives an empty map.
            val discount = map?.get("discountAmount") as? String ?: ""
            if (discount.isNotEmpty()) {
                result["discountAmount"] = discount
            }
            callback.onSuccess(result)
        }
        callbackFinish()
    }


}
