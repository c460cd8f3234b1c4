/*
 * Builds the horizontal loading dialog. It follows the same Builder flow as the vertical one:
 * collect a tip and a cancelable flag, then build() applies the tip-dialog theme, the horizontal
 * layout and the window animation.
 */
package com.cytavel.ui.app.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.hello.pet.R

class HMUILoadingDialogHorizontal(context: Context, themeResId: Int) :
    Dialog(context, themeResId) {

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

        fun build(): HMUILoadingDialogHorizontal {
            val dialog = HMUILoadingDialogHorizontal(context)
            dialog.setCancelable(cancelable)
            dialog.setContentView(R.layout.layout_hmui_loading_horizontal_dialog)

            // This lookup must follow setContentView, since it searches the layout just set. A
            // layout without tv_tip makes the !! throw.
            val tip = dialog.findViewById<TextView>(R.id.tv_tip)!!
            tip.text = tipWord
            // An empty tip sets GONE rather than INVISIBLE, so the text takes no space in the row.
            tip.visibility = if (tipWord.isEmpty()) View.GONE else View.VISIBLE

            val dialogWindow = dialog.window
            val lp = dialogWindow?.attributes
            dialog.window?.attributes = lp
            dialog.window?.setWindowAnimations(R.style.dialogWindowAnim)
            return dialog
        }
    }

}
