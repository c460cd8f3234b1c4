/*
 * Dialog that defaults to the app_update_normal_dialog style and, each time it is shown, sizes its
 * window to full width and content height, centred on screen.
 */
package com.cytavel.versionupdate.view.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.hello.pet.R

class AppUpdateNormalDialog : Dialog {

    constructor(context: Context) : this(context, R.style.app_update_normal_dialog)
    constructor(context: Context, theme: Int) : super(context, theme)
    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener) : super(
        context,
        cancelable,
        cancelListener
    )

    override fun show() {
        // Zeroing the decor padding lets the MATCH_PARENT width reach the screen edges. These
        // settings are applied before super.show() so the first frame already uses them, and they
        // are skipped when there is no window.
        window?.run {
            decorView.setPadding(0, 0, 0, 0)
            setLayout(MATCH_PARENT, WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        super.show()
    }
}
