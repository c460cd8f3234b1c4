/*
 * Shows the wallet's coupon section as one NewCouponView and handles its clicks. On a data
 * refresh, an IO coroutine picks the coupon module out of the parsed modules, converts it to a
 * WalletCoupon and stores it. show() then runs on the main thread and makes the adapter rebind, so
 * onBindViewHolder reads the stored coupon. Once attached to a page, the card also observes action
 * events and requests data again after an exchange_card_success action. Each click handler sends a
 * ClickButtonEvent before opening a page.
 */
package com.cytavel.userbundle.business.wallet.home.b.card

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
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
import com.cytavel.library.lego.protocol.ActionEvent
import com.cytavel.library.lego.protocol.LegoDataSource
import com.cytavel.library.lego.service.util.DataParseUtil
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.ui.widget.HMUIToast
import com.cytavel.userbundle.business.coupon.mycoupon.MyCouponActivity
import com.cytavel.userbundle.business.coupon.mycoupon.model.entity.CouponStoreBean
import com.cytavel.userbundle.business.wallet.home.b.view.NewCouponView
import com.cytavel.userbundle.business.wallet.home.model.entity.CouponBean
import com.cytavel.userbundle.business.wallet.home.model.entity.WalletCoupon
import com.cytavel.userbundle.environment.UserH5Helper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WalletCouponCard : SimpleCard(), Observer<Any?>, NewCouponView.OnClickListener {

    /**
     * Latest coupon payload, written from the IO coroutine and read on bind; it stays null until a
     * successful response arrives, and becomes null again when conversion fails.
     */
    private var coupon: WalletCoupon? = null

    override fun getItemCount(): Int {
        return 1
    }

    override fun onCreateViewHolder(viewType: Int): RecyclerView.ViewHolder {
        val context = this.context!!
        val couponView = NewCouponView(context, null, 0)
        return SimpleViewHolder(couponView)
    }

    /**
     * With no stored coupon, the view is still bound, with count 0, an empty list and a null
     * store. The card registers itself as the view's click listener on every bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        (holder.itemView as? NewCouponView)?.let { itemView ->
            if (coupon != null) {
                itemView.setCouponInfo(
                    coupon!!.couponCount,
                    coupon!!.couponList,
                    coupon!!.couponStore
                )
            } else {
                itemView.setCouponInfo(0, arrayListOf(), null)
            }
            itemView.setClickListener(this)
        }
    }

    override fun onAttachPage(parent: ViewGroup) {
        super.onAttachPage(parent)
        // Routes page events to onChanged, which casts each one to ActionEvent; a non-null value
        // of another type throws ClassCastException.
        eventObserver = Observer { onChanged(it) }
    }

    override fun onChanged(event: Any?) {
        handleAction(event as ActionEvent?)
    }

    fun handleAction(event: ActionEvent?) {
        if ("exchange_card_success" == event?.action) {
            requestData() // 兑换代金券成功后刷新接口
        }
    }

    override fun onAllCouponClick(v: View) {
        val event = ClickButtonEvent("platform", "app_wallet", "app.morecoupon")
        HiUBT.getInstance().trackEvent(event)
        MyCouponActivity.start(context, true)
    }

    /**
     * Records the coupon's batch code and its position in the list, then opens the coupon's target
     * URL in a web page.
     */
    override fun goToUse(coupon: CouponBean, position: Int) {
        val event = ClickButtonEvent("platform", "app_wallet", "app.usecoupon")
        event.putBusinessInfo("couponCode", coupon.batchCode)
        event.putBusinessInfo("couponNumber", position)
        HiUBT.getInstance().trackEvent(event)

        WebStarter.from(context).url(coupon.targetUrl).start()
    }

    override fun buyCoupon(couponStore: CouponStoreBean) {
        val event = ClickButtonEvent("platform", "app_wallet", "app.buycoupon")
        HiUBT.getInstance().trackEvent(event)
        // Without a store URL, only the click is tracked; otherwise the URL is opened with from=1
        // appended by UserH5Helper.
        if (couponStore.url != null) {
            WebStarter.from(context).url(UserH5Helper.appendQueryParams(couponStore.url, "from", "1")).start()
        }
    }

    override fun layout(): LayoutModel {
        return LayoutModel(LayoutType.SIMPLE)
    }

    override fun onDataRefresh(moduleData: Any?, legoDataSource: LegoDataSource) {
        super.onDataRefresh(moduleData, legoDataSource)
        // Nothing is stored and show() is not called when no module has the key coupon or the data
        // is not a successful HiResponse.
        coroutineSupport.launch(Dispatchers.IO) {
            val couponList = DataParseUtil.parseModules(moduleData, needCache)
            val coupon =
                couponList.firstOrNull { it.moduleKey == COUPON_MODULE_KEY }?.moduleData
            if (coupon is HiResponse<*> && coupon.isSuccess()) {
                // Convert the response payload into WalletCoupon through a JSON round trip
                val data = coupon.data
                // Serialising the data and parsing it back maps whatever type the response holds
                // onto WalletCoupon. Any exception yields null, which is still stored and then
                // shown.
                val nextCoupon: WalletCoupon? = if (data != null) {
                    try {
                        val json = gs.toJson(data)
                        gs.fromJson<WalletCoupon>(json, object : TypeToken<WalletCoupon>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else {
                    null
                }
                setCoupon(nextCoupon)
                // show() notifies the adapter, so the call is switched to the main thread.
                withContext(Dispatchers.Main) {
                    show()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the scope that onDataRefresh launches its parsing in.
        coroutineSupport.cancel()
    }

    override fun show() {
        super.show()
        // Each show, including the one after a refresh, rebinds all items so the new coupon
        // reaches the view.
        viewAdapter?.notifyAllChanged()
    }

    private fun showToast(text: String?) {
        val context = this.context ?: return
        if (TextUtils.isEmpty(text)) return
        try {
            HMUIToast.toast(context, text)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setCoupon(coupon: WalletCoupon?) {
        this.coupon = coupon
    }

    companion object {
        const val COUPON_MODULE_KEY = "coupon"
    }

    /**
     * Created on first use, which is either the first data refresh or onDestroy.
     */
    private val coroutineSupport: CoroutineSupport by lazy {
        CoroutineSupport()
    }
}
