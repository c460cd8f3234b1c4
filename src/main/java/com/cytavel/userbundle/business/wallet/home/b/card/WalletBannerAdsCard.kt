/*
 * Shows one banner ad row in a card list and keeps it hidden until the ad result is known. The
 * first data refresh inflates the layout and starts loading the ad. The listener callbacks store
 * the result in adState and call show(), which makes the list read getItemCount again. After a
 * failed load, refresh() tries again, and onDestroy releases the ad view.
 */
package com.cytavel.userbundle.business.wallet.home.b.card

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.cytavel.ads.ext.gone
import com.cytavel.ads.ext.visible
import com.cytavel.ads.widget.container.HBContainerAdView
import com.cytavel.library.lego.SimpleCard
import com.cytavel.library.lego.core.LayoutModel
import com.cytavel.library.lego.core.LayoutType
import com.cytavel.library.lego.helper.SimpleViewHolder
import com.cytavel.library.lego.protocol.LegoDataSource

class WalletBannerAdsCard : SimpleCard() {

    //1-加载成功,0-加载失败
    private var adState: Int? = null
    private var adContainer: HBContainerAdView? = null
    private var rootView: View? = null

    /**
     * Both null (still loading) and 0 (failed) give no rows, so the card appears only after a
     * successful load, and then it has one row.
     */
    override fun getItemCount(): Int = adState ?: 0

    override fun layout(): LayoutModel {
        return LayoutModel(LayoutType.SIMPLE)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
    }

    override fun onCreateViewHolder(viewType: Int): RecyclerView.ViewHolder {
        // Uses an empty View when the layout has not been inflated yet, so a holder can still be
        // created.
        return SimpleViewHolder(rootView ?: View(context))
    }

    override fun onDataRefresh(moduleData: Any?, legoDataSource: LegoDataSource) {
        super.onDataRefresh(moduleData, legoDataSource)
        // Inflation and the ad request happen only while adContainer is null. If the container id
        // is not found, adContainer stays null and every refresh inflates again.
        adContainer ?: initAdView()
    }

    private fun initAdView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.user_item_wallet_banner_card, parent, false)
        rootView?.findViewById<HBContainerAdView>(R.id.flHotActivityContainer)?.let { successView ->
            adContainer = successView
            successView.setOnAdEventListener(object : HBContainerAdView.OnHBContainerAdViewEventListener() {
                override fun onAdFailedToLoad(errorCode: Int, message: String?) {
                    // Callbacks can arrive after the screen has closed, so a finishing or
                    // destroyed Activity skips the view and list updates.
                    if (isActivityDestroyed()) return
                    gone(successView)
                    adState = 0
                    show()
                }

                override fun onAdLoaded() {
                    if (isActivityDestroyed()) return
                    successView.visible()
                    adState = 1
                    show()
                }
            }).loadAdAndCache()
            adContainer = successView
        }
    }

    /**
     * Activity是否销毁
     */
    private fun isActivityDestroyed(): Boolean {
        val activity = context as? Activity
        // A context that is not an Activity gives false here, so callbacks are always handled for
        // it.
        return activity?.isFinishing == true || activity?.isDestroyed == true
    }

    override fun onDestroy() {
        super.onDestroy()
        adContainer?.onDestroy()
        adContainer = null
        rootView = null
    }

    override fun refresh() {
        super.refresh()
        // Tries again only after a failure; while loading or after a success, no new request is
        // made.
        if (adState == 0) {
            adContainer?.loadAdAndCache()
        }
    }
}
