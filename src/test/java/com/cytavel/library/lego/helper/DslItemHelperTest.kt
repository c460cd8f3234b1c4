package com.cytavel.library.lego.helper

import com.cytavel.library.lego.core.ILayoutBinder
import com.cytavel.library.lego.core.LayoutViewAdapter
import com.cytavel.library.lego.engine.LayoutConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DslItemHelperTest {

    @Test
    fun `dsl view types stay above the binder types and decode back to their own adapter`() {
        val helper = LayoutConfig().dslItemHelper
        helper.collectDslUrls(listOf(mapOf("dslUrl" to "https://cdn.test/a.json"), mapOf("dslUrl" to "https://cdn.test/b.json")))

        val first = helper.getIdByUrl("https://cdn.test/a.json")!!
        val second = helper.getIdByUrl("https://cdn.test/b.json")!!
        assertEquals(first + 1, second)
        assertTrue(first > ILayoutBinder.PLACEHOLDER_TYPE)
        assertTrue(helper.isDslId(second))

        // A DSL row of card 2's adapter 1 must come back to that adapter when the global view type
        // is decoded, or the row is created by the wrong adapter.
        val viewType = LayoutViewAdapter.computeOffset(2, 1) + second
        assertEquals(2, LayoutViewAdapter.getCardIdFrom(viewType))
        assertEquals(1, LayoutViewAdapter.getAdapterIdFrom(viewType))
    }
}
