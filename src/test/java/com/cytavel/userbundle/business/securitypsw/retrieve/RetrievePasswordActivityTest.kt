package com.cytavel.userbundle.business.securitypsw.retrieve

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cytavel.dbbundle.DBHelper
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Retrieving the payment password: typing the new password checks nothing against the phone line
// and sends no code request.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RetrievePasswordActivityTest {

    @Before
    fun setUp() {
        DBHelper.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun typingThePasswordLeavesThePhoneErrorLineHidden() {
        val screen = Robolectric.buildActivity(RetrievePasswordActivity::class.java).setup().get()
        val errorLine = screen.findViewById<TextView>(R.id.newInputErrorTv)
        val before = errorLine.visibility

        screen.findViewById<EditText>(R.id.passWordEdt).setText("abc")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(before, errorLine.visibility)
        assertEquals("", errorLine.text.toString())
    }
}
