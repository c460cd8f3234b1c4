package com.cytavel.ads.widget.splash.worker

import android.app.Application
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.dataservice.model.HBAdSourcesBean
import com.cytavel.ads.utils.delegate.Preference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HBAdSplashManagerTest {

    private val ids = listOf("splash-now", "splash-past", "splash-second")

    @Before
    fun setUp() {
        Preference.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        ids.forEach { HBAdSplashManager.clear(it) }
    }

    private fun time(offsetMs: Long) =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(System.currentTimeMillis() + offsetMs))

    private fun creative(id: String, start: Long, end: Long, cap: Int) = HBAdCreativeBean(
        id = id,
        ext = HBAdCreativeBean.AdCreativeExtBean(
            capFrequency = cap,
            displayPeriod = arrayListOf(HBAdCreativeBean.AdCreativeExtBean.DateBean(time(start), time(end)))
        )
    )

    private fun select(sources: HBAdSourcesBean): Pair<HBAdCreativeBean?, Int?> {
        var selected: HBAdCreativeBean? = null
        var error: Int? = null
        HBAdSplashManager.selectCreative(sources, { selected = it }, { code, _ -> error = code })
        return selected to error
    }

    @Test
    fun creativeInItsPeriodIsShownUntilItsDailyCap() {
        val sources = HBAdSourcesBean(creative = mutableListOf(creative("splash-now", -3_600_000, 3_600_000, 2)))

        repeat(2) {
            val (selected, error) = select(sources)
            assertEquals("splash-now", selected?.id)
            assertNull(error)
            HBAdSplashManager.saveTip(selected?.id)
        }

        val (selected, error) = select(sources)
        assertNull(selected)
        assertEquals(4, error)
    }

    @Test
    fun creativeOutsideItsPeriodIsNeverShown() {
        val sources = HBAdSourcesBean(creative = mutableListOf(creative("splash-past", -7_200_000, -3_600_000, 5)))

        val (selected, error) = select(sources)
        assertNull(selected)
        assertEquals(6, error)
    }

    @Test
    fun cappedCreativeGivesWayToTheNextOne() {
        val sources = HBAdSourcesBean(
            creative = mutableListOf(
                creative("splash-now", -3_600_000, 3_600_000, 1),
                creative("splash-second", -3_600_000, 3_600_000, 1)
            )
        )
        HBAdSplashManager.saveTip("splash-now")

        val (selected, _) = select(sources)
        assertEquals("splash-second", selected?.id)
    }
}
