/*
 * Shows a centered dialog that lets the user share page content to WeChat friends (type 1) or
 * moments (type 2). The nested Builder holds the page content, image, tracking map, page id and
 * click listener, and newInstance copies it into the dialog. initViews picks a layout from
 * shareEntry: entry 1 shows confirm and cancel buttons, where confirm opens a ShareAllView picker;
 * entry 2 shows the two share buttons directly. Both paths end in onShare, which builds a
 * ShareInfo from the page content and passes it to ShareCoreHandler.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.ordershare.view

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talrelia.ckshare.ShareInfo
import com.cytavel.ads.utils.EncodeUtils
import com.cytavel.advertbundle.operationdialog.basedialog.ActionBaseDialog
import com.cytavel.advertbundle.operationdialog.basedialog.AdBuilder
import com.cytavel.advertbundle.operationdialog.basedialog.AdDialogChangedListener
import com.cytavel.advertbundle.operationdialog.dialogfactory.ordershare.model.entity.PageContentBean
import com.cytavel.advertbundle.utils.AdUbtUtils
import com.cytavel.advertbundle.utils.AdvertH5Helper
import com.cytavel.bundlelibrary.share.shareView.shareall.ShareAllView
import com.cytavel.bundlelibrary.share.shareView.sharehandler.ShareCoreHandler
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener
import com.hello.pet.R

/**
 * Create instances only through newInstance or Builder.create, because builder is lateinit and
 * every override reads it. Reading it before it is assigned throws
 * UninitializedPropertyAccessException.
 */
class ShareRedPacketDialog(context: Context, themeResId: Int) :
    ActionBaseDialog(Gravity.CENTER, true, context, themeResId) {

    /**
     * initViews assigns this from the inflated layout. It stays null when shareEntry is neither 1
     * nor 2, so initParams then skips the image.
     */
    private var imageView: ImageView? = null
    private lateinit var builder: Builder

    /**
     * Builds a new ShareInfo on each call, so the query parameters that onShare appends never pile
     * up across repeated shares.
     */
    private fun initShareInfo(pageContentBean: PageContentBean): ShareInfo {
        val shareInfo = ShareInfo()
        with(shareInfo) {
            title = pageContentBean.shareTitle
            desc = pageContentBean.shareDesc
            imageUrl = pageContentBean.shareThumb
            shareUrl = pageContentBean.shareUrl
            miniProgramUserName = pageContentBean.shareConfig?.shareMiniGramOriginId
            // Chooses the separator from the URL. "page?x=1" becomes "page?x=1&auth=1&originUrl=1"
            // and "page" becomes "page?auth=1&originUrl=1". The result is URL-encoded and appended
            // to miniPath to form the mini program path.
            pageContentBean.shareUrl?.let { it ->
                val parmas = if(it.contains("?")) "&auth=1&originUrl=1" else  "?auth=1&originUrl=1"
                val url = it + parmas
                miniProgramPath = pageContentBean.shareConfig?.miniPath.toString() + EncodeUtils.urlEncode(url)
            }
            // Replaces the shareThumb image with wxMiniImg only when shareConfig, miniPath and the
            // origin id are all present.
            if (pageContentBean.shareConfig != null && pageContentBean.shareConfig?.miniPath != null && pageContentBean.shareConfig?.shareMiniGramOriginId != null) {
                imageUrl = pageContentBean.shareConfig?.wxMiniImg
            }
        }
        return shareInfo
    }

    // shareType 1: WeChat friends, 2: WeChat moments
    private fun onShare(shareType: Int) {
        // Without page content it returns quietly and nothing is shared.
        val pageContentBean = builder.getPageContentBean() ?: return
        val shareInfo = initShareInfo(pageContentBean)
        shareInfo.shareType = shareType
        var shareUrl = shareInfo.shareUrl
        // Tags the link with shareResource 0 for friends and 1 for moments. Any other type keeps
        // the unmodified URL.
        if (shareType == 1) {
            shareInfo.shareUrl = AdvertH5Helper.appendParams(shareUrl, "shareResource", "0")
        } else if (shareType == 2) {
            shareInfo.shareUrl = AdvertH5Helper.appendParams(shareUrl, "shareResource", "1")
        }
        ShareCoreHandler(context).apply {
            setShareInfo(shareInfo)
            startShare(shareType, 5)
        }
    }

    /**
     * Writes mode_id and page_id into the builder's map itself, not into a copy. Every later
     * tracking call that reads getHashMap, including the caller's own uses of the map, therefore
     * carries these keys.
     */
    private fun showShareView(modeId: String) {
        val hashMap = builder.getHashMap()
        hashMap?.apply {
            put("mode_id", modeId)
            put("page_id", builder.getPageId())
        }
        val shareAllView = ShareAllView(context)
        val dialog = shareAllView.showAsDialog()
        // Limits the picker to the two supported types, 1 and 2, which match onShare's branches.
        val shareList = ArrayList<Int>()
        shareList.add(1)
        shareList.add(2)
        shareAllView.setShareType(shareList)
        // Shares first, then logs the matching click event, then closes only the picker. This
        // dialog stays open.
        shareAllView.setOnShareClickListener { shareType, _ ->
            onShare(shareType)
            if (shareType == 1) {
                AdUbtUtils.clickButton("platform", builder.getPageId(), "spinviter_share_wechat_app", hashMap)
            } else if (shareType == 2) {
                AdUbtUtils.clickButton("platform", builder.getPageId(), "commonsharing_app_wechatmoments", hashMap)
            }
            dialog.dismiss()
        }
        dialog.show()
        // The exposure event is logged after show, with the same possibly null map.
        AdUbtUtils.exposeEvent("platform", builder.getPageId(), "commonsharing_app", "commonsharing_app", hashMap)
    }


    override fun getDialogChangedListener(): AdDialogChangedListener? {
        return builder.adDialogChangedListener
    }

    /**
     * Returns null when no page content was set. This lets callers tell a missing value apart from
     * false.
     */
    fun getPopupSwitch(): Boolean? {
        val pageContentBean = builder.getPageContentBean()
        return pageContentBean?.popSwitch
    }

    /**
     * Sets the image only if initViews found an iconImage. The title texts are filled only for
     * entry 1, because only that layout is handled here.
     */
    override fun initParams() {
        val pageContentBean = builder.getPageContentBean() ?: return
        if (builder.getDrawable() != null) {
            imageView?.setImageDrawable(builder.getDrawable())
        }
        if (pageContentBean.shareEntry == 1) {
            rootView?.findViewById<TextView>(R.id.textViewTitleTextPre)?.text = pageContentBean.dialog2TitleTextPre
            rootView?.findViewById<TextView>(R.id.textViewTitleTextMiddle)?.text = pageContentBean.dialog2TitleTextMiddle
            rootView?.findViewById<TextView>(R.id.textViewTitleTextEnd)?.text = pageContentBean.dialog2TitleTextEnd
        }
    }

    override fun initViews(): View? {
        // A null bean or an unknown shareEntry falls through to else and yields no content view.
        when (builder.getPageContentBean()?.shareEntry) {
            1 -> {
                val inflate = View.inflate(builder.context, R.layout.ad_dialog_share_redpacket_no_channel, null)
                imageView = inflate.findViewById(R.id.iconImage)
                // Confirm reports its tag and opens the picker, using the same tag as mode_id.
                inflate.findViewById<TextView>(R.id.click_right).setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        builder.getShareClickListener()?.onUbtEvent("spinviter_sharepachetsbutton_app")
                        showShareView("spinviter_sharepachetsbutton_app")
                    }
                })
                // Cancel reports its tag and closes the dialog without sharing.
                inflate.findViewById<TextView>(R.id.click_left).setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        builder.getShareClickListener()?.onUbtEvent("spinviter_sharepachets_cancelbutton_app")
                        dismiss()
                    }
                })
                return inflate
            }
            2 -> {
                val inflate = View.inflate(context, R.layout.ad_dialog_share_redpacket_channel, null)
                imageView = inflate.findViewById(R.id.iconImage)
                inflate.findViewById<ImageView>(R.id.closeImg).setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        builder.getShareClickListener()?.onUbtEvent("spinviter_share_shutupbutton_app")
                        dismiss()
                    }
                })
                // These buttons share at once and do not dismiss the dialog, so the user can share
                // to both targets in turn.
                inflate.findViewById<LinearLayout>(R.id.share_wx).setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        onShare(1)
                        builder.getShareClickListener()?.onUbtEvent("spinviter_share_wechat_app")
                    }
                })
                inflate.findViewById<LinearLayout>(R.id.share_line).setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        onShare(2)
                        builder.getShareClickListener()?.onUbtEvent("spinviter_share_wechatmoments_app")
                    }
                })
                return inflate
            }
            else -> return null
        }
    }

    /**
     * Sets the window to a fixed width from the padding_300 dimension. Height and gravity are left
     * to the base class settings.
     */
    override fun setupDialogConfig(dialog: Dialog) {
        dialog?.window?.let {
            it.attributes = it.attributes.apply { width = it.context.getResources().getDimensionPixelSize(R.dimen.padding_300) }
        }
    }

    /**
     * Each setter returns this so calls can be chained. The getters expose the stored values to
     * the dialog after create.
     */
    class Builder(context: Context) : AdBuilder(context) {

        private var drawable: Drawable? = null
        private var pageContentBean: PageContentBean? = null
        private var shareClickListener: OrderShareClickListener? = null
        private var hashMap: HashMap<String, String>? = null
        /**
         * Starts empty, so tracking events and the page_id entry carry an empty id unless
         * setPageId is called.
         */
        private var pageId: String = ""

        fun getPageId(): String {
            return pageId
        }

        fun setPageId(pageId: String): Builder {
            this.pageId = pageId
            return this
        }

        fun getHashMap(): HashMap<String, String>? {
            return hashMap
        }

        /**
         * Keeps the caller's map by reference, so showShareView's puts are visible to the caller.
         */
        fun setHashMap(hashMap: HashMap<String, String>): Builder {
            this.hashMap = hashMap
            return this
        }

        fun getShareClickListener(): OrderShareClickListener? {
            return shareClickListener
        }

        fun setShareClickListener(shareClickListener: OrderShareClickListener?): Builder {
            this.shareClickListener = shareClickListener
            return this
        }

        fun getDrawable(): Drawable? {
            return drawable
        }

        fun setDrawable(drawable: Drawable?): Builder {
            this.drawable = drawable
            return this
        }

        fun getPageContentBean(): PageContentBean? {
            return pageContentBean
        }

        fun setPageContentBean(pageContentBean: PageContentBean): Builder {
            this.pageContentBean = pageContentBean
            return this
        }

        override fun create(): ShareRedPacketDialog {
            return ShareRedPacketDialog.newInstance(this)
        }
    }

    /**
     * Receives only a tracking tag string for each button press. The dialog does its own sharing
     * and dismissing.
     */
    interface OrderShareClickListener {
        fun onUbtEvent(ubtTag: String)
    }

    companion object {
        @JvmStatic
        fun newInstance(builder: Builder): ShareRedPacketDialog {
            // Applies the loadingdialog style and assigns builder inside apply, before the
            // instance is returned to any caller.
            return ShareRedPacketDialog(builder.context, R.style.loadingdialog).apply {
                this.builder = builder
            }
        }
    }
}
