/*
 * Shows a week-paged mileage calendar that runs from the registration date to today, reaching back
 * at most 168 days. Construction inflates the layout, computes the range, scrolls to the current
 * week and registers this view for week changes and day selections. Both callbacks report to the
 * OnCalendarPageChange set through setPageChangeListener. Until one is set, selections report
 * nothing and week changes only give haptic feedback. Week changes also rescale the chart's axis
 * labels.
 */
package com.cytavel.userbundle.business.traveldata.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.hello.pet.R
import com.cytavel.userbundle.business.traveldata.view.calendar.BaseView
import com.cytavel.userbundle.business.traveldata.view.calendar.CalendarUtil
import com.cytavel.userbundle.business.traveldata.view.calendar.HBMonthCalendarView
import com.cytavel.userbundle.business.traveldata.view.calendar.HBWeekCalendarView
import com.cytavel.userbundle.business.traveldata.view.calendar.LocalCalendar
import com.cytavel.userbundle.utils.DateUtil
import kotlinx.android.synthetic.main.user_travel_chart_week_view.view.*
import java.util.Calendar

class WeekChartView @JvmOverloads constructor(key: String, registerDate: String, context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr),HBMonthCalendarView.OnCalendarSelectListener, HBMonthCalendarView.OnWeekChangeListener {

    var mHBCalendarView: HBWeekCalendarView? = null
    var mCalendarListener: OnCalendarPageChange? = null
    /**
     * key and registerDate are copied into mutable properties so that init can replace a blank
     * registerDate.
     */
    var key:String =  key
    var registerDate:String = registerDate
    init {
        LayoutInflater.from(context).inflate(R.layout.user_travel_chart_week_view, this)
        mHBCalendarView = hb_calendarview
        mHBCalendarView?.weekViewPager?.setPageKey(key)
        // registerDate is read as epoch milliseconds; a blank value falls back to now, while a
        // non-numeric one makes toLong throw.
        if(TextUtils.isEmpty(registerDate)){
            this.registerDate =System.currentTimeMillis().toString()
        }
        val registerDay = DateUtil.formatDate(this.registerDate.toLong())
        val todayDate = DateUtil.formatDate(System.currentTimeMillis())

        var startCalendar =  Calendar.getInstance()
        startCalendar.time= DateUtil.parseDate(registerDay)

        val toDayCalendar =  Calendar.getInstance()
        toDayCalendar.time = DateUtil.parseDate(todayDate)
        // This clamps the start: if differ reports more than 168, the range starts 168 days before
        // today instead of at registration.
        if(CalendarUtil.differ(toDayCalendar, startCalendar)>168){
             startCalendar =  Calendar.getInstance()
            startCalendar.time = DateUtil.parseDate(todayDate)
            startCalendar.add(Calendar.DAY_OF_YEAR, -168)
        }

        // Calendar.MONTH is zero-based, so adding 1 passes months as 1 to 12; for example, March
        // (2) becomes 3.
        mHBCalendarView?.setRange(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH) + 1, startCalendar.get(Calendar.DATE), toDayCalendar.get(Calendar.YEAR), toDayCalendar.get(Calendar.MONTH) + 1, toDayCalendar.get(Calendar.DATE))
        mHBCalendarView?.scrollToCurrent()
        mHBCalendarView?.setOnWeekChangeListener(this)
        mHBCalendarView?.setOnCalendarSelectListener(this)
    }

    fun notifyCurrentPage(){
        mHBCalendarView?.weekViewPager?.notifyCurrentPage()
    }
    override fun onWeekChange(weekCalendars: MutableList<LocalCalendar>) {
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        try {
            if(mCalendarListener!=null){
                mCalendarListener?.weekChange(weekCalendars[0])
                // The first day's maxMileage sets the top label, and half of that limit sets the
                // middle label. Any exception, such as an empty list or a null entity hitting !!,
                // is swallowed and leaves the labels unchanged.
                var limitHeight = CalendarUtil.getChartLimitHeight(weekCalendars[0]?.calendarEntity?.maxMileage!!)
                highTv.text=CalendarUtil.formatIntToStr(limitHeight)
                midTv.text=CalendarUtil.formatIntToStr(limitHeight/2)
            }
        }catch (e:Exception){}
    }

    override fun onCalendarOutOfRange(calendar: LocalCalendar?) {

    }

    /**
     * Reports a tap on a day with positive outside mileage as that day's 1-based position among
     * the current page's items; for example, the third item gives onClickItem(3, 7, mileage,
     * TAB_WEEK).
     */
    override fun onCalendarSelect(calendar: LocalCalendar?, isClick: Boolean) {

        if(mCalendarListener!=null){
            if(calendar!!.calendarEntity != null){
                val outSideMileage = calendar.calendarEntity?.outSideMileage.toString()
                if(outSideMileage.toFloat()>0){
                    var currentPage=mHBCalendarView?.weekViewPager?.currentItem
                    // The visible page is looked up by a tag equal to the pager's currentItem.
                    var chartView = mHBCalendarView?.weekViewPager?.findViewWithTag<BaseView>(currentPage)
                    if (chartView!=null){
                        var index = 1
                        for (item in chartView.mItems){
                            // Days are matched by their toString value, and the return stops at
                            // the first match.
                            if(calendar.toString()==item.toString()){
                                mCalendarListener?.onClickItem(index,7, outSideMileage,TravelChartView.TAB_WEEK)
                                return
                            }
                            index++
                        }
                    }
                }
            }

        }
    }

    override fun onCalendarSelect(view: View, x: Int, y: Int, calendar: LocalCalendar?, isClick: Boolean) {

    }

    fun  setPageChangeListener(onCalendarPageChange: OnCalendarPageChange){
        this.mCalendarListener = onCalendarPageChange
    }

}
