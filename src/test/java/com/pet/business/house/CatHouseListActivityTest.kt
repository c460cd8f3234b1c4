package com.pet.business.house

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.userbundle.business.login.voicecode.VoiceCodeLoginTest
import com.hello.pet.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The cat-house list from the start, signed in, answered by a loopback gateway.
@RunWith(RobolectricTestRunner::class)
class CatHouseListActivityTest {

    // a start of its own, ended as VoiceCodeLoginTest ends its own
    private val ownStart = VoiceCodeLoginTest()

    @After
    fun tearDown() = ownStart.tearDown()

    private fun await(done: () -> Boolean) = ownStart.await(done)

    // A page that fails to load closes the load-more footer, so the user can page again.
    @Test
    fun aFailedNextPageClosesTheLoadMoreFooter() {
        val portal = ownStart.startOwnHome()
        LocalGateway(BizTypeEnum.PET.bizType).use { gateway ->
            DBAccessor.getInstance().userAccessor.setLoginInfo(JSONObject().put("guid", "0123456789abcdef0123456789abcdef")
                .put("token", "t-1").put("key", "k-1").put("ticket", "").toString())
            val houses = (1..10).joinToString(",") { """{"id":"h$it","name":"猫屋$it"}""" }
            gateway.answersByAction["pet.user.app.getCatHousePage"] = """{"code":0,"data":{"records":[$houses]}}"""
            CatHouseListActivity.start(portal)
            val app = RuntimeEnvironment.getApplication()
            val list = Robolectric.buildActivity(CatHouseListActivity::class.java, shadowOf(app).nextStartedActivity).setup().visible().get()
            await { (list.findViewById<RecyclerView>(R.id.recycler).adapter?.itemCount ?: 0) >= 10 }

            gateway.answersByAction["pet.user.app.getCatHousePage"] = """{"code":500,"msg":"服务繁忙"}"""
            val footer = list.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            footer.autoLoadMore()
            await { gateway.posted.count { it.contains("pet.user.app.getCatHousePage") } == 2 }
            val deadline = System.currentTimeMillis() + 5_000
            while (footer.state != RefreshState.None && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
            assertEquals(RefreshState.None, footer.state)
        }
    }
}
