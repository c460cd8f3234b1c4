/*
 * Creates a loading dialog the user cannot dismiss, and shows or hides it only while the hosting
 * activity is alive. showLoading and hideLoading both cast the context to BaseActivity and return
 * early if that activity is finishing or destroyed. Any exception, such as a failed cast or a null
 * context, is caught and ignored, so the call does nothing.
 */
package com.cytavel.userbundle.business.login.view

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.ui.app.dialog.HMUILoadingDialog

object CantCancelLoadingDialogHelper {

    /**
     * Activity是否关闭
     */
    private fun checkActivityClose(mActivity: Activity): Boolean {
        // True as soon as finish() has been called, not only after destruction.
        return mActivity.isDestroyed || mActivity.isFinishing
    }

    @JvmStatic
    fun getLoadingDialog(context: Context): HMUILoadingDialog {
        return HMUILoadingDialog.Builder(context).build().apply {
            // This call blocks outside taps and the next one blocks the back key, so the dialog
            // closes only through dismiss, as in hideLoading.
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
    }

    @JvmStatic
    fun hideLoading(context: Context?, dialog: HMUILoadingDialog) {
        try {
            val activity = context as BaseActivity
            if (checkActivityClose(activity)) {
                return
            }
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun showLoading(context: Context?, dialog: HMUILoadingDialog, text: String = "") {
        try {
            val activity = context as BaseActivity
            if (checkActivityClose(activity)) {
                return
            }
            // An already visible dialog is left as is, so a second call does not change the tip
            // text.
            if (!dialog.isShowing) {
                dialog.findViewById<TextView>(R.id.tv_tip)!!.also {
                    it.text = text
                    // The default empty text hides the tip view entirely.
                    it.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
                }.run {
                    dialog.show()
                }
            }
        } catch (e: Exception) {
        }
    }
}
