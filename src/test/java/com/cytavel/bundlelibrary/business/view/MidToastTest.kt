package com.cytavel.bundlelibrary.business.view

import android.view.View
import android.widget.TextView
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MidToastTest {

    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun firstLineIsTheTitleAndSecondTheMessage() {
        val toast = MidToast.makeText(context, "余额不足\n请先充值\n第三行", 0)!!

        val view = toast.view!!
        assertEquals("余额不足", view.findViewById<TextView>(R.id.toast_title_tv).text.toString())
        val message = view.findViewById<TextView>(R.id.toast_message_tv)
        assertEquals(View.VISIBLE, message.visibility)
        assertEquals("请先充值", message.text.toString())
    }

    @Test
    fun sameTextWithinASecondIsNotShownAgain() {
        val text = "网络异常-" + System.nanoTime()

        assertNotNull(MidToast.makeText(context, text, 0))
        assertNull(MidToast.makeText(context, text, 0))
        assertNotNull(MidToast.makeText(context, "$text-other", 0))
    }
}
