package com.pet.virtual.main

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.google.android.material.tabs.TabLayout
import com.hello.pet.R
import com.hello.pet.support.servicemanager.PetServiceManager
import com.pet.virtual.main.service.MockPetSearchDataService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchResultFragmentTest {

    /** U17: a search opens one result list per tab that the search service answers with. */
    @Test
    fun searchResultsOpenOneListPerTab() {
        Fetch.init(RuntimeEnvironment.getApplication(), FetchConfig()) // the networking the app sets up at its start
        // the app's own search mock answers with two tabs
        PetServiceManager.register(MockPetSearchDataService.PET_SEARCH_SERVICE, MockPetSearchDataService())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val results = SearchResultFragment().apply {
            arguments = Bundle().apply { putString(SearchResultFragment.SEARCH_PARAM, "橘猫") }
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, results).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val pager = results.requireView().findViewById<ViewPager>(R.id.search_result_viewpager)
        val tabs = results.requireView().findViewById<TabLayout>(R.id.search_result_tab_layout)
        assertEquals(2, pager.adapter!!.count)
        assertEquals(2, tabs.tabCount)
        assertEquals(View.VISIBLE, tabs.visibility)
        assertTrue(results.childFragmentManager.fragments.any { it is SearchResultDataContainerFragment })
    }
}
