package com.cytavel.bifrost.jsbridge.hybrid

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.webkit.MimeTypeMap
import android.webkit.WebView
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.dalbelio.hybrid.HybridServiceManager
import com.dalbelio.hybrid.entity.HyCallEntity
import com.dalbelio.hybrid.host.HybridActivityHost
import com.luck.picture.lib.PictureSelectorActivity
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A page asks the container's "ui" service to pick pictures; the gallery's picks come back to the
// page as files it can upload, each with its kind, type and size; no other local file is read for it
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HybridUIServiceTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ConfigCenterManager.init(app)
        Fetch.init(app, FetchConfig())
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
    }

    @After
    fun tearDown() {
        ConfigCenterManager.resetInstance()
    }

    private fun picture(name: String): Uri {
        val file = File(app.filesDir, name)
        file.outputStream().use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    @Test
    fun `a page's pick request hands the picked pictures back as files`() {
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val webView = WebView(page)
        val manager = HybridServiceManager(page, HybridActivityHost(page), webView)
        manager.handle(HyCallEntity().apply {
            classMap = "ui"
            method = "platformPick"
            params = """{"mimeType":1,"maxSelectNum":2}"""
            callbackId = "cb1"
        })
        shadowOf(Looper.getMainLooper()).idle()

        val gallery = shadowOf(page).nextStartedActivityForResult
        assertEquals(PictureSelectorActivity::class.java.name, gallery.intent.component!!.className)
        val galleryScreen = Robolectric.buildActivity(PictureSelectorActivity::class.java, gallery.intent).setup().get()
        val ask = shadowOf(galleryScreen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, ask.intent.action)
        assertEquals("image/*", ask.intent.type)
        val picked = Intent().apply {
            clipData = ClipData.newRawUri("", picture("cat1.png")).apply { addItem(ClipData.Item(picture("cat2.png"))) }
        }
        shadowOf(galleryScreen).receiveResult(ask.intent, Activity.RESULT_OK, picked)
        assertEquals(Activity.RESULT_OK, shadowOf(galleryScreen).resultCode)

        manager.handleOnActivityResult(gallery.requestCode, Activity.RESULT_OK, shadowOf(galleryScreen).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        val answer = JSONObject(shadowOf(webView).lastLoadedUrl.removePrefix("javascript:callBack(").removeSuffix(")"))
        val media = answer.get("data").let { if (it is JSONArray) it else JSONArray(it.toString()) }
        assertEquals(2, media.length())
        for (i in 0 until 2) {
            val item = media.getJSONObject(i)
            val file = File(item.getString("path"))
            assertTrue(file.isFile)
            assertEquals(file.length(), item.getLong("size"))
            assertEquals(1, item.getInt("mimeType"))
            assertEquals("image/png", item.getString("pictureType"))
        }
    }

    /** The page's upload server: answers each upload with [answer] and keeps the bytes it got. */
    private fun uploadServer(answer: String, uploads: LinkedBlockingQueue<ByteArray>): HttpServer =
        HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                uploads.add(exchange.requestBody.readBytes())
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, answer.length.toLong())
                exchange.responseBody.use { it.write(answer.toByteArray()) }
            }
            start()
        }

    private fun answerTo(webView: WebView, callbackId: String): JSONObject {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val url = shadowOf(webView).lastLoadedUrl
            if (url != null && url.contains("\"$callbackId\"")) return JSONObject(url.removePrefix("javascript:callBack(").removeSuffix(")"))
            if (System.currentTimeMillis() > deadline) throw AssertionError("no answer to $callbackId")
            Thread.sleep(10)
        }
    }

    @Test
    fun `a page uploads and shows the picture the user picked, and no other file of the app`() {
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val webView = WebView(page)
        val manager = HybridServiceManager(page, HybridActivityHost(page), webView)
        manager.handle(HyCallEntity().apply {
            classMap = "ui"
            method = "platformPick"
            params = """{"mimeType":1,"maxSelectNum":1}"""
            callbackId = "pick"
        })
        shadowOf(Looper.getMainLooper()).idle()
        val gallery = shadowOf(page).nextStartedActivityForResult
        val galleryScreen = Robolectric.buildActivity(PictureSelectorActivity::class.java, gallery.intent).setup().get()
        val ask = shadowOf(galleryScreen).nextStartedActivityForResult
        shadowOf(galleryScreen).receiveResult(ask.intent, Activity.RESULT_OK, Intent().setData(picture("cat1.png")))
        manager.handleOnActivityResult(gallery.requestCode, Activity.RESULT_OK, shadowOf(galleryScreen).resultIntent)
        val picked = answerTo(webView, "pick").get("data").let { if (it is JSONArray) it else JSONArray(it.toString()) }.getJSONObject(0)

        val uploads = LinkedBlockingQueue<ByteArray>()
        val server = uploadServer("""{"url":"https://img.example/cat1.png"}""", uploads)
        try {
            val uploadServerUrl = "http://127.0.0.1:${server.address.port}/upload"
            manager.handle(HyCallEntity().apply {
                classMap = "ui"
                method = "platformUploadFile"
                params = JSONObject().put("uploadServerUrl", uploadServerUrl).put("path", picked.getString("path"))
                    .put("pictureType", picked.getString("pictureType")).toString()
                callbackId = "upload1"
            })
            val uploaded = answerTo(webView, "upload1")
            assertEquals(0, uploaded.getInt("code"))
            assertEquals("https://img.example/cat1.png", JSONObject(uploaded.get("data").toString()).getString("url"))
            val sent = String(uploads.poll()!!, Charsets.ISO_8859_1)
            assertTrue(sent.contains(String(File(picked.getString("path")).readBytes(), Charsets.ISO_8859_1)))
            manager.handle(HyCallEntity().apply {
                classMap = "ui"
                method = "platformGetThumbnail"
                params = JSONObject().put("path", picked.getString("path")).toString()
                callbackId = "thumbnail1"
            })
            assertEquals(0, answerTo(webView, "thumbnail1").getInt("code"))

            // a picture the app keeps for itself, which the user never picked, is neither sent nor shown
            val own = picture("snapshot.png").path!!
            manager.handle(HyCallEntity().apply {
                classMap = "ui"
                method = "platformUploadFile"
                params = JSONObject().put("uploadServerUrl", uploadServerUrl).put("path", own)
                    .put("pictureType", "image/png").toString()
                callbackId = "upload2"
            })
            assertEquals(-1, answerTo(webView, "upload2").getInt("code"))
            manager.handle(HyCallEntity().apply {
                classMap = "ui"
                method = "platformGetThumbnail"
                params = JSONObject().put("path", own).toString()
                callbackId = "thumbnail2"
            })
            assertEquals(-1, answerTo(webView, "thumbnail2").getInt("code"))
            assertNull(uploads.poll())
        } finally {
            server.stop(0)
        }
    }
}
