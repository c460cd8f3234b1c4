package com.cytavel.userbundle.business.traveldata

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.router.HelloRouter
import com.cytavel.userbundle.business.login.voicecode.VoiceCodeLoginTest
import com.cytavel.userbundle.business.traveldata.view.calendar.BaseView
import com.hello.pet.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

// From the start, signed in, /user/traveldata/v2 opens the travel data; the month chart's pages load their
// days from the gateway, and a tap on a day with an entry shows its title in a popup that a tap closes.
@RunWith(RobolectricTestRunner::class)
class TravelDataFromStartTest {
    private val app = RuntimeEnvironment.getApplication()
    // a start of its own, ended as VoiceCodeLoginTest ends its own
    private val ownStart = VoiceCodeLoginTest()

    @After
    fun tearDown() = ownStart.tearDown()

    private fun await(done: () -> Boolean) = ownStart.await(done)

    private fun pages(v: View): List<BaseView> = if (v is BaseView) listOf(v)
        else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { pages(g.getChildAt(it)) } } ?: listOf()

    @Test
    fun aDayWithAnEntryShowsItsTitleInAPopupThatATapCloses() {
        val portal = ownStart.startOwnHome()
        DBAccessor.getInstance().userAccessor.setLoginInfo(JSONObject().put("guid", "0123456789abcdef0123456789abcdef")
            .put("token", "t-34").put("key", "k-34").put("ticket", "").toString())
        val month = SimpleDateFormat("yyyyMM").format(Date())
        LocalGateway(BizTypeEnum.PLATFORM.bizType).use { gateway ->
            gateway.answersByBody["lego.bff.data"] = { body ->
                val keys = body.getJSONArray("moduleKey").toString()
                when {
                    "scene_module" in keys -> """{"code":0,"data":[{"moduleKey":"scene_module","moduleData":{"userIdentity":["user"],"userRegisterDate":"${System.currentTimeMillis()}"}}]}"""
                    "summary" in keys -> """{"code":0,"data":[{"moduleKey":"user_detail_module"}]}"""
                    else -> """{"code":0,"data":[{"moduleKey":"user_detail_module","moduleData":{"monthDetail":{"${month}01":{"mileage":3,"outTitle":"投放上线"},"${month}02":{"mileage":2,"outTitle":"投喂 2 次"}}}}]}"""
                }
            }
            while (shadowOf(app).nextStartedActivity != null) continue
            HelloRouter.openPath(portal, "/user/traveldata/v2")
            await { shadowOf(app).peekNextStartedActivity() != null }
            val screen = Robolectric.buildActivity(TravelDataActivity::class.java, shadowOf(app).nextStartedActivity).setup().visible().get()
            // the month's page, once its days came from the gateway
            await { pages(screen.window.decorView).any { it.isShown && it.mItems?.get(0)?.calendarEntity?.outTitle != null } }
            val page = pages(screen.window.decorView).first { it.isShown && it.mItems?.get(0)?.calendarEntity?.outTitle != null }
            // the days fill rows of seven from the 1st's weekday column
            val first = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1) }.get(Calendar.DAY_OF_WEEK) - 1
            val rowHeight = page.height / ((first + page.mItems!!.size + 6) / 7)
            fun tap(day: Int): PopupWindow {
                val cell = first + day - 1
                val (x, y) = page.width / 7f * (cell % 7 + 0.5f) to rowHeight * (cell / 7 + 0.5f)
                listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { page.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, y, 0)) }
                shadowOf(Looper.getMainLooper()).idle()
                return shadowOf(app).latestPopupWindow as PopupWindow
            }
            val popup = tap(1)
            assertEquals("投放上线", popup.contentView.findViewById<TextView>(R.id.titleTv).text.toString())
            popup.contentView.findViewById<View>(R.id.rootRl).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(popup.isShowing)
            // a later day of the month opens its own
            assertEquals("投喂 2 次", tap(2).contentView.findViewById<TextView>(R.id.titleTv).text.toString())
        }
    }
}
