/*
 * Keeps one shared loading dialog for the whole process. The show methods pass a default tip and
 * cancelAble true down to showLoadingDialog, and dismissLoading closes the dialog and clears it.
 */
package com.hello.pet.support.utils

import android.app.Activity
import com.cytavel.ui.app.dialog.HMUILoadingDialog

object LoadingUtil {

    private var dialog: HMUILoadingDialog? = null

    fun showLoading(activity: Activity) {
        showLoadingWithMessage(activity, "正在加载中")
    }

    fun showLoadingWithMessage(activity: Activity, msg: String) {
        showLoadingDialog(activity, msg, true)
    }

    fun showLoadingDialog(activity: Activity, msg: String, cancelAble: Boolean) {
        if (activity.isFinishing) return;
        // A dialog that is already showing is reused, so this call's msg and cancelAble are
        // ignored.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.show()
        } else {
            val builder = HMUILoadingDialog.Builder(activity)
            builder.withTipWord(msg)
            dialog = builder.build()
            dialog?.setCanceledOnTouchOutside(cancelAble)
            dialog?.setCancelable(cancelAble)
            dialog?.show()
        }
    }

    fun dismissLoading(activity: Activity) {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
            // Clearing the reference makes the next show build a fresh dialog with the new
            // message.
            dialog = null
        }
    }
}
