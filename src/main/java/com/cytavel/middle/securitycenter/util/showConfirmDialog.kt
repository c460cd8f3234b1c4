package com.cytavel.middle.securitycenter.util

import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.hello.pet.R
import com.cytavel.ui.app.dialog.HMUIDialogHelper
import com.cytavel.ui.app.dialog.IDialogContentProvider

/**
 * 两个按钮的确认弹窗 (左: 取消, 右: 确认); 点任一按钮先关闭弹窗再回调.
 */
fun createConfirmDialog(
    context: Context,
    title: String?,
    message: String?,
    leftBtnText: String?,
    rightBtnText: String?,
    outSideClose: Boolean,
    cancelOnClick: View.OnClickListener?,
    confirmOnClick: View.OnClickListener?
): Dialog {
    val builder = HMUIDialogHelper.Builder02(context)
    if (!title.isNullOrEmpty()) builder.setTitle(title)
    if (!message.isNullOrEmpty()) builder.setMessage(message)
    builder.setOutsideCancelable(outSideClose)
    builder.setButton(dialogButton(leftBtnText ?: context.getString(R.string.sc_common_dialog_cancel), 1, cancelOnClick))
    builder.setButton(dialogButton(rightBtnText ?: context.getString(R.string.sc_common_dialog_confirm), 0, confirmOnClick))
    return builder.create()
}

fun showConfirmDialog(
    context: Context,
    title: String?,
    message: String?,
    leftBtnText: String?,
    rightBtnText: String?,
    outSideClose: Boolean,
    onCancelClicked: View.OnClickListener?,
    onConfirmClicked: View.OnClickListener?
): Dialog {
    val dialog = createConfirmDialog(context, title, message, leftBtnText, rightBtnText, outSideClose, onCancelClicked, onConfirmClicked)
    dialog.show()
    return dialog
}

fun showConfirmDialog(
    fragment: Fragment,
    title: String?,
    message: String?,
    leftBtnText: String?,
    rightBtnText: String?,
    outSideClose: Boolean,
    onCancelClicked: View.OnClickListener?,
    onConfirmClicked: View.OnClickListener?
): Dialog = showConfirmDialog(fragment.requireContext(), title, message, leftBtnText, rightBtnText, outSideClose, onCancelClicked, onConfirmClicked)

@JvmName("showConfirmDialogOn")
fun Context.showConfirmDialog(
    title: String?,
    message: String?,
    leftBtnText: String?,
    rightBtnText: String?,
    outSideClose: Boolean,
    onCancelClicked: View.OnClickListener?,
    onConfirmClicked: View.OnClickListener?
): Dialog = showConfirmDialog(this, title, message, leftBtnText, rightBtnText, outSideClose, onCancelClicked, onConfirmClicked)

/**
 * 一个按钮的提示弹窗.
 */
fun showMessageDialog(context: Context, title: String?, message: String?): Dialog {
    val builder = HMUIDialogHelper.Builder02(context)
    if (!title.isNullOrEmpty()) builder.setTitle(title)
    if (!message.isNullOrEmpty()) builder.setMessage(message)
    builder.setButton(dialogButton(context.getString(R.string.sc_common_dialog_confirm), 0, null))
    val dialog = builder.create()
    dialog.show()
    return dialog
}

private fun dialogButton(text: String, type: Int, onClick: View.OnClickListener?): IDialogContentProvider.ButtonParams {
    val button = IDialogContentProvider.ButtonParams()
    button.text = text
    button.type = type
    button.setClickListener { view ->
        HMUIDialogHelper.dismissDialog(view)
        onClick?.onClick(view)
    }
    return button
}
