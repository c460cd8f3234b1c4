/*
 * Builds and shows two-button dialogs through the HMUI helper. Each function returns early on a
 * null context and wraps the left and right labels and listeners in ButtonParams with auto-dismiss
 * set. It then passes them to Builder02 or Builder04 and shows the created dialog at once.
 */
@file:JvmName("MTDialogUtilKt")

package com.pet.circle.main.utils

import android.content.Context
import com.cytavel.ui.app.dialog.HMUIDialogHelper
import com.cytavel.ui.app.dialog.IDialogContentProvider
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener

/**
 * 弹框
 */
fun showDialog02(context: Context?, title: String,
                 content: String,
                 leftText: String,
                 listener: NoDoubleClickListener?,
                 rightText: String,
                 rightListener: NoDoubleClickListener?) {
    if (context == null) return
    val leftButtonParams = IDialogContentProvider.ButtonParams().apply {
        // The left button uses type 1 and the right button type 0; setAutoDismiss(true) and
        // isAutoDismiss = true set the same flag through Kotlin's property syntax.
        type = 1
        setAutoDismiss(true)
        text = leftText
        clickListener = listener
    }
    val rightButtonParams = IDialogContentProvider.ButtonParams().apply {
        type = 0
        isAutoDismiss = true
        text = rightText
        clickListener = rightListener
    }
    HMUIDialogHelper.Builder02(context)
        .setMessage(title)
        .setTitle(content)
        .setButton(leftButtonParams)
        .setButton(rightButtonParams)
        .create()
        .show()
}

fun showDialog04(context: Context?, title: String,
                 leftText: String,
                 listener: NoDoubleClickListener?,
                 rightText: String,
                 rightListener: NoDoubleClickListener? ) {
    if (context == null) return
    val leftButtonParams = IDialogContentProvider.ButtonParams().apply {
        type = 1
        setAutoDismiss(true)
        text = leftText
        clickListener = listener
    }
    val rightButtonParams = IDialogContentProvider.ButtonParams().apply {
        type = 0
        isAutoDismiss = true
        text = rightText
        clickListener = rightListener
    }
    // Unlike showDialog02, Builder04 gets only a message and the two buttons, with no title.
    HMUIDialogHelper.Builder04(context)
        .setMessage(title)
        .setButton(leftButtonParams)
        .setButton(rightButtonParams)
        .create()
        .show()
}
