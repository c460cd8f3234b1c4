package com.cytavel.abtest.test

import android.app.Application
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AbTestActivityTest {

    @Test
    fun cacheQueryNeedsAnIdAndShowsTheFallbackVersionWithItsArgs() {
        val activity = Robolectric.buildActivity(AbTestActivity::class.java).setup().get()
        activity.findViewById<Button>(R.id.cacheSubmit).performClick()
        assertEquals("请输入ID", ShadowToast.getTextOfLatestToast())

        activity.findViewById<EditText>(R.id.experimentID).setText("exp_debug_screen")
        activity.findViewById<EditText>(R.id.experimentTimeout).setText("500")
        activity.findViewById<EditText>(R.id.defaultVersionEdit).setText("A")
        activity.findViewById<Button>(R.id.args_default_plus).performClick()
        val row = activity.findViewById<LinearLayout>(R.id.args_default_list).getChildAt(0)
        row.findViewById<EditText>(R.id.key).setText("isOpen")
        row.findViewById<EditText>(R.id.value).setText("1")
        activity.findViewById<Button>(R.id.cacheSubmit).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(
            "数据来源：兜底数据\r\nversionID: A\r\n扩展参数:\r\n{\"isOpen\":\"1\"}\r\n",
            activity.findViewById<TextView>(R.id.experimentResult).text.toString()
        )
    }
}
