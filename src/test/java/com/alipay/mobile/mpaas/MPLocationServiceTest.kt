package com.alipay.mobile.mpaas

import android.Manifest
import android.app.Application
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

// C02 location for mini-programs: a location asked through the mPaaS location service reaches the LBS
// bundle's location service (registered from its meta info) and comes back as an MPLocation; a
// continuous request stops once its listener is removed.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MPLocationServiceTest {
    private lateinit var app: Application
    private lateinit var locationManager: LocationManager
    private val updates = mutableListOf<MPLocation>()
    private val failures = mutableListOf<Int>()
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
    }

    private fun fix(latitude: Double, longitude: Double) {
        shadowOf(locationManager).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            accuracy = 25f
            time = System.currentTimeMillis()
        })
        shadowOf(Looper.getMainLooper()).idle()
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
        fix(31.0, 121.0)
        fix(31.1, 121.1)
        MPLocationService.removeUpdatesContinuous(listener)
        fix(31.2, 121.2)

        assertEquals(listOf(31.0, 31.1), updates.map { it.latitude })
    }
}
