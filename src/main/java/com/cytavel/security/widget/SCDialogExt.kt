/*
 * Builds and shows two-button confirm dialogs through HMUIDialogHelper.Builder01, starting from an
 * Activity or a DialogFragment. Every public entry point funnels into buildDialog. buildDialog
 * sets the title and message, and wraps each listener so the dialog dismisses before the caller's
 * listener runs. It then restyles the title and both buttons by looking them up by view tag.
 * buildConfirmDialog only builds the dialog, while both showPermissionConfirmDialog variants also
 * show it.
 */
package com.cytavel.security.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.hello.pet.R
import com.cytavel.ui.app.dialog.HMUIDialogHelper
import com.cytavel.ui.app.dialog.IDialogContentProvider

/**
 * Returns the dialog without showing it, so the caller must call show().
 */
fun Activity.buildConfirmDialog(
    title: String?,
    content: String?,
    leftBtnText: String,
    rightBtnText: String,
    cancelable: Boolean = true,
    leftBtnClickListener: View.OnClickListener?,
    rightBtnClickListener: View.OnClickListener?
) = this.buildDialog(
    title, content, leftBtnText, rightBtnText, cancelable,
    leftBtnClickListener, rightBtnClickListener
)


private fun Context.buildDialog(
    title: String?,
    content: String?,
    leftBtnText: String,
    rightBtnText: String,
    cancelable: Boolean = true,
    negativeListener: View.OnClickListener?,
    positiveListener: View.OnClickListener?
): Dialog {
    val builder = HMUIDialogHelper.Builder01(this)
    // A null title or content is shown as an empty string.
    builder.setTitle(title ?: "")
    builder.setMessage(content ?: "")
    val leftBtn = IDialogContentProvider.ButtonParams().apply {
        text = leftBtnText
        type = 0
        // Dismissal happens first, so the caller's listener runs after the dialog closes. A null
        // listener still dismisses the dialog.
        clickListener = View.OnClickListener { view ->
            HMUIDialogHelper.dismissDialog(view)
            negativeListener?.onClick(view)
        }
    }
    builder.setButton(leftBtn)
    val rightBtn = IDialogContentProvider.ButtonParams().apply {
        text = rightBtnText
        type = 0
        clickListener = View.OnClickListener { view ->
            HMUIDialogHelper.dismissDialog(view)
            positiveListener?.onClick(view)
        }
    }
    builder.setButton(rightBtn)
    val dialog = builder.create()
    // cancelable only controls canceling by touching outside. Back-key canceling stays at the
    // Dialog default.
    dialog.setCanceledOnTouchOutside(cancelable)
    // 标题加粗
    val title = dialog.findViewByTag<View>("tag_title_text_view") as TextView
    title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))

    //设置按钮样式
    val button1 = dialog.findViewByTag<View>("tag_button_1") as Button
    button1.setTextColor(ContextCompat.getColor(this, R.color.sc_common_color_0088ff))
    button1.setBackgroundResource(R.drawable.sc_negative_button_blue_stroke)
    button1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))

    val button2 = dialog.findViewByTag<View>("tag_button_2") as Button
    button2.setBackgroundResource(R.drawable.sc_positive_button_blue_gradient)
    button2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
    return dialog
}

private fun Context.realShowDialog(
    title: String?,
    content: String?,
    leftBtnText: String,
    rightBtnText: String,
    cancelable: Boolean = true,
    negativeListener: View.OnClickListener?,
    positiveListener: View.OnClickListener?
): Dialog {
    // apply returns the same dialog after show(), so callers receive the instance that is already
    // showing.
    return buildDialog(title, content, leftBtnText, rightBtnText, cancelable, negativeListener, positiveListener).apply {
        show()
    }
}

fun Activity.showPermissionConfirmDialog(
    title: String?,
    content: String?,
    leftBtnText: String,
    rightBtnText: String,
    cancelable: Boolean = true,
    leftBtnClickListener: View.OnClickListener?,
    rightBtnClickListener: View.OnClickListener?
): Dialog {
    return this.realShowDialog(
        title, content,
        leftBtnText, rightBtnText, cancelable,
        leftBtnClickListener, rightBtnClickListener
    )
}

fun DialogFragment.showPermissionConfirmDialog(
    title: String?,
    content: String?,
    leftBtnText: String,
    rightBtnText: String,
    cancelable: Boolean = true,
    negativeListener: View.OnClickListener?,
    positiveListener: View.OnClickListener?
) {
    // If the fragment has no context, nothing is built or shown. Unlike the Activity variant, this
    // one returns nothing.
    context?.realShowDialog(
        title, content,
        leftBtnText, rightBtnText, cancelable,
        negativeListener, positiveListener
    )
}
