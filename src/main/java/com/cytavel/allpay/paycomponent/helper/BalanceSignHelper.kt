/*
 * Shows a sign-up prompt dialog for the balance channel that the user cannot dismiss by tapping
 * outside it. When the user taps the sign button, it starts contract signing through HelloAllPay
 * and passes the result to the caller's callbacks. showSignDialog builds the dialog and fills its
 * tagged text view with the styled content from buildContentText. reallyStartSign adapts the
 * signing listener to the caller's lambdas. The Activity in context supplies string resources,
 * hosts the dialog and is passed to the signing call.
 */
package com.cytavel.allpay.paycomponent.helper

import android.app.Activity
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.allpay.HelloAllPay
import com.cytavel.allpay.sign.OnSignResultListener
import com.cytavel.allpay.sign.model.entity.BalanceSignContentTextModel
import com.cytavel.allpay.utils.JsonUtils
import com.cytavel.allpay.utils.SpannableString.SpannableStringUtil
import com.cytavel.ui.app.dialog.HMUIDialogHelper
import com.cytavel.ui.app.dialog.IDialogContentProvider

class BalanceSignHelper(
    var context: Activity,
) {

    /**
     * 未签约时显示签约提示
     */
    fun showSignDialog(
        actionOrigin: String,
        contentText: String,
        title: String?,
        onSuccess: () -> Unit,
        onFailed: (Int, String) -> Unit,
        onGoSignClick: (buttonText: String) -> Unit
    ) {
        // A null or empty title falls back to the default sign title string, and that value is
        // then set as the dialog message.
        val dialogTitle = if (title.isNullOrEmpty()) {
            context.getString(R.string.all_pay_balance_sign_title)
        } else {
            title
        }
        val builder = HMUIDialogHelper.Builder02(context)
        builder.setMessage(dialogTitle)
        builder.setTitle(context.getString(R.string.all_pay_balance_sign_title))
        builder.setOutsideCancelable(false)

        val cancelButton = IDialogContentProvider.ButtonParams()
        cancelButton.text = context.getString(R.string.all_pay_cancel)
        cancelButton.type = 1
        // Both buttons dismiss the dialog first and then pass their own label to onGoSignClick, so
        // the caller can tell which button was tapped.
        cancelButton.setClickListener { view ->
            HMUIDialogHelper.dismissDialog(view)
            onGoSignClick(cancelButton.text.toString())
        }
        builder.setButton(cancelButton)

        val signButton = IDialogContentProvider.ButtonParams()
        signButton.text = context.getString(R.string.all_pay_go_to_sign)
        signButton.type = 0
        signButton.setClickListener { view ->
            HMUIDialogHelper.dismissDialog(view)
            // Signing starts before onGoSignClick fires; onSuccess or onFailed arrive later
            // through the sign listener.
            reallyStartSign(actionOrigin, onSuccess, onFailed)
            onGoSignClick(signButton.text.toString())
        }
        builder.setButton(signButton)

        val dialog = builder.create()
        // The content view is looked up by tag after create(); if no view carries that tag, the
        // styled text is not shown and the dialog still opens.
        val contentTextView = dialog.findViewByTag<TextView>("tag_content_text_view")
        contentTextView?.text = buildContentText(contentText)
        dialog.show()
    }

    private fun buildContentText(json: String?): SpannableStringBuilder {
        val spBuilder = SpannableStringUtil.create("")
        // Any exception, including Color.parseColor rejecting a color string, stops parsing but
        // keeps what was already appended. For example, with a bad color on the second segment,
        // its text stays in unstyled and the later segments are dropped.
        try {
            //解析json字符串
            val list = JsonUtils.fromJsonList(
                json,
                BalanceSignContentTextModel::class.java
            )
            if (!list.isNullOrEmpty()) {
                for (textModel in list) {
                    val text = textModel.text
                    // Blank segments are skipped before their color or bold flag is read.
                    if (text.isNullOrBlank()) {
                        continue
                    }
                    spBuilder.append(text)
                    val color = textModel.color
                    if (!color.isNullOrBlank()) {
                        spBuilder.setForegroundColor(Color.parseColor(color))
                    }
                    if (textModel.bold) {
                        spBuilder.bold()
                    }
                }
            }
        } catch (e: Exception) {
            //解析失败，忽略
        }
        return spBuilder.build()
    }

    private fun reallyStartSign(
        actionOrigin: String,
        onSuccess: () -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        HelloAllPay.signContractByAction(
            context, actionOrigin, object : OnSignResultListener {
                override fun onFail(code: Int, msg: String?) {
                    // A null failure message is passed on as an empty string.
                    onFailed.invoke(code, msg ?: "")
                }

                override fun onSuccess() {
                    onSuccess.invoke()
                }

            }
        )
    }
}
