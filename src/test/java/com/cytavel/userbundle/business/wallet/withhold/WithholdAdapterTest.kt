package com.cytavel.userbundle.business.wallet.withhold

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.DBHelper
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.networking.http.core.AuthInfoProvider
import com.cytavel.networking.http.core.Fetch
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.userbundle.business.wallet.withhold.model.entity.Withhold
import com.cytavel.userbundle.business.wallet.withhold.presenter.WithholdPresenter
import com.hello.pet.R
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WithholdAdapterTest {

    /** Records the taps the list hands on to the presenter. */
    private class Taps : WithholdPresenter {
        val calls = ArrayList<String>()
        override fun onSignClick(isOpen: Boolean, withhold: Withhold, position: Int) { calls += "sign $isOpen ${withhold.type} $position" }
        override fun onCloseClick(isOpen: Boolean, withhold: Withhold, position: Int) { calls += "close $isOpen ${withhold.type} $position" }
        override fun setNeedRefresh(needRefresh: Boolean) { calls += "refresh $needRefresh" }
        override fun loadWithholdList() {}
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
        override fun finishWithResult(activity: Activity) {}
        override fun onCreate() {}
        override fun onResume() {}
        override fun onPause() {}
        override fun onStop() {}
        override fun onDestroy() {}
        override fun onLowMemory() {}
    }

    private fun withhold(type: String, status: Int) = Withhold().apply {
        setType(type)
        setStatus(status)
        setName(type)
    }

    @Test
    fun aMonthlyCardTapGoesToClosingOtherItemsToSigningAndOnlyASignedRideItemShowsTheCouponRule() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val taps = Taps()
        val adapter = WithholdAdapter(activity, taps)
        adapter.replaceWithholds(listOf(withhold("RIDECARD_MONTHLY", 1), withhold("CAR", 0), withhold("RIDE", 1)))
        val parent = FrameLayout(activity)
        val rows = (0 until adapter.itemCount).map { position ->
            adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, position) }.itemView
        }

        rows[0].findViewById<View>(R.id.tv_operate).performClick()
        rows[1].findViewById<View>(R.id.tv_operate).performClick()

        assertEquals(listOf("close false RIDECARD_MONTHLY 0", "sign true CAR 1"), taps.calls)
        assertEquals(View.GONE, rows[1].findViewById<View>(R.id.settingCouponSortRuleLayout).visibility)
        assertEquals(View.VISIBLE, rows[2].findViewById<View>(R.id.settingCouponSortRuleLayout).visibility)
    }

    @Test
    fun theSignedInUsersAgreementsFromTheGatewayAreListedWhenThePageOpens() {
        val app = RuntimeEnvironment.getApplication()
        val gateway = LocalGateway(BizTypeEnum.PLATFORM.bizType,
            """{"code":0,"msg":"","data":{"list":[{"type":"RIDE","name":"骑行","status":1},{"type":"CAR","name":"打车","status":0}]}}""")
        ConfigCenterManager.init(app)
        DBHelper.init(app)
        Fetch.init(app, FetchConfig().apply {
            encryptionEnabled = false
            authInfoProvider = object : AuthInfoProvider {
                override val token: String get() = DBAccessor.getInstance().userAccessor.guid ?: ""
                override val userId: String get() = DBAccessor.getInstance().userAccessor.loginInfo ?: ""
                override val deviceId: String get() = ""
            }
        })
        DBAccessor.getInstance().userAccessor.setLoginInfo(
            JSONObject().put("guid", "g1").put("token", "tok").put("key", "k").put("ticket", "t").toString())
        try {
            val activity = Robolectric.buildActivity(WithholdActivity::class.java).setup().get()
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
            val list = activity.findViewById<RecyclerView>(R.id.rv_withhold)
            val deadline = System.currentTimeMillis() + 10_000
            while (list.adapter!!.itemCount == 0 && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(10)
            }
            assertEquals(listOf("RIDE", "CAR"), (list.adapter as WithholdAdapter).withholds.map { it.type })
        } finally {
            DBAccessor.getInstance().userAccessor.clearLoginInfo()
            gateway.close()
            ConfigCenterManager.resetInstance()
        }
    }
}
