package com.hello.pet.livefeed.activity

import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import com.hello.pet.R
import com.hello.pet.support.utils.LocationUtils
import com.cytavel.gateway.LocalGateway
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.DBHelper
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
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
import org.robolectric.shadows.ShadowDialog

// The cat-house landing page asks for the location service when it is off, and its button opens the settings.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BlockSubscribeTextureActivityTest {

    @Before
    fun setUp() {
        ConfigCenterManager.init(RuntimeEnvironment.getApplication())
        DBHelper.init(RuntimeEnvironment.getApplication())
        Fetch.init(RuntimeEnvironment.getApplication(), FetchConfig()) // the networking the app sets up at its start
    }

    @After
    fun tearDown() {
        ConfigCenterManager.resetInstance()
        // the page stores the day it asked for the location, in a handle that outlives the test
        SPHandle.getInstance(RuntimeEnvironment.getApplication(), "key_search_preference").remove("key_search_permission_date")
    }

    @Test
    fun locationServiceOffShowsTheLocationDialogWhoseButtonOpensTheSettings() {
        val app = RuntimeEnvironment.getApplication()
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)

        val activity = Robolectric.buildActivity(BlockSubscribeTextureActivity::class.java,
            Intent(app, BlockSubscribeTextureActivity::class.java)
                .putExtra(BlockSubscribeTextureActivity.EXTRA_ONLY_CHECK_PERMISSION, true)).setup().get()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<android.view.View>(R.id.pet_location_button).performClick()

        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        assertEquals(BlockSubscribeTextureActivity.STEP_LOCATION_OFF, activity.gpsStep)
    }

    @Test
    fun anEmptyCardListClosesThePage() {
        val app = RuntimeEnvironment.getApplication()
        Fetch.init(app, FetchConfig().apply { encryptionEnabled = false }) // plain bodies, as a debug build sends
        com.cytavel.mapbundle.LocationManager.getInstance() // made on the main thread at the app's start
        LocationUtils.saveSearchPermissionDate(app) // the location alert was shown today
        LocalGateway(BizTypeEnum.PET.bizType).use { gateway ->
            gateway.answersByAction["pet.user.facade.getCatHouseCardList"] = """{"code":0,"msg":"","data":[]}"""
            val activity = Robolectric.buildActivity(BlockSubscribeTextureActivity::class.java).setup().get()

            val deadline = System.currentTimeMillis() + 10_000
            while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertTrue("cards asked for", gateway.posted.any { it.contains("pet.user.facade.getCatHouseCardList") })
            assertTrue("page closed", activity.isFinishing)
        }
    }
}
