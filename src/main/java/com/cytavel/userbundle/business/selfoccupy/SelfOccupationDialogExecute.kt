/*
 * Shows a self-occupation warning or freeze dialog picked from an account's warn type, and logs a
 * tracking event for each dialog view and button click. The two public entry points map type 1, 2
 * and 3 to the warning, temporary freeze and permanent freeze dialogs. Every dialog uses the same
 * image and has a detail button that opens an H5 explanation page under a shared title. The freeze
 * dialogs add an acknowledge button that only logs a click.
 */
package com.cytavel.userbundle.business.selfoccupy

import android.content.Context
import android.text.Html
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.hello.pet.R
import com.cytavel.bundlelibrary.ubt.UbtUtil
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.platform.accountinfo.useraccount.model.UserAccountInfo
import com.cytavel.publicbundle.utils.TipUtils
import com.cytavel.ui.app.dialog.HMUIDialogHelper
import com.cytavel.ui.app.dialog.IDialogContentProvider
import com.cytavel.userbundle.account.model.entity.FundsInfo
import com.cytavel.userbundle.environment.UserH5Helper

object SelfOccupationDialogExecute {
    /**
     * Calls TipUtils.recordTip with a count key and a date key, logs the click, then opens the
     * warning-specific explanation page; the view argument is not used.
     */
    private fun onOccupyWarnDetailClick(context: Context, view: View?) {
        TipUtils.recordTip(context, "sela_occupy_warn_count", "sela_occupy_warn_date")
        UbtUtil.addClickBtn("APP_私占警告弹窗", "APP_查看详情", "单车", null)
        WebStarter.with(context).setTitle(context.getString(R.string.occupy_explain_activity_title))
            .setUrl(UserH5Helper.resolveH5Resource("guid=7c8b587dc7b841caa6f8535ee39ca9a1")).start()
    }

    private fun showOccupyWarnDialog(context: Context) {
        UbtUtil.addPageView("APP_私占警告弹窗", "单车", null)

        // Only this dialog calls setCancelable(true); the freeze dialogs keep the builder's
        // default. The !! makes a missing drawable throw instead of showing a dialog without an
        // image. The title text goes through Html.fromHtml, so markup in that resource is
        // rendered.
        HMUIDialogHelper.Builder06(context).setCancelable(true)
            .setImage(
                ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.icon_self_occupation,
                    context.theme
                )!!
            )
            .setMessage(context.getString(R.string.str_self_occupation_warn_title))
            .setTitle(Html.fromHtml(context.getString(R.string.str_self_occupation_warn_msg)))
            .setButton(IDialogContentProvider.ButtonParams().apply {
                // The warning dialog has a single button of type 0, the same type the freeze
                // dialogs use for their detail button.
                setType(0)
                setText(context.getString(R.string.str_see_detail_btn))
                setClickListener { viewInner: View? ->
                    onOccupyWarnDetailClick(
                        context,
                        viewInner
                    )
                }
            }).create().show()
    }

    /**
     * bikeOccupyWarn is passed to String.format with str_freeze_msg as the format. If it is an
     * empty string, for example from a null account value, the placeholder renders as nothing.
     */
    private fun showTempFreezeDialog(context: Context, bikeOccupyWarn: String) {
        UbtUtil.addPageView("APP_私占临时冻结弹窗", "单车", null)

        HMUIDialogHelper.Builder06(context)
            .setImage(
                ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.icon_self_occupation,
                    context.theme
                )!!
            )
            .setMessage(context.getString(R.string.str_freeze_title))
            .setTitle(String.format(context.getString(R.string.str_freeze_msg), bikeOccupyWarn))
            .setButton(IDialogContentProvider.ButtonParams().apply {
                // Buttons are added in order: the type 1 acknowledge button first, then the type 0
                // detail button.
                setType(1)
                setText(context.getString(R.string.str_i_know_btn))
                setClickListener { viewInner: View? -> onTempFreezeKnownClick(viewInner) }
            })
            .setButton(IDialogContentProvider.ButtonParams().apply {
                setType(0)
                setText(context.getString(R.string.str_see_detail_btn))
                setClickListener { viewInner: View? ->
                    onTempFreezeDetailClick(
                        context,
                        viewInner
                    )
                }
            }).create().show()
    }

    /**
     * Only logs the click; nothing here dismisses the dialog or opens a page.
     */
    private fun onTempFreezeKnownClick(view: View?) {
        UbtUtil.addClickBtn("APP_私占临时冻结弹窗", "APP_我知道了", "单车", null)
    }

    /**
     * Same layout as the temporary freeze dialog, but its text is fixed, so it takes no warn
     * string.
     */
    private fun showPermanentFreezeDialog(context: Context) {
        UbtUtil.addPageView("APP_私占永久冻结弹窗", "单车", null)

        HMUIDialogHelper.Builder06(context)
            .setImage(
                ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.icon_self_occupation,
                    context.theme,
                )!!
            )
            .setMessage(context.getString(R.string.str_allfreeze_title))
            .setTitle(context.getString(R.string.str_all_freeze_msg))
            .setButton(IDialogContentProvider.ButtonParams().apply {
                setType(1)
                setText(context.getString(R.string.str_i_know_btn))
                setClickListener { viewInner: View? ->
                    onPermanentFreezeKnownClick(
                        viewInner
                    )
                }
            })
            .setButton(IDialogContentProvider.ButtonParams().apply {
                setType(0)
                setText(context.getString(R.string.str_see_detail_btn))
                setClickListener { viewInner: View? ->
                    onPermanentFreezeDetailClick(
                        context, viewInner
                    )
                }
            }).create().show()
    }

    /**
     * Opens the temporary-freeze explanation page. Each detail handler passes its own guid to
     * UserH5Helper.resolveH5Resource but reuses the same page title.
     */
    private fun onTempFreezeDetailClick(context: Context, view: View?) {
        UbtUtil.addClickBtn("APP_私占临时冻结弹窗", "APP_查看详情", "单车", null)
        WebStarter.with(context).setTitle(context.getString(R.string.occupy_explain_activity_title))
            .setUrl(UserH5Helper.resolveH5Resource("guid=b9af205c87bd4568a5524b0f49144f8e")).start()
    }

    private fun onPermanentFreezeKnownClick(view: View?) {
        UbtUtil.addClickBtn("APP_私占永久冻结弹窗", "APP_我知道了", "单车", null)
    }

    /**
     * Permanent-freeze counterpart of onTempFreezeDetailClick, with its own tracking label and
     * guid.
     */
    private fun onPermanentFreezeDetailClick(context: Context, view: View?) {
        UbtUtil.addClickBtn("APP_私占永久冻结弹窗", "APP_查看详情", "单车", null)
        WebStarter.with(context).setTitle(context.getString(R.string.occupy_explain_activity_title))
            .setUrl(UserH5Helper.resolveH5Resource("guid=301a76b28d61428f81b90c985b1ef6d1")).start()
    }

    // 1: warning, 2: temporary freeze, 3: permanent freeze
    fun showByAccountInfo(context: Context, userAccountInfo: UserAccountInfo) {
        // The when has no else branch, so any other type, such as 0 or 4, shows no dialog and logs
        // nothing.
        when (userAccountInfo.bikeOccupyWarnType) {
            1 -> showOccupyWarnDialog(context)
            // A null bikeOccupyWarn is replaced by an empty string before it reaches the format.
            2 -> showTempFreezeDialog(
                context,
                userAccountInfo.bikeOccupyWarn ?: ""
            )

            3 -> showPermanentFreezeDialog(context)
        }
    }

    @Deprecated("")
    fun showByFundsInfo(context: Context, fundsInfo: FundsInfo) {
        // Same type mapping as showByAccountInfo, but it reads FundsInfo and passes its
        // bikeOccupyWarn as is, with no null fallback.
        when (fundsInfo.bikeOccupyWarnType) {
            1 -> showOccupyWarnDialog(context)
            2 -> showTempFreezeDialog(
                context,
                fundsInfo.bikeOccupyWarn
            )

            3 -> showPermanentFreezeDialog(context)
        }
    }

}
