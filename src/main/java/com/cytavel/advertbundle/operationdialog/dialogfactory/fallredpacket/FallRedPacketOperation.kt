/*
 * Loads and shows a falling red packet marketing dialog. loadDialog checks a per-user show limit
 * and sends one of two marketing requests, chosen by type. dispatchResult checks the response,
 * expands the award list, parses the page-content JSON, loads the header image on the IO
 * dispatcher and builds the dialog before it reports success. The listeners set in init log click
 * events, and a manual claim goes to receiveFallRedPacket, which posts the claim and refreshes the
 * dialog. The listeners read info, awardList and actionInfo, which dispatchResult fills, so they
 * only make sense after a load has succeeded.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cytavel.advertbundle.netapi.client.AdvertNetClient
import com.cytavel.advertbundle.operationdialog.LoadDialogCallBack
import com.cytavel.advertbundle.operationdialog.basedialog.AdDialogChangedListener
import com.cytavel.advertbundle.operationdialog.basedialog.OperationDialog
import com.cytavel.advertbundle.operationdialog.dialogfactory.AdDialogRequestService
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.api.FallRedPacketDialogActivityRequest
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.api.FallRedPacketDialogRequest
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.api.ParamBean
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.api.ReceiveFallRedRacketRequest
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.entity.AwardBean
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.entity.FallRedPacketInfo
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.entity.RedPacketPageContentBean
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.view.FallRedPacketDialog
import com.cytavel.advertbundle.ubt.UbtModel
import com.cytavel.advertbundle.utils.AdTipUtils
import com.cytavel.advertbundle.utils.AdUbtUtils
import com.cytavel.advertbundle.utils.BusinessTypeUtils
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.bundlelibrary.util.Base64
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.imageloader.ImageLoaderManager
import com.cytavel.imageloader.ImageStrategy
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.utils.JsonUtils
import com.cytavel.ui.widget.HMUIToast
import java.nio.charset.Charset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FallRedPacketOperation(context: Context) : OperationDialog(context) {

    /**
     * The listeners are attached once in init, and each create call in dispatchResult turns this
     * builder's settings into the dialog.
     */
    private val dialogBuilder: FallRedPacketDialog.Builder = FallRedPacketDialog.Builder(context)

    /**
     * Entries are appended, one per unit of an award's amount, so the list position seen in
     * onItemChildClick is used directly as an index here.
     */
    private val awardList = mutableListOf<AwardBean>()
    private var scene: String? = null
    private var visit: String? = null
    private var info: FallRedPacketInfo? = null
    /**
     * Starts with activitychannel=app. loadDialog adds businessDepartment and businessPageId,
     * dispatchResult adds activityname and activitycode, and every click event sends the whole
     * map.
     */
    private val actionInfo by lazy { hashMapOf(Pair("activitychannel", "app")) }
    /**
     * Base64 of the UTF-8 login info, or null when there is none. It makes the show-limit keys
     * specific to each user.
     */
    private val base64User by lazy {
        DBAccessor.getInstance().getUserAccessor().getLoginInfo()?.toByteArray(Charset.forName("utf-8"))
            ?.run { Base64.encode(this, 0, size) }
    }
    /**
     * Uses tag when it is set and otherwise derives the type from state, the same rule used for
     * department elsewhere.
     */
    private val businessType: String by lazy {
        tag ?: BusinessTypeUtils.getBusinessType(state)
    }
    /**
     * Both keys are lazy, so they are fixed on first use. That first use is canShow in loadDialog,
     * after visit has been read. A null visit or user adds the text "null" to the key.
     */
    private val countConfig by lazy { "last_fall_red_packet_dialog_count" + businessType + visit + base64User }
    private val timeConfig by lazy { "last_fall_red_packet_dialog_time" + businessType + visit + base64User }

    init {
        dialogBuilder.setDialogChangedListener(object : AdDialogChangedListener {
            override fun onShow() {
                // Only auto-send dialogs count on show. A manual claim is counted after the claim
                // succeeds in receiveFallRedPacket.
                if (info?.autoSendPrize == true) {
                    //展示
                    AdTipUtils.recordShow(context, countConfig, timeConfig)
                }
                addPageViewEvent(actionInfo)
            }

            override fun onDismiss() {}
        })
        dialogBuilder.setFallRedPacketDialogClickListener(object : FallRedPacketDialog.FallRedPacketDialogClickListener {
            override fun onCloseDialog() {
                // The close event id depends on whether the prize was sent automatically.
                val pageId = if (info?.autoSendPrize == true) "APP_fallingbag_popup_autosends_x"
                else "APP_fallingbag_popup_manuallygets1_x"
                addClickBtnEvent(pageId, actionInfo)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Assumes the adapter lists awards in the same order as awardList, which was
                // passed to the builder by setAwardList.
                val awardBean = awardList[position]
                awardBean.targetUrl?.let { url ->
                    WebStarter.from(context)
                        .setUrl(url)
                        .start()
                }
                dialog?.dismiss()
                addClickBtnEvent("APP_fallingbag_popup_autosends_touse", actionInfo)
            }

            override fun onReceive(isReceived: Boolean, hasReuseBtn: Boolean?, url: String?) {
                // When isReceived is true, the claim is done: open the award URL, dismiss the
                // dialog and log "touse". Otherwise start the claim and log "gets". If hasReuseBtn
                // is true, the two-button "2" ids are used.
                val targetPageId = if (isReceived) {
                    url?.let {
                        WebStarter.from(context)
                            .setUrl(it)
                            .start()
                    }
                    dialog?.dismiss()
                    if (hasReuseBtn == true) "APP_fallingbag_popup_manuallygets2_touse" else "APP_fallingbag_popup_manuallygets1_touse"
                } else {
                    // The callback comes from the dialog so the claim result reaches it. It is
                    // null if dialog is not a FallRedPacketDialog.
                    val recieveCallback = (dialog as? FallRedPacketDialog)?.getRecieveCallback()
                    receiveFallRedPacket(info?.activityCode, info?.componentKey, recieveCallback)
                    val targetPageId = if (hasReuseBtn == true) "APP_fallingbag_popup_manuallygets2_gets" else "APP_fallingbag_popup_manuallygets1_gets"
                    targetPageId
                }
                //点击
                addClickBtnEvent(targetPageId, actionInfo)
            }

            override fun onRefuse(isReceived: Boolean) {
                val pageId = if (isReceived) "APP_fallingbag_popup_manuallygets2_nouse" else "APP_fallingbag_popup_manuallygets2_nogets"
                addClickBtnEvent(pageId, actionInfo)
            }

        })
    }

    override fun loadDialog(callBack: LoadDialogCallBack?) {
        HiLogger.debug("${ubtModel.modelDesc}-------${ubtPage?.pageDesc}")
        // scene falls back to "2" when extras are missing or lack the key.
        scene = extras?.getString("scene") ?: "2"
        visit = extras?.getString("visit")
        // Returns before any event or request when AdTipUtils.canShow rejects these keys with a
        // limit argument of 1.
        if (AdTipUtils.canShow(context, countConfig, timeConfig, 1).not()) {
            callBack?.onLoadFailed(-1, "今天已经领取过天降红包奖励！")
            return
        }
        val department = tag ?: BusinessTypeUtils.getBusinessType(state)
        actionInfo["businessDepartment"] = department
        actionInfo["businessPageId"] = ubtPage?.pageId ?: ""
        coroutineSupport.launch {
            AdUbtUtils.exposeMarket(actionInfo["businessPageId"], "APP_fallingbag_callingAPI", hashMapOf(
                Pair("department", department),
                Pair("fallingbagScene", scene ?: ""),
                Pair("fallingbagVisit", visit ?: "")
            ))
            // Type 0 requests the dialog by department, visit and scene. Type 1 also sends the
            // content model code, or "" if there is none. Any other type gives a null response,
            // and then the callback is never called.
            val response = when (type) {
                0 -> {
                    AdvertNetClient.getMarketingService(AdDialogRequestService::class.java)
                        .fetchFallRedPacketDialog(FallRedPacketDialogRequest(
                            department,
                            visit,
                            scene
                        ))
                        .await()
                }
                1 -> {
                    AdvertNetClient.getMarketingService(AdDialogRequestService::class.java)
                        .fetchFallRedPacketActivity(
                            FallRedPacketDialogActivityRequest(department,
                                visit, contentModel?.code ?: "", scene))
                        .await()
                }
                else -> null
            }
            // A response that is neither a success nor an API failure leaves the callback
            // uncalled.
            response?.run {
                if (isSuccess()) {
                    dispatchResult(data as FallRedPacketInfo?, callBack)
                } else if (isApiFailed()) {
                    callBack?.onLoadFailed(code, msg)
                }
            }
        }
    }

    private fun dispatchResult(info: FallRedPacketInfo?, callBack: LoadDialogCallBack?) {
        // Each check below reports -1 with its own message and stops the load.
        if (null == info) {
            callBack?.onLoadFailed(-1, "接口返回数据为空！")
            return
        }
        val department = tag ?: BusinessTypeUtils.getBusinessType(state)
        val map = hashMapOf(
            Pair("department", department),
            Pair("fallingbagScene", scene ?: ""),
            Pair("fallingbagVisit", visit ?: ""),
            Pair("activityname", info.title ?: ""),
            Pair("activitycode", info.activityCode ?: ""),
        )
        AdUbtUtils.exposeMarket(actionInfo["businessPageId"], "APP_fallingbag_callingAPISuccess", map)
        // An automatic prize is logged as received (sendType 1) when the data arrives, before the
        // award list is checked. Manual claims log sendType 2 later.
        if (info.autoSendPrize) {
            val resultMap = HashMap(map)
            resultMap["sendType"] = "1"
            AdUbtUtils.exposeMarket(actionInfo["businessPageId"], "APP_fallingbag_receiveSuccess", resultMap)
        }
        val awards = info.awardList
        if (awards.isNullOrEmpty()) {
            callBack?.onLoadFailed(-1, "接口返回优惠券列表为空！")
            return
        }
        // info is stored only once the awards are known to be non-empty, because the listeners
        // read it.
        this.info = info
        actionInfo["activityname"] = info.title ?: ""//活动名称
        actionInfo["activitycode"] = info.activityCode ?: ""//活动code
        // For example, an award with amount 3 adds three copies, and an amount of 0 or 1 adds one.
        awards.forEach {
            if (it.amount > 1) {
                repeat(it.amount) { _ ->
                    awardList.add(it)
                }
            } else {
                awardList.add(it)
            }
        }
        // The page layout comes from the pageContent JSON, and a parse that gives null ends the
        // load.
        val bean = JsonUtils.jsonToObject(info.pageContent, RedPacketPageContentBean::class.java)
        if (null == bean) {
            callBack?.onLoadFailed(-1, "接口返回UI信息为空！")
            return
        }
        ubtPage?.categoryId = "market"
        // Auto-send gets its own page id. Manual dialogs pick an id by showTemporary, which
        // switches between one and two buttons.
        ubtPage?.pageId = if (info.autoSendPrize) {
            "APP_fallingbag_popup_autosends"//自动发放
        } else {
            if (bean.showTemporary) {
                "APP_fallingbag_popup_manuallygets2"//2个按钮 点击领取/临时征用
            } else {
                "APP_fallingbag_popup_manuallygets1"//1个按钮 点击领取
            }
        }
        coroutineSupport.launch {
            // Loads the image off the main thread. The drawable is null when the image URL is
            // absent.
            val drawable = withContext(Dispatchers.IO) {
                bean.tianjianghongbaoImg?.let { url ->
                    ImageLoaderManager.loadDrawable(ImageStrategy.builderWithErrorRes(0).toRequest(url), context)
                }
            }
            // The headings from the response win, and the titles from the page content are only
            // fallbacks.
            dialog = (
                dialogBuilder.setDrawable(drawable)
                    .setDialogTitle(info.mainHeading ?: bean.title)
                    .setTitleColor(bean.titleColor)
                    .setDialogDesc(info.subHeading ?: bean.subtitle)
                    .setDescColor(bean.subtitleColor)
                    .setComponentKey(info.componentKey)
                    .setAutoSendPrize(info.autoSendPrize)//是否自动发放优惠券
                    .setPageContent(bean)
                    .setAwardList(awardList)
                    .create()
            )
            // Success is reported only after dialog has been assigned, so callers can show it.
            callBack?.onLoadSuccess(this@FallRedPacketOperation)
        }
    }

    private fun receiveFallRedPacket(
        activityCode: String?,
        componentKey: String?,
        receieveCallback: FallRedPacketDialog.ReceieveCallback?,
    ) {
        val department = tag ?: BusinessTypeUtils.getBusinessType(state)
        val map = hashMapOf(
            Pair("department", department),
            Pair("fallingbagScene", scene ?: ""),
            Pair("fallingbagVisit", visit ?: ""),
            Pair("activityname", info?.title ?: ""),
            Pair("activitycode", activityCode ?: ""),
            Pair("sendType", "2"),
        )
        // This event is logged before the codes are checked, so it is sent even when no claim
        // request follows.
        AdUbtUtils.exposeMarket(actionInfo["businessPageId"], "APP_fallingbag_receiveSuccess", map)
        // Missing codes return without calling receieveCallback.
        if (activityCode.isNullOrEmpty() || componentKey.isNullOrEmpty()) {
            return
        }
        coroutineSupport.launch {
            // The request body carries the activity code plus a JSON string built from ParamBean.
            val request = ReceiveFallRedRacketRequest(
                activityCode,
                JsonUtils.objectToJson(ParamBean(activityCode, componentKey))
            )
            val response = AdvertNetClient.getMarketingService(AdDialogRequestService::class.java)
                .receiveFallRedPacket(request)
                .await()
            if (response.isSuccess()) {
                (dialog as FallRedPacketDialog).upDateDialogInfo()
                AdTipUtils.recordShow(context, countConfig, timeConfig)
            } else if (response.isApiFailed()) {
                HMUIToast.toast(context, response.msg)
            }
            // Every request that gets a response reports its success flag back to the dialog.
            receieveCallback?.onResponse(response.isSuccess())
        }
    }

    /**
     * 页面描述
     */
    override fun createUbtModel(): UbtModel {
        // The first argument is null, and the second is the description of this marketing popup.
        return UbtModel(
            null,
            "营销弹窗天降红包"
        )
    }
}
