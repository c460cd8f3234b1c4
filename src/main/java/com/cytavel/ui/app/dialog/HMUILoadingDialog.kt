/*
 * Builds a vertical loading dialog. The Builder collects a tip text and a cancelable flag. build()
 * then creates the dialog with the tip-dialog theme, sets the vertical layout, fills in the tip
 * and applies the window animation.
 */
package com.cytavel.ui.app.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.hello.pet.R

class HMUILoadingDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /**
     * The Builder calls this constructor, so every built dialog gets the HMUI_TipDialog theme.
     */
    constructor(context: Context) : this(context, R.style.HMUI_TipDialog)

    class Builder(val context: Context) {
        var tipWord = "加载中"

        var cancelable = true
        fun withTipWord(tipWord: String): Builder {
            this.tipWord = tipWord
            return this
        }

        fun withCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun build(): HMUILoadingDialog {
            val dialog = HMUILoadingDialog(context)
            dialog.setCancelable(cancelable)
            dialog.setContentView(R.layout.layout_hmui_loading_vertical_dialog)

            // This lookup runs after setContentView because it searches the layout just set. A
            // layout without tv_tip makes the !! throw.
            val tip = dialog.findViewById<TextView>(R.id.tv_tip)!!
            tip.text = tipWord
            // An empty tip hides the TextView, so no blank line is left under the indicator.
            tip.visibility = if (tipWord.isEmpty()) View.GONE else View.VISIBLE

            val dialogWindow = dialog.window
            val lp = dialogWindow?.attributes
            dialog.window?.attributes = lp
            dialog.window?.setWindowAnimations(R.style.dialogWindowAnim)
            return dialog
        }
    }

}
