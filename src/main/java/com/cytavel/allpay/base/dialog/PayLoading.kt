/*
 * Manages two loading dialogs for one context: a general one from the HMUI builder and the
 * horizontal pay dialog. Each show call first dismisses its own previous dialog and then stores
 * the new one in its field, where the matching dismiss call later finds it. A dialog is shown only
 * while the context is a live Activity, and exceptions from show or dismiss are printed rather
 * than thrown.
 */
package com.cytavel.allpay.base.dialog

import android.app.Activity
import android.content.Context

import com.cytavel.ui.app.dialog.HMUILoadingDialog

class PayLoading(val context: Context) {

    private var loadingDialog: HMUILoadingDialog? = null
    private var horizontalDialog: PayHorizontalLoadingDialog? = null

    /**
     * Prints and swallows any Exception the block throws, so a failed show or dismiss never
     * reaches the caller.
     */
    private fun runSafely(block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each call dismisses the previous dialog before replacing loadingDialog, so dismissLoading
     * reaches the only dialog still shown.
     */
    fun showLoading(cancelable: Boolean = true) {
        dismissLoading()
        loadingDialog = HMUILoadingDialog.Builder(context).apply {
            withTipWord("加载中")
        }.build()?.also {
            it.setCanceledOnTouchOutside(false)
            it.setCancelable(cancelable)
        }

        // If the context is not an Activity, or is finishing or destroyed, the dialog is still
        // built and stored but is not shown.
        if (context is Activity && !context.isFinishing && !context.isDestroyed) {
            runSafely { loadingDialog?.show() }
        }
    }

    fun showHorizontalLoading(text: String, cancelable: Boolean = true) {
        dismissHorizontalLoading()
        horizontalDialog = PayHorizontalLoadingDialog.Builder(context).apply {
            tipText = text
        }.build().also {
            it.setCanceledOnTouchOutside(false)
            it.setCancelable(cancelable)
        }

        if (context is Activity && !context.isFinishing && !context.isDestroyed) {
            runSafely {
                horizontalDialog?.show()
            }
        }
    }

    fun dismissLoading() {
        loadingDialog?.takeIf { it.isShowing }?.let {
            runSafely {
                it.dismiss()
            }
        }
    }

    fun dismissHorizontalLoading() {
        horizontalDialog?.takeIf { it.isShowing }?.let {
            runSafely {
                it.dismiss()
            }
        }
    }

}
