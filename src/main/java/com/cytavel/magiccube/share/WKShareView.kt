/*
 * Share panel that offers seven items, IDs 1 to 7, each with its own icon. A click on an item goes
 * to onPreShareClickListener together with the base view's sourceType. showAsDialog places the
 * view in a ShareDialog and routes the close action to onCancelShareClickListener before
 * dismissing.
 */
package com.cytavel.magiccube.share

import android.app.Dialog
import android.content.Context
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.dialog.ShareDialog
import com.cytavel.bundlelibrary.share.shareView.BaseShareView

class WKShareView(context: Context) : BaseShareView(context) {
    var onPreShareClickListener: ((channel: Int, sourceType: Int) -> Unit)? = null
    var onCancelShareClickListener: (() -> Unit)? = null

    override fun configShareViewType() {
        addShareItemConfig(1, R.drawable.icon_wx_session)
        addShareItemConfig(2, R.drawable.icon_wx_timeline)
        addShareItemConfig(3, R.drawable.icon_qq_session)
        addShareItemConfig(4, R.drawable.icon_qq_qzone)
        addShareItemConfig(5, R.drawable.icon_sina)
        addShareItemConfig(6, R.drawable.qrcode_share)
        addShareItemConfig(7, R.drawable.icon_sms)
    }

    override fun onShareItemClick(shareType: Int) {
        onPreShareClickListener?.invoke(shareType, sourceType)
    }

    /**
     * Returns the dialog without showing it, so the caller must call show; each call replaces the
     * close listener.
     */
    fun showAsDialog(): Dialog {
        val dialog = ShareDialog(context)
        dialog.setContentView(this)
        setOnCloseClickListener {
            onCancelShareClickListener?.invoke()
            // Dismisses only a showing dialog, so a close after the dialog is gone does nothing
            // beyond the cancel callback.
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
        return dialog
    }
}
