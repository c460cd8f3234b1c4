package com.cytavel.userbundle.business.login.swipecaptcha.view

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.cytavel.swipecaptcha.view.SwipeCaptchaView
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

    /**
     * Shows the slide of a code request on the activity (or refills the one showing): a slide
     * closes the dialog and reports its offset, the refresh button asks for another slide.
     */
    fun showCaptcha(activity: FragmentActivity, slider: Bitmap, background: Bitmap, y: Int, onSlide: (Int) -> Unit, onRefresh: () -> Unit) {
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                dialog?.findViewById<SwipeCaptchaView>(R.id.swipeCaptchaView)?.apply {
                    setBitmap(slider, background)
                    createCaptcha(y)
                    setOnCaptchaCallback { x, _ -> dismiss(); onSlide(x) }
                    setOnRefreshClickListener { onRefresh() }
                }
            }
        })
        if (!isAdded) show(activity.supportFragmentManager)
    }

    companion object {
        const val TAG = "SwipeCaptchaDialogFragment"
    }
}
