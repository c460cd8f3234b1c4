package com.cytavel.magiccube.parser

import org.junit.Assert.assertEquals
import org.junit.Test

class JSExcutorTest {

    @Test
    fun anExpressionReadAsFloatCanThenBeReadAsInt() {
        assertEquals(1.5f, JSExcutor.evalFloat("3 / 2"))
        assertEquals(1, JSExcutor.evalInt("3 / 2"))
        assertEquals(1.5f, JSExcutor.evalFloat("3 / 2"))
    }
}
