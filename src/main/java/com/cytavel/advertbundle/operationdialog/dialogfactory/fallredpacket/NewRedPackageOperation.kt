/*
 * Loads, builds and tracks a "falling red packet" marketing dialog that lists coupon awards.
 * loadDialog checks a per-user show-frequency limit, then fetches the activity. handleLoadedInfo
 * checks the reply, expands the awards into awardList and loads the top and background images in a
 * coroutine. createDialog builds the dialog once both image flags are set. The listeners
 * registered in init read redPacketInfo and pageContent when they fire, to choose event codes,
 * open links and trigger receiveRedPacket. receiveRedPacket claims manual-mode prizes and
 * refreshes the open dialog with the returned list.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hello.pet.R
import com.cytavel.advertbundle.netapi.client.AdvertNetClient
import com.cytavel.advertbundle.operationdialog.LoadDialogCallBack
import com.cytavel.advertbundle.operationdialog.basedialog.AdDialogChangedListener
import com.cytavel.advertbundle.operationdialog.basedialog.OperationDialog
import com.cytavel.advertbundle.operationdialog.dialogfactory.AdDialogRequestService
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.api.FallRedPacketDialogActivityRequest
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.api.NewRedPacketDialogRequest
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.api.RecieveNewRedPackageRequest
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.entity.AwardBean
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.entity.FallRedPacketInfo
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.entity.NewPageContentBean
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.view.FallRedPacketDialog
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.view.NewRedPacketDialog
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.view.adapter.NewRedPacketListAdapter
import com.cytavel.advertbundle.ubt.UbtModel
import com.cytavel.advertbundle.utils.AdTipUtils
import com.cytavel.advertbundle.utils.AdUbtUtils
import com.cytavel.advertbundle.utils.BusinessTypeUtils
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.bundlelibrary.util.Base64
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.imageloader.ImageLoaderManager
import com.cytavel.imageloader.ImageStrategy
import com.cytavel.magiccube.utils.LottieHelper
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.utils.JsonUtils
import com.cytavel.ui.widget.HMUIToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 天降红包弹窗
 */
class NewRedPackageOperation(context: Context) : OperationDialog(context) {

    /** 天降红包来源渠道 */
    private var visitSource: String? = null

    /** 天降红包来源场景 */
    private var scene: String? = null

    /** 动态页面内容信息 */
    private var pageContent: NewPageContentBean? = null

    /** 天降红包活动信息 */
    private var redPacketInfo: FallRedPacketInfo? = null

    /** 天降红包发放后的优惠券列表 */
    private var awardList = arrayListOf<AwardBean>()

    /** 顶部图片是否就绪：true为已就绪、false未就绪 */
    @Volatile
    private var topImageReady = false

    /** 底部背景图是否就绪：true为已就绪、false未就绪 */
    @Volatile
    private var contentReady = false

    /** 顶部图片 */
    private var topBackground: Drawable? = null

    /**
     * One builder serves the whole lifetime: init attaches every listener to it, and createDialog
     * later fills in the content and calls create() on it.
     */
    private val dialogBuilder: NewRedPacketDialog.Builder = NewRedPacketDialog.Builder(context)

    /**
     * 天降红包弹窗上报公共参数
     */
    private val actionInfo: HashMap<String, String> by lazy {
        // Shared tracking parameters. They start with the channel only. loadDialog adds
        // businessDepartment and businessPageId, and handleLoadedInfo adds activityname and
        // activitycode, so events sent before loading finishes carry fewer keys.
        hashMapOf("activitychannel" to "app")
    }

    /**
     * base64编码的用户信息
     */
    private val base64User: String? by lazy {
        // The login info is encoded as UTF-8 bytes and then Base64. With no login info the value
        // is null, and string concatenation then puts the literal text "null" into countConfig and
        // timeConfig.
        val userBytes = DBAccessor.getInstance().userAccessor.loginInfo?.toByteArray(charset("utf-8"))
        if (userBytes != null) {
            Base64.encode(userBytes, 0, userBytes.size)
        } else {
            null
        }
    }

    /**
     * 天降红包业务类型
     */
    private val businessType: String by lazy {
        "${tag ?: BusinessTypeUtils.getBusinessType(state)}$visitSource"
    }

    /**
     * 天降红包显示次数限制的存储key
     */
    private val countConfig: String by lazy {
        "last_fall_red_packet_dialog_count" + businessType + base64User
    }

    /**
     * 天降红包显示时间限制的存储key
     */
    private val timeConfig: String by lazy {
        "last_fall_red_packet_dialog_time" + businessType + base64User
    }

    /**
     * The listeners are attached before any data exists. Each reads redPacketInfo and pageContent
     * at the moment the event fires, so it sees whatever handleLoadedInfo or receiveRedPacket last
     * stored.
     */
    init {
        dialogBuilder.setDialogChangedListener(object : AdDialogChangedListener {
            override fun onShow() {
                trackDialogShow()
                // The show is counted against the frequency limit here only when prizes are sent
                // automatically. In manual mode the count is recorded in receiveRedPacket, and
                // only after a successful claim.
                if (redPacketInfo?.autoSendPrize == true) {
                    AdTipUtils.recordShow(context, countConfig, timeConfig)
                }
                addPageViewEvent(actionInfo)
            }

            override fun onDismiss() {}
        })

        // The adapter reports each visible item here, and trackItemSticky sends both the button
        // exposure and the pinned-item exposure for it.
        dialogBuilder.bindReportInter(object : NewRedPacketListAdapter.ReportInter {
            override fun reportItemShowing(position: Int, item: AwardBean) {
                trackItemSticky(position, item)
            }

        })

        dialogBuilder.bindOnDialogOtherClickListener(object : NewRedPacketDialog.OnDialogOtherClickListener {
            override fun onHeaderImageClick() {
                // There are three variants: autosends when the prize was auto-sent, manuallygets2
                // when pageContent.showTemporary() is true, and manuallygets1 otherwise.
                val eventCode = if (redPacketInfo?.autoSendPrize == true) {
                    "APP_fallingbag_popup_autosends_headPicture"
                } else if (pageContent?.showTemporary() == true) {
                    "APP_fallingbag_popup_manuallygets2_headPicture"
                } else {
                    "APP_fallingbag_popup_manuallygets1_headPicture"
                }
                addClickBtnEvent(eventCode, actionInfo)
            }
        })

        dialogBuilder.setFallRedPacketDialogClickListener(object : NewRedPacketDialog.FallRedPacketDialogClickListener {
            /**
             * 弹窗关闭
             */
            override fun onCloseDialog() {
                // Closing uses only two variants; the manuallygets2 case is not told apart from
                // manuallygets1 here.
                val eventCode = if (redPacketInfo?.autoSendPrize == true) {
                    "APP_fallingbag_popup_autosends_x"
                } else {
                    "APP_fallingbag_popup_manuallygets1_x"
                }
                addClickBtnEvent(eventCode, actionInfo)
            }

            /**
             * 弹窗上item的点击事件
             *
             * @param adapter 弹窗列表的adapter
             * @param view 点击的控件
             * @param position item的下标，为-1时不处理
             */
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Position indexes awardList, the expanded list given to the builder and later to
                // upDateDialogInfo. Position -1 is ignored.
                if (position == -1) {
                    return
                }
                val dataInfo = awardList[position]
                // Items without a targetUrl (for example a fixed image whose click type is not
                // clickable) do nothing: no event, no navigation, no dismiss.
                val targetUrl = dataInfo.targetUrl ?: return
                //额外参数
                val params = HashMap(actionInfo).apply {
                    put("batchCode", dataInfo.prizeCode ?: "")
                }
                // A click on the tvGoToUse view counts as "use coupon"; a click anywhere else on
                // the item is an item or image click.
                val isClickUse = view?.id == R.id.tvGoToUse
                var eventCode = ""
                // Example: auto-send mode with a tap on the fixed top image (isTopImage, not
                // tvGoToUse) gives autosends_stickPicture. A tap on an ordinary coupon body gives
                // "", so no event is sent, but navigation still happens.
                if (redPacketInfo?.autoSendPrize == true) {
                    eventCode = if (isClickUse) {
                        "APP_fallingbag_popup_autosends_couponToUse"
                    } else if (dataInfo.isTopImage) {
                        "APP_fallingbag_popup_autosends_stickPicture"
                    } else {
                        ""
                    }
                } else {
                    if (pageContent?.showTemporary() == true) {
                        eventCode = if (isClickUse) {
                            "APP_fallingbag_popup_manuallygets2_couponToUse"
                        } else if (dataInfo.isTopImage) {
                            "APP_fallingbag_popup_manuallygets2_stickPicture"
                        } else {
                            ""
                        }
                    } else {
                        eventCode = if (isClickUse) {
                            "APP_fallingbag_popup_manuallygets1_couponToUse"
                        } else if (dataInfo.isTopImage) {
                            "APP_fallingbag_popup_manuallygets1_stickPicture"
                        } else {
                            ""
                        }
                    }
                }
                // An empty code only skips tracking; the page is still opened below.
                if (eventCode.isNotBlank()) {
                    addClickBtnEvent(eventCode, params)
                }
                // The page is opened first and the dialog dismissed afterwards, for every
                // clickable item.
                WebStarter.from(context).setUrl(targetUrl).start()
                dialog?.dismiss()
            }

            /**
             * @param isReceived 是否已领取
             * @param hasReuseBtn 已领取弹窗是否保留使用按钮
             * @param url 跳转地址
             */
            override fun onReceive(isReceived: Boolean, hasReuseBtn: Boolean?, url: String?) {
                val eventCode: String
                // Already received: open the given url if there is one, then dismiss. hasReuseBtn
                // only selects the event variant.
                if (isReceived) {
                    //已领取
                    if (url != null) {
                        WebStarter.from(context).setUrl(url).start()
                    }
                    eventCode = if (hasReuseBtn == true) {
                        "APP_fallingbag_popup_manuallygets2_touse"
                    } else {
                        "APP_fallingbag_popup_manuallygets1_touse"
                    }
                    dialog?.dismiss()
                } else {
                    //待领取，调用领取接口
                    val callback = (dialog as? NewRedPacketDialog)?.getRecieveCallback()
                    // The codes come from the loaded activity. If either is null or empty,
                    // receiveRedPacket returns early and the callback is never invoked.
                    receiveRedPacket(redPacketInfo?.activityCode, redPacketInfo?.eventCode, callback)
                    eventCode = if (hasReuseBtn == true) {
                        "APP_fallingbag_popup_manuallygets2_gets"
                    } else {
                        "APP_fallingbag_popup_manuallygets1_gets"
                    }
                }
                // The click event is sent immediately, before the claim request has a result.
                addClickBtnEvent(eventCode, actionInfo)
            }

            /**
             * 弹窗点击拒绝回调
             *
             * @param isReceived 是否已领取
             */
            override fun onRefuse(isReceived: Boolean) {
                // Only manuallygets2 codes are used, whatever the send mode.
                val eventCode = if (isReceived) {
                    "APP_fallingbag_popup_manuallygets2_nouse"
                } else {
                    "APP_fallingbag_popup_manuallygets2_nogets"
                }
                addClickBtnEvent(eventCode, actionInfo)

            }

        })
    }

    /**
     * Reports exposure of an item's "use" button. Items where isShowGoToUseBtn() is false leave
     * all three fields empty, so the guard below sends nothing. The mode choice mirrors the click
     * handler: autosends, then manuallygets2 when showTemporary(), else manuallygets1.
     */
    private fun trackItemExpose(position: Int, data: AwardBean) {
        // 自动发放
        val category: String
        val cardId: String
        val content: String
        if (redPacketInfo?.autoSendPrize == true) {
            if (data.isShowGoToUseBtn()) {
                category = "APP_fallingbag_popup_autosends"
                cardId = "APP_fallingbag_popup_autosends_couponToUse"
                content = "APP_fallingbag_popup_autosends_couponToUse"
            } else {
                category = ""
                cardId = ""
                content = ""
            }

        } else {
            // 手动发送
            val cRetain = pageContent?.showTemporary() == true
            val combineADShow = data.isShowGoToUseBtn()
            if (cRetain) {
                if (combineADShow) {
                    category = "APP_fallingbag_popup_manuallygets2"
                    cardId = "APP_fallingbag_popup_manuallygets2_couponToUse"
                    content = "APP_fallingbag_popup_manuallygets2_couponToUse"
                } else {
                    category = ""
                    cardId = ""
                    content = ""
                }

            } else {
                if (combineADShow) {
                    category = "APP_fallingbag_popup_manuallygets1"
                    cardId = "APP_fallingbag_popup_manuallygets1_couponToUse"
                    content = "APP_fallingbag_popup_manuallygets1_couponToUse"
                } else {
                    category = ""
                    cardId = ""
                    content = ""
                }


            }
        }
        Logger.debugTagged("fhpfhp", "position: >> $position $content")

        // An event is sent only when at least one field is non-blank; every non-empty branch sets
        // all three fields.
        if (!category.isBlank() || !cardId.isBlank() || !content.isBlank()) {
            val event = ExposeEvent("market", category, cardId, content, 1)
            event.putBusinessInfo("activitycode", redPacketInfo?.activityCode)
            event.putBusinessInfo("activitychannel", "app")
            event.putBusinessInfo("activityname", redPacketInfo?.activityName)
            event.putBusinessInfo("batchCode", data.prizeCode)
            // Both values are filled in loadDialog. The "" fallbacks cover exposure reported
            // before that runs.
            event.putBusinessInfo("businessDepartment", actionInfo["businessDepartment"] ?: "")
            event.putBusinessInfo("businessPageId", actionInfo["businessPageId"] ?: "")

            HiUBT.getInstance().trackEvent(event)
        }
    }

    /**
     * Sends the button exposure first, then a second event for pinned items. isTop marks the first
     * coupon pinned by fixMidTop type 1, and isTopImage marks the fixed image inserted by type 0.
     */
    private fun trackItemSticky(position: Int, data: AwardBean) {
        trackItemExpose(position, data)

        // 自动发放
        val category: String
        // These defaults remain in effect only in the manuallygets2 top-image branch, which
        // assigns category alone. Every other branch overwrites all three fields.
        var cardId = "APP_fallingbag_popup_manuallygets2_stickPicture"
        var content = "APP_fallingbag_popup_manuallygets2_stickPicture"
        if (redPacketInfo?.autoSendPrize == true) {
            // isTop is tested before isTopImage, so an item carrying both flags is reported as a
            // pinned coupon.
            if (data.isTop) {
                category = "APP_fallingbag_popup_autosends"
                cardId = "APP_fallingbag_popup_autosends_stickCoupon"
                content = "APP_fallingbag_popup_autosends_stickCoupon"
            } else if (data.isTopImage) {
                category = "APP_fallingbag_popup_autosends"
                cardId = "APP_fallingbag_popup_autosends_stickPicture"
                content = "APP_fallingbag_popup_autosends_stickPicture"
            } else {
                category = ""
                cardId = ""
                content = ""
            }
        } else {
            val cRetain = pageContent?.showTemporary() == true
            if (cRetain) {
                if (data.isTop) {
                    category = "APP_fallingbag_popup_manuallygets2"
                    cardId = "APP_fallingbag_popup_manuallygets2_stickCoupon"
                    content = "APP_fallingbag_popup_manuallygets2_stickCoupon"
                } else if (data.isTopImage) {
                    category = "APP_fallingbag_popup_manuallygets2"
                } else {
                    category = ""
                    cardId = ""
                    content = ""
                }
            } else {
                if (data.isTop) {
                    category = "APP_fallingbag_popup_manuallygets1"
                    cardId = "APP_fallingbag_popup_manuallygets1_stickCoupon"
                    content = "APP_fallingbag_popup_manuallygets1_stickCoupon"
                } else if (data.isTopImage) {
                    category = "APP_fallingbag_popup_manuallygets1"
                    cardId = "APP_fallingbag_popup_manuallygets1_stickPicture"
                    content = "APP_fallingbag_popup_manuallygets1_stickPicture"
                } else {
                    category = ""
                    cardId = ""
                    content = ""
                }
            }
        }
        Logger.debugTagged("fhpfhp", "position: >> $position $content")

        if (!category.isBlank() || !cardId.isBlank() || !content.isBlank()) {
            val event = ExposeEvent("market", category, cardId, content, 1)
            event.putBusinessInfo("activitycode", redPacketInfo?.activityCode)
            event.putBusinessInfo("activitychannel", "app")
            event.putBusinessInfo("activityname", redPacketInfo?.activityName)
            event.putBusinessInfo("batchCode", data.prizeCode)
            event.putBusinessInfo("businessDepartment", actionInfo["businessDepartment"] ?: "")
            event.putBusinessInfo("businessPageId", actionInfo["businessPageId"] ?: "")

            HiUBT.getInstance().trackEvent(event)
        }
    }

    /**
     * 加载弹窗
     *
     * @param callback 回调信息
     */
    override fun loadDialog(callback: LoadDialogCallBack?) {
        //打印日志
        HiLogger.debug("${ubtModel.modelDesc}-------" + ubtPage?.pageDesc)

        //获取天降红包的渠道来源
        visitSource = extras?.getString("visit")

        //获取天降红包的场景，默认为2
        scene = extras?.getString("scene") ?: "2"

        //天降红包频率限制
        if (!AdTipUtils.canShow(context, countConfig, timeConfig, 1)) {
            // The businessType, countConfig and timeConfig values are computed lazily on first
            // use. They must first be read after visitSource has been assigned above, or the
            // stored keys would contain "null". canShow is asked with 1 against both keys; when it
            // refuses, loading fails with -1 and no request is sent.
            callback?.onLoadFailed(-1, "今天已经领取过天降红包奖励！")
            return
        }

        //业务类型
        val businessType = tag ?: BusinessTypeUtils.getBusinessType(state)
        // The value is computed again instead of reading the lazy businessType, so it does not
        // include visitSource.
        actionInfo["businessDepartment"] = businessType
        actionInfo["businessPageId"] = ubtPage?.pageId ?: ""

        // All network work runs in coroutineSupport. The callback is invoked later, from the
        // coroutine or from createDialog.
        coroutineSupport.launch {
            val eventCodeParams = hashMapOf(
                "department" to businessType,
                "fallingbagScene" to (scene ?: ""),
                "fallingbagVisit" to (visitSource ?: "")
            )
            // The "calling API" exposure is sent before the request, whichever endpoint type
            // selects.
            AdUbtUtils.exposeMarket(actionInfo["businessPageId"], "APP_fallingbag_callingAPI", eventCodeParams)

            var dialogRes: HiResponse<FallRedPacketInfo>? = null
            // Type 0 requests the new-dialog endpoint. Type 1 requests the activity endpoint with
            // contentModel's code ("" if absent). Any other type leaves dialogRes null, so the
            // callback is never invoked.
            when (type) {
                0 -> {
                    val request = NewRedPacketDialogRequest(businessType, visitSource, scene)
                    val service = AdvertNetClient.getMarketingService(AdDialogRequestService::class.java)
                    dialogRes = service.fetchNewRedPacketDialog(request).await()
                }

                1 -> {
                    val request = FallRedPacketDialogActivityRequest(
                        businessType,
                        visitSource,
                        contentModel?.code ?: "",
                        scene
                    )
                    val service = AdvertNetClient.getMarketingService(AdDialogRequestService::class.java)
                    dialogRes = service.fetchFallRedPacketActivity(request).await()
                }
                else -> {}
            }
            // A response that is neither isSuccess nor isApiFailed reaches no callback at all.
            dialogRes?.also {
                if (it.isSuccess) {
                    handleLoadedInfo(it.data, callback)
                } else if (it.isApiFailed) {
                    callback?.onLoadFailed(it.code, it.msg)
                }

            }
        }
    }

    /**
     * 获取加载到的数据
     *
     * @param info 加载返回信息
     * @param callback 回调
     */
    private fun handleLoadedInfo(info: FallRedPacketInfo?, callback: LoadDialogCallBack?) {
        // Each failure path below reports code -1 with a message and stops before the dialog is
        // built.
        if (info == null) {
            callback?.onLoadFailed(-1, "接口返回数据为空！")
            return
        }
        // Same business type as in loadDialog, without visitSource, used as the department for the
        // success exposure.
        val dialogType: String = tag ?: BusinessTypeUtils.getBusinessType(state)
        val fallRedPacketParams = hashMapOf(
            "department" to dialogType,
            "fallingbagScene" to (scene ?: ""),
            "fallingbagVisit" to (visitSource ?: "")
        )
        putActivityName(fallRedPacketParams, info) // 活动名

        fallRedPacketParams["activitycode"] = info.activityCode ?: "" // 活动编码
        AdUbtUtils.exposeMarket(actionInfo["businessPageId"], "APP_fallingbag_callingAPISuccess", fallRedPacketParams)

        // An auto-sent prize is already credited, so receiveSuccess is reported now with sendType
        // "1". Manual claims report sendType "2" in receiveRedPacket.
        if (info.autoSendPrize) {
            val sendParams = HashMap(fallRedPacketParams)
            sendParams["sendType"] = "1"
            AdUbtUtils.exposeMarket(actionInfo["businessPageId"], "APP_fallingbag_receiveSuccess", sendParams)
        }

        //获取优惠券信息列表
        val awardList = info.awardList
        // A null or empty award list fails here, before redPacketInfo or actionInfo are changed.
        if (awardList.isNullOrEmpty()) {
            callback?.onLoadFailed(-1, "接口返回优惠券列表为空！")
            return
        }

        // Stored before pageContent is parsed; if parsing fails below, redPacketInfo stays set
        // while pageContent stays null.
        redPacketInfo = info

        putActivityName(actionInfo, info)
        actionInfo["activitycode"] = info.activityCode ?: "" // 活动编码

        //获取优惠券信息
        val pageContent = JsonUtils.jsonToObject(info.pageContent, NewPageContentBean::class.java)
        // A null result from parsing the pageContent JSON is reported as missing UI info.
        if (pageContent == null) {
            callback?.onLoadFailed(-1, "接口返回UI信息为空！")
            return
        }

        // The page id follows the same three-way choice as the event codes and is stored on the
        // shared ubtPage used by later events.
        ubtPage?.apply {
            categoryId = "market"
            pageId = if (info.autoSendPrize) "APP_fallingbag_popup_autosends" else if (pageContent.showTemporary()) "APP_fallingbag_popup_manuallygets2" else "APP_fallingbag_popup_manuallygets1"
        }
        this.pageContent = pageContent

        //处理hitNum的数据
        expandAwardsByHits(pageContent, info.awardList, this.awardList)

        //获取资源文件的url地址，处理顶部图片样式
        coroutineSupport.launch {
            // The top image and the background image are loaded one after the other in this
            // coroutine. Each completed branch sets its flag and calls createDialog, which builds
            // only once both flags are true.
            val topImgJson = pageContent.topBgNew?.topImgJson
            topImgJson?.also {
                //lottie资源初始化逻辑
                if (it.endsWith(".json")) {
                    // The Lottie completion sets the flag and tries to build.
                    LottieHelper.loadLottie(context, it) {
                        topImageReady = true
                        createDialog(this@NewRedPackageOperation.awardList, info, pageContent, callback)
                    }
                } else {
                    //图片加载逻辑
                    val topImage = withContext(Dispatchers.IO) {
                        // The drawable is loaded on the IO dispatcher, with error resource 0, and
                        // then stored as topBackground for the builder.
                        ImageLoaderManager.loadDrawable(
                            ImageStrategy.builderWithErrorRes(0).toRequest(it), context
                        )
                    }
                    this@NewRedPackageOperation.topBackground = topImage
                    topImageReady = true
                    createDialog(this@NewRedPackageOperation.awardList, info, pageContent, callback)

                }
            }

            //如果没有顶部图片就需要设置状态为已加载完成，不加载此图片
            if (topImgJson == null) {
                // With no top resource the flag is set here without calling createDialog, because
                // the background step below always calls it.
                topImageReady = true
            }

            //处理中间ui背景部分
            val bottomImgJson = pageContent.footBg?.backgroundImage
            // The background is loaded on IO; its flag is set only after loadDrawable returns.
            // createDialog switches to the main thread on its own.
            bottomImgJson?.also {
                //加载远程图片逻辑
                withContext(Dispatchers.IO) {
                    ImageLoaderManager.loadDrawable(
                        ImageStrategy.builderWithErrorRes(0).toRequest(it), context
                    )
                    contentReady = true
                    createDialog(this@NewRedPackageOperation.awardList, info, pageContent, callback)
                }
            }

            //如果没有背景图就需要设置状态为已加载完成，不加载此图片
            if (bottomImgJson == null) {
                // With no background image the flag is set at once. This call builds the dialog if
                // the top image is already ready.
                contentReady = true
                createDialog(this@NewRedPackageOperation.awardList, info, pageContent, callback)
            }
        }
    }

    /**
     * 资源都已就绪时创建弹窗并通知加载成功
     */
    private fun createDialog(
        awardList: List<AwardBean>?,
        info: FallRedPacketInfo,
        pageContent: NewPageContentBean?,
        callback: LoadDialogCallBack?
    ) {
        // Runs on the main thread. It can be called up to twice, once per image. Example: the top
        // image finishes first (top true, content false), so nothing happens; the background then
        // finishes, both flags are true, and the dialog is built.
        GlobalScope.launch(Dispatchers.Main) {
            // Once a dialog exists, later calls return, so onLoadSuccess fires at most once per
            // operation.
            if (this@NewRedPackageOperation.dialog != null) return@launch
            // Both flags must be true; a call with either flag still false returns without
            // building.
            if (topImageReady && contentReady) {
                val dialog = dialogBuilder
                    .setDrawable(topBackground)
                    .setComponentKey(info.componentKey)
                    .setAutoSendPrize(info.autoSendPrize)
                    .setPageContent(pageContent)
                    .setAwardList(awardList)
                    .create()
                this@NewRedPackageOperation.dialog = dialog
                // The dialog is stored before success is reported, so listeners that use dialog
                // find it set.
                callback?.onLoadSuccess(this@NewRedPackageOperation)
            }
        }
    }

    /**
     * 处理awardBean，用hitNum来增多对应awardBean数量
     *
     * @param content UI组件信息
     * @param linkList 优惠券信息
     * @param newAwardList 增加完数据的处理完的list
     */
    private fun expandAwardsByHits(content: NewPageContentBean?, linkList: List<AwardBean>?, newAwardList: List<AwardBean>?) {
        // With any argument null, nothing is added and no pinning is done.
        if (content == null || newAwardList == null || linkList == null) {
            return
        }
        for (bean: AwardBean in linkList) {
            // Only a mutable ArrayList can be filled. For any other list type the loop stops, and
            // the type-0 image below is also skipped.
            if (newAwardList !is ArrayList) {
                break
            }
            //hit命中,按hitNum添加多份数据
            if (bean.hitNum > 1) {
                repeat(bean.hitNum) {
                    newAwardList.add(bean)
                }
            } else {
                newAwardList.add(bean)
            }
        }
        // Without fixMidTop the list is just the expanded awards.
        if (content.fixMidTop == null) {
            return
        }
        when (content.fixMidTop?.type) {
            // Type 0 puts a synthetic image item at index 0, which shifts every coupon's position
            // by one. It gets a targetUrl only when judgeClickable accepts the click type;
            // otherwise clicks on it do nothing.
            0 -> {
                val fixBean = AwardBean().apply {
                    adUrl = content.fixMidTop?.fixedImgJson
                    awardType = 0
                    isTopImage = true
                    content.fixMidTop?.clickType?.also {
                        if (content.judgeClickable(it)) {
                            targetUrl = content.fixMidTop?.targetUrl?.app
                        }
                    }
                }
                if (newAwardList is ArrayList) {
                    newAwardList.add(0, fixBean)
                }
            }
            //将第一个优惠券置顶
            1 -> if (newAwardList.isNotEmpty()) {
                // Type 1 pins the first expanded award instead of inserting anything.
                newAwardList[0]?.isTop = true
            }
        }
    }

    /**
     * 用户在天降红包弹窗中点击立即领取
     *
     * @param activityCode 活动编码
     * @param eventCode 事件编码
     */
    private fun receiveRedPacket(activityCode: String?, eventCode: String?, callback: NewRedPacketDialog.ReceieveCallback?) {
        // Same department as in loadDialog, without visitSource.
        val dialogType = tag ?: BusinessTypeUtils.getBusinessType(state)
        // 优惠券已经入账
        val fallRedPacketParams = hashMapOf(
            "department" to dialogType,
            "fallingbagScene" to (scene ?: ""),
            "fallingbagVisit" to (visitSource ?: "")
        )
        putActivityName(fallRedPacketParams, redPacketInfo) // 活动名
        fallRedPacketParams["activitycode"] = activityCode ?: "" // 活动编码
        fallRedPacketParams["sendType"] = "2"
        // receiveSuccess with sendType "2" is reported before the request, and before the codes
        // are checked below.
        AdUbtUtils.exposeMarket(actionInfo["businessPageId"], "APP_fallingbag_receiveSuccess", fallRedPacketParams)

        // Missing codes return without invoking callback, so the dialog gets no result for this
        // tap.
        if (activityCode.isNullOrEmpty() || eventCode.isNullOrEmpty()) {
            return
        }

        coroutineSupport.launch {
            val request = RecieveNewRedPackageRequest(
                activityCode,
                dialogType,
                eventCode,
                scene ?: "2",
            )
            val service = AdvertNetClient.getMarketingService(AdDialogRequestService::class.java)
            val result = service.receiveNewRedPacket(request).await()
            if (result.isSuccess) {
                val redPacketInfo = result.data
                val receivedList = redPacketInfo?.awardList
                // awardList is replaced by a fresh list built from the claim response, with the
                // same hit expansion and fixMidTop handling. onItemClick indexes this new list
                // from then on.
                awardList = arrayListOf()
                expandAwardsByHits(pageContent, receivedList, awardList)
                (dialog as NewRedPacketDialog).upDateDialogInfo(awardList)
                // A successful manual claim counts toward the show limit checked in loadDialog.
                AdTipUtils.recordShow(context, countConfig, timeConfig)
            } else {
                if (result.isApiFailed) {
                    // Only API failures show a toast; other failures are silent apart from the
                    // callback.
                    HMUIToast.toast(context, result.msg)
                }
            }
            // Reached after every request whatever the outcome, so the dialog always learns
            // whether the claim succeeded.
            callback?.onResponse(result.isSuccess)
        }
    }

    /**
     * Writes the activity name, or "" when info or its name is null, so the map never holds a null
     * value.
     */
    private fun putActivityName(fallRedPacketParams: HashMap<String, String>, info: FallRedPacketInfo?) {
        // 活动名
        fallRedPacketParams["activityname"] = info?.activityName ?: ""
    }


    /**
     * 弹窗曝光
     */
    private fun trackDialogShow() {

        // Every branch sets all three fields, so the guard below always passes and a show event is
        // sent on each onShow.
        val category: String
        var cardId = ""
        var content = ""
        if (redPacketInfo?.autoSendPrize == true) {
            category = "APP_fallingbag_popup_autosends"
            cardId = "APP_fallingbag_popup_autosends_headPicture"
            content = "APP_fallingbag_popup_autosends_headPicture"
        } else {
            // 手动领取
            val cRetain = pageContent?.showTemporary() == true
            if (cRetain) {
                category = "APP_fallingbag_popup_manuallygets2"
                cardId = "APP_fallingbag_popup_manuallygets2_headPicture"
                content = "APP_fallingbag_popup_manuallygets2_headPicture"
            } else {
                category = "APP_fallingbag_popup_manuallygets1"
                cardId = "APP_fallingbag_popup_manuallygets1_headPicture"
                content = "APP_fallingbag_popup_manuallygets1_headPicture"
            }
        }

        Logger.debugTagged("fhpfhp", "dialog show >> $content")
        // Unlike the item events, this one carries no batchCode, because it describes the whole
        // dialog.
        if (!category.isBlank() || !cardId.isBlank() || !content.isBlank()) {
            val event = ExposeEvent("market",
                category,
                cardId,
                content,
                1)
            event.putBusinessInfo("activitycode", redPacketInfo?.activityCode)
            event.putBusinessInfo("activitychannel", "app")
            event.putBusinessInfo("activityname", redPacketInfo?.activityName)
            event.putBusinessInfo("businessDepartment", actionInfo["businessDepartment"] ?: "")
            event.putBusinessInfo("businessPageId", actionInfo["businessPageId"] ?: "")

            HiUBT.getInstance().trackEvent(event)

        }
    }


    /**
     * 创建UbtModel
     */
    override fun createUbtModel(): UbtModel = UbtModel(null, "营销弹窗天降红包")

}
