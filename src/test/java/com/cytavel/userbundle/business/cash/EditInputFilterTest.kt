package com.cytavel.userbundle.business.cash

import android.app.Application
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The withdrawal amount field: a digit typed over a selection replaces it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditInputFilterTest {

    @Test
    fun digitTypedOverASelectionReplacesIt() {
        val edit = EditText(RuntimeEnvironment.getApplication())
        edit.filters = arrayOf(EditInputFilter())
        edit.setText("123")
        edit.text.replace(1, 3, "5")
        assertEquals("15", edit.text.toString())
    }
}
