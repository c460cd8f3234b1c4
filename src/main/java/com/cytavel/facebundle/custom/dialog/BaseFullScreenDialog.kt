package com.cytavel.facebundle.custom.dialog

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
     * The title feature must be requested before super.onActivityCreated, because that call puts
     * the content view into the dialog window.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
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
