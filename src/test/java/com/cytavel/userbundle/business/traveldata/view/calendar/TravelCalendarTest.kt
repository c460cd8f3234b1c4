package com.cytavel.userbundle.business.traveldata.view.calendar

import android.app.Application
import android.view.View.MeasureSpec
import android.widget.TextView
import android.view.ViewGroup
import com.cytavel.android.component.envrionment.storage.datasource.db.HLEnvironmentDBHelper
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.DBHelper
import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.userbundle.business.traveldata.TravelDataActivity
import com.cytavel.userbundle.business.traveldata.view.TravelChartView
import com.hello.pet.R
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The travel data screen opens, and the month calendar shows the data its page loaded for the month.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TravelCalendarTest {

    @Before
    fun setUp() {
        ConfigCenterManager.init(RuntimeEnvironment.getApplication())
        DBHelper.init(RuntimeEnvironment.getApplication())
        HLEnvironmentDBHelper.init(RuntimeEnvironment.getApplication())
        Fetch.init(RuntimeEnvironment.getApplication(), FetchConfig()) // the networking the app sets up at its start
    }

    @After
    fun tearDown() {
        ConfigCenterManager.resetInstance()
    }

    @Test
    fun travelScreenOpensAndMonthCalendarShowsTheMonthsData() {
        val activity = Robolectric.buildActivity(TravelDataActivity::class.java).setup().get()
        assertNotNull(activity.findViewById(R.id.flContent))

        val chart = TravelChartView(System.currentTimeMillis().toString(), TravelChartView.KEY_USER, "MONTH", activity)
        // a pager lays out its pages only once it is in a window, as the chart is in the travel data list
        activity.findViewById<ViewGroup>(android.R.id.content).addView(chart)
        chart.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        chart.layout(0, 0, 1080, chart.measuredHeight)
        val pager = chart.monthChartView!!.mHBCalendarView!!.monthViewPager
        val page = pager.findViewWithTag<BaseView>(pager.currentItem)
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        val day = page.mItems[today - 1]

        // the answer of the page's own request for this month
        page.setupNetData(TravelChartView.KEY_USER, listOf(ModuleEntity(moduleKey = TravelChartView.KEY_USER, moduleData = linkedMapOf(
            "monthDesc" to "本月出行3天", "monthOrderDays" to "3", "monthOrderCount" to "4", "monthMileage" to "12",
            "monthDetail" to linkedMapOf(day.toString() to linkedMapOf("mileage" to "7.5"))
        ))))
        pager.notifyCurrentPage()

        assertEquals("本月出行3天", chart.findViewById<TextView>(R.id.titleTv).text.toString())
        assertEquals("3", chart.findViewById<TextView>(R.id.weekDaysTv).text.toString())
        assertEquals("4", chart.findViewById<TextView>(R.id.weekTimesTv).text.toString())
        assertEquals(7.5f, day.calendarEntity.outSideMileage)
        assertEquals(7.5f, page.mItems[0].calendarEntity.maxMileage)
    }
}
