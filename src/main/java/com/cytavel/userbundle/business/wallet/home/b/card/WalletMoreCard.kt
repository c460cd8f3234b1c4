/*
 * Renders a one-row wallet card on a ManagerViewNew that shows deposit text and handles exchange,
 * deposit and password-free clicks. onDataRefresh finds the module keyed "deposit" on a background
 * dispatcher, turns a successful HiResponse payload into DepositInfo, then rebinds row 0 on the
 * main thread. onBindViewHolder reads that shared depositInfo field. Exchange clicks and
 * "dialog_exchange_card" action events create the presenter lazily and open its dialog. onDestroy
 * releases the presenter and cancels pending parse work.
 */
package com.cytavel.userbundle.business.wallet.home.b.card

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.library.lego.SimpleCard
import com.cytavel.library.lego.core.LayoutModel
import com.cytavel.library.lego.core.LayoutType
import com.cytavel.library.lego.helper.SimpleViewHolder
import com.cytavel.library.lego.protocol.ActionEvent
import com.cytavel.library.lego.protocol.LegoDataSource
import com.cytavel.library.lego.service.util.DataParseUtil
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.ui.widget.HMUIToast
import com.cytavel.userbundle.business.exchange.presenter.ExchangeCardPresenter
import com.cytavel.userbundle.business.exchange.presenter.ExchangeCardPresenterImpl
import com.cytavel.userbundle.business.wallet.home.b.view.ManagerViewNew
import com.cytavel.userbundle.business.wallet.home.model.entity.DepositInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WalletMoreCard : SimpleCard(), Observer<ActionEvent>, ExchangeCardPresenter.ExchangeCardPresenterCallback,
        ExchangeCardPresenter.View, ManagerViewNew.OnClickListener {
    private val coroutineSupport: CoroutineSupport by lazy {
        CoroutineSupport()
    }
    private var presenter: ExchangeCardPresenter? = null
    private var depositInfo: DepositInfo? = null
    /**
     * There is only one row, so position 0 is the only one, which is why onDataRefresh calls
     * notifyChange(0).
     */
    override fun getItemCount(): Int {
        return 1
    }

    override fun layout(): LayoutModel {
        return LayoutModel(LayoutType.SIMPLE)
    }

    override fun onAttachPage(parent: ViewGroup) {
        super.onAttachPage(parent)
        // The card is itself an Observer<ActionEvent>, and its onChanged passes each event to
        // onActionEvent.
        eventObserver = this
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        (holder.itemView as? ManagerViewNew)?.let { managerView ->
            depositInfo?.let { depositInfo ->
                managerView.setDepositText(depositInfo.depositDesc
                                ?: "", !depositInfo.url.isNullOrEmpty())
            }
        }
    }

    override fun onChanged(t: ActionEvent?) {
        onActionEvent(t)
    }

    override fun onCreateViewHolder(viewType: Int): RecyclerView.ViewHolder {
        // The non-null assertion throws if no context is attached when the holder is created.
        return ManagerViewNew(context!!, null, 0).run {
            this.setOnClickListener(this@WalletMoreCard)
            SimpleViewHolder(this)
        }
    }

    override fun onDataRefresh(moduleData: Any?, legoDataSource: LegoDataSource) {
        super.onDataRefresh(moduleData, legoDataSource)
        // Parse the deposit module off the main thread, then refresh the card on the main thread
        coroutineSupport.launch(Dispatchers.Default) {
            // Only the first DEPOSIT module counts. If there is none, or the response failed,
            // depositInfo keeps its previous value, but the row is still rebound.
            DataParseUtil.parseModules(moduleData, needCache).firstOrNull {
                it.moduleKey == DEPOSIT
            }?.let { moduleEntity ->
                (moduleEntity.moduleData as? HiResponse<*>)?.let {
                    if (it.isSuccess) {
                        depositInfo = it.data?.let { data ->
                            try {
                                // Serializing data and reading it back through a TypeToken
                                // converts it to DepositInfo. A null payload or any conversion
                                // exception sets depositInfo to null.
                                val json = gs.toJson(data)
                                gs.fromJson<DepositInfo>(json, object : TypeToken<DepositInfo>() {}.type)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }
                        }
                    }
                }
            }
            withContext(Dispatchers.Main) {
                notifyChange(0)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        // Cancelling stops a parse that is still running from rebinding the row after destruction.
        coroutineSupport.cancel()
    }

    companion object {
        const val EXCHANGE_CARD_SUCCESS = "exchange_card_success"
        const val DIALOG_EXCHANGE_CARD = "dialog_exchange_card"
        const val DEPOSIT = "deposit"
    }

    override fun onExchangeCouponClick(view: View) {
        trackExchangeClick()
        loadExchangeCard()
    }

    override fun onManageDepositClick(view: View) {
        context?.let {
            trackDepositClick()
            // A missing depositInfo or an empty url shows a fixed short toast. Otherwise the url
            // is opened with WebStarter.
            if (depositInfo?.url.isNullOrEmpty())
                ToastUtils.showShort("您的信用分良好，已免押")
            else WebStarter.create(it).setUrl(depositInfo?.url ?: null).start()
        }
    }

    override fun onPayWhitOutPwdClick(view: View) {
        context?.let {
            // This only records the click, and it does so only when a context exists.
            trackFreePasswordClick()
        }
    }

    override fun showError(error: String?) {
        showToast(error)
    }

    override fun showMessage(msg: String?) {
        showToast(msg)
    }

    override fun onExchangeSuccess() {
        // EXCHANGE_CARD_SUCCESS is sent before fresh data is requested.
        sendEvent(EXCHANGE_CARD_SUCCESS)
        requestData()
    }

    private fun showToast(msg: String?) {
        context?.let {
            // Null or empty messages are dropped, and a toast failure is caught and printed
            // instead of thrown.
            if (msg.isNullOrEmpty()) return
            try {
                HMUIToast.toast(it, msg)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun trackDepositClick() {
        // The three trackers differ only in the button id passed as the third argument.
        val event = ClickButtonEvent("platform", "app_wallet", "app.deposit")
        HiUBT.getInstance().trackEvent(event)
    }

    private fun trackFreePasswordClick() {
        val event = ClickButtonEvent("platform", "app_wallet", "app.freepassword")
        HiUBT.getInstance().trackEvent(event)
    }

    private fun trackExchangeClick() {
        val event = ClickButtonEvent("platform", "app_wallet", "app.exchange")
        HiUBT.getInstance().trackEvent(event)
    }

    private fun loadExchangeCard() {
        // The presenter is built once, the first time a context exists, and reused after that,
        // with this card as both its callback and its view. Without a context and a presenter
        // nothing happens.
        if (presenter == null && context != null) {
            presenter = ExchangeCardPresenterImpl(context!!, this, this)
        }
        presenter?.showExchangeDialog()
    }

    fun onActionEvent(event: ActionEvent?) {
        // A null event, or any action other than DIALOG_EXCHANGE_CARD, is ignored.
        if (DIALOG_EXCHANGE_CARD == event?.action) {
            loadExchangeCard()
        }
    }
}
