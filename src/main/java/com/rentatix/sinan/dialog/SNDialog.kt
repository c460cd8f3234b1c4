/*
 * Dialog whose window is configured at construction to be full width, content height and anchored
 * to the bottom of the screen. The single-context constructor also applies the
 * SN_Dialog_FullScreen style.
 */
package com.rentatix.sinan.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.hello.pet.R

class SNDialog : Dialog {
    constructor(context: Context) : super(context, R.style.SN_Dialog_FullScreen) {
        configureWindow()
    }

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener,
    ) : super(context, cancelable, cancelListener) {
        configureWindow()
    }

    /**
     * Called from both constructors, so the layout holds whichever constructor is used. Each step
     * is skipped when window is null.
     */
    private fun configureWindow() {
        window?.apply {
            decorView?.setPadding(0, 0, 0, 0)
        }

        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // BOTTOM gravity pins the dialog to the lower screen edge instead of centring it.
        window?.setGravity(Gravity.BOTTOM)
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
    }

    override fun show() {
        super.show()
    }
}
