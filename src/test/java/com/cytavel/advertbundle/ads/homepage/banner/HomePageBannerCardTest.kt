package com.cytavel.advertbundle.ads.homepage.banner

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.cytavel.ads.config.DefaultAdsConfig
import com.cytavel.ads.dataservice.datacache.HBAdContentCache
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.dataservice.model.HBAdSourcesBean
import com.cytavel.ads.dataservice.model.Model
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomePageBannerCardTest {

    private val unit = "11f4fe7bbbaa467ca6e4af1e8e82124f"

    @Test
    fun cachedAdvertsShowOnTheCard() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0.0"
        AdsUtil.init(app, DefaultAdsConfig())
        val segment = Model().apply { put("main_title", "0元骑车") }
        runBlocking {
            HBAdContentCache.cacheContent(
                HBAdSourcesBean(impid = unit, creative = mutableListOf(HBAdCreativeBean(id = "c1", templateId = "temp_ai_text", segment = segment)))
            )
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
        val deadline = System.currentTimeMillis() + 5000
        while (banner.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()

        // The cached advert loads without a request, and the card shows the banner with it.
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals("c1", banner.getAdSourceBean()!!.creative!!.single().id)
    }
}
