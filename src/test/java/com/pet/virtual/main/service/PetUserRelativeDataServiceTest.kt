package com.pet.virtual.main.service

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.cytavel.platform.service.bottomtab.BottomDotStyle
import com.cytavel.atlas.business.portal.bottomtab.BottomTabServiceImpl
import com.cytavel.atlas.business.portal.bottomtab.IPortalBottomDelegate
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.mapbundle.LocationManager
import com.hello.pet.support.cache.PetDataCache
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PetUserRelativeDataServiceTest {

    /** The bottom tab bar as the portal hands it to the registered tab service: it records the badges it is asked to show. */
    class RecordingTabs : IPortalBottomDelegate {
        override fun showMsgNumberByTag(tag: String, number: Int, style: BottomDotStyle) {
            shown.add("$tag $number $style")
        }

        override fun getCurrentTab(): String = Companion.currentTab

        companion object {
            val shown = mutableListOf<String>()
            var currentTab = "petHome"
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var service: PetUserRelativeDataService
    private var updates = 0

    @Before
    fun setUp() {
        BottomTabServiceImpl.INSTANCE.setDelegate(RecordingTabs())
        RecordingTabs.shown.clear()
        RecordingTabs.currentTab = "petHome"
        Fetch.init(app, FetchConfig()) // the networking the app sets up at its start
        PetDataCache.init(app)
        service = PetUserRelativeDataService()
        service.init(app)
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                updates++
            }
        }, IntentFilter("com.hello.pet.update.userinfo"))
    }

    @After
    fun tearDown() = BottomTabServiceImpl.INSTANCE.setDelegate(null)

    /** New fans and invited users add up to the number on the "me" tab, and the profile is told to refresh. */
    @Test
    fun newFansShowTheirCountOnTheMeTab() {
        PetDataCache.putString("key_prompt_invited_tab_count", "2")
        service.onNewFansNotify(3)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("petMe 5 NUMBER"), RecordingTabs.shown)
        assertEquals(1, updates)
        assertEquals("3", PetDataCache.getNonEmptyString("fans_userinfo_prompt", ""))
    }

    @Test
    fun fansAlreadySeenOnTheMeTabAreNotCountedAgain() {
        RecordingTabs.currentTab = "petMe"
        service.onNewFansNotify(4)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), RecordingTabs.shown)

        RecordingTabs.currentTab = "petHome"
        service.onNewFansNotify(4)
        shadowOf(Looper.getMainLooper()).idle()
        // the same four fans were seen on the tab; only a pending audio order would still show a dot
        assertEquals(emptyList<String>(), RecordingTabs.shown)

        PetDataCache.putString("KEY_PROMPT_AUDIO_ORDER_MY", "1")
        service.onNewFansNotify(4)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("petMe 0 DOT"), RecordingTabs.shown)
    }

    /** A cat-hero check answered without data tells 我的 to show no entry (-1). */
    @Test
    fun aCatHeroCheckAnsweredWithoutDataShowsNoEntry() {
        Fetch.init(app, FetchConfig().apply { encryptionEnabled = false })
        LocationManager.getInstance() // made on the main thread, as the start does
        LocalGateway(BizTypeEnum.PET.bizType).use {
            val entry = LinkedBlockingQueue<Int>()
            PetUserRelativeDataService().isShowMaoMaoXiaApply { entry.add(it) }
            assertEquals(-1, entry.poll(10, TimeUnit.SECONDS))
        }
    }
}
