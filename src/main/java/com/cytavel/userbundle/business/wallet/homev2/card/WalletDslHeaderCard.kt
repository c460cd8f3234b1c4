/*
 * Shows the wallet asset header and routes its clicks. onDataRefresh turns module data into
 * AssetData, arms needBind, reports a balance exposure and marks isExpose for network data, then
 * calls show(). The next bind hands the data and this card as click listener to WalletHeaderView.
 * Each goto handler opens a router path or a web page, then tracks a ClickButtonEvent.
 */
package com.cytavel.userbundle.business.wallet.homev2.card

import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.library.lego.SimpleCard
import com.cytavel.library.lego.core.LayoutModel
import com.cytavel.library.lego.core.LayoutType
import com.cytavel.library.lego.helper.SimpleViewHolder
import com.cytavel.library.lego.protocol.LegoDataSource
import com.cytavel.router.HelloRouter
import com.cytavel.userbundle.business.wallet.homev2.model.entity.AssetData
import com.cytavel.userbundle.business.wallet.homev2.view.WalletHeaderView
import com.cytavel.userbundle.environment.UserComponent

class WalletDslHeaderCard : SimpleCard(), WalletHeaderView.OnClickListener {

    private var assetData: AssetData? = null
    /**
     * Set on refresh and cleared by the first bind after it, so setState and the listener are
     * applied once per refresh.
     */
    var needBind = false

    override fun layout(): LayoutModel {
        return LayoutModel(LayoutType.LINEAR)
    }

    override fun onCreateViewHolder(viewType: Int): RecyclerView.ViewHolder {
        val view = WalletHeaderView(context!!, null)
        return SimpleViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        if (!needBind) return
        needBind = false

        (holder.itemView as? WalletHeaderView)?.let { view ->
            view.setState(assetData)
            view.setClickListener(this)
        }
    }

    override fun getItemCount(): Int {
        // Always one row, even when parsing failed; setState then receives null.
        return 1
    }

    override fun onDataRefresh(moduleData: Any?, legoDataSource: LegoDataSource) {
        super.onDataRefresh(moduleData, legoDataSource)
        needBind = true
        // Round-trips through JSON with gs; any parse failure is printed and leaves assetData
        // null.
        assetData = try {
            val json: String = gs.toJson(moduleData)
            gs.fromJson(json, object : TypeToken<AssetData?>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        // Only network data reports the balance exposure and marks isExpose; cached data does
        // neither.
        if (LegoDataSource.NET_DATA_SOURCE == legoDataSource) {
            trackMoneyExpose()
            assetData?.isExpose = true
        }

        show()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun gotoRideCard() {
        // Does nothing when assetData or its rideCardUrl is null, though the click is still
        // tracked.
        assetData?.rideCardUrl?.let { url ->
            WebStarter.from(context!!).url(url).start()
        }
        HiUBT.getInstance().trackEvent(ClickButtonEvent("platform", "app_wallet_new", "platform_bikecard"))
    }

    /**
     * Opens the given URL whatever the card type; the type only selects the tracking key.
     */
    override fun gotoBuyCard(url: String?, buttonLab: String?, cardType: Int, groupCode: String?) {
        WebStarter.from(context!!).url(url).start()
        var param = "platform_APP_wallet_"
        // cardType 1 gives "platform_APP_wallet_bikecard"; any other value, such as 2, gives
        // "platform_APP_wallet_evbikecard".
        when (cardType) {
            1 -> {
                param = "${param}bikecard"
            }
            else -> {
                param = "${param}evbikecard"
            }
        }
        HiUBT.getInstance().trackEvent(ClickButtonEvent("platform", "app_wallet_new", param).apply {
            // A null button label or group code is sent as an empty string.
            putBusinessInfo("button", buttonLab ?: "")
            putBusinessInfo("groupCode", groupCode ?: "")
        })
    }

    override fun gotoRedpacket() {
        HelloRouter.openPath(context, "/user/redPacket")
        HiUBT.getInstance().trackEvent(ClickButtonEvent("platform", "app_wallet_new", "platform_app.redbags"))
    }

    override fun gotoBalance() {
        HelloRouter.openPath(context, "/balance/detail")
        HiUBT.getInstance().trackEvent(ClickButtonEvent("platform", "app_wallet_new", "platform_app.money"))
    }

    override fun gotoReward() {
        // The environment's tag names the test page path; production ("pro") pages have none.
        val languageEnv = UserComponent.getInstance().environment.tag.let { if (it == "pro") "" else it }
        // With tag "test" the path gains "test/" before "latest/"; with "pro" the empty segment
        // leaves "latest/" directly after the base path.
        val url = "https://m.wallet.example/AppPlatformH5/${if (languageEnv.isNotEmpty()) "$languageEnv/" else languageEnv}latest/pr_index_bounty.html#/bounty"
        WebStarter.from(context!!).url(url).start()
        HiUBT.getInstance().trackEvent(ClickButtonEvent("platform", "app_wallet_new", "platform_points"))
    }

    override fun gotoCheckBill() {
        HelloRouter.openPath(context, "/consumer/details")
        HiUBT.getInstance().trackEvent(ClickButtonEvent("platform", "app_wallet_new", "platform_app.bill"))
    }

    override fun gotoMoreCoupon() {
        HelloRouter.openPath(context, "/user/myCoupon")
        HiUBT.getInstance().trackEvent(ClickButtonEvent("platform", "app_wallet_new", "platform_app.usecoupon"))
    }

    /**
     * Reports the asset module exposure each time the framework signals a valid exposure.
     */
    override fun onValidExpose(position: Int) {
        trackAssetExpose()
    }

    /**
     * 钱包页资产模块曝光埋点
     */
    private fun trackAssetExpose() {
        val event = ExposeEvent("platform", "app_wallet_new", "app_wallet_new_asset", "app_wallet_new_asset", 1)
        HiUBT.getInstance().trackEvent(event)
    }
	
	/**
	 * 余额模块曝光埋点
	 */
	private fun trackMoneyExpose() {
		val event =
			ExposeEvent("platform", "app_wallet_new", "platform_app.money", "platform_app.money", 1)
		HiUBT.getInstance().trackEvent(event)
	}
}
