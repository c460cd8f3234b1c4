package com.pet.business.main.adapter

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.hello.pet.R
import com.pet.business.repo.response.HomeLiveModuleEntityWrap
import com.pet.business.repo.response.RecommendPetHouseEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PetLiveAdapterTest {

    private val context = RuntimeEnvironment.getApplication()

    /** The home live banner pages its cat houses, then one page that leads on to the list. */
    @Test
    fun housesArePagedWithTheSwipeOnPageLast() {
        val adapter = PetLiveAdapter()
        adapter.setNewData(
            HomeLiveModuleEntityWrap(
                houseList = listOf(
                    RecommendPetHouseEntity(name = "东门猫屋", distance = "1.2km"),
                    RecommendPetHouseEntity(name = "西门猫屋")
                )
            )
        )
        val pager = FrameLayout(context)

        assertEquals(3, adapter.count)
        val second = adapter.instantiateItem(pager, 1) as View
        assertEquals("西门猫屋", second.findViewById<TextView>(R.id.tv_live_house_name).text.toString())
        val last = adapter.instantiateItem(pager, 2) as View
        assertNull(last.findViewById<TextView>(R.id.tv_live_house_name))
    }

    @Test
    fun noHousesMeansNoPagesNotEvenTheSwipeOnPage() {
        val adapter = PetLiveAdapter()
        adapter.setNewData(HomeLiveModuleEntityWrap(houseList = listOf(RecommendPetHouseEntity(name = "a"))))

        adapter.setNewData(null)

        assertEquals(0, adapter.count)
    }
}
