package com.cytavel.userbundle.pet.view

import android.app.Activity
import android.app.Application
import android.view.KeyEvent
import android.widget.EditText
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The four boxes of the SMS code screen; the code is reported once the fourth digit is in,
// and delete steps back one box.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VerificationInputEditTextGroupTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val group = VerificationInputEditTextGroup(activity)
    private val reported = mutableListOf<String>()

    init {
        activity.setContentView(group)
        group.setOnInputFinishedListener { reported.add(it) }
    }

    private fun box(id: Int): EditText = group.findViewById<EditText>(id)!!

    @Test
    fun fourDigitsReportTheCodeOnce() {
        box(R.id.first_et).setText("1")
        box(R.id.second_et).setText("2")
        box(R.id.third_et).setText("3")
        assertTrue(reported.isEmpty())
        assertTrue(box(R.id.forth_et).isFocusable)
        assertFalse(box(R.id.first_et).isFocusable)
        box(R.id.forth_et).setText("4")
        assertEquals(listOf("1234"), reported)
    }

    @Test
    fun deleteStepsBackAndClearStartsOver() {
        box(R.id.first_et).setText("5")
        box(R.id.second_et).setText("6")
        box(R.id.second_et).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        assertEquals("5", group.text)
        assertEquals("", box(R.id.second_et).text.toString())
        assertTrue(box(R.id.second_et).isFocusable)

        group.clearInputString()
        assertEquals("", group.text)
        assertTrue(box(R.id.first_et).isFocusable)
        assertFalse(box(R.id.second_et).isFocusable)
    }
}
