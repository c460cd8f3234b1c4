package com.cytavel.library.lego.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class GsonUtilTest {

    @Test
    fun aListOfStringsIsReadAsStrings() {
        assertEquals(arrayListOf("cat", "dog"), GsonUtil.listFromJson("""["cat","dog"]""", String::class.java))
    }
}
