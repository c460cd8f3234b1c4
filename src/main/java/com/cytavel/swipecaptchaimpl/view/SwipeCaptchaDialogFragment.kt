package com.cytavel.swipecaptchaimpl.view

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.hello.pet.R
import com.cytavel.swipecaptchaimpl.constant.SwipeCaptchaConst
import com.cytavel.swipecaptchaimpl.listener.OnSwipeCaptchaListener

/**
 * Dialog that holds the swipe captcha (R.id.swipeCaptchaView) for HelloSwipeCaptcha, which fills
 * the view once the dialog has started. Closing it by the user reports
 * SWIPE_CAPTCHA_USER_CANCEL_CODE to the listener.
 */
class SwipeCaptchaDialogFragment : DialogFragment() {

    private var listener: OnSwipeCaptchaListener? = null

    fun setOnSwipeCaptchListener(listener: OnSwipeCaptchaListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.user_dialog_swipe_captcha, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onFail(SwipeCaptchaConst.SWIPE_CAPTCHA_USER_CANCEL_CODE, null)
    }

    fun show(manager: FragmentManager) {
        show(manager, TAG)
    }

    companion object {
        const val TAG = "SwipeCaptchaDialogFragment"
    }
}
