/*
 * Shows a cancelable dialog whose one bound button dismisses it and then requests phone permission
 * through SCPermissionDelegate. Once permission is granted, it dials a fixed number with Anko's
 * makeCall; a denial does nothing.
 */
package com.cytavel.middle.securitycenter.dialog

import android.os.Bundle
import android.view.View

import com.hello.pet.R
import com.cytavel.middle.securitycenter.permission.SCPermissionDelegate
import kotlinx.android.synthetic.main.dialog_sc_order_share_safe_call.*

import org.jetbrains.anko.makeCall

class OrderShareSafeCallDialog : SCBaseDialog() {

    companion object {

        fun newInstance() = OrderShareSafeCallDialog()
    }

    override fun getLayoutId(): Int = R.layout.dialog_sc_order_share_safe_call

    override fun isDialogCancelable() = true

    override fun onInitViews() {
    }

    override fun getTheme(): Int {
        return R.style.sc_dialog_theme
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tvClose.setOnClickListener(::onCallClick)
    }

    private fun onCallClick(view: View) {
        // The activity is captured before dismiss so the permission callback, which can run after
        // the dialog is gone, still has a host to dial from.
        val host = requireActivity()
        dismiss()

        val permissionDelegate = SCPermissionDelegate(host, object : SCPermissionDelegate.PermissionCallback {
            override fun onPermissionGranted() {
                host.makeCall("02100000000")
            }

            override fun onPermissionDenied() {
            }
        })

        permissionDelegate.requestPhonePermission()
    }

}
