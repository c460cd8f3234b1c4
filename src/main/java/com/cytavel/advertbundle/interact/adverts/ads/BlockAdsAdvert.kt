/*
 * Loads an interstitial ad like AdsAdvert, but with a deadline. loadDelayed starts the SDK load
 * and posts a timeout on a main-thread handler; when it fires, the timeout marks the load as timed
 * out and calls the listener's onError with the success result code. When the delay is zero or
 * negative, that call happens at once, right after the load starts. A load result cancels the
 * pending timeout: success wraps the dialog in an AdsDialogAdapter for the listener, while a
 * failure before success reports onError with the failed result code. Starting a new load drops
 * the previous dialog adapter and any pending timeout.
 */
package com.cytavel.advertbundle.interact.adverts.ads

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.cytavel.ads.adapters.IAdsResponseAdapter
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.widget.insert.AdInsertEventListener
import com.cytavel.ads.widget.insert.HBInsertAdView
import com.cytavel.advertbundle.AdvActivityCenter
import com.cytavel.advertbundle.interact.AdvertParams
import com.cytavel.advertbundle.interact.adverts.IBlockAdvert
import com.cytavel.advertbundle.interact.interfces.IDialogDismissResultAdapter
import com.cytavel.advertbundle.interact.interfces.IOnAdvertListener
import com.cytavel.advertbundle.model.MsgContentModel
import com.cytavel.advertbundle.utils.ContextUtils
import com.cytavel.advertbundle.utils.log
import java.lang.ref.WeakReference

class BlockAdsAdvert(context: Context, private val params: AdvertParams, private val listener: IOnAdvertListener) :
    IBlockAdvert {

    private var loaded = false
    private val contextRef = WeakReference(context)
    private val context get() = contextRef.get()
    private var dialogAdapter: AdsDialogAdapter? = null
    /**
     * Bound to the main looper so the timeout runnable runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Drops the current dialog adapter so later interaction and cancel callbacks are no longer
     * forwarded, and removes any pending timeout.
     */
    private fun clearDialog() {
        dialogAdapter = null
        cancelTimeout()
    }

    private var timedOut = false

    /**
     * Clears the timed-out mark and removes every pending callback on this handler; in this class
     * that is only the timeout runnable.
     */
    private fun cancelTimeout() {
        timedOut = false
        handler.removeCallbacksAndMessages(null)
    }

    override fun load(model: MsgContentModel) {
        // A delay of zero takes the immediate branch, so onError with the success code is called
        // synchronously once the load has started.
        loadDelayed(model, 0)
    }

    override fun loadDelayed(model: MsgContentModel, delay: Long) {
        val currentContext = context
        if (!ContextUtils.isActivityCreated(currentContext)) return
        // Discards state from a previous load so its timeout cannot fire into this one.
        this.clearDialog()
        loaded = false

        val insertView = HBInsertAdView(currentContext!!)
        insertView.setAdUnitId(model.code)
        insertView.setOnAdInsertEventListener(object : AdInsertEventListener() {

            private var clicked = false
            private var response: IAdsResponseAdapter? = null

            override fun onAdSuccessToLoad(dialog: Dialog) {
                super.onAdSuccessToLoad(dialog)
                log("BlockAdsAdvert 加载成功。timeout: $timedOut")
                // Removes the pending timeout so it does not call onError after the dialog has
                // been delivered.
                cancelTimeout()
                AdvActivityCenter.reportFallingBagExpose(model, "")
                if (timedOut || !ContextUtils.isActivityCreated(context)) {
                    clearDialog()
                    return
                }
                loaded = true

                dialogAdapter = AdsDialogAdapter(dialog)
                listener.onAdvertReady(dialogAdapter!!)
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
                log("BlockAdsAdvert 加载失败: [$code, $message] timeout: $timedOut")
                cancelTimeout()
                if (!loaded) {
                    AdvActivityCenter.reportFallingBagExpose(model, "")
                    // The adapter is dropped on failure so no stale dialog receives later
                    // callbacks.
                    clearDialog()
                    if (!timedOut && ContextUtils.isActivityCreated(context)) {
                        // Reports the shared failed result code instead of the SDK's own code and
                        // message.
                        listener.onError(AdvActivityCenter.getResultFailed(), "")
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

                    override fun isConfirmed() = clicked

                    override fun isCancelled() = response?.isSuccess ?: false
                })
            }
        })

        if (model.extra.isNullOrEmpty()) insertView.loadAd() else insertView.loadAd(hashMapOf<String, Any>().apply {
            put("customerParams", model.extra!!)
        })

        // Once the delay has passed, stop waiting for the ad and notify the listener
        if (delay > 0) {
            // Example: with a delay of 3000, if no load result arrives within three seconds the
            // runnable runs and reports the success code; a result that arrives earlier removes
            // the runnable first.
            handler.postDelayed({
                timedOut = true
                if (ContextUtils.isActivityCreated(context)) listener.onError(AdvActivityCenter.getResultSuccess(), "")
            }, delay)
        } else {
            // With no delay there is no wait: the mark is set and the listener is told
            // immediately, without the lifecycle check used in the delayed branch.
            timedOut = true
            listener.onError(AdvActivityCenter.getResultSuccess(), "")
        }
    }
}
