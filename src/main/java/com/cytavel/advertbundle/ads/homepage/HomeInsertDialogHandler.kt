/*
 * Loads an insert ad for the home dialog queue, shows its dialog when the host allows, and reports
 * the outcome through IHomeDialogCallback. intercept creates the HBInsertAdView and its listener
 * once, then requestData starts the load. adView is cleared after each final result, so the next
 * intercept starts with a fresh view. newDataArrive, set by onNewDataArrived, makes a successful
 * load request again instead of showing. Dismissal is reported through the dialog's own dismiss
 * listener.
 */
package com.cytavel.advertbundle.ads.homepage

import android.app.Activity
import android.app.Dialog
import android.content.Context

import com.cytavel.ads.HBMobileAds
import com.cytavel.ads.widget.insert.AdInsertEventListener
import com.cytavel.ads.widget.insert.HBInsertAdView
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.router.HelloRouter
import com.cytavel.routerprotocol.service.homepage.homedialog.IDialogContainerListener
import com.cytavel.routerprotocol.service.homepage.homedialog.IHomeDialogCallback
import com.cytavel.routerprotocol.service.homepage.homedialog.IHomeDialogHandler
import com.cytavel.user.service.services.localcity.ILocalCityInfoService

class HomeInsertDialogHandler : IDialogContainerListener, IHomeDialogHandler {

    /**
     * Non-null only from initAdView until a final load result or the mutual-exclusion abort.
     */
    private var adView: HBInsertAdView? = null

    @Volatile
    private var newDataArrive = false

    private fun buryBlockExposeEvent(unShownCode: Int) {
        val event = ExposeEvent("market", "app_home_new", "market_home_popup", "market_home_popup", 1)
        event.putBusinessInfo("popup_noshow", "$unShownCode")
        HiUBT.getInstance().trackEvent(event)
    }
    private val locationManager by lazy {
        HelloRouter.getService(ILocalCityInfoService::class.java)
    }

    private fun initAdView(context: Context, callback: IHomeDialogCallback) {
        // A second intercept while a load is pending keeps the first listener, together with its
        // captured context and callback.
        if (adView == null) {
            adView = HBInsertAdView(context).also {
                it.setAdUnitId("")
            }
            adView?.setOnAdInsertEventListener(object : AdInsertEventListener() {
                override fun onAdSuccessToLoad(dialog: Dialog) {
                    // If newer data arrived mid-load, this result is dropped and a new load starts
                    // on the same view, which is kept.
                    if (newDataArrive) {
                        newDataArrive = false
                        requestData(context, callback)
                    } else {
                        if (callback.shouldInterrupt()) {
                            showDialog(dialog, context)
                            // The dismiss listener is attached after show(). Every dismissal
                            // reports onDismissed, whatever the user did in the dialog.
                            dialog.setOnDismissListener { callback.onDismissed() }
                            callback.onShowing()
                        } else {
                            callback.onHomeDialogAbort("")
                        }
                        // Released after showing or aborting, so the next intercept rebuilds the
                        // view.
                        adView = null
                    }
                }

                // With no shown flag here, every load failure aborts the flow and drops the view.
                override fun onAdFailedToLoad(errorCode: Int, errorMsg: String?) {
                    callback.onHomeDialogAbort(errorMsg)
                    adView = null
                }
            })
        }
    }

    private fun requestData(context: Context, callback: IHomeDialogCallback) {
        // When mutual exclusion is on and has already shown, no load happens. The block is tracked
        // with code 0 and the flow aborts.
        if (HBMobileAds.isMutual && HBMobileAds.hasShownMutual) {
            buryBlockExposeEvent(0)
            callback.onHomeDialogAbort("开屏弹窗互斥")
            adView = null
            return
        }
        val localCityInfo = locationManager?.getLocalCityInfo(context)
        // A manually switched city targets that city and ad code; otherwise plain loadAd runs.
        // Nothing loads if adView is null.
        adView?.apply {
            if (localCityInfo != null && localCityInfo.isManualSwitchSource) {
                loadAdFromAssignLocation(localCityInfo.cityCode, localCityInfo.adCode)
            } else {
                loadAd()
            }
        }
    }

    private fun showDialog(dialog: Dialog, context: Context) {
        if (context is Activity && context.isFinishing) {
            return
        }
        dialog.show()
    }


    /**
     * initAdView must come first, or requestData's null-safe call on adView does nothing.
     */
    override fun intercept(context: Context, data: Any?, callback: IHomeDialogCallback) {
        initAdView(context, callback)
        requestData(context, callback)
    }

    override fun onNewDataArrived() {
        newDataArrive = true
    }

    override fun onPageHide() {

    }

    override fun onDestroy() {

    }


}
