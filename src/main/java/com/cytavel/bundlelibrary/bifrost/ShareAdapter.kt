/*
 * Connects a hybrid web page to the native share panel and navigation-bar menu. Web-side calls
 * (directShare, directItemShare, setNavBarRightShare) store the share content in ShareCoreHandler
 * through prepareShare. They then either open a ShareDialog holding a ShareAllView or start a
 * channel at once. The view reports the picked channel back through onChangeListener, and the core
 * handler's result listener records analytics and calls back into the page's JavaScript. Mutable
 * fields (sourceType, shareType, ubtInfo, channel) carry context from the triggering call to the
 * later click and result callbacks, and initShareHandlers must run first because the handlers are
 * only created there.
 */
package com.cytavel.bundlelibrary.bifrost

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.dalbelio.hybrid.IWebView
import com.dalbelio.hybrid.JsonUtil
import com.dalbelio.hybrid.control.HybridCode
import com.dalbelio.hybrid.entity.HyCallBack
import com.talrelia.ckshare.ShareInfo
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.dialog.ShareDialog
import com.cytavel.bundlelibrary.share.base.model.entity.DirectSharePro
import com.cytavel.bundlelibrary.share.base.model.entity.EventSharePro
import com.cytavel.bundlelibrary.share.base.model.entity.RideSharePro
import com.cytavel.bundlelibrary.share.base.model.entity.SharePro
import com.cytavel.bundlelibrary.share.base.model.entity.ShareUBTInfo
import com.cytavel.bundlelibrary.share.shareView.BaseShareView
import com.cytavel.bundlelibrary.share.shareView.shareall.ShareAllView
import com.cytavel.bundlelibrary.share.shareView.sharehandler.DefaultShareResultListener
import com.cytavel.bundlelibrary.share.shareView.sharehandler.QrShareHandler
import com.cytavel.bundlelibrary.share.shareView.sharehandler.ShareCoreHandler
import com.cytavel.bundlelibrary.ubt.UbtUtil
import com.cytavel.bundlelibrary.web.behavior.HybridNavBarBehavior
import com.cytavel.bundlelibrary.web.behavior.HybridShareBehavior
import com.cytavel.bundlelibrary.web.hybrid.model.CallBackShareInfo
import com.cytavel.bundlelibrary.web.hybrid.model.ShareCallBackModel
import com.cytavel.bundlelibrary.web.util.ScreenshotContentObserver
import com.cytavel.publicbundle.utils.EmptyUtils
import com.cytavel.publicbundle.utils.JsonUtils

@Suppress("OverridingDeprecatedMember", "OverridingDeprecatedMember")
class ShareAdapter(
    var context: Context?,
    var webView: IWebView?
) : BaseShareView.OnShareClickListener, HybridNavBarBehavior, HybridShareBehavior {
    /**
     * Created on the first showShareDialog call and reused afterwards; each showing gets a fresh
     * ShareAllView as its content.
     */
    private var shareDialog: ShareDialog? = null
    private var screenshotObserver: ScreenshotContentObserver? = null
    private var channel: String? = null
    private var page: String? = null
    /**
     * Which entry point started the current share, one of the SOURCE_TYPE_* constants, or 0 before
     * any. onChangeListener reads it to decide whether to start the share itself, and
     * addChannelShareUbt reads it to choose the analytics event.
     */
    private var sourceType: Int = 0
    /**
     * Channel number last picked in onChangeListener; addChannelShareUbt reads it when the core
     * handler reports success.
     */
    private var shareType = 0
    /**
     * Time in milliseconds of the last directItemShare call that was accepted; 0 means none yet,
     * so the first tap is never throttled.
     */
    private var lastShareTime = 0L

    /**
     * Null until initShareHandlers runs; every use is a safe call, so shares requested earlier do
     * nothing.
     */
    private var shareCoreHandler: ShareCoreHandler? = null
    private var qrShareHandler: QrShareHandler? = null
    /**
     * Analytics page data from the latest share request; when it is null or its pageid is empty,
     * click and cancel events are not recorded.
     */
    private var ubtInfo: ShareUBTInfo? = null

    companion object {
        /**
         * 顶部右侧分享
         */
        const val SOURCE_TYPE_EVENT: Int = 1

        /**
         * web直接调用分享
         */
        const val SOURCE_TYPE_DIRECT: Int = 2

        /**
         * 直接点击分享渠道
         */
        const val SOURCE_TYPE_ITEM: Int = 3
        /**
         * Wired as the QR handler's result listener in showShareDialog, so its channel label is
         * always the QR one. Failures and SOURCE_TYPE_ITEM record nothing; EVENT and DIRECT differ
         * only in the event text.
         */
        private fun addShareSuccessUbt(
            sourceType: Int,
            shareType: Int,
            success: Boolean
        ) {
            if (success) {
                when (sourceType) {
                    SOURCE_TYPE_EVENT -> {
                        val lauchmap = HashMap<String, String>()
                        lauchmap["additionType"] = "分享渠道"
                        lauchmap["additionValue"] = "二维码"
                        lauchmap["flagType"] = "活动类型"
                        lauchmap["flagValue"] = "邀请好友"
                        UbtUtil.addPlatformClickBtn(
                            "App_H5页面",
                            "点击右上角分享按钮分享成功",
                            lauchmap
                        )
                    }
                    SOURCE_TYPE_DIRECT -> {
                        val directMap = HashMap<String, String>()
                        directMap["additionType"] = "分享渠道"
                        directMap["additionValue"] = "二维码"
                        directMap["flagType"] = "活动类型"
                        directMap["flagValue"] = "邀请好友"
                        UbtUtil.addPlatformClickBtn(
                            "App_H5页面",
                            "点击h5页面分享按钮分享成功",
                            directMap
                        )
                    }
                    else -> {
                        //暂无操作
                    }
                }
            }
        }
    }

    /**
     * Maps a channel number to a button name and records a click. For example, 6 gives
     * commonsharing_app_QRcode, and 3 and 4 share one name. Any other number, or missing ubtInfo
     * or pageid, returns without recording.
     */
    private fun addShareClickUbt(type: Int) {
        if (ubtInfo == null) {
            return
        }
        val pageId = EmptyUtils.orEmpty(ubtInfo?.pageid)
        if (TextUtils.isEmpty(pageId)) {
            return
        }
        val businessInfo = ubtInfo?.businessInfo
        val btnName: String
        when (type) {
            1 -> {
                btnName = "commonsharing_app_wechat"
            }
            2 -> {
                btnName = "commonsharing_app_wechatmoments"
            }
            3, 4 -> {
                btnName = "commonsharing_app_QQ"
            }
            6 -> {
                btnName = "commonsharing_app_QRcode"
            }
            else -> {
                return
            }
        }
        UbtUtil.addClickBtn(pageId, btnName, "platform", businessInfo)
    }

    /**
     * Reports a share result to the page by evaluating javascript:callBack(json). The code is OK
     * or FAIL, and the data is a ShareCallBackModel named userShareCallBack with the channel and
     * the core handler's current share URL. The model is round-tripped through JSON into a plain
     * object for the data field, and callbackId is fixed at -1, so it is not tied to one page
     * request.
     */
    private fun sendShareCallback(shareType: Int, success: Boolean) {
        val hyCallBack = HyCallBack()
        hyCallBack.code = if (success) {
            HybridCode.OK.code
        } else {
            HybridCode.FAIL.code
        }
        val info = shareCoreHandler?.getShareCore()?.getShareInfo()
        val shareCallBackInfo = CallBackShareInfo(shareType, info?.shareUrl)
        hyCallBack.data = JsonUtil.fromJson(
            JsonUtils.objectToJson(
                ShareCallBackModel(
                    "userShareCallBack",
                    shareCallBackInfo
                )
            ),
            Any::class.java
        )
        hyCallBack.msg = ""
        hyCallBack.callbackId = "-1"
        val json = JsonUtil.toJson(hyCallBack)
        webView?.loadUrl("javascript:callBack($json)")
    }

    /**
     * Builds a new panel, reusing the dialog. The QR and core handlers are added as item handlers,
     * and this adapter listens for channel picks. Closing dismisses the dialog and records a
     * cancel click.
     */
    private fun showShareDialog(
        shareType: ArrayList<Int>?,
        qrShareBg: String?,
        shareUrl: String?,
        sourceType: Int
    ) {
        if (shareDialog == null) {
            shareDialog = ShareDialog(context)
        }
        val shareView = ShareAllView(context)
        shareView.setShareType(shareType)
        shareView.setSourceType(sourceType)
        shareView.setOnShareClickListener(this)
        shareView.setOnCloseClickListener {
            if (shareDialog != null && shareDialog!!.isShowing) {
                shareDialog!!.dismiss()
            }
            addCancelClickUbt()
        }
        // Reset on every show so the QR handler uses this request's URL and background, and its
        // success analytics use the sourceType passed here.
        qrShareHandler?.setContent(shareUrl, qrShareBg)
        qrShareHandler?.setShareResultListener { shareType, success ->
            addShareSuccessUbt(sourceType, shareType, success)
        }
        shareView.addShareItemHandler(qrShareHandler)
        shareView.addShareItemHandler(shareCoreHandler)
        shareDialog?.setContentView(shareView)
        shareDialog?.let { dialog ->
            dialog.show()
        }
    }

    /**
     * Chooses the text-only conversion when isPureText is set; otherwise the full conversion is
     * used.
     */
    private fun buildShareInfo(sharePro: SharePro): ShareInfo {
        val shareInfo = if (sharePro.isPureText) {
            sharePro.convertToPureTextShareInfo()
        } else {
            sharePro.convertToShareInfo()
        }
        return shareInfo
    }

    private fun addCancelClickUbt() {
        if (ubtInfo == null) {
            return
        }
        val pageId = EmptyUtils.orEmpty(ubtInfo?.pageid)
        if (TextUtils.isEmpty(pageId)) {
            return
        }
        val businessInfo = ubtInfo?.businessInfo
        UbtUtil.addClickBtn(
            pageId,
            "commonsharing_app_cancel",
            "platform",
            businessInfo
        )
    }

    /**
     * Records a successful share under a channel label derived from shareType. For example, 6 maps
     * to the QR-code label and any unlisted number maps to the catch-all label. Only EVENT and
     * DIRECT sources produce an event; SOURCE_TYPE_ITEM records nothing.
     */
    private fun addChannelShareUbt() {
        val channel = when (shareType) {
            1 -> {
                "微信"
            }
            2 -> {
                "朋友圈"
            }
            3 -> {
                "QQ"
            }
            4 -> {
                "QQ空间"
            }
            5 -> {
                "微博"
            }
            6 -> {
                "二维码"
            }
            7 -> {
                "短信"
            }
            else -> {
                "其他"
            }
        }
        val mCustommap = HashMap<String, String>()
        when (sourceType) {
            SOURCE_TYPE_EVENT -> {
                mCustommap["additionType"] = "分享渠道"
                mCustommap["additionValue"] = channel
                mCustommap["flagType"] = "活动类型"
                mCustommap["flagValue"] = "邀请好友"
                UbtUtil.addPlatformClickBtn(
                    "App_H5页面",
                    "点击右上角分享按钮分享成功",
                    mCustommap
                )
            }
            SOURCE_TYPE_DIRECT -> {
                mCustommap["additionType"] = "分享渠道"
                mCustommap["additionValue"] = channel
                mCustommap["flagType"] = "活动类型"
                mCustommap["flagValue"] = "邀请好友"
                UbtUtil.addPlatformClickBtn(
                    "App_H5页面",
                    "点击h5页面分享按钮分享成功",
                    mCustommap
                )
            }
        }
    }

    /**
     * Must run before any handler shares, because the core handler shares whatever info was stored
     * last. A mediaType of 0 leaves the handler's duration unchanged.
     */
    private fun prepareShare(pro: SharePro) {
        val shareInfo = buildShareInfo(pro)
        if (pro.mediaType != 0) {
            shareCoreHandler?.setShareDuration(pro.mediaType)
        }
        shareCoreHandler?.setShareInfo(shareInfo)
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-Activity context.
     * With a null context nothing starts.
     */
    private fun startActivity(context: Context?, intent: Intent) {
        if (context != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context?.startActivity(intent)
    }

    /**
     * Creates both handlers and replaces any earlier ones. The core handler's listener keeps the
     * default handling through super, records channel analytics only on success, and always sends
     * the JavaScript callback. The QR handler gets its result listener later, in showShareDialog.
     */
    fun initShareHandlers() { //初始化分享
        shareCoreHandler = ShareCoreHandler(context)
        shareCoreHandler?.setShareResultListener(object : DefaultShareResultListener(context) {
            override fun OnShareResult(shareType: Int, isSuccess: Boolean) {
                super.OnShareResult(shareType, isSuccess)
                if (isSuccess) {
                    addChannelShareUbt()
                }
                sendShareCallback(shareType, isSuccess)
            }
        })
        qrShareHandler = QrShareHandler(context)

        screenshotObserver?.register()
    }

    /**
     * Clears both handlers' state and drops the screenshot observer; the handler fields themselves
     * stay set.
     */
    fun release() { //释放分享
        screenshotObserver?.unregister()
        shareCoreHandler?.clear()
        qrShareHandler?.clear()
        screenshotObserver?.unregister()
        screenshotObserver = null
    }

    /**
     * Throttles taps to one per 500 ms. Taps at t=1000 and t=1300 let only the first through, and
     * a tap at t=1600 passes because 600 ≥ 500. lastShareTime only moves on accepted taps, and
     * ubtInfo is not updated here, so click analytics use the page data from an earlier call.
     */
    override fun directItemShare(sharePro: DirectSharePro) {
        if (lastShareTime != 0L && System.currentTimeMillis() - lastShareTime < 500) {
            return
        } else
            lastShareTime = System.currentTimeMillis()
        prepareShare(sharePro)
        // Set before onChangeListener, because that method only starts the share itself when
        // sourceType is SOURCE_TYPE_ITEM.
        sourceType = SOURCE_TYPE_ITEM
        val tapType = sharePro.tapType
        // 点击类型与分享渠道编号一致
        when (tapType) {
            1 -> onChangeListener(1, sourceType)
            2 -> onChangeListener(2, sourceType)
            3 -> onChangeListener(3, sourceType)
            4 -> onChangeListener(4, sourceType)
            5 -> onChangeListener(5, sourceType)
            6 -> {
                qrShareHandler?.setContent(sharePro.shareUrl, sharePro.qrShareBg)
                qrShareHandler?.handleShare(6)
            }
            else -> {
                //do nothing
            }
        }
    }

    /**
     * Shows the panel limited to the channels in shareParty; state is set before the dialog so
     * clicks and results see this request's source and analytics data.
     */
    override fun directShare(sharePro: DirectSharePro) {
        sourceType = SOURCE_TYPE_DIRECT
        page = sharePro.page
        ubtInfo = sharePro.ubtData
        prepareShare(sharePro)
        showShareDialog(
            sharePro.shareParty,
            sharePro.qrShareBg,
            sharePro.shareUrl,
            SOURCE_TYPE_DIRECT
        )
    }


    /**
     * Reached from the panel's click listener and from directItemShare. The branch tests the field
     * this.sourceType rather than the parameter, so only SOURCE_TYPE_ITEM starts the core share
     * here.
     */
    override fun onChangeListener(shareType: Int, sourceType: Int) {
        if (shareDialog != null && shareDialog!!.isShowing) {
            shareDialog!!.dismiss()
        }
        addShareClickUbt(shareType)
        this.shareType = shareType
        if (this.sourceType == SOURCE_TYPE_ITEM) {
            shareCoreHandler?.handleShare(shareType)
        }
    }


    /**
     * No-op: the left navigation button needs no action from this adapter.
     */
    override fun onPerformLeftClick() {
        //do nothing
    }

    /**
     * Adds a titled right-menu item that, on tap, starts the activity named by its class string
     * through the NEW_TASK helper; with a null context no class is set and nothing starts.
     */
    @Deprecated("RideHistoryActivity 已被删除")
    override fun setNavBarRightCustService() {
        val itemBean = JSONObject()
        itemBean["title"] = context?.getString(R.string.bl_cust_service_title)
        webView?.setOptionMenu(
            itemBean
        ) {
            val intent2Service = Intent()
            context?.let {
                intent2Service.setClassName(
                    it,
                    "com.cytavel.userbundle.business.ridehistory.history.RideHistoryActivity"
                )
            }
            startActivity(context, intent2Service)
        }
    }

    /**
     * On tap, opens the ride-share screen named by its class string, choosing the e-bike class
     * when bikeType equals "e" in any case. It then records click_trip_share with page 1 and
     * version 2.
     */
    @Deprecated("BikeRideShareActivity 已被删除")
    override fun setNavBarRightRideShare(sharePro: RideSharePro) {
        val itemBean = JSONObject()
        itemBean["title"] = context?.getString(R.string.bl_share)
        webView?.setOptionMenu(
            itemBean
        ) {
            val bikeType = sharePro.bikeType
            val intent = Intent()
            intent.putExtra("orderGuid", sharePro.rideGuid)
            intent.putExtra("createTime", sharePro.createTime)
            intent.putExtra("pageIndex", 1)
            if (context != null) {
                if (!TextUtils.isEmpty(bikeType) && bikeType.equals("e", ignoreCase = true)) {
                    intent.setClassName(
                        context!!,
                        "com.cytavel.ebike.business.rideshare.EBikeRideShareActivity"
                    )
                } else {
                    intent.setClassName(
                        context!!,
                        "com.cytavel.bike.business.rideshare.BikeRideShareActivity"
                    )
                }
            }
            context?.startActivity(intent)
            val mCustommap = HashMap<String, String>()
            mCustommap["page"] = "1"
            mCustommap["version"] = "2"
            UbtUtil.addPlatformCustomEvent("click_trip_share", mCustommap)
        }
    }

    /**
     * No-op: right-action visibility is not handled here.
     */
    override fun showRightAction(isShow: Boolean) {
        //do nothing
    }

    /**
     * A request without a channel inherits the previous request's channel. For example, a call
     * with channel "a" followed by one with an empty channel leaves both using "a". The share is
     * prepared at once and again on tap.
     */
    override fun setNavBarRightShare(sharePro: EventSharePro) {

        if (TextUtils.isEmpty(sharePro.channel) && !TextUtils.isEmpty(
                channel
            )
        ) {
            sharePro.channel = channel
        }
        ubtInfo = sharePro.ubtData
        channel = sharePro.channel
        prepareShare(sharePro)
        val itemBean = JSONObject()
        itemBean["title"] = context?.getString(R.string.bl_share)
        webView?.setOptionMenu(
            itemBean
        ) {
            // Re-applied on tap because directShare or directItemShare may have changed the
            // source, analytics data and stored share content since the menu item was added.
            sourceType = SOURCE_TYPE_EVENT
            ubtInfo = sharePro.ubtData
            prepareShare(sharePro)
            if (!TextUtils.isEmpty(sharePro.channel)) { // 上报渠道
                val mCustommap = HashMap<String, String>()
                mCustommap["channel"] = sharePro.channel ?: ""
                UbtUtil.addPlatformCustomEvent("click_activity_share", mCustommap)
            }
            showShareDialog(
                sharePro.shareParty,
                sharePro.qrShareBg,
                sharePro.shareUrl,
                SOURCE_TYPE_EVENT
            )
        }
    }

    /**
     * No-op: progress display is not handled by this adapter.
     */
    override fun setProgressVisible(visible: Boolean) {
        //do nothing
    }

    /**
     * Adds a titled right-menu item whose tap handler does nothing.
     */
    override fun setRightDealHistory() {
        val itemBean = JSONObject()
        itemBean["title"] = context?.getString(R.string.web_right_action_deal_history)
        webView?.setOptionMenu(
            itemBean
        ) {
            //do nothing
        }
    }

    /**
     * No-op: the title is not set by this adapter.
     */
    override fun setNavBarTitle(title: String) {
        //do nothing
    }


    override fun setNaviBarVisible(visible: Boolean) {
        //do nothing
    }


}
