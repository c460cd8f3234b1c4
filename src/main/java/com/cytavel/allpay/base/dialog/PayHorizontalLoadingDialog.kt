/*
 * Builds a translucent, fade-animated loading dialog with an optional tip line, using the pay
 * tip-dialog theme. The nested Builder collects tip text and cancelability, and build() inflates
 * the layout, applies both and adjusts the window, then returns the dialog without showing it.
 */
package com.cytavel.allpay.base.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView

import com.hello.pet.R

class PayHorizontalLoadingDialog : Dialog {
    constructor(context: Context) : this(context, R.style.Pay_Base_TipDialog)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    class Builder(val context: Context) {
        var tipText = "加载中"
        var cancelable = true
        fun withTipText(tipWord: String): Builder {
            this.tipText = tipWord
            return this
        }

        fun withCancelable(c: Boolean): Builder {
            this.cancelable = c
            return this
        }

        fun build(): PayHorizontalLoadingDialog {
            val dialog = PayHorizontalLoadingDialog(context)
            dialog.setCancelable(cancelable)
            dialog.setContentView(R.layout.pay_base_loading_horizontal_dialog)
            val tvTip = dialog.findViewById<TextView>(R.id.tv_tip)
            tvTip.setText(tipText)
            // An empty tip hides the text view entirely, so the layout shows no blank line.
            tvTip.visibility = if (tipText.isEmpty()) View.GONE else View.VISIBLE
            dialog.window?.attributes?.alpha = 0.8f
            // Assigning the attributes back goes through Window.setAttributes, which is what makes
            // the changed alpha take effect on the window.
            dialog.window?.attributes = dialog.window?.attributes
            dialog.window?.setWindowAnimations(R.style.pay_base_dialog_fade_anim)
            return dialog
        }
    }
}
