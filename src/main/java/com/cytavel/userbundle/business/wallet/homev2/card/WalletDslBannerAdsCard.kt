/*
 * Shows an ad banner carousel whose row count follows the ad's load result. The first
 * onDataRefresh inflates the banner layout, styles the indicator, attaches a listener and starts
 * loading. The listener sets itemTotal to 1 on load or 0 on failure and calls show(), so the card
 * appears only after an ad arrives. onCreateViewHolder wraps the view inflated here, refresh
 * reloads the ad, and onDestroy releases it and clears both references.
 */
package com.cytavel.userbundle.business.wallet.homev2.card

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.cytavel.ads.ext.gone
import com.cytavel.ads.ext.visible
import com.cytavel.ads.widget.container.HBContainerAdView
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.library.lego.SimpleCard
import com.cytavel.library.lego.core.LayoutModel
import com.cytavel.library.lego.core.LayoutType
import com.cytavel.library.lego.helper.SimpleViewHolder
import com.cytavel.library.lego.protocol.LegoDataSource

class WalletDslBannerAdsCard : SimpleCard() {

    /**
     * Null until the first ad callback; getItemCount reads null as 0, so no row is shown before
     * the ad loads.
     */
    private var itemTotal: Int? = null // 0: gone, 1: visible
    private var adView: HBContainerAdView? = null
    /**
     * The view holder wraps this single inflated view rather than creating a new one.
     */
    private var adContainerView: View? = null

    override fun layout(): LayoutModel {
        return LayoutModel(LayoutType.SIMPLE)
    }

    override fun onCreateViewHolder(viewType: Int): RecyclerView.ViewHolder {
        // If no container has been inflated yet, an empty placeholder View is used instead.
        return SimpleViewHolder(adContainerView ?: View(context))
    }

    /**
     * Nothing to bind: content lives in adContainerView and is driven by the ad listener.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
    }

    override fun refresh() {
        super.refresh()
        adView?.loadAdAndCache()
    }

    override fun getItemCount(): Int {
        return itemTotal ?: 0
    }

    override fun onDataRefresh(moduleData: Any?, legoDataSource: LegoDataSource) {
        super.onDataRefresh(moduleData, legoDataSource)
        // Setup runs once per card life; after onDestroy clears adView, the next refresh inflates
        // again.
        if (adView == null) {
            setupAdView()
        }
    }

    private fun setupAdView() {
		// Parent is passed only for layout params; attachToRoot false leaves attaching to the view
		// holder.
		adContainerView = LayoutInflater.from(context).inflate(R.layout.user_wallet_dsl_banner_card, parent, false)
        adContainerView?.findViewById<HBContainerAdView>(R.id.flHotActivityContainer)?.let { acView ->
            val config = HBContainerAdView.IndicatorConfig(acView.context)
            config.selectedIndicatorColor = Color.parseColor("#0088FF")
            config.unSelectedIndicatorColor = Color.parseColor("#B3D3DAE0")
            acView.indicatorConfig = config
            adView = acView
            adView?.setOnAdEventListener(object : HBContainerAdView.OnHBContainerAdViewEventListener() {
                override fun onAdFailedToLoad(errorCode: Int, message: String?) {
                    if (isHostFinished()) return
                    acView.gone()
                    // Failure sets the count to 0, so show() drops the row; on load it is set back
                    // to 1.
                    itemTotal = 0
                    show()
                }

                override fun onAdLoaded() {
                    if (isHostFinished()) return
                    acView.visible()
                    itemTotal = 1
                    show()
                }
            })
            ?.loadAdAndCache()
            adView = acView
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad view, then drops both references so nothing holds the inflated layout.
        adView?.onDestroy()
        adView = null
        adContainerView = null
    }

    private fun trackBannerExpose() {
        val event = ExposeEvent("platform", "app_wallet_new", "app_wallet_new_banner", "app_wallet_new_banner", 1)
        HiUBT.getInstance().trackEvent(event)
    }

    override fun onValidExpose(position: Int) {
        super.onValidExpose(position)
        trackBannerExpose()
    }

    private fun isHostFinished(): Boolean {
        return (context as? Activity)?.let {
            it.isFinishing || it.isDestroyed
        } ?: false
    }
}
