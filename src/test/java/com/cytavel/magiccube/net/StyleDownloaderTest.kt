package com.cytavel.magiccube.net

import com.cytavel.magiccube.StyleManager
import com.cytavel.magiccube.model.StyleModel
import com.cytavel.magiccube.parser.DSLParser
import com.cytavel.magiccube.utils.AppBasicInfoUtils
import com.cytavel.magiccube.utils.EncryptUtils
import com.cytavel.magiccube.v2.configs.IGlobalClickHandler
import com.cytavel.magiccube.v2.configs.MagicCube
import com.cytavel.magiccube.v2.configs.MagicStarer
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.CyclicBarrier
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StyleDownloaderTest {

    private val opened = ArrayList<String>()

    private fun setUpCube() {
        MagicCube.setup(MagicStarer.Builder()
            .withClickHandler(object : IGlobalClickHandler {
                override fun onCardClick(url: String) {
                    opened.add(url)
                }
            })
            .build(RuntimeEnvironment.getApplication()))
    }

    @After
    fun tearDown() {
        DSLParser.handleUrl = null
    }

    @Test
    fun setupHandsCardUrlsToTheHostAndTheContextToTheLoader() {
        setUpCube()

        DSLParser.handleUrl!!.invoke("app://page")

        assertEquals(listOf("app://page"), opened)
        assertTrue(StyleManager.context != null)
    }

    @Test
    fun downloadIsCheckedAgainstTheMd5OfTheUrl() {
        val content = """{"type":"container"}""".toByteArray()
        val md5 = EncryptUtils.md5ToHexString(content).lowercase()
        val downloader = StyleDownloader()

        assertTrue(downloader.verifyMd5("https://cdn.test/card.json?md5=$md5", content))
        assertFalse(downloader.verifyMd5("https://cdn.test/card.json?md5=$md5", "{}".toByteArray()))
        assertFalse(downloader.verifyMd5("https://cdn.test/card.json", content))
    }

    @Test
    fun styleNeedsAnAppAtLeastAsNewAsItsSupportVersion() {
        setUpCube()
        val appVersion = AppBasicInfoUtils.getAppVersionName(RuntimeEnvironment.getApplication())
        val major = appVersion.split(".")[0].toInt()
        val downloader = StyleDownloader()

        assertTrue(downloader.isAppVersionAtLeast(appVersion))
        assertTrue(downloader.isAppVersionAtLeast("${major - 1}.99"))
        assertFalse(downloader.isAppVersionAtLeast("${major + 1}.0"))
        // a style url without a support version is never taken
        assertFalse(downloader.isSupportVersion("https://cdn.test/card.json?md5=AB"))
    }

    // Cards that ask for one template while its download runs all get it
    @Test
    fun cardsAskingForOneTemplateAtOnceAllGetIt() {
        setUpCube()
        val content = """{"type":"container"}""".toByteArray()
        val md5 = EncryptUtils.md5ToHexString(content)
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            exchange.sendResponseHeaders(200, content.size.toLong())
            exchange.responseBody.use { it.write(content) }
        }
        server.start()
        try {
            repeat(100) { i ->
                val url = "http://127.0.0.1:${server.address.port}/card-$i.json?md5=$md5&supportVersion=0"
                val drawn = CountDownLatch(2)
                val card = object : StyleManager.LoadStyleListener {
                    override fun onComplete(url: String, style: StyleModel) = drawn.countDown()
                    override fun loadFailure(url: String, errorCode: Int) {}
                }
                val together = CyclicBarrier(2)
                repeat(2) { Thread { together.await(); StyleManager.loadStyle(url, card) }.start() }
                assertTrue("both cards of template $i", drawn.await(5, TimeUnit.SECONDS))
            }
        } finally {
            server.stop(0)
        }
    }
}
