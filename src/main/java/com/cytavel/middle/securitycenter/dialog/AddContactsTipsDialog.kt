/*
 * Shows a cancelable prompt inviting the user to add safety contacts. The add button opens
 * EmergencyContactActivity and then dismisses, while the close icon only dismisses.
 */
package com.cytavel.middle.securitycenter.dialog

import android.os.Bundle
import android.view.View

import com.hello.pet.R
import com.cytavel.middle.securitycenter.activity.EmergencyContactActivity
import kotlinx.android.synthetic.main.dialog_sc_add_contacts_tips.*

/**
 * 添加安全联系人引导弹窗
 *
 */
class AddContactsTipsDialog : SCBaseDialog() {

    companion object {

        fun newInstance() = AddContactsTipsDialog()
    }

    override fun getLayoutId(): Int = R.layout.dialog_sc_add_contacts_tips

    override fun isDialogCancelable() = true

    override fun onInitViews() {
    }

    override fun getTheme(): Int {
        return R.style.sc_dialog_theme
    }

    // applyDialogSize runs on every resume, not only once at creation.
    override fun onResume() {
        super.onResume()
        applyDialogSize()
    }

    // Listeners are bound here because the synthetic view properties resolve only once the view
    // exists.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ivClose.setOnClickListener(::onCloseClick)
        tvAdd.setOnClickListener(::onAddClick)
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    // dismissAllowingStateLoss keeps a click that arrives after state is saved from throwing.
    private fun onAddClick(view: View) {
        EmergencyContactActivity.start(requireActivity())
        dismissAllowingStateLoss()
    }

}
