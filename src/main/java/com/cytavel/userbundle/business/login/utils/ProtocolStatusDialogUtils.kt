/*
 * Builds the consent text shown before login and wraps it in a two-button dialog. Each get…Text
 * method chains a SpannableStringUtil builder: grey leading text, then one or two tappable link
 * segments whose click spans open a web page through WebStarter, then grey closing text. The
 * caller passes the finished SpannableStringBuilder to createProtocolView, which puts it into a
 * TextView set up for link taps. That view is then passed to createProtocolDialog. In the
 * quick-login variant the platform type string is looked up twice, once for the link label and
 * once for the page it opens, so both lookups must stay in step.
 */
package com.cytavel.userbundle.business.login.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.bundlelibrary.util.spannablestring.CommonClickSpan
import com.cytavel.bundlelibrary.util.spannablestring.CustomLinkMovementMethod
import com.cytavel.bundlelibrary.util.spannablestring.SpannableStringUtil

object ProtocolStatusDialogUtils {

    /**
     * Each setForegroundColor or setClickSpan call comes right after the segment it styles in the
     * chain, so here the agreement hint is the tappable part and the first and last parts are
     * grey.
     */
    fun getAliLoginProtocolText(context: Context): SpannableStringBuilder =
        SpannableStringUtil.getBuilder(context.resources.getText(R.string.user_protocol_dialog_content_part_one))
            .setForegroundColor(ContextCompat.getColor(context, R.color.user_color_5A6066))
            .append(context.resources.getText(R.string.login_legal_items_hint))
            .setClickSpan(object : CommonClickSpan(context, R.color.tab_color_text_select) {
                override fun onClick(widget: View) {
                    openAgreementPage(context)
                }
            }).append(context.resources.getText(R.string.user_protocol_dialog_content_part_alipay_three))
            .setForegroundColor(ContextCompat.getColor(context, R.color.user_color_5A6066)).create()


    /**
     * orEmpty turns a null platformType into an empty string in both the label and the click
     * handler, so a null value takes the else branch of getOperatorProtocolText and of
     * openOperatorProtocolPage.
     */
    fun getQuickLoginProtocolText(context: Context, platformType: String?): SpannableStringBuilder =
        SpannableStringUtil.getBuilder(context.resources.getText(R.string.user_protocol_dialog_content_part_one))
            .setForegroundColor(ContextCompat.getColor(context, R.color.user_color_5A6066))
            .append(getOperatorProtocolText(context, platformType.orEmpty()))
            .setClickSpan(object : CommonClickSpan(context, R.color.tab_color_text_select) {
                override fun onClick(widget: View) {
                    openOperatorProtocolPage(context, platformType.orEmpty())
                }
            })
            .append(context.resources.getText(R.string.login_legal_items_hint))
            .setClickSpan(object : CommonClickSpan(context, R.color.tab_color_text_select) {
                override fun onClick(widget: View) {
                    openAgreementPage(context)
                }
            })
            .append(context.resources.getText(R.string.user_protocol_dialog_content_part_three))
            .setForegroundColor(ContextCompat.getColor(context, R.color.user_color_5A6066)).create()

    /**
     * Same layout as getAliLoginProtocolText; only the closing string resource differs.
     */
    fun getVerificationCodeProtocolText(context: Context): SpannableStringBuilder =
        SpannableStringUtil.getBuilder(context.resources.getText(R.string.user_protocol_dialog_content_part_one))
            .setForegroundColor(ContextCompat.getColor(context, R.color.user_color_5A6066))
            .append(context.resources.getText(R.string.login_legal_items_hint))
            .setClickSpan(object : CommonClickSpan(context, R.color.tab_color_text_select) {
                override fun onClick(widget: View) {
                    openAgreementPage(context)
                }
            }).append(context.resources.getText(R.string.user_protocol_dialog_content_part_ver_code_three))
            .setForegroundColor(ContextCompat.getColor(context, R.color.user_color_5A6066)).create()

    fun createProtocolView(context: Context, stringBuilder: SpannableStringBuilder): View {
        // Inflated with no parent because the view is handed to the dialog through setCustomView
        // rather than attached here.
        val contentView = LayoutInflater.from(context).inflate(R.layout.user_view_dialog_text_view, null).also {
            val contentTV = it.findViewById<TextView?>(R.id.dialog_content_tv)
            contentTV?.apply {
                // The movement method routes taps on the text to the click spans built by the
                // get…Text methods.
                movementMethod = CustomLinkMovementMethod.getInstance()
                text = stringBuilder
                // A transparent highlight stops a coloured background from being drawn over a link
                // while it is pressed.
                setHighlightColor(ContextCompat.getColor(this.context, android.R.color.transparent))
            }
        }
        return contentView
    }

    fun createProtocolDialog(
        context: Context,
        contentView: View,
        onPositive: (() -> Unit)?,
        onNegative: (() -> Unit)? = null
    ): EasyBikeDialog {
        return EasyBikeDialog.Builder(context).apply {
            setTitle(context.getString(R.string.user_protocol_dialog_title))
            setCustomView(contentView)
            // Both buttons dismiss the dialog before running their callback. Because the callbacks
            // are optional, a null one just closes the dialog.
            setPositiveButton(context.getString(R.string.login_quick_login_agreement_first_text)) { p, _ ->
                p.dismiss()
                onPositive?.invoke()
            }
            setNegativeButton(context.getString(R.string.user_disagree)) { p, _ ->
                p.dismiss()
                onNegative?.invoke()
            }
            setButtonType(2)
        }.create()
    }

    /**
     * Maps a platform code to its terms page. Any code other than the three listed falls to the
     * else branch.
     */
    fun openOperatorProtocolPage(context: Context, platformType: String) {
        val linkUrl = when (platformType) {
            "CMCC" -> "https://wap.cmpassport.com/resources/html/contract.html"
            "CTCC" -> "https://e.189.cn/sdk/agreement/detail.do?hidetop=true"
            "CUCC" -> "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true"
            else -> ""
        }
        WebStarter.from(context).setUrl(linkUrl).start()
    }

    /**
     * Must recognise the same codes as openOperatorProtocolPage, so that a label always has a
     * matching page.
     */
    fun getOperatorProtocolText(context: Context, platformType: String): String =
        when (platformType) {
            "CMCC" -> context.resources.getString(R.string.login_quick_login_agreement_cmcc_text)
            "CTCC" -> context.resources.getString(R.string.login_quick_login_agreement_ctcc_text)
            "CUCC" -> context.resources.getString(R.string.login_quick_login_agreement_cucc_text)
            else -> ""
        }


    /**
     * Opens one fixed agreement page. The agreement span in every get…Text method above calls it.
     */
    fun openAgreementPage(context: Context) {
        val allowUseUrl =
            "https://m.bikeshare.example/mf/spa/u_nyajbn/latest/MA2303134012569897978038385.html?activityCode=MA2303134012569897978038385"
        TextUtils.isEmpty(allowUseUrl)
        // Opened with start(), like the operator pages.
        WebStarter.from(context).setUrl(allowUseUrl).start()
    }

}
