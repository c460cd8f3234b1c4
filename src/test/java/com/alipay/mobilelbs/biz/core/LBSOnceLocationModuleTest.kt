package com.alipay.mobilelbs.biz.core

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.alipay.mobile.common.lbs.LBSLocation
import com.alipay.mobile.common.lbs.LBSLocationRequest
import com.alipay.mobile.framework.LauncherApplicationAgent
import com.alipay.mobile.framework.service.OnLBSLocationListener
import com.amap.api.location.AMapLocationClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.Collections

// C02 location through the LBS engine: a once request of the bundle's once-location module goes to the
// scheduler, which starts the tree's once location (its AMap client answers nothing on this host) and
// hands it the device's GPS fix; the module answers its caller with that fix, once.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LBSOnceLocationModuleTest {
    private lateinit var app: Application
    private lateinit var locationManager: LocationManager
    private val updates = Collections.synchronizedList(mutableListOf<LBSLocation>())
    private val failures = Collections.synchronizedList(mutableListOf<Int>())
    private val listener = object : OnLBSLocationListener {
        override fun onLocationUpdate(location: LBSLocation) { updates.add(location) }
        override fun onLocationFailed(errorCode: Int) { failures.add(errorCode) }
    }

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        LauncherApplicationAgent.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // as the app does on the user's consent (mapbundle LocationManager.updatePrivacyAgreement)
        AMapLocationClient.updatePrivacyShow(app, true, true)
        AMapLocationClient.updatePrivacyAgree(app, true)
    }

    private fun awaitAnswer() {
        val until = System.currentTimeMillis() + 5000
        while (updates.isEmpty() && failures.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    @Test
    fun onceLocationAnswersTheDevicesGpsFix() {
        val request = LBSLocationRequest().apply {
            bizType = "pet_engine"
            timeOut = 10000
            setIsHighAccuracy(true)
        }
        LBSOnceLocationModule(request, listener, System.currentTimeMillis()).startLocation()
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 31.2304
            longitude = 121.4737
            accuracy = 8f
            time = System.currentTimeMillis()
        })
        awaitAnswer()
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 30.0
            longitude = 120.0
            time = System.currentTimeMillis()
        })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

        assertTrue("failures: $failures", failures.isEmpty())
        assertEquals(1, updates.size)
        assertEquals(31.2304, updates[0].latitude, 1e-9)
        assertEquals(121.4737, updates[0].longitude, 1e-9)
        assertEquals(8f, updates[0].accuracy)
    }
}
