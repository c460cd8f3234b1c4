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

// uploadFile: a file the mini program holds (here one it downloaded, by its https://resource address)
// goes through the bridge to the upload extension, which posts it as multipart form data with the form
// fields, and answers with the server's status and body.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileUploadBridgeExtensionTest {

    @Before
    fun setUp() {
        startContainer("downloadFile", "uploadFile")
    }

    @Test
    fun heldFileIsPostedAsMultipartWithItsFormFields() {
        val received = mutableMapOf<String, String>()
        withServer("/cats/mimi.txt" to HttpHandler { exchange ->
            val body = "whiskers: 12".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }, "/album" to HttpHandler { exchange ->
            received["type"] = exchange.requestHeaders.getFirst("Content-Type") ?: ""
            received["body"] = exchange.requestBody.readBytes().decodeToString()
            val body = "stored".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }) { base ->
            val page = openPage("2021000000000403")
            val held = call(page, "downloadFile", JSONObject().fluentPut("url", "$base/cats/mimi.txt"))
                .getString("apFilePath")

            val answer = call(page, "uploadFile", JSONObject()
                .fluentPut("url", "$base/album").fluentPut("filePath", held).fluentPut("name", "photo")
                .fluentPut("uploadTaskId", 3).fluentPut("hideLoading", true)
                .fluentPut("formData", JSONObject().fluentPut("cat", "mimi")))

            assertEquals(true, answer.getBoolean("success"))
            assertEquals(200, answer.getIntValue("statusCode"))
            assertEquals("stored", answer.getString("data"))
            val boundary = received["type"]!!.substringAfter("multipart/form-data; boundary=")
            val body = received["body"]!!
            assertTrue(body, body.startsWith("--$boundary\r\nContent-Disposition: form-data; name=\"cat\"\r\n\r\nmimi\r\n"))
            assertTrue(body, body.contains("Content-Disposition: form-data; name=\"photo\"; filename="))
            assertTrue(body, body.endsWith("\r\n\r\nwhiskers: 12\r\n--$boundary--\r\n"))
        }
    }
}
