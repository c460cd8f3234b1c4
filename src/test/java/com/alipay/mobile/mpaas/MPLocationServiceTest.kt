package com.alipay.mobile.mpaas

import android.Manifest
import android.app.Application
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.phone.mobilecommon.lbs.android_phone_mobilecommon_lbs_FrameworkMetaInfo
import com.alipay.mobile.framework.LauncherApplicationAgent
import com.alipay.mobile.framework.MicroDescription
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.time.Duration
import java.util.Collections
import java.util.Locale

// Location for mini-programs: a location asked through the mPaaS location service reaches the LBS
// bundle's location service (registered from its meta info), which starts the tree's once or continuous
// location module, and comes back as an MPLocation; a continuous request stops once its listener is
// removed. A reverse geocode goes through the LBS bundle's location proxy to the geocoding service
// (answered by the device's geocoder here) and is kept in the LBS cache for the next request of the point.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MPLocationServiceTest {
    private lateinit var app: Application
    private lateinit var locationManager: LocationManager
    private val updates = Collections.synchronizedList(mutableListOf<MPLocation>())
    private val failures = Collections.synchronizedList(mutableListOf<Int>())
    private val listener = object : MPLocationListener {
        override fun onLocationUpdate(location: MPLocation) { updates.add(location) }
        override fun onLocationFailed(errorCode: Int) { failures.add(errorCode) }
    }

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        val descriptions = HashMap<String, MutableList<MicroDescription<*>>>()
        android_phone_mobilecommon_lbs_FrameworkMetaInfo().initDescriptionsWithMap(descriptions)
        LauncherApplicationAgent.init(app).microApplicationContext.loadDescriptions(descriptions)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    private fun fix(latitude: Double, longitude: Double, provider: String = LocationManager.NETWORK_PROVIDER) {
        shadowOf(locationManager).simulateLocation(Location(provider).apply {
            this.latitude = latitude
            this.longitude = longitude
            accuracy = 25f
            time = System.currentTimeMillis()
        })
        awaitUpdates(updates.size + 1)
    }

    // the modules answer on their own threads
    private fun awaitUpdates(count: Int) {
        val until = System.currentTimeMillis() + 3000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        } while (updates.size < count && failures.isEmpty() && System.currentTimeMillis() < until)
    }

    @Test
    fun onceLocationAnswersTheDevicesFix() {
        MPLocationService.doRequestOnceLocation(app, listener, MPLocationService.createOnLocationParams("pet", false))
        fix(31.2304, 121.4737)
        fix(30.0, 120.0)

        assertEquals(1, updates.size)
        assertEquals(31.2304, updates[0].latitude, 1e-9)
        assertEquals(121.4737, updates[0].longitude, 1e-9)
        assertEquals(25f, updates[0].accuracy)
        assertTrue(failures.isEmpty())
    }

    @Test
    fun continuousLocationStopsWhenTheListenerIsRemoved() {
        MPLocationService.doRequestContinueLocation(app, listener,
            MPLocationService.continuousLocationParams("pet", false, 0f, 0))
        // the tree's continuous location asks for high accuracy: it follows the GPS
        fix(31.0, 121.0, LocationManager.GPS_PROVIDER)
        fix(31.1, 121.1, LocationManager.GPS_PROVIDER)
        MPLocationService.removeUpdatesContinuous(listener)
        fix(31.2, 121.2, LocationManager.GPS_PROVIDER)

        assertEquals(listOf(31.0, 31.1), updates.map { it.latitude })
    }

    @Test
    fun continuousLocationAskedTwiceStopsWhenTheListenerIsRemoved() {
        val params = MPLocationService.continuousLocationParams("pet", false, 0f, 0)
        MPLocationService.doRequestContinueLocation(app, listener, params)
        MPLocationService.doRequestContinueLocation(app, listener, params)
        fix(31.0, 121.0, LocationManager.GPS_PROVIDER)
        MPLocationService.removeUpdatesContinuous(listener)
        fix(31.2, 121.2, LocationManager.GPS_PROVIDER)

        assertTrue(updates.isNotEmpty())
        assertTrue(updates.none { it.latitude == 31.2 })
    }

    @Test
    @Config(shadows = [ShadowAddressGeocoder::class])
    fun reverseGeocodeAnswersTheGeocodersAddressThenTheCachedOne() {
        ShadowAddressGeocoder.address = Address(Locale.CHINA).apply {
            countryCode = "CN"
            countryName = "中国"
            adminArea = "上海市"
            locality = "上海市"
            subLocality = "黄浦区"
            thoroughfare = "南京东路"
            featureName = "和平饭店"
            setAddressLine(0, "上海市黄浦区南京东路20号")
            latitude = 31.2405
            longitude = 121.4901
        }

        val fresh = MPLocationService.doRequestGeo(31.2404, 121.4900, 5)

        assertEquals("上海市", fresh.city)
        assertEquals("黄浦区", fresh.district)
        assertEquals("上海市黄浦区南京东路20号", fresh.formatAddress)
        assertEquals("南京东路", fresh.streetNumber.street)
        assertEquals(listOf("和平饭店"), fresh.pois.map { it.title })
        assertEquals(listOf("南京东路"), fresh.roads.map { it.name })
        assertEquals("CN", fresh.countryCode)
        assertTrue(fresh.isChineseMainLand)
        assertEquals(false, fresh.isFromCache)

        // the geocoder knows nothing now: the point's address comes from the LBS cache
        ShadowAddressGeocoder.address = null
        val cached = MPLocationService.doRequestGeo(31.2404, 121.4900, 5)
        assertTrue(cached.isFromCache)
        assertEquals("黄浦区", cached.district)
        assertEquals("上海市黄浦区南京东路20号", cached.formatAddress)
    }
}

@Implements(Geocoder::class)
class ShadowAddressGeocoder {
    companion object {
        var address: Address? = null

        @JvmStatic
        @Implementation
        fun isPresent() = true
    }

    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = listOfNotNull(address)
}
