package com.cytavel.h5offline.utils

import android.app.Application
import com.sun.net.httpserver.HttpServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileDownloaderTest {
    private lateinit var server: HttpServer

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/pkg.zip") { exchange ->
            val answer = "not found".toByteArray()
            exchange.sendResponseHeaders(404, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    @Test
    fun errorStatusIsReportedAsFailure() {
        val results = LinkedBlockingQueue<String>()
        val target = File(RuntimeEnvironment.getApplication().cacheDir, "offline/pkg.zip")

        FileDownloader(OkHttpClient()).download("http://localhost:${server.address.port}/pkg.zip", target.path,
            object : FileDownloader.Callback {
                override fun onSuccess(url: String) { results.add("success") }
                override fun onProgress(progress: Int) {}
                override fun onFailure(url: String, throwable: Throwable) { results.add("failure") }
            })

        assertEquals("failure", results.poll(5, TimeUnit.SECONDS))
    }
}
