package com.cytavel.magiccube.v2.template

import org.junit.Assert.assertEquals
import org.junit.Test

class GrammarTest {

    @Test
    fun aFieldThatOnlyBeginsWithTheItemAliasKeepsItsWholeName() {
        assertEquals("itemCount", Grammar.removeAlias("itemCount", "item"))
    }
}
