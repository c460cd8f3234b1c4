package com.mpaas.mriver.integration.proxy

import android.app.Application
import com.alibaba.ariver.kernel.common.network.download.RVDownloadCallback
import com.alibaba.ariver.kernel.common.network.download.RVDownloadRequest
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetSocketAddress

// Container downloads: a file is fetched into the requested directory under the requested name
// (or the URL's last segment) and the callback hears its path; a file already there is kept, not
// written again; a failed fetch is reported as a failure.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NebulaTransportServiceTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var server: HttpServer
    private val body = "package bytes".toByteArray()
    private var cutShort = false

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/files/") { exchange ->
            if (exchange.requestURI.path.endsWith("missing.amr")) {
                exchange.sendResponseHeaders(404, -1)
            } else if (cutShort) {
                // The link drops mid-body: chunked, and the last chunk never comes.
                exchange.sendResponseHeaders(200, 0)
                exchange.responseBody.write(body, 0, 4)
                exchange.responseBody.flush()
                throw java.io.IOException("link dropped")
            } else {
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            exchange.close()
        }
        server.start()
    }

    @After
    fun tearDown() = server.stop(0)

    private fun url(name: String) = "http://127.0.0.1:${server.address.port}/files/$name"

    private fun download(url: String, dir: File, name: String?): List<String> {
        val heard = mutableListOf<String>()
        NebulaTransportService().addDownload(RVDownloadRequest().apply {
            downloadUrl = url
            downloadDir = dir.path
            downloadFileName = name
        }, object : RVDownloadCallback {
            override fun onFinish(savePath: String) { heard.add("finish $savePath") }
            override fun onFailed(savePath: String?, errorCode: Int, errorMessage: String?) { heard.add("failed $errorCode") }
        })
        return heard
    }

    @Test
    fun fetchesIntoTheRequestedPlace() {
        val dir = File(tmp.root, "download")
        val named = File(dir, "app-1.0.amr")

        assertEquals(listOf("finish ${named.path}"), download(url("a.amr"), dir, "app-1.0.amr"))
        assertArrayEquals(body, named.readBytes())
        named.writeText("kept")
        assertEquals(listOf("finish ${named.path}"), download(url("a.amr"), dir, "app-1.0.amr"))
        assertEquals("kept", named.readText())

        assertEquals(listOf("finish ${File(dir, "b.amr").path}"), download(url("b.amr"), dir, " "))
    }

    @Test
    fun failedFetchIsReported() {
        assertEquals(listOf("failed 2"), download(url("missing.amr"), File(tmp.root, "d"), "x.amr"))
    }

    @Test
    fun downloadCutShortIsFetchedAgain() {
        val dir = File(tmp.root, "download")
        val named = File(dir, "app-1.0.amr")
        cutShort = true
        assertEquals(listOf("failed 1"), download(url("a.amr"), dir, "app-1.0.amr"))

        cutShort = false
        assertEquals(listOf("finish ${named.path}"), download(url("a.amr"), dir, "app-1.0.amr"))
        assertArrayEquals(body, named.readBytes())
    }
}
