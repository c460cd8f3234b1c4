package com.pet.business.main.card

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.hello.pet.R
import com.pet.business.house.CatHouseListActivity
import com.pet.business.main.view.PetLiveBannerView
import com.pet.business.repo.response.HomeLiveModuleEntityWrap
import com.pet.business.repo.response.RecommendPetHouseEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PetLiveBannerCardTest {

    /** The home's live-player card is built and bound, and its "more" link opens the cat-house list. */
    @Test
    fun theLiveCardBindsItsHousesAndOpensTheHouseList() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().visible().get()
        // the card builds one banner view and binds the module's houses into it
        val banner = PetLiveBannerView(activity, null)
        activity.setContentView(FrameLayout(activity).apply { addView(banner) })
        banner.changeData(HomeLiveModuleEntityWrap(true, listOf(RecommendPetHouseEntity(), RecommendPetHouseEntity())))
        banner.changeTitle("订阅猫屋")
        ShadowLooper.idleMainLooper()

        // a page per house and the closing "more" page
        assertEquals(3, banner.findViewById<ViewPager>(R.id.vp_live_container).adapter!!.count)
        val more = banner.findViewById<TextView>(R.id.tv_go_look)
        assertTrue(more.isShown && more.text.isNotEmpty() && more.height > 0)
        more.performClick()
        assertEquals(CatHouseListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
