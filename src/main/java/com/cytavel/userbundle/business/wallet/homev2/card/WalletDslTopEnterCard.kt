/*
 * Shows a row of top entry tools in a single WalletTopEnterView. onDataRefresh turns module data
 * into TopEnterData, arms needBind and marks isExpose for network data. Unlike the other refresh
 * handlers, it neither reports an exposure nor calls show(). The next bind pushes the data and
 * this card as click listener into the view, and icon exposure is reported on valid exposure.
 */
package com.cytavel.userbundle.business.wallet.homev2.card

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.library.lego.SimpleCard
import com.cytavel.library.lego.core.LayoutModel
import com.cytavel.library.lego.core.LayoutType
import com.cytavel.library.lego.helper.SimpleViewHolder
import com.cytavel.library.lego.protocol.LegoDataSource
import com.cytavel.userbundle.business.wallet.homev2.model.entity.TopEnterData
import com.cytavel.userbundle.business.wallet.homev2.view.WalletTopEnterView

class WalletDslTopEnterCard : SimpleCard(), WalletTopEnterView.OnClickListener {

    /**
     * The row count depends on its tool list; null data or an empty list yields no row.
     */
    private var topEnterData: TopEnterData? = null

    /**
     * Set on refresh and cleared by the first bind after it, so setData runs once per refresh.
     */
    var needBind: Boolean = false

    /**
     * 点击事件响应
     */
    interface OnClickListener {
        /**
         * 跳转外链
         *
         * @param url
         */
        fun onLinkClick(url: String)
    }

    override fun layout(): LayoutModel {
        return LayoutModel(LayoutType.SIMPLE)
    }

    override fun onAttachPage(parent: ViewGroup) {
        super.onAttachPage(parent)
    }

    override fun onCreateViewHolder(viewType: Int): RecyclerView.ViewHolder {
        val view = WalletTopEnterView(context = context!!, attrs = null)
        return SimpleViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        if (!needBind) return
        needBind = false

        (holder.itemView as? WalletTopEnterView)?.let { view ->
            view.setData(topEnterData)
            view.setClickListener(this)
        }

    }

    override fun getItemCount(): Int {
        // For example, a null topEnterData, a null tool or an empty tool all give 0; any non-empty
        // tool gives 1.
        return if (topEnterData?.tool.isNullOrEmpty()) {
            0
        } else {1}
    }

    override fun gotoWeb(url: String?) {
        // Any exception from starting the page is caught and dropped without logging, so a bad URL
        // just does nothing.
        try {
            WebStarter.from(context).url(url).start()
        } catch (e: Exception) {
        }
    }

    override fun show() {
        super.show()
    }

    override fun onDataRefresh(moduleData: Any?, legoDataSource: LegoDataSource) {
        super.onDataRefresh(moduleData, legoDataSource)
        needBind = true
        // Round-trips through JSON with gs; any failure is printed and leaves topEnterData null,
        // which hides the row.
        topEnterData = try {
            val json = gs.toJson(moduleData)
            gs.fromJson(json, object : TypeToken<TopEnterData>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Network data only marks isExpose; no exposure event is sent here.
        if (LegoDataSource.NET_DATA_SOURCE == legoDataSource) {
            topEnterData?.isExpose = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onValidExpose(position: Int) {
        super.onValidExpose(position)
        trackIconExpose()
    }

    /**
     * 埋点上报上传（图标曝光模块）
     */
    private fun trackIconExpose() {
        val event = ExposeEvent("platform", "app_wallet_new", "app_wallet_new_icon", "app_wallet_new_icon", 1)
        HiUBT.getInstance().trackEvent(event)
    }

}
