package com.cytavel.magiccube.v2.js

import com.quickjs.QuickJS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class JSHelperTest {
    private val context = QuickJS.createRuntime().createContext()

    @Test
    fun cardDataGoesIntoScriptObjectsAndComesBackByTheConversionRules() {
        val data = hashMapOf<String, Any?>(
            "title" to "cat house",
            "count" to 3,
            "price" to 5.5f,
            "online" to true,
            "missing" to null,
            "tags" to listOf("a", null, 2),
            "owner" to mapOf("name" to "mimi")
        )

        val back = JSHelper.toMap(JSHelper.toJSObject(data, context))!!

        assertEquals("cat house", back["title"])
        assertEquals(3, back["count"])
        // any number but Int becomes a JS double
        assertEquals(5.5, back["price"])
        assertEquals(true, back["online"])
        // null values leave the key unset, and null list items are skipped
        assertFalse(back.containsKey("missing"))
        assertEquals(listOf("a", 2), back["tags"])
        assertEquals(mapOf("name" to "mimi"), back["owner"])
    }

    @Test
    fun jsNullKeepsItsKeyAndSlotWhileFunctionsAreDropped() {
        val obj = JSHelper.toJSObject(null, context)
        obj.set("empty", com.quickjs.JSValue.NULL())
        obj.registerJavaMethod({ _, _ -> }, "onTap")
        val array = JSHelper.toJSArray(listOf(1), context)
        array.push(com.quickjs.JSValue.NULL())
        obj.set("list", array)

        val map = JSHelper.toMap(obj)!!

        assertTrue(map.containsKey("empty"))
        assertNull(map["empty"])
        assertFalse(map.containsKey("onTap"))
        assertEquals(listOf(1, null), map["list"])
        assertNull(JSHelper.toMap(com.quickjs.JSObject.NULL()))
    }
}
