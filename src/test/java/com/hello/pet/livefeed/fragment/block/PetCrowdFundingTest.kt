package com.hello.pet.livefeed.fragment.block

import android.app.Application
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.hello.pet.R
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.hello.pet.livefeed.dataservice.model.PetUserFundingDetail
import com.hello.pet.livefeed.fragment.service.PetCrowdFundingBlockRegister
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.DBHelper
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.networking.http.core.aware.ApiModelFieldAutoWire
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

// U11: a crowd-funding block shows how far its cat house is from the target.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PetCrowdFundingTest {

    @Before
    fun setUp() {
        ConfigCenterManager.init(RuntimeEnvironment.getApplication())
        DBHelper.init(RuntimeEnvironment.getApplication())
        ApiModelFieldAutoWire.init(RuntimeEnvironment.getApplication())
        Fetch.init(RuntimeEnvironment.getApplication(), FetchConfig()) // the networking the app sets up at its start
    }

    @After
    fun tearDown() = ConfigCenterManager.resetInstance()

    private fun openBlock(raised: Float, target: Float): TextView {
        val room = BlockRoomData().apply {
            templateKey = "crow"
            fundingDetail = PetUserFundingDetail().apply {
                id = "f-1"; name = "梧桐小区"; address = "梧桐路 8 号"
                crowdFundingNum = raised; crowdFundingTargetNum = target; crowdPercentage = raised * 100 / target
            }
        }
        val fragment = PetCrowdFundingBlockRegister().registerBlockFragment(
            mapOf(PetBaseBlockFragment.KEY_DATA to room, PetBaseBlockFragment.KEY_POSITION to 0))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        return fragment.requireView().findViewById(R.id.tv_differ_day)
    }

    @Test
    fun fundingShortOfItsTargetShowsTheDaysStillMissing() {
        assertEquals("还差3.5天", openBlock(6.5f, 10f).text.toString())
    }

    @Test
    fun fundingThatReachedItsTargetShowsReached() {
        assertEquals("已达成", openBlock(10f, 10f).text.toString())
    }
}
