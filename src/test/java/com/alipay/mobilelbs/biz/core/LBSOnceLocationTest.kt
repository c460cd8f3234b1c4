package com.alipay.mobilelbs.biz.core

import android.app.Application
import com.alipay.mobile.framework.LauncherApplicationAgent
import com.alipay.mobilelbs.biz.core.model.LBSLocationResult
import com.amap.api.location.AMapLocation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Location for mini-programs: a once location whose AMap answer is an error falls back on the AMap
// app's location data when asked to; without that app (none here) the caller hears one failure.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LBSOnceLocationTest {

    @Test
    fun failedAppFallbackAnswersOneFailure() {
        LauncherApplicationAgent.init(RuntimeEnvironment.getApplication())
        val answers = mutableListOf<String>()
        val listener = object : LBSLocationInnerListener {
            override fun onLocationFailed(locationResult: LBSLocationResult) {
                answers.add("failed ${locationResult.errorCode}")
            }

            override fun onLocationUpdate(locationResult: LBSLocationResult) {
                answers.add("update ${locationResult.location}")
            }
        }
        val param = LBSOnceLocation.LBSOnceLocationParam().apply {
            bizType = "pet"
            locationMode = 2
            sdkLocationFailedisFromAPP = true
        }

        LBSOnceLocation(listener, param).onLocationChanged(AMapLocation("lbs").apply { errorCode = 12 })

        assertEquals(listOf("failed 12"), answers)
    }
}
