package com.mpaas.mriver.jsapi.network

import android.app.Application
import com.alibaba.fastjson.JSONObject
import com.mpaas.mriver.jsapi.JsApiTestSupport.call
import com.mpaas.mriver.jsapi.JsApiTestSupport.openPage
import com.mpaas.mriver.jsapi.JsApiTestSupport.startContainer
import com.mpaas.mriver.jsapi.JsApiTestSupport.withServer
import com.sun.net.httpserver.HttpHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

// downloadFile: a mini program's download goes through the bridge to the download extension, which
// fetches the file into the app's temp files and answers with its path and its local-id address; the
// same address again is answered from that file without a second fetch.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileDownloadBridgeExtensionTest {

    @Before
    fun setUp() {
        startContainer("downloadFile")
    }

    @Test
    fun downloadedFileIsSavedAndFoundAgainWithoutASecondFetch() {
        val hits = AtomicInteger()
        withServer("/cats/notes.txt" to HttpHandler { exchange ->
            hits.incrementAndGet()
            val body = "feed at eight".toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/plain")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }) { base ->
            val page = openPage("2021000000000401")
            val url = "$base/cats/notes.txt"

            val first = call(page, "downloadFile", JSONObject().fluentPut("url", url))
            val path = first.getString("tempFilePath")
            assertEquals("feed at eight", File(path).readText())
            assertTrue(first.getString("apFilePath"), first.getString("apFilePath").matches(Regex("https://resource/\\w+\\.text")))

            val again = call(page, "downloadFile", JSONObject().fluentPut("url", url))
            assertEquals(path, again.getString("tempFilePath"))
            assertEquals(1, hits.get())
        }
    }

    @Test
    fun downloadCutOffHalfwayIsFetchedAgainNotAnsweredFromTheHalfFile() {
        val hits = AtomicInteger()
        withServer("/cats/diary.txt" to HttpHandler { exchange ->
            exchange.responseHeaders.add("Content-Type", "text/plain")
            exchange.sendResponseHeaders(200, 0)
            if (hits.incrementAndGet() == 1) {
                exchange.responseBody.write("monday: slept".toByteArray())
                exchange.responseBody.flush()
                // the link drops before the rest of the file is sent
                throw IllegalStateException("connection lost")
            }
            exchange.responseBody.use { it.write("monday: slept all day".toByteArray()) }
        }) { base ->
            val page = openPage("2021000000000405")
            val url = "$base/cats/diary.txt"

            val first = call(page, "downloadFile", JSONObject().fluentPut("url", url))
            assertEquals(first.toJSONString(), 12, first.getIntValue("error"))

            val again = call(page, "downloadFile", JSONObject().fluentPut("url", url))
            assertEquals("monday: slept all day", File(again.getString("tempFilePath")).readText())
            assertEquals(2, hits.get())
        }
    }
}
