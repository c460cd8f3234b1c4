package com.cytavel.magiccube.parser

import com.alibaba.fastjson.JSON
import org.junit.Assert.assertEquals
import org.junit.Test

class DataParserTest {

    @Test
    fun aNestedObjectFromFastjsonIsMerged() {
        val data = JSON.parseObject("""{"owner":{"name":"mimi"}}""", HashMap::class.java) as HashMap<String, Any>

        val merged = DataParser.mergeData(HashMap(), data, HashMap(), "")

        assertEquals("mimi", merged["owner"]?.childrenMap?.get("owner.name")?.resourceValue)
    }
}
