/*
 * Shows bank benefits in a single WalletBankWealView row that also holds a banner ad.
 * onDataRefresh turns the raw module data into BankBenefitData, arms needBind, reports a "more"
 * exposure for network data and then calls show(). The next onBindViewHolder pushes the data and
 * click listener into the view and loads the banner ad. The ad's load result decides whether the
 * main layout is visible. Clicks come back through gotoWeb, and a valid exposure is reported
 * through HiUBT.
 */
package com.cytavel.userbundle.business.wallet.homev2.card

import android.app.Activity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.hello.pet.R
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.ext.gone
import com.cytavel.ads.ext.visible
import com.cytavel.ads.widget.container.HBContainerAdView
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.library.lego.SimpleCard
import com.cytavel.library.lego.core.LayoutModel
import com.cytavel.library.lego.core.LayoutType
import com.cytavel.library.lego.helper.SimpleViewHolder
import com.cytavel.library.lego.protocol.LegoDataSource
import com.cytavel.userbundle.business.wallet.homev2.model.entity.BankBenefitData
import com.cytavel.userbundle.business.wallet.homev2.view.WalletBankWealView

class WalletDslBankWealCard : SimpleCard(), WalletBankWealView.OnClickListener {

    /**
     * Stays null until a refresh parses successfully; while null, getItemCount returns 0, so the
     * card has no row.
     */
    private var benefitData: BankBenefitData? = null
    /**
     * Set by onDataRefresh and cleared by the first bind after it, so later rebinds without new
     * data skip setData, the listener set-up and loadAd.
     */
    var needBind: Boolean = false

    override fun layout(): LayoutModel {
        return LayoutModel(LayoutType.SIMPLE)
    }

    override fun onAttachPage(parent: ViewGroup) {
        super.onAttachPage(parent)
    }

    override fun onCreateViewHolder(viewType: Int): RecyclerView.ViewHolder {
        val view = WalletBankWealView(context = context!!, attrs = null)
        return SimpleViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        // Any bind that is not the first after a refresh returns here, leaving the view as it was
        // last bound.
        if (!needBind) return
        needBind = false

        (holder.itemView as? WalletBankWealView)?.let { view ->
            val llMain = view.findViewById<LinearLayout>(R.id.user_wallet_bank_weal_ll)
            view.setData(benefitData)
            view.setClickListener(this)

            view.findViewById<HBContainerAdView>(R.id.bank_weal_banner)
                ?.setOnAdEventListener(object : HBContainerAdView.OnHBContainerAdViewEventListener() {

                    override fun onAdLoaded() {
                        // Ad callbacks can arrive after the page closes, so views are left
                        // untouched once the host Activity is finishing or destroyed.
                        if (isHostFinished()) return

                        // The whole benefit layout, not just the banner, follows the ad result: it
                        // is shown on load and hidden on failure.
                        llMain.visible()
                    }

                    override fun onAdClicked(
                        position: Int,
                        creative: HBAdCreativeBean
                    ) {

                    }

                    override fun onAdFailedToLoad(errorCode: Int, message: String?) {
                        if (isHostFinished()) return
                        llMain.gone()
                    }

                })?.loadAd()
        }

    }

    override fun getItemCount(): Int {
        if (benefitData == null) {
            return 0
        } else {
            return 1
        }
    }

    override fun gotoWeb(url: String?) {
        WebStarter.from(context).url(url).start()
    }

    override fun onDataRefresh(moduleData: Any?, legoDataSource: LegoDataSource) {
        super.onDataRefresh(moduleData, legoDataSource)
        needBind = true
        // Round-trips moduleData through JSON with gs to reach the typed entity; any failure
        // yields null, which makes getItemCount return 0.
        benefitData = try {
            val json = gs.toJson(moduleData)
            gs.fromJson(json, object : TypeToken<BankBenefitData>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Only network data reports the exposure and marks isExpose; cached data does neither.
        if (LegoDataSource.NET_DATA_SOURCE == legoDataSource) {
            trackBankMoreExpose()
            benefitData?.isExpose = true
        }
        show()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onValidExpose(position: Int) {
        super.onValidExpose(position)
        trackBankExpose()
    }

    /**
     * 银行福利模块曝光埋点
     */
    private fun trackBankExpose() {
        val event = ExposeEvent("platform", "app_wallet_new", "app_wallet_new_bank", "app_wallet_new_bank", 1)
        HiUBT.getInstance().trackEvent(event)
    }

    fun trackBankMoreExpose() {
        val event = ExposeEvent("platform", "app_wallet_new", "platform_platform_bank_more", "platform_platform_bank_more", 1)
        HiUBT.getInstance().trackEvent(event)
    }

    /**
     * Returns false when the context is not an Activity, so callbacks still run in that case.
     */
    private fun isHostFinished(): Boolean {
        return (context as? Activity)?.let {
            it.isFinishing || it.isDestroyed
        } ?: false
    }

}
