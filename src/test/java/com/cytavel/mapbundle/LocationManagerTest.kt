package com.cytavel.mapbundle

import android.app.Application
import android.content.Context
import android.location.Location
import org.robolectric.RuntimeEnvironment
import com.amap.api.location.AMapLocation
import com.amap.api.maps2d.LocationSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationManagerTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun fix(lat: Double, lon: Double, city: String, cityCode: String, error: Int = AMapLocation.LOCATION_SUCCESS) =
        AMapLocation("lbs").apply {
            latitude = lat
            longitude = lon
            this.city = city
            this.cityCode = cityCode
            adCode = "310101"
            errorCode = error
        }

    @Test
    fun locationUpdateReachesListenersAndTheCachedLastLocation() {
        val manager = LocationManager.getInstance()
        manager.initLastLocationPrefs(context)
        val heard = mutableListOf<Location>()
        val listener = LocationSource.OnLocationChangedListener { heard.add(it) }
        manager.addLocationChangedListener(listener)
        try {
            val shanghai = fix(31.2304, 121.4737, "上海市", "021")
            // the AMap client hands each fix to its listener, the manager
            manager.onLocationChanged(shanghai)

            assertEquals(listOf<Location>(shanghai), heard)
            assertSame(shanghai, manager.currentLocation)
            assertEquals(31.2304, manager.currentLatLng.latitude, 1e-9)
            assertEquals("上海市", manager.city)
            assertEquals("021", manager.cityCode)
            // the city is kept for the next start
            val prefs = context.getSharedPreferences("sp_last_location_city", Context.MODE_PRIVATE)
            assertEquals("上海市", prefs.getString("lastCity", null))
            assertEquals("310101", prefs.getString("lastAdCode", null))
        } finally {
            manager.removeLocationChangedListener(listener)
        }
    }

    @Test
    fun failedOrEmptyFixGoesToFailListenersAndKeepsTheLastGoodOne() {
        val manager = LocationManager.getInstance()
        manager.initLastLocationPrefs(context)
        val good = fix(39.9087, 116.3975, "北京市", "010")
        manager.onLocationChanged(good)

        val heard = mutableListOf<Location>()
        val mapListener = LocationSource.OnLocationChangedListener { heard.add(it) }
        val failures = mutableListOf<Int>()
        val failListener = LocationManager.OnLocationFailListener { code, _ -> failures.add(code) }
        manager.addLocationChangedListener(mapListener)
        manager.addLocationFailListener(failListener)
        try {
            manager.onLocationChanged(fix(0.0, 0.0, "", "", error = 12))
            assertEquals(listOf(12), failures)
            assertTrue(heard.isEmpty())

            // a success report at (0, 0) is no fix: listeners hear it, the cache keeps the last good one
            val empty = fix(0.0, 0.0, "", "")
            manager.onLocationChanged(empty)
            assertSame(good, manager.currentLocation)
            assertEquals("北京市", manager.city)
        } finally {
            manager.removeLocationChangedListener(mapListener)
            manager.removeLocationFailListener(failListener)
        }
    }

    @Test
    fun businessListenersOfOneTypeShareTheirNotifyWindow() {
        val manager = LocationManager.getInstance()
        val got = mutableListOf<String>()
        fun optionListener(name: String) = object : OptionLocationListener {
            override fun getOption() = BusinessOption("ride-window-test", 60_000L)
            override fun onLocationSuccess(map: AMapLocation) { got.add(name) }
            override fun onLocationFail(errorCode: Int, error: String?) { got.add("$name-fail") }
        }
        val first = optionListener("first")
        val second = optionListener("second")
        manager.addOptionLocationListener(first)
        manager.addOptionLocationListener(second)
        try {
            manager.onLocationChanged(fix(31.2304, 121.4737, "上海市", "021"))
            manager.onLocationChanged(fix(31.2305, 121.4738, "上海市", "021"))
            // the first success opens a 60 s window for the type: the second listener of the type
            // and the next fix wait for it
            assertEquals(listOf("first"), got)
        } finally {
            manager.removeOptionLocationListener(first)
            manager.removeOptionLocationListener(second)
        }
    }
}
