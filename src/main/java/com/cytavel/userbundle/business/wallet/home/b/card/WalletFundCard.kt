/*
 * Shows one wallet summary row with balance, red packet and finance figures, and opens the
 * matching screen when a figure is clicked. onDataRefresh parses fresh module data on an IO
 * coroutine into accountInfo and financeAsset, then calls show() on the main thread.
 * onBindViewHolder copies those two fields into a MoneyViewNew, which reports clicks back through
 * the OnClickListener methods. The coroutine is cancelled in onDestroy.
 */
package com.cytavel.userbundle.business.wallet.home.b.card

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.library.lego.SimpleCard
import com.cytavel.library.lego.core.LayoutModel
import com.cytavel.library.lego.core.LayoutType
import com.cytavel.library.lego.helper.SimpleViewHolder
import com.cytavel.library.lego.protocol.LegoDataSource
import com.cytavel.library.lego.service.util.DataParseUtil
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.platform.accountinfo.walletaccount.model.WalletAccountInfo
import com.cytavel.userbundle.business.balancedetail.BalanceDetailActivity
import com.cytavel.userbundle.business.redpacket.home.RedPacketActivity
import com.cytavel.userbundle.business.wallet.home.b.view.MoneyViewNew
import com.cytavel.userbundle.business.wallet.home.model.entity.FinanceAssetNewInfo
import java.text.DecimalFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WalletFundCard : SimpleCard(), MoneyViewNew.OnClickListener {

    /**
     * Written on the IO coroutine and read on the main thread; null leaves the balance and red
     * packet text empty.
     */
    private var accountInfo: WalletAccountInfo? = null

    /**
     * A later empty finance response keeps this value; null turns off the borrow-money click.
     */
    private var financeAsset: FinanceAssetNewInfo? = null

    private val coroutine by lazy {
        CoroutineSupport()
    }

    private fun trackMoneyClick() {
        val event = ClickButtonEvent("platform", "app_wallet", "app.money")
        HiUBT.getInstance().trackEvent(event)
    }

    private fun trackRedPacketClick() {
        val event = ClickButtonEvent("platform", "app_wallet", "app.redbags")
        HiUBT.getInstance().trackEvent(event)
    }

    private fun trackFinanceClick() {
        val event = ClickButtonEvent("platform", "app_wallet", "app.finance")
        HiUBT.getInstance().trackEvent(event)
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun layout(): LayoutModel {
        return LayoutModel(LayoutType.SIMPLE)
    }

    override fun onBalanceDetailClick(view: View) {
        // With no context the click is ignored, including its tracking event.
        context?.let {
            trackMoneyClick()
            BalanceDetailActivity.start(it)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        val moneyView = holder.itemView as? MoneyViewNew ?: return
        // Copied to a local so the null check can smart-cast, since onDataRefresh reassigns the
        // field from another thread.
        val accountInfo = accountInfo
        var rpString = ""
        if (accountInfo != null) {
            // Always two decimals, e.g. 12.5 shows as "12.50" and 3 as "3.00".
            moneyView.setBalance(DecimalFormat("0.00").format(accountInfo.accountBalance))
            rpString = accountInfo.redPacketBalance
        } else {
            moneyView.setBalance("")
        }
        moneyView.setRedPacket(rpString)
        moneyView.displayFinance(financeAsset)
        moneyView.setOnClickListener(this)
    }

    override fun onCreateViewHolder(viewType: Int): RecyclerView.ViewHolder {
        // Throws if the card has no context when the view is created.
        val moneyView = MoneyViewNew(context!!, null, 0)
        return SimpleViewHolder(moneyView)
    }

    override fun onDataRefresh(moduleData: Any?, legoDataSource: LegoDataSource) {
        super.onDataRefresh(moduleData, legoDataSource)
        // Cached data is ignored, so only fresh data triggers parsing and a redraw.
        if (LegoDataSource.CACHE_DATA_SOURCE == legoDataSource) return
        coroutine.launch(Dispatchers.IO) {
            val moduleEntityList = DataParseUtil.parseModules(moduleData, needCache)
            for (entity in moduleEntityList) {
                if (BALANCE_KEY == entity.moduleKey) {
                    // Data that is not a HiResponse skips the entity and leaves accountInfo
                    // unchanged.
                    val balanceData = entity.moduleData as? HiResponse<*> ?: continue
                    var balanceInfo: WalletAccountInfo? = null
                    // The untyped data goes through toJson and back as WalletAccountInfo; a
                    // failure is only printed, so balanceInfo stays null.
                    balanceData.data?.let {
                        try {
                            val json = gs.toJson(balanceData.data)
                            balanceInfo =
                                gs.fromJson<WalletAccountInfo>(
                                    json,
                                    object : TypeToken<WalletAccountInfo?>() {}.type
                                )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Null response data or a failed parse clears accountInfo, so the next bind
                    // shows empty balance and red packet text.
                    accountInfo = balanceInfo
                }
                if (FINANCE_GRID_KEY == entity.moduleKey) {
                    val financeAssetData = entity.moduleData as? HiResponse<*> ?: continue

                    // Only a non-empty map is parsed as finance data
                    if ((financeAssetData.data as? Map<*, *>).isNullOrEmpty()) continue

                    // Uses the same JSON round-trip; a failed parse leaves assetInfo null, and
                    // that null then replaces financeAsset.
                    var assetInfo: FinanceAssetNewInfo? = null
                    financeAssetData.data?.let {
                        try {
                            val json = gs.toJson(financeAssetData.data)
                            assetInfo =
                                gs.fromJson<FinanceAssetNewInfo>(
                                    json,
                                    object : TypeToken<FinanceAssetNewInfo?>() {}.type
                                )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    financeAsset = assetInfo
                }
            }
            // show() runs on the main thread only after every entity is processed, so both fields
            // are already updated.
            withContext(Dispatchers.Main) {
                show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops an unfinished parse so it neither writes the fields nor calls show() after
        // destruction.
        coroutine.cancel()
    }

    override fun onRedPacketClick(view: View) {
        context?.let {
            trackRedPacketClick()
            RedPacketActivity.start(it)
        }
    }

    override fun onWalletBorrowMoneyClick(view: View) {
        // Without finance data the click does nothing; linkUrl is passed on even if it is null.
        if (financeAsset == null) return
        context?.let {
            trackFinanceClick()
            WebStarter.with(it).url(financeAsset?.linkUrl).start()
        }
    }

    companion object {

        const val BALANCE_KEY = "balance"

        /**
         * Must match the moduleKey in the module data exactly, spelling included.
         */
        const val FINANCE_GRID_KEY = "finaceGrid"

    }

}
