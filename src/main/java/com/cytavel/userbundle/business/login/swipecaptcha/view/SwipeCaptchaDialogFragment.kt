package com.cytavel.userbundle.business.login.swipecaptcha.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.hello.pet.R

/**
 * Dialog that holds the swipe captcha (R.id.swipeCaptchaView). Callers fill the view with its
 * images and callbacks once the dialog has started, and dismiss it when the check is done.
 */
class SwipeCaptchaDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.user_dialog_swipe_captcha, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun show(manager: FragmentManager) {
        show(manager, TAG)
    }

    companion object {
        const val TAG = "SwipeCaptchaDialogFragment"
    }
}
