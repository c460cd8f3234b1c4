package com.pet.virtual.main

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.google.android.material.tabs.TabLayout
import com.hello.pet.R
import com.hello.pet.support.cache.PetDataCache
import com.hello.pet.support.servicemanager.PetServiceManager
import com.pet.virtual.main.service.PetUserRelativeDataService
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
class PetUserCenterFragmentTest {

    /** U16: the "me" tab opens the profile with its three lists: moments, care records, subscriptions. */
    @Test
    fun meTabOpensTheProfileWithItsThreeLists() {
        val app = RuntimeEnvironment.getApplication()
        Fetch.init(app, FetchConfig()) // the networking the app sets up at its start
        PetDataCache.init(app)
        // the user-relation service as the pet module's start registers it
        PetServiceManager.register("USERRELATION_DATESERVICE", PetUserRelativeDataService().apply { init(app) })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val me = PetUserCenterFragment.newInstance("petMe")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, me).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val pager = me.requireView().findViewById<ViewPager>(R.id.rl_userinfo_viewpager)
        val tabs = me.requireView().findViewById<TabLayout>(R.id.rl_tab_layout)
        assertEquals(3, pager.adapter!!.count)
        assertEquals(listOf("猫友圈", "关爱记录", "订阅"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }
}
