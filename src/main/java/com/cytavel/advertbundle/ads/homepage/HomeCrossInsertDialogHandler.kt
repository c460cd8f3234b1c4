/*
 * Loads an insert ad for the home dialog queue and reports every outcome back through
 * IHomeDialogCallback. intercept first creates the HBInsertAdView and attaches its listener, then
 * starts a load. The listener's load results decide whether the dialog is shown, the flow is
 * aborted, or a new load starts. adView is shared state: it is cleared after each final outcome,
 * so the next intercept builds a fresh view. newDataArrive, set by onNewDataArrived, turns the
 * next successful load into a reload instead of a show. Clicks are tracked so that dismissal can
 * tell the host whether the user went on to another page.
 */
package com.cytavel.advertbundle.ads.homepage

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View

import com.cytavel.ads.HBMobileAds
import com.cytavel.ads.adapters.IAdsResponseAdapter
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.widget.insert.AdInsertEventListener
import com.cytavel.ads.widget.insert.HBInsertAdView
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.router.HelloRouter
import com.cytavel.routerprotocol.service.homepage.homedialog.IDialogContainerListener
import com.cytavel.routerprotocol.service.homepage.homedialog.IHomeDialogCallback
import com.cytavel.routerprotocol.service.homepage.homedialog.IHomeDialogHandler
import com.cytavel.user.service.services.localcity.ILocalCityInfoService

class HomeCrossInsertDialogHandler : IDialogContainerListener, IHomeDialogHandler {

    @Volatile
    private var newDataArrive = false

    /**
     * Non-null from initAdView until a final load result. Nulling it makes the next intercept
     * build a new view and listener.
     */
    private var adView: HBInsertAdView? = null

    private val locationManager by lazy {
        HelloRouter.getService(ILocalCityInfoService::class.java)
    }

    /**
     * Records an exposure event carrying the reason the popup was not shown; the only caller
     * passes 0 for the mutual-exclusion case.
     */
    private fun buryBlockExposeEvent(unShownCode: Int) {
        val event = ExposeEvent("market", "app_home_new", "market_home_popup", "market_home_popup", 1)
        event.putBusinessInfo("popup_noshow", "$unShownCode")
        HiUBT.getInstance().trackEvent(event)
    }

    /**
     * Skips show() only for a finishing Activity. Any other Context is shown directly.
     */
    private fun showDialog(dialog: Dialog, context: Context) {
        if (context is Activity && context.isFinishing) {
            return
        }
        dialog.show()
    }

    private fun initAdView(context: Context, callback: IHomeDialogCallback) {
        // Because of this guard, a second intercept while a load is pending reuses the existing
        // view. Its listener keeps the context and callback from the first call.
        if (adView == null) {
            adView = HBInsertAdView(context).also {
                it.setAdUnitId("")
            }
            adView?.setOnAdInsertEventListener(object : AdInsertEventListener() {

                // Set only when the dialog is shown. After that, a load failure no longer aborts
                // the flow.
                private var shown = false

                // Set by any of the three click hooks, so that onCancel can tell a click-through
                // from a plain dismissal.
                private var clicked = false

                private var responseAdapter: IAdsResponseAdapter? = null

                override fun onAdInteractiveResult(adapter: IAdsResponseAdapter) {
                    super.onAdInteractiveResult(adapter)
                    responseAdapter = adapter
                }

                override fun onAdInnerClick(url: String) {
                    super.onAdInnerClick(url)
                    clicked = true
                }

                override fun onAdClicked(position: Int, creative: HBAdCreativeBean) {
                    super.onAdClicked(position, creative)
                    clicked = true
                }

                override fun onAdClicked(view: View, position: Int, creative: HBAdCreativeBean) {
                    super.onAdClicked(view, position, creative)
                    clicked = true
                }

                // After any click, dismissal reports onDisappearAndToNextPage; otherwise it
                // reports onDismissed. Exceptions thrown by the callback are printed and not
                // rethrown.
                override fun onCancel() {
                    super.onCancel()
                    try {
                        if (clicked) {
                            callback.onDisappearAndToNextPage()
                        } else {
                            callback.onDismissed()
                        }
                    } catch (throwable: Throwable) {
                        throwable.printStackTrace()
                    }
                }

                // A failure before showing aborts the flow and drops the view. A failure after
                // showing is ignored.
                override fun onAdFailedToLoad(errorCode: Int, message: String?) {
                    if (!shown) {
                        callback.onHomeDialogAbort(message)
                        adView = null
                    }
                }

                override fun onAdSuccessToLoad(dialog: Dialog) {
                    super.onAdSuccessToLoad(dialog)
                    try {
                        // If newer data arrived during the load, the flag is cleared and a fresh
                        // load starts on the same view. This result is then discarded without
                        // showing and without releasing adView.
                        if (newDataArrive) {
                            newDataArrive = false
                            requestData(context, callback)
                        } else {
                            // shouldInterrupt lets the host decide whether this dialog may show
                            // now. If it refuses, the flow aborts with an empty reason.
                            if (callback.shouldInterrupt()) {
                                shown = true
                                showDialog(dialog, context)
                                callback.onShowing()
                            } else {
                                callback.onHomeDialogAbort("")
                            }
                            // Both outcomes end this load, so the view is released for the next
                            // intercept.
                            adView = null
                        }
                    } catch (throwable: Throwable) {
                        throwable.printStackTrace()
                    }
                }
            })
        }
    }

    private fun requestData(context: Context, callback: IHomeDialogCallback) {
        // When HBMobileAds reports that mutual exclusion is on and has already shown, no ad is
        // requested. The block is tracked with code 0, the flow aborts, and the view is dropped.
        if (HBMobileAds.isMutual && HBMobileAds.hasShownMutual) {
            buryBlockExposeEvent(0)
            callback.onHomeDialogAbort("开屏弹窗互斥")
            adView = null
            return
        }
        // A manually switched city loads the ad for that city code and ad code. Otherwise,
        // including when the service or its info is null, plain loadAd is used.
        val localCityInfo = locationManager?.getLocalCityInfo(context)
        adView?.apply {
            if (localCityInfo != null && localCityInfo.isManualSwitchSource) {
                loadAdFromAssignLocation(localCityInfo.cityCode, localCityInfo.adCode)
            } else {
                loadAd()
            }
        }
    }

    /**
     * The order matters. requestData uses adView?.apply, which silently loads nothing if the view
     * was not created first.
     */
    override fun intercept(context: Context, data: Any?, callback: IHomeDialogCallback) {
        initAdView(context, callback)
        requestData(context, callback)
    }

    /**
     * This only raises the flag; the pending load's success handler performs the reload.
     */
    override fun onNewDataArrived() {
        newDataArrive = true
    }

    override fun onPageHide() {

    }

    override fun onDestroy() {

    }
}
