package com.cytavel.userbundle.business.login.view

import android.app.Activity
import android.app.Application
import android.widget.FrameLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The code boxes of the captcha dialog: the box can be taken off the screen and shown again, as
// when the dialog is closed and opened once more.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VerificationCodeEditTextTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun boxShownAgainAfterBeingRemoved() {
        val root = FrameLayout(activity)
        activity.setContentView(root)
        val box = VerificationCodeEditText(activity)

        root.addView(box)
        root.removeView(box)
        root.addView(box)

        assertTrue(box.isAttachedToWindow)
    }
}
