package com.cytavel.advertbundle.ads.homepage.banner

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cytavel.ads.config.DefaultAdsConfig
import com.cytavel.ads.dataservice.datacache.HBAdContentCache
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.dataservice.model.HBAdSourcesBean
import com.cytavel.ads.dataservice.model.Model
import com.cytavel.ads.dataservice.model.TemplateBean
import com.cytavel.ads.utils.AdsUtil
import com.cytavel.ads.widget.banner.HBBannerAdView
import com.hello.pet.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomePageBannerCardTest {

    private val unit = "11f4fe7bbbaa467ca6e4af1e8e82124f"

    /** Shows the card with [creative] cached for its unit, and waits until the banner shows it. */
    private fun showCard(creative: HBAdCreativeBean): HBBannerAdView {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0.0"
        AdsUtil.init(app, DefaultAdsConfig())
        runBlocking {
            HBAdContentCache.cacheContent(HBAdSourcesBean(impid = unit, creative = mutableListOf(creative)))
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val card = HomePageBannerCard().apply {
            onAttachPage(FrameLayout(activity))
            needCache = true
        }

        val view = card.onCreateView(activity)
        activity.setContentView(view)
        val banner = view.findViewById<HBBannerAdView>(R.id.bannerView)
        await { banner.visibility == View.VISIBLE }
        return banner
    }

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun cachedAdvertsShowOnTheCard() {
        val segment = Model().apply { put("main_title", "0元骑车") }
        val banner = showCard(HBAdCreativeBean(id = "c1", templateId = "temp_ai_text", segment = segment))

        // The cached advert loads without a request, and the card shows the banner with it.
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals("c1", banner.getAdSourceBean()!!.creative!!.single().id)
    }

    // A text creative's side pictures load at their own size when the creative gives none.
    @Test
    fun aTextAdvertWithoutPictureSizesShowsItsSidePictures() {
        val picture = File.createTempFile("buoy", ".png").apply {
            deleteOnExit()
            outputStream().use { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }
        }
        val segment = Model().apply {
            put("main_title", """[{"text":"0元骑车"}]""")
            put("buoy_left_img", picture.absolutePath)
        }
        // as the ad server's creative is cached: its segment read by the "hello" advertiser's model
        val banner = showCard(HBAdCreativeBean(id = "c2", templateId = "temp_text", segment = segment, modeSegment = TemplateBean(segment)))
        val left = banner.findViewById<ImageView>(R.id.adIvLeftImg)
        await { left.visibility == View.VISIBLE }

        assertEquals("0元骑车", banner.findViewById<TextView>(R.id.adTvTitle).text.toString())
        assertEquals(View.VISIBLE, left.visibility)
    }
}
