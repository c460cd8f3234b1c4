package com.hello.pet.livefeed.feed

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.hello.pet.R
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.hello.pet.livefeed.feed.alert.FeedingAlertWithAutoCheck
import com.hello.pet.livefeed.feed.model.FeedResult
import com.hello.pet.livefeed.feed.model.UserFeedContent
import com.hello.pet.livefeed.repo.PetLiveFeedNetClient
import com.hello.pet.livefeed.repo.request.BlockFeedContentRequest
import com.hello.pet.livefeed.repo.request.FeedResultRequest
import com.hello.pet.livefeed.repo.request.WaitSupportCatHouseRequest
import com.hello.pet.livefeed.repo.response.PetBlockCreateOrderRequest
import com.hello.pet.livefeed.repo.response.PetBlockToPayOrderRequest
import com.hello.pet.livefeed.repo.response.WaitSupportCatHouseResponse
import com.hello.pet.livefeed.repo.service.PetBlockDynamicApiService
import com.hello.pet.livefeed.repo.service.PetLiveFeedService
import com.hello.pet.media.recorder.PetMediaRecorder
import com.hello.pet.support.alert.IPetAlertCallback
import com.hello.pet.support.alert.wukong.AbstractWuKongAlert
import com.hello.pet.support.alert.wukong.PetFeedRechargeAlert
import com.hello.pet.support.alert.wukong.PetFeedingAlert
import com.hello.pet.support.alert.wukong.PetIMChatShareListAlert
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.sp.SPHandle
import com.pet.business.utils.pay.PayUtils
import com.pet.business.utils.pay.PetPayEntity
import java.lang.ref.WeakReference
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import retrofit2.Call

/**
 * Feeding in the live rooms: one process-wide manager that the block data service prepares each
 * time a room is entered, so a feed started from the room goes out for the signed-in pet user.
 */
class PetFeedManager private constructor() {

    companion object {
        private val instance = PetFeedManager()

        /** Set once a feed is accepted, cleared when its result is in: no second feed meanwhile. */
        @Volatile
        private var globalFeedDisabled = false

        @JvmStatic
        fun getInstance(): PetFeedManager = instance

        @JvmStatic
        fun setGlobalFeedDisabled(disabled: Boolean) {
            globalFeedDisabled = disabled
        }

        @JvmStatic
        fun isGlobalFeedDisabled(): Boolean = globalFeedDisabled
    }

    private val scope = MainScope()

    /** Application context of the last room entered; null before any room was entered. */
    var appContext: Context? = null
        private set

    /** Pet user id of the signed-in account; empty when logged out. */
    var userId: String = ""
        private set

    /**
     * Called on every room entry: keeps the application context (never an Activity) and the user
     * the next feed request is made for.
     */
    fun initFeed(context: Context?, userId: String) {
        context?.let { appContext = it.applicationContext }
        this.userId = userId
    }

    private var blockRoomData: BlockRoomData? = null

    /** Cat house of the block on screen: the one a feed started now goes to. */
    val catHouseId: String?
        get() = blockRoomData?.catHouseId

    /** Recorder of that block's stream (it records the feeding), null for a block without one. */
    var mediaRecorder: PetMediaRecorder? = null
        private set

    /** Called by a block when it comes on screen, with its stream recorder and room. */
    fun dispatchRoomData(recorder: PetMediaRecorder?, room: BlockRoomData?) {
        mediaRecorder = recorder
        if (room?.catHouseId != blockRoomData?.catHouseId) {
            feedContent = null
        }
        blockRoomData = room
    }

    fun getBlockRoomData(): BlockRoomData? = blockRoomData

    private var activityRef: WeakReference<Activity>? = null

    /** The page the last feed was started from; alerts and toasts of the feed show on it. */
    fun getActivity(): Activity? = activityRef?.get()?.takeUnless { it.isFinishing || it.isDestroyed }

    fun getFeedService(): PetLiveFeedService = PetLiveFeedNetClient.createPetLiveFeedService()

    /** The user's feed content for the cat house on screen (food per feed, food money left). */
    private var feedContent: UserFeedContent? = null

    fun getFeedContent(): UserFeedContent? = feedContent

    /** Recharge modal data: the user's food money and the food packages for sale. */
    var rechargeParams: HashMap<String, Any> = HashMap()
        private set

    /**
     * Loads the feed content of the cat house on screen (unless already loaded, or [force]) and
     * builds the recharge data from it and the stored pay config; then runs [done] on the main
     * thread.
     */
    fun updateFeedPreloadData(force: Boolean, done: () -> Unit) {
        val houseId = catHouseId ?: ""
        if (!force && feedContent != null) {
            done()
            return
        }
        scope.launch {
            val result = getFeedService().fetchBlockFeedContent(BlockFeedContentRequest().also { it.catHouseId = houseId }).await()
            if (result.isSuccess && houseId == (catHouseId ?: "")) {
                feedContent = result.data
            }
            val attachData = HashMap<String, Any?>()
            attachData["leftMoney"] = feedContent?.leftFeedMoney
            appContext?.let { context ->
                val sp = SPHandle.getInstance(context)
                val keys = listOf("configInvitedFeedFirst") + (1..7).flatMap { listOf("configPayKey$it", "configPayValue$it") }
                keys.forEach { key -> sp.getString(key, null)?.let { attachData[key] = it } }
            }
            val params = HashMap<String, Any>()
            PetFeedRechargeAlert.buildRechargeParams(attachData).forEach { (key, value) -> if (value != null) params[key] = value }
            rechargeParams = params
            done()
        }
    }

    /** Video recording of a feed needs the house's consent and the block's stream recorder. */
    fun isVideoRecordEnabled(recordVideoFlag: Boolean): Boolean = recordVideoFlag && mediaRecorder != null

    private var feedType = 1

    fun setFeedType(type: Int) {
        feedType = type
    }

    /** Record id of the feeding video; the block's recorder files the video under it. */
    private var recordId = ""

    fun setRecordId(id: String) {
        recordId = id
        mediaRecorder?.setRecordId(id, feedType)
    }

    private var feedStatusCallback: ((Boolean) -> Unit)? = null

    /** The block on screen hears when a feed of it is accepted. */
    fun setFeedStatusCallback(callback: ((Boolean) -> Unit)?) {
        feedStatusCallback = callback
    }

    /**
     * Feeds [feedQuantity] of cat food (feedType 0) or freeze-dried food to the cat house of
     * [room]. Refused while an earlier feed is still waiting for its result.
     */
    fun feedCatFood(activity: Activity, room: BlockRoomData, feedQuantity: Int, feedType: Int, mockFeed: Int, feedSource: Int = 0) {
        activityRef = WeakReference(activity)
        if (globalFeedDisabled) {
            showFeedErrorMessage(activity.getString(R.string.pet_live_feed_pending))
            return
        }
        val task = FeedCatFoodTask(room.catHouseId, feedQuantity, room.blockCode, feedSource, mockFeed, feedType, this)
        scope.launch { task.run() }
    }

    private var topAlert: AbstractWuKongAlert? = null

    fun dismissTopAlert() {
        topAlert?.dismiss()
        topAlert = null
    }

    private fun showTopAlert(alert: AbstractWuKongAlert) {
        dismissTopAlert()
        topAlert = alert
        alert.show()
    }

    fun showFeedErrorMessage(msg: String?) {
        val activity = getActivity() ?: return
        ShowToastTask(activity, if (msg.isNullOrEmpty()) "网络开小差，请稍后再试" else msg).run()
    }

    /**
     * An accepted feed: a failed one is told and frees feeding again; otherwise the feeding alert
     * shows the feed and its video record, and the feed result is asked for and shown.
     */
    fun handleFeedResult(status: Int, message: String, recordId: String, feedType: Int, room: BlockRoomData?, msg: String?) {
        if (status == FeedResult.FAILED) {
            setGlobalFeedDisabled(false)
            showFeedErrorMessage(message.ifEmpty { msg })
            return
        }
        feedStatusCallback?.invoke(true)
        val data = PetFeedingAlert.FeedingAlertData().also {
            it.feedCount = getFeedContent()?.baseQuantity ?: 0
            it.status = status
            it.catHouseId = room?.catHouseId ?: ""
            it.recordId = recordId
            it.catHouseName = room?.catHouseName ?: ""
            it.timestamp = System.currentTimeMillis().toString()
            it.blockCode = room?.blockCode ?: ""
            it.feedType = feedType
            it.openRecode = if (this.recordId == recordId && recordId.isNotEmpty()) 1 else 0
        }
        getActivity()?.let { showTopAlert(FeedingAlertWithAutoCheck(it, data)) }
        scope.launch {
            val result = getFeedService().fetchFeedResult(FeedResultRequest().also {
                it.id = room?.catHouseId ?: ""
                it.recordId = recordId
            }).await()
            setGlobalFeedDisabled(false)
            val activity = getActivity() ?: return@launch
            if (result.isSuccess) {
                ShowToastTask(activity, result.data?.feedCatFullCountMessage?.ifEmpty { null }
                    ?: activity.getString(R.string.pet_live_feed_success)).run()
            } else {
                showFeedErrorMessage(result.msg)
            }
        }
    }

    private var waitSupportShown = false
    private var waitSupportCall: Call<HiResponse<WaitSupportCatHouseResponse>>? = null

    fun isWaitSupportShown(): Boolean = waitSupportShown

    fun getWaitSupportCall(): Call<HiResponse<WaitSupportCatHouseResponse>>? = waitSupportCall

    /**
     * No food money left: a cat house waiting for the user's support, when the server names one
     * within a second, is offered in the recharge modal; otherwise the modal opens without it.
     */
    fun noFeedMoneySafe() {
        val map = HashMap<String, Any?>(rechargeParams)
        waitSupportShown = false
        val call = getFeedService().fetchWaitSupportCatHouse(WaitSupportCatHouseRequest())
        waitSupportCall = call
        scope.launch {
            val support = call.await().takeIf { it.isSuccess }?.data
            if (support?.applyOrderDTO == null) return@launch
            waitSupportShown = true
            (JSON.toJSON(support) as? Map<*, *>)?.forEach { (key, value) -> map[key.toString()] = value }
            showRechargeAlert(map)
        }
        scope.launch { NoFeedMoneyDelayTask(this@PetFeedManager, map).run() }
    }

    /** The cat-food recharge modal; the package bought goes to the cashier as a food order. */
    fun showRechargeAlert(map: HashMap<String, Any?>) {
        val activity = getActivity() ?: return
        val alert = PetFeedRechargeAlert(activity, map)
        alert.onAlertClickCallback(object : IPetAlertCallback {
            override fun doAction(action: String, data: Map<String, Any>?): Boolean {
                if (action != "purchase") return false
                purchase(data?.get("selectedItem") as? Map<*, *> ?: map["selectedItem"] as? Map<*, *>)
                return true
            }
        })
        showTopAlert(alert)
    }

    /** Orders the food package and pays the order at the cashier; paid, the food money is loaded again. */
    private fun purchase(item: Map<*, *>?) {
        val price = item?.get("price")?.toString()?.toDoubleOrNull() ?: return
        scope.launch {
            val service = PetBlockDynamicApiService.getService()
            val order = service.createOrder(PetBlockCreateOrderRequest(paymoneykey = item["productionId"]?.toString(), paymoneyValue = price)).await()
            val tradeOrderId = order.data?.tradeOrderId
            if (!order.isSuccess || tradeOrderId == null) {
                showFeedErrorMessage(order.msg)
                return@launch
            }
            val pay = service.toPayOrder(PetBlockToPayOrderRequest(tradeOrderId)).await()
            val data = pay.data
            val activity = getActivity()
            if (!pay.isSuccess || data == null || activity == null) {
                showFeedErrorMessage(pay.msg)
                return@launch
            }
            val entity = PetPayEntity().also {
                it.payMoney = data.payPrice
                it.businessType = data.businessType?.toString()
                it.businessScene = data.businessScene?.toString()
                it.payList = listOf(PetPayEntity.PayInfo().also { info ->
                    info.amount = data.payPrice
                    info.guid = data.payNo
                    info.businessType = data.businessType?.toString()
                    info.orderId = data.tradeOrderId
                    info.type = "1"
                })
            }
            PayUtils.pay(entity, activity) { result ->
                if (result.getBooleanValue("success")) {
                    dismissTopAlert()
                    updateFeedPreloadData(true) {}
                } else {
                    showFeedErrorMessage(result.getString("message"))
                }
            }
        }
    }

    /** Cover of the feeding video, for its share. */
    private var coverBitmap: Bitmap? = null

    fun setCoverBitmap(bitmap: Bitmap) {
        coverBitmap = bitmap
    }

    /** Thumbnail of the live picture being shared. */
    private var shareThumb: Bitmap? = null

    fun setShareThumb(bitmap: Bitmap) {
        shareThumb = bitmap
    }

    /**
     * Offers a downloaded picture (mediaType 1) or a video with its downloaded cover (2) to the
     * user's group chats: the group-list alert gets the media and sends it to the group picked.
     */
    fun shareMediaToGroupChat(activity: AppCompatActivity, imagePath: String?, videoUrl: String?, coverPath: String?, mediaType: Int) {
        val media = hashMapOf<String, Any>(
            "mediaType" to mediaType,
            "imagePath" to (imagePath ?: ""),
            "videoUrl" to (videoUrl ?: ""),
            "coverPath" to (coverPath ?: "")
        )
        PetIMChatShareListAlert(activity, media).show()
    }
}
