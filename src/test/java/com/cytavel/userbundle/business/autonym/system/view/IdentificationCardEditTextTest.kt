package com.cytavel.userbundle.business.autonym.system.view

import android.app.Activity
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The ID card number is shown in 6-8-4 groups while it is typed, whatever spaces come in.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IdentificationCardEditTextTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun typedDigitsAreGroupedSixEightFour() {
        val edit = IdentificationCardEditText(activity)
        "11010119900101123X".forEach { edit.append(it.toString()) }
        assertEquals("110101 19900101 123X", edit.text.toString())
    }

    @Test
    fun pastedTextLosesStraySpaces() {
        val edit = IdentificationCardEditText(activity)
        edit.setText("1101 01 1990 0101 1234")
        assertEquals("110101 19900101 1234", edit.text.toString())
    }

    @Test
    fun spaceTypedAfterTheDigitsIsDropped() {
        val edit = IdentificationCardEditText(activity)
        "12 ".forEach { edit.append(it.toString()) }
        assertEquals("12", edit.text.toString())
    }
}
