package com.cytavel.bundlelibrary.business.view.swh.btn

import android.app.Activity
import android.graphics.Color
import android.widget.TextView
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SwitchBtnNewTest {

    @Test
    fun anInactiveTabTakesTheDefaultColourFromItsLayout() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.tsb_defaultColor, "#ff336699").build()
        val button = SwitchBtnNew(activity, attrs)
        button.setActive(false)
        assertEquals(Color.parseColor("#ff336699"), button.findViewById<TextView>(R.id.tv_title).currentTextColor)
    }
}
