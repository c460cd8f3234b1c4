package com.pet.virtual.main

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.google.android.material.tabs.TabLayout
import com.hello.pet.R
import com.hello.pet.support.servicemanager.PetServiceManager
import com.pet.virtual.main.search.SearchLayout
import com.pet.virtual.main.service.MockPetSearchDataService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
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

    // the search page registers the app's own search service in the process-wide registry
    @After
    fun tearDown() {
        (PetServiceManager::class.java.getDeclaredField("entries").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** A search opens one result list per tab that the search service answers with. */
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

    /** A link to the search page whose query names no tab opens it; after searching twice, back leaves no result page shown. */
    @Test
    fun aSearchLinkWithoutATabOpensAndBackLeavesNoResultShown() {
        val app = RuntimeEnvironment.getApplication()
        Fetch.init(app, FetchConfig())
        PetServiceManager.register(MockPetSearchDataService.PET_SEARCH_SERVICE, MockPetSearchDataService())
        val link = Intent(app, SearchStartActivity::class.java).setData(Uri.parse("petapp://petapp.example/pet/search/start?from=card"))
        val page = Robolectric.buildActivity(SearchStartActivity::class.java, link).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val box = page.findViewById<SearchLayout>(R.id.search_layout).getSearchEdit()
        box.setText("橘猫")
        // the keyboard's search key, pressed twice
        repeat(2) {
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            shadowOf(Looper.getMainLooper()).idle()
        }
        page.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Any>(), page.supportFragmentManager.fragments.filter { it.id == R.id.fl_search_result_fragment && it.isVisible })
        assertFalse(page.isFinishing)
    }
}
