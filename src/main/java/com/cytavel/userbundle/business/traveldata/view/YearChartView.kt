package com.cytavel.userbundle.business.traveldata.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.userbundle.business.traveldata.view.calendar.CalendarUtil
import com.cytavel.userbundle.business.traveldata.view.calendar.HBMonthCalendarView
import com.cytavel.userbundle.business.traveldata.view.calendar.LocalCalendar
import com.cytavel.userbundle.business.traveldata.view.calendar.YearViewPager
import java.util.Calendar

/**
 * 年出行图表：从注册年到今年按年翻页，每页十二个月的里程柱
 */
class YearChartView @JvmOverloads constructor(
    var key: String,
    var registerDate: String,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), YearViewPager.OnYearChangeListener,
    HBMonthCalendarView.OnCalendarSelectListener {

    var mCalendarListener: OnCalendarPageChange? = null
    val yearViewPager: YearViewPager

    init {
        LayoutInflater.from(context).inflate(R.layout.user_travel_chart_year_view, this)
        yearViewPager = findViewById(R.id.year_viewpager)
        yearViewPager.setPageKey(key)
        // As in the week and month charts, the register date is epoch milliseconds; none means now.
        if (TextUtils.isEmpty(registerDate)) {
            registerDate = System.currentTimeMillis().toString()
        }
        val start = Calendar.getInstance().apply { timeInMillis = registerDate.toLong() }
        yearViewPager.setRange(start.get(Calendar.YEAR), Calendar.getInstance().get(Calendar.YEAR))
        yearViewPager.setOnYearChangeListener(this)
        yearViewPager.setOnCalendarSelectListener(this)
    }

    fun notifyCurrentPage() {
        yearViewPager.notifyCurrentPage()
    }

    override fun onYearChange(yearCalendars: List<LocalCalendar>) {
        mCalendarListener?.let { listener ->
            listener.yearChange(yearCalendars[0])
            val entity = yearCalendars[0].calendarEntity
            val limitHeight = CalendarUtil.getChartLimitHeight(entity?.maxMileage ?: 0f)
            findViewById<TextView>(R.id.highTv).text = CalendarUtil.formatIntToStr(limitHeight)
            findViewById<TextView>(R.id.midTv).text = CalendarUtil.formatIntToStr(limitHeight / 2)
        }
    }

    override fun onCalendarOutOfRange(calendar: LocalCalendar?) {
    }

    /**
     * A month with mileage reports its 1-based position among the twelve.
     */
    override fun onCalendarSelect(calendar: LocalCalendar?, isClick: Boolean) {
        val mileage = calendar?.calendarEntity?.outSideMileage ?: return
        if (mileage > 0) {
            mCalendarListener?.onClickItem(calendar.month, 12, mileage.toString(), TravelChartView.TAB_YEAR)
        }
    }

    override fun onCalendarSelect(view: View, x: Int, y: Int, calendar: LocalCalendar?, isClick: Boolean) {
    }

    fun setPageChangeListener(onCalendarPageChange: OnCalendarPageChange) {
        mCalendarListener = onCalendarPageChange
    }
}
