/*
 * Fetches bottom banner positions for the current bikeType, binds them into a BottomBannerView and
 * sends analytics events for banner views and clicks. loadPosInfo runs the request in a coroutine
 * owned by coroutineSupport and passes a successful response to applyPosBean. applyPosBean binds
 * posType 4 groups as the main banner and posType 5 groups as the sub banner. mainBannerShown and
 * extraSubItems carry state from binding to expand, which logs the sub items that binding queued.
 * onDestroy cancels any request still running.
 */
package com.cytavel.advertbundle.operationpos.posfactory.main.bottombanner

import android.content.Context
import com.hello.pet.R
import com.cytavel.advertbundle.Advert
import com.cytavel.advertbundle.netapi.client.AdvertNetClient
import com.cytavel.advertbundle.netapi.service.AdRequestService
import com.cytavel.advertbundle.operationpos.LoadCallBack
import com.cytavel.advertbundle.operationpos.basepos.ExpandBehavior
import com.cytavel.advertbundle.operationpos.basepos.OperationPos
import com.cytavel.advertbundle.operationpos.basepos.UpdateBehavior
import com.cytavel.advertbundle.operationpos.posfactory.main.bottombanner.model.api.BottomPosRequest
import com.cytavel.advertbundle.operationpos.posfactory.main.bottombanner.model.entity.BottomBannerGroup
import com.cytavel.advertbundle.operationpos.posfactory.main.bottombanner.model.entity.BottomBannerItems
import com.cytavel.advertbundle.operationpos.posfactory.main.bottombanner.model.entity.BottomPosBean
import com.cytavel.advertbundle.operationpos.posfactory.main.bottombanner.view.BottomBannerView
import com.cytavel.advertbundle.utils.AdUbtUtils
import com.cytavel.advertbundle.business.bikebottombanner.helper.ConvertHelper
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.networking.http.core.await
import kotlinx.coroutines.launch

class BottomOperationPos(var context: Context) : ExpandBehavior, UpdateBehavior, OperationPos() {
    private val coroutineSupport = CoroutineSupport()
    private var mainBannerShown = false
    private val extraSubItems = arrayListOf<BottomBannerItems>()
    init {
        // The instance registers itself as both behaviors, so the base class routes update and
        // expand calls back to this object.
        setUpdateBehavior(this)
        setExpandBehavior(this)
    }

    /**
     * For posType 5 the index is appended after "_0", so itemIndex 2 gives the suffix "_02". Any
     * posType other than 4 or 5 yields an empty id.
     */
    private fun buildPageId(posType: Int, itemIndex: Int = 0): String {
        return when (posType) {
            4 -> {
                context.getString(R.string.ad_str_bottom_main_ubt_page_id, ConvertHelper.getTypeName(context, bikeType))
            }
            5 -> {
                context.getString(R.string.ad_str_bottom_second_ubt_page_id, ConvertHelper.getTypeName(context, bikeType)) + "_0" + itemIndex
            }
            else -> ""
        }
    }

    /**
     * itemIndex arrives 1-based, so the first main item gets resourceId prefix + "_sl_01" and the
     * first sub item prefix + "_sl_0_01". Any other posType returns without sending an event.
     */
    private fun trackExposure(posType: Int, items: BottomBannerItems, itemIndex: Int) {
        val pageId = buildPageId(posType, itemIndex)
        val param = when (posType) {
            4 -> {
                hashMapOf(
                    "contentId" to (items.guid ?: ""),
                    "contentName" to (items.title ?: ""),
                    "resourceId" to (ConvertHelper.getTypePrefix(context, bikeType) + "_sl_0" + itemIndex),
                    "resourceType" to "2"
                )
            }
            5 -> {
                hashMapOf(
                    "contentId" to (items.guid ?: ""),
                    "contentName" to (items.title ?: ""),
                    "resourceId" to (ConvertHelper.getTypePrefix(context, bikeType) + "_sl_0_0" + itemIndex),
                    "resourceType" to "2"
                )
            }
            else -> return
        }
        AdUbtUtils.clickButton("营销", pageId, "kp01", param)
    }

    private fun handleItemClick(posGroup: BottomBannerGroup, itemIndex: Int) {
        // Returns silently only when advertItems is null. position is the view's 0-based index
        // into that list.
        val items = posGroup.advertItems?.get(itemIndex) ?: return
        trackExposure(posGroup.posType, items, itemIndex + 1)
        val starter = WebStarter.with(context).setUrl(items.url)
        Advert.openWeb(context, starter)
    }

    /**
     * A null or empty group list still reports success, without creating or touching the view.
     */
    private fun applyPosBean(bean: BottomPosBean, back: LoadCallBack?) {
        val posGroup = bean.indexOperationPos
        if (posGroup.isNullOrEmpty()) {
            back?.onSuccess(this)
            return
        }
        // The view is created once and reused, so a reload through update rebinds the existing
        // view.
        if (view == null) {
            view = BottomBannerView(context)
        }
        // Groups are handled in response order. If a type 5 group comes before the type 4 group,
        // mainBannerShown is still false when the sub banner is bound.
        posGroup.forEach { group ->
            if (group.posType == 4) {
                mainBannerShown = true
                with(group) {
                    (view as BottomBannerView).bindMainBanner(this)
                }
            }
            if (group.posType == 5) {
                with(group) {
                    (view as BottomBannerView).bindSubBanner(this)
                }
            }
        }
        back?.onSuccess(this)
    }

    /**
     * Every item is logged under the page id with index 0, including items with no picture URL.
     * Only non-null URLs reach the banner.
     */
    private fun BottomBannerView.bindMainBanner(group: BottomBannerGroup) {
        val banners = arrayListOf<String>()
        group.advertItems?.forEach { item ->
            item.posPicUrl?.let { banners.add(it) }
            trackFlagEvent(buildPageId(group.posType, 0), item, null)
        }
        setMainBannerInfo(banners)
        mainBannerClick = (object : BottomBannerView.BottomMainBannerClickListener {
            override fun onMainBannerClick(position: Int) {
                handleItemClick(group, position)
            }
        })
    }

    /**
     * Null guid, title or description are sent as empty strings.
     */
    private fun trackFlagEvent(pageId: String, item: BottomBannerItems, desc: String?) {
        val param = hashMapOf(
            "flagType" to (item.guid ?: ""),
            "flagValue" to (item.title ?: ""),
            "additionValue" to (desc ?: "")
        )
        AdUbtUtils.pageView("营销", pageId, param)
    }

    /**
     * Items at index 0 and 1 are logged immediately only while no main banner has been bound. All
     * other items are queued in extraSubItems. With a main banner present, every sub item is
     * queued.
     */
    private fun BottomBannerView.bindSubBanner(group: BottomBannerGroup) {
        val banners = arrayListOf<String>()
        group.advertItems?.forEachIndexed { index, item ->
            item.posPicUrl?.let { banners.add(it) }
            if (!mainBannerShown && index < 2) {
                trackFlagEvent(buildPageId(group.posType, index + 1), item, this@BottomOperationPos.context.getString(R.string.ad_str_first_screen))
            } else {
                extraSubItems.add(item)
            }
        }
        setSubBannerInfo(banners)
        subBannerClick = (object : BottomBannerView.BottomSubBannerClickListener {
            override fun onSubBannerClick(position: Int) {
                handleItemClick(group, position)
            }
        })
    }

    override fun update(callBack: LoadCallBack?) {
        loadPosInfo(callBack)
    }

    /**
     * The offset restores the 1-based position. Without a main banner the queue starts at the
     * third item, so queue index 0 maps to 0+3=3. With a main banner it maps to 0+1=1. The queue
     * is not cleared, so each call logs again.
     */
    override fun expand() {
        // Track the sub banner items that were not tracked when first bound
        extraSubItems.forEachIndexed { index, item ->
            trackFlagEvent(buildPageId(5, index + if (mainBannerShown) 1 else 3), item, null)
        }
    }

    override fun loadPosInfo(back: LoadCallBack?) {
        coroutineSupport.launch {
            val java = AdvertNetClient.getPlatformService(AdRequestService::class.java)
            // The request is suspended on await inside the coroutine, so nothing here blocks the
            // caller.
            val response = java.loadMainBottomBanner(BottomPosRequest(bikeType)).await()
            if (response.isSuccess) {
                applyPosBean(response.data, back)
            } else if (response.isApiFailed) {
                back?.onError(response.code, response.msg)
            }
        }
    }

    override fun onDestroy() {
        // Cancelling the scope stops a pending load, so no callback runs after destruction.
        coroutineSupport.cancel()
    }
}
