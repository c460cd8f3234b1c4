/*
 * Loads an interstitial ad for a message model through HBInsertAdView and turns the SDK's
 * callbacks into calls on an IOnAdvertListener. Each load builds a fresh view and a fresh
 * anonymous listener, and that listener keeps the load's own click and interaction state. On
 * success the SDK dialog is wrapped in an AdsDialogAdapter, handed to the listener, and kept so
 * later interaction and cancel callbacks can be forwarded to it. On a failure before any success,
 * the listener gets the SDK's error code and message.
 */
package com.cytavel.advertbundle.interact.adverts.ads

import android.app.Dialog
import android.content.Context
import com.cytavel.ads.adapters.IAdsResponseAdapter
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.widget.insert.AdInsertEventListener
import com.cytavel.ads.widget.insert.HBInsertAdView
import com.cytavel.advertbundle.AdvActivityCenter
import com.cytavel.advertbundle.interact.AdvertParams
import com.cytavel.advertbundle.interact.adverts.IAdvert
import com.cytavel.advertbundle.interact.interfces.IDialogDismissResultAdapter
import com.cytavel.advertbundle.interact.interfces.IOnAdvertListener
import com.cytavel.advertbundle.model.MsgContentModel
import com.cytavel.advertbundle.utils.ContextUtils
import android.view.View
import java.lang.ref.WeakReference

class AdsAdvert(context: Context, private val params: AdvertParams, private val listener: IOnAdvertListener) :
    AdInsertEventListener(), IAdvert {

    /**
     * Set once the current load has delivered a dialog, so a later failure callback for the same
     * load is not reported as an error.
     */
    private var loaded = false
    /**
     * Held weakly so a pending ad load does not keep the context alive; the context getter returns
     * null once it has been collected.
     */
    private val contextRef = WeakReference(context)
    private val context get() = contextRef.get()
    private var dialogAdapter: AdsDialogAdapter? = null

    override fun load(model: MsgContentModel) {
        val currentContext = context
        if (!ContextUtils.isActivityCreated(currentContext)) return
        // Reset for each load so a failure in this load is still reported even if an earlier load
        // succeeded.
        loaded = false

        val insertView = HBInsertAdView(currentContext!!)
        insertView.setAdUnitId(model.code)
        insertView.setOnAdInsertEventListener(object : AdInsertEventListener() {

            private var clicked = false
            private var response: IAdsResponseAdapter? = null

            override fun onAdSuccessToLoad(dialog: Dialog) {
                super.onAdSuccessToLoad(dialog)
                // Exposure is reported before the lifecycle check, so it is recorded even when the
                // activity is gone and the listener is not told.
                AdvActivityCenter.reportFallingBagExpose(model, "")
                if (!ContextUtils.isActivityCreated(context)) return
                loaded = true
                // A throw from the adapter constructor or from the listener is caught and printed
                // so it does not escape into the SDK callback.
                try {
                    dialogAdapter = AdsDialogAdapter(dialog)
                    listener.onAdvertReady(dialogAdapter!!)
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                }
            }

            override fun onAdClicked(view: View, index: Int, creativeBean: HBAdCreativeBean) {
                super.onAdClicked(view, index, creativeBean)
                clicked = true
            }

            override fun onAdClicked(index: Int, creativeBean: HBAdCreativeBean) {
                super.onAdClicked(index, creativeBean)
                clicked = true
            }

            override fun onAdInnerClick(url: String) {
                super.onAdInnerClick(url)
                clicked = true
            }

            override fun onAdFailedToLoad(code: Int, message: String?) {
                super.onAdFailedToLoad(code, message)
                if (!loaded) {
                    AdvActivityCenter.reportFallingBagExpose(model, "")
                    if (ContextUtils.isActivityCreated(context)) {
                        // A null SDK message is passed on as an empty string.
                        listener.onError(code, message ?: "")
                    }
                }
            }

            override fun onAdInteractiveResult(responseAdapter: IAdsResponseAdapter) {
                super.onAdInteractiveResult(responseAdapter)
                response = responseAdapter
                if (!ContextUtils.isActivityCreated(context)) return
                dialogAdapter?.notifyInteractiveResult(responseAdapter)
            }

            override fun onCancel() {
                super.onCancel()
                dialogAdapter?.notifyDismissResult(object : IDialogDismissResultAdapter {

                    // Evaluated when the result is queried, not when the dialog is cancelled.
                    override fun isConfirmed() = clicked

                    // Reports whether the last interactive result succeeded, or false when none
                    // arrived.
                    override fun isCancelled() = response?.isSuccess ?: false
                })
            }
        })

        // Extra data, when present, is passed to the SDK under the customerParams key; otherwise
        // the ad loads without parameters.
        if (model.extra.isNullOrEmpty()) insertView.loadAd() else insertView.loadAd(hashMapOf<String, Any>().apply {
            put("customerParams", model.extra!!)
        })
    }
}
