package com.cytavel.userbundle.business.login.view

import android.app.Activity
import android.app.Application
import android.view.View
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The phone and code form: the mode that asks for a code and the last six ID card digits shows
// the code row, whatever mode the form was in before.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MobileCodeViewTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun idCardModeAfterPhoneOnlyModeShowsTheCodeRow() {
        val form = MobileCodeView(activity)
        activity.setContentView(form)

        form.setShowType(MobileCodeView.TYPE_MOBILE)
        form.setShowType(MobileCodeView.TYPE_MOBILE_ID_CARD_CODE)

        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.mobile_code_rlt).visibility)
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.id_card_rlt).visibility)
    }
}
