package com.mpaas.mriver.jsapi.city.view

import android.app.Application
import android.widget.FrameLayout
import android.widget.ListView
import com.alipay.mobile.framework.LauncherApplicationAgent
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.mpaas.mriver.jsapi.R
import com.mpaas.mriver.jsapi.city.ChooseCityResponseModel
import com.mpaas.mriver.jsapi.executor.ApiExecutor
import com.mpaas.mriver.jsapi.executor.RequestModel
import com.mpaas.mriver.jsapi.executor.RequestType
import com.mpaas.mriver.jsapi.executor.ResponseModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// City choice for mini-programs: a choose-city request opens the city list, which loads its cities
// from the bundled mr_cities.json (current, hot, then one section per letter); a tapped city is the answer.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CitySelectActivityTest {
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        ConfigCenterManager.init(app)
        Fetch.init(app, FetchConfig())
        LauncherApplicationAgent.init(app)
    }

    @After
    fun tearDown() {
        ConfigCenterManager.resetInstance()
    }

    @Test
    fun cityListLoadsFromItsDataFileAndAnswersTheTappedCity() {
        var answer: ResponseModel? = null
        ApiExecutor.execute(app, RequestModel(RequestType.CHOOSE_CITY)) { answer = it }
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(CitySelectActivity::class.java, intent).setup().get()

        val list = activity.findViewById<ListView>(R.id.list)
        val adapter = list.adapter as CityDataAdapter
        // current + hot (header and cell each), then B, C, G, H, S with six cities
        assertEquals(2 + 2 + 5 + 6, adapter.count)
        val shenzhen = adapter.getPositionFromSection("S") + 2
        val row = adapter.getView(shenzhen, null, FrameLayout(activity))
        row.performClick()

        assertTrue(answer is ChooseCityResponseModel)
        val chosen = answer as ChooseCityResponseModel
        assertTrue(chosen.success)
        assertEquals("深圳", chosen.city.name)
        assertEquals("440300", chosen.city.adcode)
        assertTrue(activity.isFinishing)
    }
}
