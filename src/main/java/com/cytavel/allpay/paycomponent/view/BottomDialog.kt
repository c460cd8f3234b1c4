/*
 * Shows a dialog pinned to the bottom of the screen at full width and content height, then runs an
 * optional callback once it is visible. The one-argument constructor applies the payDialog style,
 * and show() sets up the window before displaying it.
 */
package com.cytavel.allpay.paycomponent.view

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import com.hello.pet.R

internal class BottomDialog : AppCompatDialog {

    constructor(context: Context) : this(context, R.style.payDialog)

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener
    ) : super(context, cancelable, cancelListener)

    constructor(context: Context, theme: Int = R.style.payDialog) : super(context, theme)

    var onShowListener: (() -> Unit)? = null

    override fun show() {
        // Window settings are applied before super.show() so the first layout already uses them.
        window?.run {
            decorView.setPadding(0, 0, 0, 0)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
        super.show()
        onShowListener?.invoke()
    }
}
