/*
 * Shows a share sheet at the bottom of the screen. The Builder takes listeners and a cancelable
 * flag. build(list) inflates the share layout, passes the share types to an HMUIShareView, and
 * wires up its item clicks and the cancel text. The dialog is stored as a tag on the share view,
 * so an item handler that gets that view can reach the dialog through fromView or dismissFromView.
 */
package com.cytavel.ui.app.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.ui.model.entity.ShareType
import com.cytavel.ui.widget.HMUIShareView

class HMUIShareDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    constructor(context: Context) : this(context, R.style.HMUI_ShareDialog)

    companion object {

        // Reads the dialog that build() stored on the share view. On a view without that tag the
        // cast throws instead of returning null.
        @JvmStatic
        fun fromView(view: View): HMUIShareDialog {
            return view.getTag(R.id.hmui_tag_dialog) as HMUIShareDialog
        }

        @JvmStatic
        fun dismissFromView(view: View) {
            (view.getTag(R.id.hmui_tag_dialog) as HMUIShareDialog).dismiss()
        }
    }

    /**
     * The window is changed before super.show(). The decor padding is cleared so the content
     * reaches the screen edges, the width matches the parent and the height wraps the content.
     */
    override fun show() {
        val window = window
        if (window != null){
            val decorView = window.decorView
            decorView.setPadding(0, 0, 0, 0)

            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            // 显示在底部
            window.setGravity(Gravity.BOTTOM)
        }
        super.show()
    }

    interface OnShareViewCancelClickListener {
        fun onClick()
    }

    interface OnShareItemViewClickListener {
        fun onClick(view: View, shareType: ShareType)
    }

    class Builder(val context: Context) {
        var itemClickListener: OnShareItemViewClickListener? = null
        var cancelClickListener: OnShareViewCancelClickListener? = null
        var cancelable = true

        fun withItemClickListener(itemClickListener: OnShareItemViewClickListener?): Builder {
            this.itemClickListener = itemClickListener
            return this
        }

        fun withCancelClickListener(cancelClickListener: OnShareViewCancelClickListener?): Builder {
            this.cancelClickListener = cancelClickListener
            return this
        }

        fun withCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun build(list: List<ShareType>): HMUIShareDialog {
            val dialog = HMUIShareDialog(context)
            dialog.setCancelable(cancelable)

            //创建和构建主view
            val view = LayoutInflater.from(context).inflate(R.layout.layout_hmui_dialog_share, null)

            val shareView = view.findViewById<HMUIShareView>(R.id.shareView)
            shareView.setTag(R.id.hmui_tag_dialog, dialog)
            shareView.setOnShareItemViewClickListener(object : HMUIShareView.OnShareViewItemClickListener {
                override fun onClick(shareType: ShareType) {
                    // Passes shareView rather than the tapped item, so the handler can call
                    // fromView or dismissFromView on it.
                    itemClickListener?.onClick(shareView, shareType)
                }
            })
            // The list is copied into a new mutable list, so setData never receives the caller's
            // list itself.
            shareView.setData(list.toMutableList())

            //取消的点击范围
            val cancel = view.findViewById<TextView>(R.id.cancelTv)
            // The cancel listener runs before dismissal. The isShowing check skips dismiss when
            // the dialog is already closed.
            cancel.setOnClickListener {
                cancelClickListener?.onClick()
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }

            //设置布局
            dialog.setContentView(view)
            return dialog
        }
    }
}
