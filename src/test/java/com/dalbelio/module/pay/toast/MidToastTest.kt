package com.dalbelio.module.pay.toast

import android.app.Application
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MidToastTest {

    @Test
    fun textEndingInANewlineShowsItsFirstLineWithoutASubLine() {
        val toast = MidToast.makeText(RuntimeEnvironment.getApplication(), "支付失败\n", 0)

        val view = toast.view as LinearLayout
        assertEquals("支付失败", (view.getChildAt(0) as TextView).text.toString())
        assertEquals(View.GONE, view.getChildAt(1).visibility)
    }
}
