/*
 * Builds a loading dialog with an optional text label and an optional automatic dismiss; callers
 * set options on Builder and then call create, which applies them all to a new dialog.
 */
package com.cytavel.vehicle.ui.loading

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.TextView
import com.hello.pet.R

class HMUILoading(context: Context, themeResId: Int = R.style.HMUI_Loading) : Dialog(context, themeResId) {

    class Builder(val context: Context) {

        /**
         * The defaults are a non-empty label, a cancelable dialog and no automatic dismiss (0
         * seconds).
         */
        var loadingWord = "加载中"
        var dialogCancelable = true
        var dismissDelaySeconds = 0L

        fun setWord(word: String) = apply { this.loadingWord = word }

        fun setCancelable(cancelable: Boolean) = apply { this.dialogCancelable = cancelable }

        fun setDismissDelay(second: Long) = apply { dismissDelaySeconds = second }

        fun create(): HMUILoading {
            val loadingDialog = HMUILoading(context)
            loadingDialog.setContentView(R.layout.hmui_common_layout_loading)
            loadingDialog.setCancelable(dialogCancelable)
            loadingDialog.findViewById<TextView>(R.id.tvWord).apply {
                text = loadingWord
                // An empty word hides the label instead of leaving a blank line.
                visibility = if (!loadingWord.isNotEmpty()) View.GONE else View.VISIBLE
            }

            if (dismissDelaySeconds > 0L) {
                // The delay starts at create, not at show; for example, 3 seconds posts the
                // dismiss 3000 ms later on the calling thread's Looper.
                Handler().postDelayed({ dismissIfShowing(loadingDialog) }, dismissDelaySeconds * 1000)
            }
            return loadingDialog
        }

        private fun dismissIfShowing(loading: HMUILoading) {
            if (loading.isShowing) {
                loading.dismiss()
            }
        }
    }
}
