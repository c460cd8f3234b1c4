/*
 * Shows a two-button account-exception prompt built with HMUIDialogHelper.Builder04 and texts from
 * string resources. When no activity is attached, or the builder returns null, the plain
 * DialogFragment dialog is used instead. No click listeners are set here;
 * AccountExceptionDialogManager attaches them once the fragment reaches ON_START.
 */
package com.cytavel.userbundle.business.login.accountexception.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.hello.pet.R
import com.cytavel.ui.app.dialog.HMUIDialogHelper
import com.cytavel.ui.app.dialog.IDialogContentProvider

class AccountExceptionDialogFragment : DialogFragment() {

    fun release() {
    }

    fun showIn(manager: FragmentManager) {
        show(manager, "AccountExceptionDialog")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without an attached activity neither the strings nor the builder can be used, so the
        // default dialog is returned.
        val act = activity ?: return super.onCreateDialog(savedInstanceState)
        val dialog = HMUIDialogHelper.Builder04(act)
                .setMessage(act.getString(R.string.user_str_account_exception_title))
                .setButton(IDialogContentProvider.ButtonParams().apply {
                    setType(1)
                    setText(act.getString(R.string.user_str_account_continue_login_text))
                })
                .setButton(IDialogContentProvider.ButtonParams().apply {
                    setType(0)
                    setText(act.getString(R.string.user_str_account_use_new_account_text))
                })
                .create()
        return dialog ?: super.onCreateDialog(savedInstanceState)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
            // Runs the queued commit at once, so the fragment is added and its dialog exists when
            // show returns. Any exception, such as a commit after state was saved, is swallowed,
            // and no dialog appears.
            manager.executePendingTransactions()
        } catch (e: Exception) {

        }
    }
}
