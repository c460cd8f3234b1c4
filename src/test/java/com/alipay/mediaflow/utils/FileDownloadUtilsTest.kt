package com.alipay.mediaflow.utils

import android.app.Application
import com.alipay.mobile.framework.LauncherApplicationAgent
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetSocketAddress

// Media engine models: a model file is fetched through the framework's file service, and a later
// look-up by the same address finds the cached copy.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileDownloadUtilsTest {

    @Test
    fun aFetchedModelIsFoundInTheCacheByItsAddress() {
        LauncherApplicationAgent.init(RuntimeEnvironment.getApplication())
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/model.bin") { exchange ->
            val body = "model-weights".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/model.bin"
            assertEquals("", FileDownloadUtils.isFileExist(url, "md5"))

            FileDownloadUtils.downloadFile(url, "md5")
            var path = ""
            val deadline = System.currentTimeMillis() + 10_000
            while (path.isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                path = FileDownloadUtils.isFileExist(url, "md5")
            }

            assertEquals("model-weights", File(path).readText())
        } finally {
            server.stop(0)
        }
    }
}
