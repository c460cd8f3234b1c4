package com.cytavel.magiccube.parser

import android.content.res.Resources
import com.cytavel.magiccube.model.MagicUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DSLParserTest {

    @Test
    fun lengthsArePercentagesOrDesignPixels() {
        val density = Resources.getSystem().displayMetrics.density

        val percent = DSLParser.parseValue("50%")
        assertEquals(MagicUnit.PERCENT, percent.unit)
        assertEquals(50f, percent.value)

        assertEquals(12 * density, DSLParser.parseValue("12px").value)
        assertEquals(12 * density, DSLParser.parseValue(" 12 ").value)
        assertEquals(Math.round(12 * density), DSLParser.parsePixel("12dp"))
        // a percentage has no pixel size, and text that is no number is zero
        assertEquals(0, DSLParser.parsePixel("50%"))
        assertEquals(0f, DSLParser.parseValue("auto").value)
    }

    @Test
    fun placeholdersNameTheirDataKey() {
        assertEquals("data.title", DSLParser.toKey("\${data.title}"))
    }
}
