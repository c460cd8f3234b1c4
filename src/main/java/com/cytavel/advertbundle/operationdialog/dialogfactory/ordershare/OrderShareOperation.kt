/*
 * Loads and shows a red-packet dialog for sharing an order. loadDialog reads the order id and
 * optional tracking fields from extras, then calls the marketing service in a coroutine. On
 * success it adds activity code and name to businessInfo and passes the page content to
 * createDialog, which loads the pop image off the main thread, picks pageId, builds the dialog and
 * reports success. The listeners set in init read pageId and businessInfo when events fire, so
 * they see the values stored during loading.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.ordershare

import android.content.Context
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.hello.pet.R
import com.cytavel.advertbundle.Advert
import com.cytavel.advertbundle.netapi.client.AdvertNetClient
import com.cytavel.advertbundle.operationdialog.LoadDialogCallBack
import com.cytavel.advertbundle.operationdialog.basedialog.AdDialogChangedListener
import com.cytavel.advertbundle.operationdialog.basedialog.OperationDialog
import com.cytavel.advertbundle.operationdialog.dialogfactory.AdDialogRequestService
import com.cytavel.advertbundle.operationdialog.dialogfactory.ordershare.model.api.ShareRedPacketRequest
import com.cytavel.advertbundle.operationdialog.dialogfactory.ordershare.model.entity.PageContentBean
import com.cytavel.advertbundle.operationdialog.dialogfactory.ordershare.view.ShareRedPacketDialog
import com.cytavel.advertbundle.ubt.UbtModel
import com.cytavel.advertbundle.utils.AdUbtUtils
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.imageloader.ImageLoaderManager
import com.cytavel.imageloader.ImageStrategy
import com.cytavel.imageloader.constant.Config
import com.cytavel.networking.http.core.await

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OrderShareOperation(context: Context) : OperationDialog(context) {

    /**
     * Listeners are attached once in init; each createDialog call sets the per-load fields on this
     * same builder before create().
     */
    private val shareBuilder: ShareRedPacketDialog.Builder =
        ShareRedPacketDialog.Builder(context)
    private var orderGuid: String? = null

    /**
     * Holds the bundle's businessInfo entries plus activitycode and activityname; it is never
     * cleared, so a later load overwrites or adds keys.
     */
    private val businessInfo = HashMap<String, String>()
    private var pageId: String = "" // 创建弹窗时根据 shareEntry 设置

    /*
    * 读取参数：orderGuid 为必填，businessInfo 可选
    * */
    private fun loadArguments(bundle: Bundle?, back: LoadDialogCallBack?) {
        // A null bundle throws instead of going through the callback.
        if (bundle == null) {
            throw NullPointerException("Bundle can not be empty!")
        }
        if (bundle.containsKey("orderGuid")) {
            orderGuid = bundle.getString("orderGuid")
        }
        // Covers both a missing key and an empty string; the failure is reported with code -1.
        if (orderGuid.isNullOrEmpty()) {
            back?.onLoadFailed(-1, "orderGuid can not be empty!")
            return
        }
        if (bundle.containsKey("businessInfo")) {
            // The `as` cast throws ClassCastException if the stored value is not a HashMap.
            val extraInfo =
                bundle.getSerializable("businessInfo") as HashMap<String, String>
            businessInfo.putAll(extraInfo)
        }
    }

    init {
        // Both listeners read pageId and businessInfo only when a click or show happens, not when
        // they are registered.
        shareBuilder.setShareClickListener(object : ShareRedPacketDialog.OrderShareClickListener {
            override fun onUbtEvent(contentId: String) {
                AdUbtUtils.clickButton("platform", pageId, contentId, businessInfo)
            }
        })
        shareBuilder.setDialogChangedListener(object : AdDialogChangedListener {
            override fun onShow() {
                AdUbtUtils.pageView("platform", pageId, businessInfo)
            }

            override fun onDismiss() {
            }
        })
    }

    private fun createDialog(pageContentBean: PageContentBean, back: LoadDialogCallBack?) {
        coroutineSupport.launch {
            // A null drawable from the loader falls back to the bundled red-packet image. A null
            // popImg is requested as an empty URL.
            val drawable = withContext(Dispatchers.IO) {
                val urlPopImg = pageContentBean.popImg ?: ""
                // shareEntry 1 scales the image with FIT_CENTER; any other value uses the
                // error-resource strategy with 0.
                val strategyBuilder = if (pageContentBean.shareEntry == 1) {
                    ImageStrategy.Builder().withScale(Config.SCALE.FIT_CENTER)
                } else {
                    ImageStrategy.builderWithErrorRes(0)
                }
                val request = strategyBuilder.toRequest(urlPopImg)
                ImageLoaderManager.loadDrawable(request, context)
            } ?: ContextCompat.getDrawable(context, R.drawable.ad_ride_over_dialog_share_redpacket)
            // Uses the same shareEntry test as the image choice, so shareEntry 1 gives the big
            // image-button page id.
            pageId = if (pageContentBean.shareEntry == 1) {
                "sharingpackets_Inviter_imagebuttonbig_app"
            } else {
                "sharingpackets_Inviter_sharebutton_app"
            }
            // pageId is assigned before create() so the dialog and later tracking events use the
            // same id.
            dialog = shareBuilder.setPageId(pageId).setHashMap(businessInfo)
                .setDrawable(drawable).setPageContentBean(pageContentBean).create()
            back?.onLoadSuccess(this@OrderShareOperation)
        }
    }

    override fun loadDialog(back: LoadDialogCallBack?) {
        HiLogger.debug("${ubtModel.modelDesc}-------${ubtPage?.pageDesc}")
        loadArguments(extras, back)
        coroutineSupport.launch {
            val shareRedPacketService =
                AdvertNetClient.getMarketingService(AdDialogRequestService::class.java)
            val request = ShareRedPacketRequest(orderGuid)
            val shareRedPacketResponse =
                shareRedPacketService.shareRedPacket(request).await()
            if (shareRedPacketResponse.isSuccess) {
                val shareInfoModel = shareRedPacketResponse.data
                val pageContentBean = shareInfoModel?.pageContent
                // A success response without page content is still reported as a failure, using
                // the server's code and msg.
                if (pageContentBean == null) {
                    back?.onLoadFailed(shareRedPacketResponse.code, shareRedPacketResponse.msg)
                    return@launch
                }
                businessInfo["activitycode"] = shareInfoModel?.activityCode ?: ""
                businessInfo["activityname"] = shareInfoModel?.activityName ?: ""
                createDialog(pageContentBean, back)
            } else {
                // A token error triggers an app exit and calls no callback; a failure that is
                // neither a token error nor isApiFailed also gets no callback.
                if (shareRedPacketResponse.isTokenError) {
                    Advert.notifyAppExit(context)
                } else if (shareRedPacketResponse.isApiFailed) {
                    back?.onLoadFailed(shareRedPacketResponse.code, shareRedPacketResponse.msg)
                }
            }
        }
    }

    override fun createUbtModel(): UbtModel {
        // Name and description of the tracking model used in the debug log in loadDialog.
        return UbtModel("shareRedPacketsPop", "分享红包弹窗")
    }
}
