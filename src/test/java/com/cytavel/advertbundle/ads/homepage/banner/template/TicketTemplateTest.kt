package com.cytavel.advertbundle.ads.homepage.banner.template

import android.app.Application
import android.graphics.Color
import android.widget.TextView
import com.cytavel.ads.dataservice.model.Model
import com.cytavel.ads.dataservice.model.TemplateBean
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TicketTemplateTest {

    private val template = TicketTemplate(RuntimeEnvironment.getApplication())

    private fun bind(vararg entries: Pair<String, String>) {
        template.bindingData(TemplateBean(segment = Model().apply { entries.forEach { put(it.first, it.second) } }))
    }

    @Test
    fun segmentTitlesAndColoursAreShown() {
        bind("main_title" to "0元骑车", "second_title" to "红包快没了", "color_main_title" to "#f00000")

        val title = template.findViewById<TextView>(R.id.titleTv)
        val subTitle = template.findViewById<TextView>(R.id.subTitleTv)
        assertEquals("0元骑车", title.text.toString())
        assertEquals(Color.parseColor("#f00000"), title.currentTextColor)
        assertEquals("红包快没了", subTitle.text.toString())
        // A missing colour falls back to dark grey.
        assertEquals(Color.parseColor("#333333"), subTitle.currentTextColor)
    }

    @Test
    fun malformedColourFallsBackToDarkGrey() {
        bind("main_title" to "券", "color_main_title" to "red-ish")

        assertEquals(Color.parseColor("#333333"), template.findViewById<TextView>(R.id.titleTv).currentTextColor)
    }
}
