/*
 * Shows one ad row as a sub-card inside WalletCards and hides it until the ad loads. The first
 * data refresh inflates the layout, sets the ad unit and starts loading. The listener stores the
 * result in adState and calls show() so the parent recounts rows. refresh() tries again after a
 * failure, and onDestroy releases the ad and clears rootView.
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
import com.cytavel.library.lego.SubCard
import com.cytavel.library.lego.helper.SimpleViewHolder
import com.cytavel.library.lego.protocol.LegoDataSource

class WalletCardsAdsCard : SubCard() {

    //1-加载成功,0-加载失败
    private var adState: Int? = null
    private var adContainer: HBContainerAdView? = null
    private var rootView: View? = null

    /**
     * Null (loading) and 0 (failed) both give no rows; a successful load gives one.
     */
    override fun getItemCount(): Int = adState ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
    }

    override fun onCreateViewHolder(viewType: Int): RecyclerView.ViewHolder {
        return SimpleViewHolder(rootView ?: View(context))
    }

    override fun onDataRefresh(moduleData: Any?, legoDataSource: LegoDataSource) {
        super.onDataRefresh(moduleData, legoDataSource)
        // Inflates only once. After onDestroy clears rootView, the next refresh inflates and loads
        // again.
        if (rootView == null) {
            initAdView()
        }
    }

    private fun initAdView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.user_item_wallet_cards_ads_view, parent, false)
        // The inflated layout must contain cardAdvertContainer.
        val successView = rootView!!.findViewById<HBContainerAdView>(R.id.cardAdvertContainer)
        //点位ID
        successView.setAdUnitId("YOUR_AD_UNIT_ID")
        successView.setOnAdEventListener(object : HBContainerAdView.OnHBContainerAdViewEventListener() {
            override fun onAdFailedToLoad(errorCode: Int, message: String?) {
                super.onAdFailedToLoad(errorCode, message)
                // Callbacks can arrive after the screen has closed, so nothing is touched then.
                if (isActivityDestroyed()) return
                gone(successView)
                adState = 0
                show()
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                if (isActivityDestroyed()) return
                successView.visible()
                adState = 1
                show()
            }
        }).loadAdAndCache()
        // The callbacks use successView directly. refresh() and onDestroy reach the ad through
        // this field.
        adContainer = successView
    }

    /**
     * Activity是否销毁
     */
    private fun isActivityDestroyed(): Boolean {
        val activity = context as? Activity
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
        // Sends a new request only after a failed load.
        if (adState == 0) {
            adContainer?.loadAdAndCache()
        }
    }
}
