/*
 * Backs a live-feed block by showing the low-power explanation dialog, filling a TextBannerView's
 * flipper with a viewer-count item and an optional distance item, editing those items' text,
 * sending page show and page-out tracking events, and answering yes/no checks on a BlockRoomData.
 * The dialog text is read once from the "live" module config and cached in lowPowerData, so
 * showLowPowerDialog calls loadLowPowerData before reading it. updateBannerText relies on
 * refreshBannerContent to build the items it then edits by position.
 */
package com.hello.pet.livefeed.fragment.block.presenter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.hello.pet.R
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.hello.pet.livefeed.fragment.model.PetLowPowerData
import com.hello.pet.support.ubt.PetRecTraceManager
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetPageEvent
import com.hello.pet.support.ubt.event.PetPageOutEvent
import com.hello.pet.support.utils.LocationUtils
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.router.HelloRouter
import com.cytavel.routerprotocol.service.pet.config.PetConfigInstance
import com.cytavel.ui.app.dialog.HMUIDialogHelper
import com.cytavel.ui.app.dialog.HMUIDialogHelperV2
import com.cytavel.ui.app.dialog.IDialogContentProvider
import com.superluo.textbannerlibrary.TextBannerView

class PetLiveBlockPresenter {
    /**
     * Stays null until the first showLowPowerDialog call, then is kept for the life of this
     * presenter.
     */
    private var lowPowerData: PetLowPowerData? = null
    private val accountService: IAccountService? by lazy {
        HelloRouter.getService(IAccountService::class.java)
    }

    companion object {
        private fun onDialogButtonClick(view: View) {
            HMUIDialogHelper.dismissDialog(view)
        }
    }

    private fun loadLowPowerData() {
        // Returns early once cached, so config changes after the first load are not picked up.
        if (lowPowerData != null) return
        val content = ConfigCenterManager.getAbTweaks().getModuleConfigAccessor("live")
            .getString("low_power", "")
        if (!TextUtils.isEmpty(content)) {
            lowPowerData = JSON.parseObject(content, PetLowPowerData::class.java)
        }
        // Covers both an empty config string and a parse that yields null by substituting built-in
        // title, message and button text.
        if (lowPowerData == null) {
            lowPowerData = PetLowPowerData().apply {
                title = "省电模式"
                message = "    当猫咪不在时，猫屋将进入省电模式，声音将会被关闭，可能有一定的网络延迟哦。 \n" +
                    "    当探测到猫咪进入猫屋或周边环境发生变化时，猫屋将立即退出省电模式。"
            }
            lowPowerData?.btnName = "我知道了"
        }
    }

    fun showLowPowerDialog(context: Context?) {
        if (context == null) return
        // Must run before the reads below, or each field would fall back to an empty string.
        loadLowPowerData()
        val builder = HMUIDialogHelperV2.Builder01(context)
        builder.setTitle(lowPowerData?.title ?: "")
        builder.setMessage(lowPowerData?.message ?: "")
        val btnParams = IDialogContentProvider.ButtonParams()
        btnParams.text = lowPowerData?.btnName ?: ""
        btnParams.type = 0
        btnParams.color = R.drawable.pet_batter_mock_live_bt_hint
        btnParams.textSize = 18
        btnParams.setBold(true)
        btnParams.height = 50
        btnParams.setAutoDismiss(true)
        btnParams.setBackgroundColor(R.color.pet_live_batter_hint_dialog_bt_text_color)
        // The click closes the dialog through the companion's static helper.
        btnParams.setClickListener { onDialogButtonClick(it) }
        builder.addButton(btnParams)
        val dialog = builder.create()
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    fun refreshBannerContent(
        context: Context?,
        view: TextBannerView?,
        data: BlockRoomData?
    ) {
        if (context == null || data == null) return
        // Uses the detail's onlineUser and falls back to the room-level onlineNum only when the
        // detail or its count is null.
        val onlineCount = data.catHouseDetail?.onlineUser ?: data.onlineNum
        view?.apply {
            // Clearing first stops repeated calls from stacking duplicate items, so the
            // viewer-count item is always child 0 and the distance item, when added, is child 1.
            fetchViewFlipper()?.removeAllViews()
            LayoutInflater.from(context)
                .inflate(R.layout.pet_live_see_distance_item_layout, null, false).apply {
                    findViewById<TextView>(R.id.tv_item_content).text = "${onlineCount}人在看"
                }.also { item ->
                    fetchViewFlipper()?.addView(item)
                }

            // The distance item is shown only when a distance is known and location is available
            if (!TextUtils.isEmpty(data.catHouseDetail?.distance) && LocationUtils.isLocationReady(context)) {
                LayoutInflater.from(context)
                    .inflate(R.layout.pet_live_see_distance_item_layout, null, false).apply {
                        findViewById<TextView>(R.id.tv_item_content).text =
                            data.catHouseDetail?.distance ?: ""
                        findViewById<ImageView>(R.id.iv_item_icon)
                            .setImageResource(R.drawable.pet_live_distance_icon)
                    }.also { item ->
                        fetchViewFlipper()?.addView(item)
                    }
                // Flipping runs only when there are two items; with the count item alone the
                // animator is stopped.
                startViewAnimator()
            } else {
                stopViewAnimator()
            }
        }
    }


    fun updateBannerText(
        context: Context?,
        view: TextBannerView?,
        data: BlockRoomData?,
        content: String,
        index: Int
    ) {
        // An empty flipper is filled first, so index 0 can be found below.
        if (((view?.fetchViewFlipper()?.childCount ?: 0) == 0)) {
            refreshBannerContent(context, view, data)
        }
        val tv = when (index) {
            0 -> {
                if ((view?.fetchViewFlipper()?.childCount
                        ?: 0) > 0
                ) view?.fetchViewFlipper()?.getChildAt(0)
                    ?.findViewById<TextView>(R.id.tv_item_content) else null
            }
            1 -> {
                if ((view?.fetchViewFlipper()?.childCount
                        ?: 0) > 1
                ) view?.fetchViewFlipper()?.getChildAt(1)
                    ?.findViewById<TextView>(R.id.tv_item_content) else {
                    // A request for index 1 while only the count item exists triggers a rebuild
                    // and drops this update. If the rebuild adds the distance item, that item
                    // shows data's distance, not content.
                    refreshBannerContent(context, view, data)
                    null
                }
            }
            else -> null
        }
        // Content is not shown anywhere when tv is null, which happens for an index outside 0..1
        // or a missing child.
        tv?.text = content
    }

    fun isBannerEnabled(data: BlockRoomData?): Boolean {
        return false
    }

    fun trackPageShow(catHouseId: String?) {
        // Sends the page name with rec_trace_id from the feed ad-source trace manager and the cat
        // house id. Each value defaults to an empty string when it is missing.
        PetUbt.trackPageHash(
            PetPageEvent("app_miaowa_mp_live_recom_feed_feedpage"),
            hashMapOf<String, String>().apply {
                put(
                    "rec_trace_id",
                    PetRecTraceManager.getRecTraceManager(PetRecTraceManager.dslFeedAdsource)
                        ?.traceId ?: ""
                )
                put("cat_house_id", catHouseId ?: "")
            }
        )
    }

    fun trackPageOut(catHouseId: String?) {
        // Mirrors trackPageShow with the same page name and keys, so show and out events can be
        // paired.
        PetUbt.trackPageOutHash(
            PetPageOutEvent("app_miaowa_mp_live_recom_feed_feedpage"),
            hashMapOf<String, String>().apply {
                put(
                    "rec_trace_id",
                    PetRecTraceManager.getRecTraceManager(PetRecTraceManager.dslFeedAdsource)
                        ?.traceId ?: ""
                )
                put("cat_house_id", catHouseId ?: "")
            }
        )
    }

    fun isEmptyPlatePrompt(data: BlockRoomData?): Boolean {
        // Only an explicit true counts. A null data or detail gives false.
        return data?.catHouseDetail?.isPromptEmptyPlate == true
    }

    fun hasStockFoods(data: BlockRoomData?): Boolean {
        // Reports stock foods only when no empty-plate prompt applies and stockFoodsFlag is
        // exactly 1.
        return (!isEmptyPlatePrompt(data) &&
            data?.catHouseDetail?.liteInfo?.stockFoodsFlag == 1)
    }

    fun shouldPromptSubscribe(data: BlockRoomData?): Boolean {
        // True only for a logged-in user with PetConfigInstance.enabled off whose userSubsCount is
        // exactly 0. A null count or a missing account service gives false.
        return (accountService?.isLogin() == true &&
            !PetConfigInstance.enabled &&
            data?.catHouseDetail?.liteInfo?.userSubsCount == 0)
    }
}
