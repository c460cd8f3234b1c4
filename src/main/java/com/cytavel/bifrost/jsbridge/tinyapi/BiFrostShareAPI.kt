/*
 * Turns a share request from a tiny app into a native share flow. The raw params are parsed into a
 * BiFrostShareBean. Its fields are copied into a ShareInfo, and its numeric shareType codes become
 * a list of ShareType targets (1 is WECHAT, 2 is WECHAT_MOMENT). On the UI thread, a single target
 * is shared straight away through BiFrostShareCoreHandler. Otherwise an HMUIShareDialog lists the
 * targets and shares whichever item the user taps. Exceptions raised while parsing or setting up
 * are logged.
 */
package com.cytavel.bifrost.jsbridge.tinyapi

import android.app.Activity
import android.util.Log
import android.view.View

import com.alibaba.fastjson.JSONObject
import com.talrelia.ckshare.ShareInfo
import com.cytavel.bifrost.jsbridge.bean.BiFrostShareBean
import com.cytavel.bifrost.jsbridge.services.BaseBiFrostPlugin
import com.cytavel.bifrost.jsbridge.share.BiFrostShareCoreHandler
import com.cytavel.bifrost.services.IBifrostTinyAppDelegate
import com.cytavel.publicbundle.utils.JsonUtils
import com.cytavel.ui.app.dialog.HMUIShareDialog
import com.cytavel.ui.model.entity.ShareType
import com.cytavel.ui.widget.HMUIToast

class BiFrostShareAPI : BaseBiFrostPlugin() {

    companion object {
        /**
         * Also serves as the Log tag when building the share fails.
         */
        const val SHARE_API_KEY = "shareTinyAppMsg"
    }

    override fun onInitialized() {
    }

    override fun onFinalized() {
    }

    override fun doAction(
        context: Activity,
        tinyAppId: String?,
        params: JSONObject,
        callback: (JSONObject) -> Unit,
        delegate: IBifrostTinyAppDelegate
    ) {
        try {
            // Params go through a JSON string so JsonUtils can bind them to the bean. If the bean
            // comes back null, shareInfo stays blank and the target list stays empty, which leads
            // to the dialog branch.
            val bean = JsonUtils.jsonToObject(JSONObject.toJSONString(params), BiFrostShareBean::class.java)
            val shareInfo = ShareInfo()
            val selectTypeList: MutableList<ShareType> = mutableListOf()
            bean?.run {
                shareInfo.title = title
                shareInfo.content = content
                shareInfo.shareUrl = shareUrl
                shareInfo.imageUrl = imageUrl
                shareInfo.shareImageUrl = shareImageUrl
                shareInfo.shareUrl = shareUrl
                shareInfo.desc = desc
                shareInfo.miniProgramPath = miniProgramPath
                shareInfo.miniProgramType = miniProgramType
                shareInfo.miniProgramUserName = miniProgramUserName
                // Codes other than 1 and 2 are dropped. Duplicates are kept, so [1, 1] gives two
                // entries and opens the dialog, while [2] gives one WECHAT_MOMENT entry and shares
                // directly.
                shareType?.forEach {
                    when(it) {
                        1 -> {
                            selectTypeList.add(ShareType.WECHAT)
                        }
                        2 -> {
                            selectTypeList.add(ShareType.WECHAT_MOMENT)
                        }
                    }
                }
            }

            // The handler wraps the same shareInfo filled above, so setting shareType on it just
            // before handleShare is seen by the handler.
            context.runOnUiThread {
                val shareCoreHandler = BiFrostShareCoreHandler(context, shareInfo)
                // Only exactly one target skips the dialog; zero or several targets go to the
                // dialog built from selectTypeList.
                if (selectTypeList.size == 1) {
                    when(selectTypeList[0]) {
                        ShareType.WECHAT -> {
                            // shareInfo.shareType is kept equal to the code passed to handleShare,
                            // as in the dialog branch.
                            shareInfo.shareType = 1
                            shareCoreHandler.handleShare(1)
                        }
                        ShareType.WECHAT_MOMENT -> {
                            shareInfo.shareType = 2
                            shareCoreHandler.handleShare(2)
                        }
                        else -> {}
                    }
                } else {
                    HMUIShareDialog.Builder(context)
                        .withItemClickListener(object : HMUIShareDialog.OnShareItemViewClickListener{
                            override fun onClick(view: View, shareType: ShareType) {
                                // The dialog is dismissed before the toast and the share start.
                                HMUIShareDialog.dismissFromView(view)
                                HMUIToast.toast(context, "选择了${shareType.getShareTypeName()}")
                                when (shareType) {
                                    ShareType.WECHAT -> {
                                        shareInfo.shareType = 1
                                        shareCoreHandler.handleShare(1)
                                    }
                                    ShareType.WECHAT_MOMENT -> {
                                        shareInfo.shareType = 2
                                        shareCoreHandler.handleShare(2)
                                    }
                                    else -> {}
                                }
                            }
                        })
                        .withCancelClickListener(object : HMUIShareDialog.OnShareViewCancelClickListener{
                            // Cancelling only closes the dialog; nothing is shared or reported.
                            override fun onClick() {

                            }
                        })
                        .build(selectTypeList).show()
                }
            }
        } catch (e: Exception) {
            // A null exception message is logged as an empty string.
            Log.e(SHARE_API_KEY, e.message ?: "")
        }
    }
}
