/*
 * Shows a home-page gift card that fetches a gift-package offer and lets the user either claim it
 * or open the claimed coupons. refresh checks Advert.isEnabled and then calls loadAwardInfo, which
 * does the network call on IO and switches to Main to store newGiftInfoBean and show or hide the
 * card. inflateView reads that bean to pick the receive or check layout, logs an exposure event
 * and passes the award list to the adapter. onReceive posts a claim, marks the bean as received
 * and redraws. Every click handler reads the same newGiftInfoBean, and onDestroy cancels all
 * pending coroutines.
 */
package com.cytavel.advertbundle.ads.homepage.giftcard

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.adapter.compose.BaseSimpleLazyView
import com.cytavel.ads.ext.OnLazyClickListener
import com.cytavel.ads.ext.gone
import com.cytavel.ads.ext.visible
import com.cytavel.advertbundle.Advert
import com.cytavel.advertbundle.ads.homepage.NewHomeGiftService
import com.cytavel.advertbundle.ads.homepage.giftcard.adapter.NewGiftAdapter
import com.cytavel.advertbundle.ads.homepage.giftcard.model.api.CardDistributeGiftBean
import com.cytavel.advertbundle.ads.homepage.giftcard.model.api.NewGiftInfoRequest
import com.cytavel.advertbundle.ads.homepage.giftcard.model.api.NewGiftReceiveRequest
import com.cytavel.advertbundle.ads.homepage.giftcard.model.entity.NewGiftInfoBean
import com.cytavel.advertbundle.ads.homepage.giftcard.model.manager.HomeNewGiftManager
import com.cytavel.advertbundle.netapi.client.AdvertNetClient
import com.cytavel.advertbundle.utils.AdUbtUtils
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.utils.JsonUtils
import com.cytavel.ui.widget.HMUIToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewHomeGiftPositionImp : BaseSimpleLazyView() {

    private lateinit var receiveLayout: RelativeLayout   // 立即领取
    private lateinit var subTitle: TextView  //  副标题
    private lateinit var btnReceiveView: TextView   // 领取按钮
    private lateinit var checkLayout: RelativeLayout   // 查看
    private lateinit var btnCheckView: TextView  // 查看按钮
    private lateinit var recyclerView: RecyclerView  // 本卡列表 view
    /**
     * Cleared by the first onResume, so that first resume skips refresh and every later resume
     * reloads the gift info.
     */
    private var isFirstOpen = true //是否是第一次打开
    private val coroutine by lazy { CoroutineSupport() }//协程
    private val newGiftAdapter by lazy {  // gift adapter
        NewGiftAdapter()
    }
    /**
     * Stays null until a fetch succeeds. Each successful fetch replaces it, and a successful
     * response with no data sets it back to null.
     */
    private var newGiftInfoBean: NewGiftInfoBean? = null  // 礼品信息数据

    /**
     * Only USER_IS_ATTENDED_ACTIVITY, USER_TAG_MISMATCH and USER_CONTROLLED_BY_RISK change
     * behaviour: in loadAwardInfo they make the activity code go into HomeNewGiftManager's cache.
     */
    companion object {
        private const val NO_NETWORK = 50200006   //无网络
        private const val USER_CONTROLLED_BY_RISK = 50200008  //被风控

        private const val NO_SINGLE = 50201021 //无单
        private const val NO_ACTIVITIES = 50201015 //没有活动
        private const val USER_IS_ATTENDED_ACTIVITY = 50201007  //用户已参加过该活动
        private const val USER_TAG_MISMATCH = 50201020  //用户标签不匹配
    }

    override fun onViewCreate(): View {
        return LayoutInflater.from(requireAppcompatActivity()).inflate(R.layout.ad_view_home_page_award, parent, false)
    }

    override fun onCreate() {
        super.onCreate()
        receiveLayout = mView.findViewById(R.id.receiveLayout)
        subTitle = mView.findViewById(R.id.tv_gift_subTitle)
        btnReceiveView = mView.findViewById(R.id.tv_gift_receive)
        // Logs the click and then claims with the bean's componentKey and activityCode. A null
        // awardList makes couponNum the string "null", because the Int? is turned into text with
        // toString.
        btnReceiveView.setOnClickListener(object : OnLazyClickListener {
            override fun onLazyClick(v: View) {
                val activityName = newGiftInfoBean?.activityName ?: ""
                val activityCode = newGiftInfoBean?.activityCode ?: ""
                AdUbtUtils.clickButton(
                    "platform", "app_home_new", "home_packet2", hashMapOf(
                        "couponNum" to newGiftInfoBean?.awardList?.size.toString(),
                        "activityname" to (activityName),
                        "activitycode" to (activityCode)

                    )
                )
                onReceive(newGiftInfoBean?.componentKey, newGiftInfoBean?.activityCode)
            }
        })
        checkLayout = mView.findViewById(R.id.checkLayout)
        btnCheckView = mView.findViewById(R.id.tv_gift_check)
        btnCheckView.setOnClickListener(object : OnLazyClickListener {//查看赠品详情
            override fun onLazyClick(v: View) {
                val linkUrl = newGiftInfoBean?.prizeDetailUrl
                // With no detail URL the click does nothing at all, not even the log event.
                if (linkUrl == null) {
                    return
                }
                // The batch codes are logged as the list's toString text, for example "[A, B]". If
                // the award list is null, the value logged is "null".
                val newGiftBatches = newGiftInfoBean?.awardList?.map { it.batchCode }
                val activityName = newGiftInfoBean?.activityName ?: ""
                val activityCode = newGiftInfoBean?.activityCode ?: ""
                AdUbtUtils.clickButton(
                    "platform", "app_home_new", "home_packetgot_checkbutton",
                    hashMapOf(
                        "couponlist" to  newGiftBatches.toString(),
                        "activityname" to (activityName),
                        "activitycode" to ((activityCode))
                    )
                )
                Advert.openWeb(v.context, WebStarter.create(v.context).url(linkUrl))
            }
        })
        recyclerView = mView.findViewById(R.id.gift_recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(requireAppcompatActivity(), RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = newGiftAdapter
        // Coupon taps only act after the prize is received, and only for coupons whose offerUsed
        // is exactly false. A null offerUsed is ignored the same way as a used coupon.
        newGiftAdapter.setOnItemClickListener { _, view, position -> //优惠券点击事件
            if (newGiftInfoBean?.prizeReceived ?: false) {
                val goods = newGiftInfoBean?.awardList?.get(position)
                if (goods?.offerUsed == false) {
                    val offerUrl = goods.offerUrl
                    val activityName = newGiftInfoBean?.activityName ?: ""
                    val activityCode = newGiftInfoBean?.activityCode ?: ""
                    AdUbtUtils.clickButton(
                        "platform", "app_home_new", "home_packetgot_usebutton",
                        hashMapOf(
                            "batchCode" to (goods.batchCode ?: ""), "activityname" to (activityName),
                            "activitycode" to ((activityCode))
                        )
                    )
                    Advert.openWeb(view.context, WebStarter.create(view.context).url(offerUrl))
                }
            }
        }
    }

    override fun onDestroy() {
        // Cancelling first stops pending requests from reaching their Main-thread blocks, which
        // touch views and the activity.
        coroutine.cancel()
        super.onDestroy()
    }

    override fun onResume() {
        if (!isFirstOpen) {
            refresh()
        }
        isFirstOpen = false
        super.onResume()
    }


    /**
     * 立即领取的动作
     */
    private fun onReceive(componentKey: String?, activityCode: String?) {
        // If either key is null, the method only logs and sends no request.
        if (componentKey == null || activityCode == null) {
            HiLogger.debug("componentKey or activityCode is not empty！")
            return
        }
        // The request carries the activity code and a fixed action name. Its param is the JSON of
        // a CardDistributeGiftBean that adds the current city code, the account mobile and the
        // componentKey.
        val request = NewGiftReceiveRequest(activityCode, "sendPrizePackage")
        val user = CardDistributeGiftBean()
        user.activityCode = activityCode
        user.cityCode = LocationManager.getInstance().getCityCode()
        user.mobile = DBAccessor.getInstance().getUserAccessor().getAccount()
        user.componentKey = componentKey

        request.param = JsonUtils.objectToJson(user)
        coroutine.launch(Dispatchers.IO) {

            val response = AdvertNetClient.getMarketingService(NewHomeGiftService::class.java)
                .receiveGift(request).await()
            withContext(Dispatchers.Main) {
                // On success the bean is marked received on the client side, and inflateView
                // switches to the check layout without fetching again. isApiFailed only shows the
                // message. If neither flag is set, nothing happens.
                if (response.isSuccess) {
                    HMUIToast.toast(requireAppcompatActivity(), response.msg)
                    newGiftInfoBean?.prizeReceived = true
                    inflateView()
                }
                if (response.isApiFailed) {
                    HMUIToast.toast(requireAppcompatActivity(), response.msg)
                }
            }
        }
    }

    private fun loadAwardInfo() {
        coroutine.launch(Dispatchers.IO) {
            val response = AdvertNetClient.getMarketingService(NewHomeGiftService::class.java)
                .fetchGiftInfo(NewGiftInfoRequest(HomeNewGiftManager.getCache())).await()
            withContext(Dispatchers.Main) {
                if (response.isSuccess) {
                    newGiftInfoBean = response.data
                    // If the call succeeds with null data, the card is hidden and newGiftInfoBean
                    // has already been set to null. The click handlers then do nothing.
                    if (response.data != null) {// 有活动礼品
                        visible(true)
                        inflateView()
                    } else {// 无活动礼品
                        visible(false)
                    }
                } else {
                    //用户已参加过该活动、标签不匹配或被风控时缓存该活动
                    val data = response.data
                    // For example, code 50201020 caches data?.activityCode and then hides the
                    // card, while NO_NETWORK (50200006) only hides it. A null data still calls
                    // putCache with null.
                    when (response.code) {
                        USER_IS_ATTENDED_ACTIVITY, USER_TAG_MISMATCH, USER_CONTROLLED_BY_RISK -> {
                            HomeNewGiftManager.putCache(data?.activityCode)
                        }
                        else -> {
                        }
                    }
                    // Every failed response hides the card, whatever its code. The previous
                    // newGiftInfoBean is not changed here.
                    visible(false)
                }
                return@withContext
            }
        }
    }

    override fun refresh() {
        // When adverts are disabled, the card is hidden and no request is sent.
        if (!Advert.isEnabled()) {
            visible(false)
            return
        }
        loadAwardInfo()                                   // 获取礼物信息
    }

    private fun setNewGiftInfo(result: NewGiftInfoBean) {//设置礼包内容
        // A null awardList leaves the adapter as it is, so the previous items stay on screen.
        val awardList = result.awardList ?: return
        newGiftAdapter.updateData(result.prizeReceived, awardList)
    }

    private fun visible(visible: Boolean) {
        // Visibility is controlled through simpleAdapter.showView, not the View itself, so the
        // whole lazy item is shown or hidden.
        simpleAdapter.showView = visible
    }

    private fun inflateView() {
        // Returns without changes when no bean is loaded. This covers a claim that finishes after
        // a reload has cleared the bean.
        val result = newGiftInfoBean ?: return
        subTitle.text = result.subTitle
        val activityName = result.activityName ?: ""
        val activityCode = result.activityCode ?: ""
        val eventParams = hashMapOf(
            "activityname" to activityName,
            "activitycode" to activityCode
        )
        // If prizeReceived is true, the check layout is shown and the event is "home_packetgot"
        // with couponlist. If it is false, the receive layout is shown and the event is
        // "home_packet" with couponcount. The exposure is logged on every call, including the
        // redraw after a claim.
        var eventCode = if (result.prizeReceived) {
            checkLayout.visible()
            receiveLayout.gone()
            eventParams["couponlist"] = result.awardList?.map { it.batchCode }.toString()
            "home_packetgot"
        } else {
            checkLayout.gone()
            receiveLayout.visible()
            eventParams["couponcount"] = result.awardList?.size.toString()
            "home_packet"
        }
        AdUbtUtils.exposeEvent("platform", "app_home_new", eventCode, eventCode, eventParams)
        // The adapter gets prizeReceived together with the list, so the coupon rows are updated
        // after the layouts have been switched.
        setNewGiftInfo(result)
    }
}
