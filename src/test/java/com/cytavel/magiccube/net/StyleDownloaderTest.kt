package com.cytavel.magiccube.net

import com.cytavel.magiccube.StyleManager
import com.cytavel.magiccube.parser.DSLParser
import com.cytavel.magiccube.utils.AppBasicInfoUtils
import com.cytavel.magiccube.utils.EncryptUtils
import com.cytavel.magiccube.v2.configs.IGlobalClickHandler
import com.cytavel.magiccube.v2.configs.MagicCube
import com.cytavel.magiccube.v2.configs.MagicStarer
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
}
