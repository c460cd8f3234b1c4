package com.cytavel.facebundle.custom.dialog

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment

/**
 * 全屏的透明的Dialog, 不需要close
 */
open class BaseFullScreenDialog : DialogFragment() {

    /**
     * The title feature must be requested before the content view goes into the dialog window,
     * which DialogFragment does as soon as the fragment's view is created.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Back, outside taps and cancel are all blocked, so the dialog closes only through the
        // subclass's own buttons.
        dialog?.run {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // A fully transparent background means only the inflated layout is visible.
            window?.setBackgroundDrawable(ColorDrawable(0x00FFFFFF))
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // 拦截返回键
            setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        }
    }

    /**
     * Hook for subclasses to override; the base version does nothing.
     */
    open fun onDialogAction() {

    }
}
