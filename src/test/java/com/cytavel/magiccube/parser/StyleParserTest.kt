package com.cytavel.magiccube.parser

import com.alibaba.fastjson.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class StyleParserTest {

    @Test
    fun styleKeysInKebabCaseFillTheModelFields() {
        val model = StyleParser.parseStyle(JSONObject.parseObject(
            """{"border-radius":"4 8 4 8","border-color":"#FF0000","background":"#FFFFFF","borderWidth":"2"}"""))

        assertEquals("4 8 4 8", model.borderRadius)
        assertEquals(listOf("4", "8", "4", "8"), model.borderRadiusArray())
        assertEquals("#FF0000", model.borderColor)
        assertEquals("#FFFFFF", model.background)
        // the key is the kebab form only: a camel-case key is not read
        assertNull(model.borderWidth)
    }

    @Test
    fun borderRadiusNeedsExactlyFourValues() {
        val model = StyleParser.parseStyle(JSONObject.parseObject("""{"border-radius":"4 8"}"""))

        assertEquals(emptyList<String>(), model.borderRadiusArray())
    }

    @Test
    fun eachParserKeepsItsOwnFields() {
        val json = JSONObject.parseObject("""{"background":"#000000","opacity":"0.5","border-style":"dashed"}""")

        val active = ActiveStyleParser.parse(json)
        val style = StyleParser.parseStyle(json)

        assertEquals("#000000", active.background)
        assertEquals("0.5", active.opacity)
        assertEquals("dashed", style.borderStyle)
    }
}
