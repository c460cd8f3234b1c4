package com.mpaas.mriver.jsapi.media

import android.Manifest
import android.app.Application
import android.os.Environment
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.mpaas.mriver.integration.app.KeepAliveAppContext
import com.mpaas.mriver.jsapi.JsApiTestSupport.call
import com.mpaas.mriver.jsapi.JsApiTestSupport.openPage
import com.mpaas.mriver.jsapi.JsApiTestSupport.startContainer
import com.mpaas.mriver.jsapi.JsApiTestSupport.withServer
import com.sun.net.httpserver.HttpHandler
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// saveImage: a mini program saves a picture from an address; the save extension fetches it and keeps
// it as an image file in the app's pictures folder, then answers success.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SaveImageBridgeExtensionTest {

    @Before
    fun setUp() {
        startContainer("saveImage")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @Test
    fun pictureFromAnAddressIsKeptInThePicturesFolder() {
        val picture = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2, 3)
        withServer("/cats/mimi.png" to HttpHandler { exchange ->
            exchange.sendResponseHeaders(200, picture.size.toLong())
            exchange.responseBody.use { it.write(picture) }
        }) { base ->
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val page = openPage("2021000000000404", activity = activity)
            page.app.bindContext(KeepAliveAppContext(page.app, activity))

            val answer = call(page, "saveImage", JSONObject()
                .fluentPut("src", "$base/cats/mimi.png")
                .fluentPut("showActionSheet", false).fluentPut("cusHandleResult", true))

            assertEquals("true", answer.getString("success"))
            val folder = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
            val saved = folder.listFiles()!!.filter { it.name.endsWith(".png") }
            assertEquals(1, saved.size)
            assertArrayEquals(picture, saved[0].readBytes())
        }
    }
}
