/*
 * Provides a three-wheel day, hour and minute picker, with each wheel's options limited by a start
 * and end time. setData rounds the start and selected times and builds the day list. It caches the
 * hour and minute lists in keyed maps, fills the wheels and then installs the touch and selection
 * listeners. A day selection rebuilds the hour wheel and fires its selection; that rebuilds the
 * minute wheel and fires its selection, which writes through the strategies into the shared Time
 * and invokes callback. The fields moveWheelAction, isDraggedHourByUser and userTempSelectedHour
 * record which wheel was touched, and the rebuilds use them to decide which index to keep.
 */
package com.cytavel.vehicle.ui.widget.datepicker.date

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.hello.pet.R
import com.cytavel.vehicle.ui.utils.DateUtils
import com.cytavel.vehicle.ui.widget.datepicker.date.adapter.WheelArrayAdapter
import com.cytavel.vehicle.ui.widget.datepicker.date.interfaces.DaySelectedStrategy
import com.cytavel.vehicle.ui.widget.datepicker.date.interfaces.HourSelectedStrategy
import com.cytavel.vehicle.ui.widget.datepicker.date.interfaces.MinuteSelectedStrategy
import com.cytavel.vehicle.ui.widget.datepicker.date.model.DateWheelData
import com.cytavel.vehicle.ui.widget.datepicker.date.model.Day
import com.cytavel.vehicle.ui.widget.datepicker.date.model.Hour
import com.cytavel.vehicle.ui.widget.datepicker.wheelview.view.WheelView

import org.joda.time.DateTime
import org.joda.time.MutableDateTime

import kotlin.math.max

/**
 * Hosts the dayView, hourView and minuteView wheels from R.layout.view_date_wheel. supportToday,
 * supportWeek, minuteStep, startTimeInterval and the formatters are read while the lists are
 * built, so changes to them show only after the next setData.
 */
class DateWheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Stored in moveWheelAction by the touch listeners; 0 means no wheel has been touched
         * since construction or since updateSelectedTime.
         */
        private const val MOVE_DAY_WHEEL = 1
        private const val MOVE_HOUR_WHEEL = 2

        /**
         * Used on Day, Hour and Time and as the selectedFlag of setData; FLAG_NOW together with
         * supportToday opens the wheels at index 0 with the single now hour row and the empty
         * minute row.
         */
        const val FLAG_NORMAL = 0
        const val FLAG_NOW = 1


        /**
         * Keys into hourDataMap and minuteDataMap; generateHours and generateMinutes overwrite
         * every key on each setData, so lists a caller puts under these keys last only until then.
         */
        private const val DATA_START_HOUR = "data_start_hour"
        private const val DATA_END_HOUR = "data_end_hour"
        private const val DATA_NORMAL_HOUR = "data_normal_hour"
        private const val DATA_NOW_HOUR = "data_now_hour"
        private const val DATA_START_MINUTE = "data_start_minute"
        private const val DATA_END_MINUTE = "data_end_minute"
        private const val DATA_NORMAL_MINUTE = "data_normal_minute"
        private const val DATA_EMPTY_MINUTE = "data_empty_minute"
    }

    /**
     * Each adapter's items list is replaced whole and the adapter is reassigned to its wheel, so
     * the wheel re-reads the new strings.
     */
    private val dayAdapter: WheelArrayAdapter<String> by lazy(LazyThreadSafetyMode.NONE) { WheelArrayAdapter(ArrayList<String>()) }
    private val hourAdapter: WheelArrayAdapter<String> by lazy(LazyThreadSafetyMode.NONE) { WheelArrayAdapter(ArrayList<String>()) }
    private val minuteAdapter: WheelArrayAdapter<String> by lazy(LazyThreadSafetyMode.NONE) { WheelArrayAdapter(ArrayList<String>()) }
    /**
     * Model rows behind the strings currently shown. A wheel index indexes both the adapter items
     * and these lists, so each list must change together with its adapter; hourData is set as a
     * side effect of getHourAdapterData.
     */
    private var dayData: List<Day> = arrayListOf()
    private var hourData: List<Hour> = arrayListOf()
    private var minuteData: List<Int> = arrayListOf()
    /**
     * Target time from setData or updateSelectedTime; it sets the wheel indexes only while
     * moveWheelAction is 0.
     */
    private var selectedDateTime: DateTime = DateTime()
    private val dayStrategy by lazy { DaySelectedStrategy() }
    private val hourStrategy by lazy { HourSelectedStrategy() }
    private val minuteStrategy by lazy { MinuteSelectedStrategy() }
    /**
     * One Time instance is written by all three strategies and passed to callback on every minute
     * selection, so a caller that keeps it sees later changes.
     */
    private var time: Time = Time()
    private var moveWheelAction = 0
    /**
     * Set by any touch on the hour wheel and cleared only by updateSelectedTime; while true, a day
     * change tries to keep the hour the user picked.
     */
    private var isDraggedHourByUser = false
    /**
     * Last hour row seen by updateMinuteViewSelectedIndex while the day wheel was not the last
     * wheel touched.
     */
    private var userTempSelectedHour: Hour? = null
    private var selectedFlag = FLAG_NORMAL

    var callback: ((Time) -> Unit)? = null
    var hourDataMap: HashMap<String, List<Hour>> = HashMap()
    var minuteDataMap: HashMap<String, List<Int>> = HashMap()
    var supportToday: Boolean = true
    var supportWeek: Boolean = true
    /**
     * Values outside 1..59 fall back to 5, so 0 or 60 both give 5.
     */
    var minuteStep: Int = 5
        set(value) {
            field = if (value !in 1..59) {
                5
            } else {
                value
            }
        }
    /**
     * Minutes that checkDiffDayTime adds to the start time; 0 or less leaves the start unchanged.
     */
    var startTimeInterval: Int = 0
    /**
     * Hour looked up when the selected hour is not offered; values outside 0..23 fall back to 8.
     */
    var defaultSelectedHour = 8
        set(value) {
            field = if (value in 0..23) {
                value
            } else {
                8
            }
        }
    var supportTodayText: String = "现在"
    /**
     * The setter reapplies the whole default style, so it also resets line spacing and text sizes
     * set earlier through the public setters.
     */
    var itemsVisibleCount = 5
        set(value) {
            field = value
            initStyle()
        }
    /**
     * A non-null result from a formatter replaces the default label for that row.
     */
    var hourformater: ((Hour) -> String)? = null
    var dayformater: ((Day) -> String)? = null
    var minuteformater: ((Int) -> String)? = null

    /**
     * findViewById for the three wheel ids relies on this inflation, which attaches the layout to
     * this view.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_date_wheel, this, true)
        initStyle()
    }

    /**
     * Rounds up to the next whole minute. 10:07:30.250 plus 30 s gives 10:08:00.250, and minus 250
     * ms gives 10:08:00.000. 10:07:00.500 becomes 10:08:00.000. 10:07:00.000 is returned as it is.
     */
    private fun ceilDateTime(dateTime: DateTime): DateTime {
        val millis = dateTime.millis % 1000
        val second = dateTime.secondOfMinute
        return if (millis > 0 || second > 0) {
            dateTime.plusSeconds(60 - second).minusMillis(millis.toInt())
        } else {
            dateTime
        }
    }

    /**
     * Adds the interval only when the result lands in another hour or another day of the year.
     * With 15 minutes, 10:50 becomes 11:05, but 10:20 stays 10:20 because 10:35 is in the same
     * hour.
     */
    private fun checkDiffDayTime(dateTime: DateTime, timeStartInterval: Int): DateTime {
        return when {
            timeStartInterval <= 0 -> dateTime
            dateTime.plusMinutes(timeStartInterval).hourOfDay != dateTime.hourOfDay ||
                    dateTime.plusMinutes(timeStartInterval).dayOfYear != dateTime.dayOfYear ->
                dateTime.plusMinutes(timeStartInterval)
            else -> {
                dateTime
            }
        }
    }

    /**
     * Looks for the row whose hour equals the time's hourOfDay, then for defaultSelectedHour, then
     * falls back to 0; the result is never negative.
     */
    private fun findSelectedHourIndex(selectedDateTime: DateTime): Int {
        val index = hourData.firstOrNull { it.hour == selectedDateTime.hourOfDay }
            ?.run { hourData.indexOf(this) }

        val index2 = index
            ?: hourData.firstOrNull { it.hour == defaultSelectedHour }
                ?.run { hourData.indexOf(this) }
            ?: 0
        return max(index2, 0)
    }

    /**
     * Builds the start-day, end-day and middle-day hour lists through DateWheelData, which differ
     * only in the third argument. The now list is a one-element list that getHourAdapterData uses
     * for a FLAG_NOW day.
     */
    private fun generateHours(startTime: DateTime, endTime: DateTime) {
        hourDataMap[DATA_START_HOUR] = DateWheelData.generateTimeHoursData(
            startTime,
            endTime,
            1,
            supportToday,
            minuteStep
        )
        hourDataMap[DATA_END_HOUR] = DateWheelData.generateTimeHoursData(
            startTime,
            endTime,
            3,
            supportToday,
            minuteStep
        )
        hourDataMap[DATA_NORMAL_HOUR] = DateWheelData.generateTimeHoursData(
            startTime,
            endTime,
            2,
            supportToday,
            minuteStep
        )
        hourDataMap[DATA_NOW_HOUR] = arrayListOf(Hour(1, -1))
    }

    private fun generateMinutes(startTime: DateTime, endTime: DateTime) {
        // The empty list's single -1 shows as a blank label unless minuteformater is set, and
        // getMaxTime clamps it to 0.
        minuteDataMap[DATA_EMPTY_MINUTE] = arrayListOf(-1)
        minuteDataMap[DATA_START_MINUTE] =
            DateWheelData.generateTimeMinutesData(startTime, endTime, 1, minuteStep)
        minuteDataMap[DATA_NORMAL_MINUTE] =
            DateWheelData.generateTimeMinutesData(startTime, endTime, 2, minuteStep)
        minuteDataMap[DATA_END_MINUTE] =
            DateWheelData.generateTimeMinutesData(startTime, endTime, 3, minuteStep)
    }

    /**
     * Returns 0 when the year is outside the range. Otherwise it matches on day of year alone, so
     * the first day in the list with that day of year is taken, and 0 is returned when none
     * matches.
     */
    private fun getCurrentDayIndex(
        days: List<Day>,
        startYear: Int,
        endYear: Int,
        currentDay: DateTime
    ): Int {
        if (currentDay.year !in startYear..endYear) {
            return 0
        }
        return days.firstOrNull { it.dateTime.dayOfYear == currentDay.dayOfYear }
            ?.run { days.indexOf(this) }
            ?.run { max(this, 0) }
            ?: 0
    }

    /**
     * A formatter wins. Otherwise FLAG_NOW and today rows get one fixed label and rows passing
     * DateUtils.isYesterday get another. Other rows show the month and day pattern plus, when
     * supportWeek is set, an entry of R.array.selectDate at Joda dayOfWeek minus 1, where Monday
     * is index 0.
     */
    private fun getDayAdapterData(days: List<Day>): List<String> {
        return days.map {
            dayformater?.invoke(it) ?: when {
                it.flag == FLAG_NOW || DateUtils.isToday(it.dateTime) -> "今天"
                DateUtils.isYesterday(it.dateTime) -> "明天"
                else -> {
                    val date = context.resources.getStringArray(R.array.selectDate)
                        ?.asList()?.get(it.dateTime.dayOfWeek - 1) ?: ""
                    "${it.dateTime.toString("M月d日")}${if (supportWeek) " $date" else ""}"
                }
            }
        }
    }

    /**
     * Picks the hour list in priority order: the now list for a FLAG_NOW day with supportToday,
     * then the start day, then the end day, then the normal list. Days are compared by year and
     * day of year, and a missing key gives an empty list. The labels pad to two digits, so 7
     * becomes 07 and 13 stays 13.
     */
    private fun getHourAdapterData(
        day: Day,
        start: DateTime,
        end: DateTime
    ): List<String> {
        val hours = when {
            day.flag == FLAG_NOW && supportToday -> hourDataMap[DATA_NOW_HOUR]
            day.dateTime.year == start.year && day.dateTime.dayOfYear == start.dayOfYear -> {
                hourDataMap[DATA_START_HOUR]
            }
            day.dateTime.year == end.year && day.dateTime.dayOfYear == end.dayOfYear -> {
                hourDataMap[DATA_END_HOUR]
            }
            else -> {
                hourDataMap[DATA_NORMAL_HOUR]
            }
        } ?: arrayListOf()
        // Replacing hourData here changes which row every hour wheel index maps to, including in
        // the listeners.
        hourData = hours
        return hourData.map {
            when (val hourformater = hourformater?.invoke(it)) {
                null -> when {
                    it.flag == FLAG_NOW -> supportTodayText
                    it.hour >= 0 -> String.format("%d%d点", it.hour / 10, it.hour % 10)
                    else -> ""
                }
                else -> hourformater
            }
        }
    }

    private fun getMinuteAdapterData(minutes: List<Int>): List<String> {
        return minutes.map {
            minuteformater?.invoke(it) ?: when {
                // Pads to two digits in the same way as the hours, so 5 is shown as 05.
                it >= 0 -> String.format("%d%d分", it / 10, it % 10)
                else -> ""
            }
        }
    }

    /**
     * Compares only day of year and hour against start and end, and never the year; when both
     * match, the start list wins.
     */
    private fun getMinuteData(
        curDay: Int,
        curHour: Int,
        start: DateTime,
        end: DateTime
    ): List<Int> {
        return when {
            curDay == start.dayOfYear && curHour == start.hourOfDay -> {
                minuteDataMap[DATA_START_MINUTE]
            }
            curDay == end.dayOfYear && curHour == end.hourOfDay -> {
                minuteDataMap[DATA_END_MINUTE]
            }
            else -> {
                minuteDataMap[DATA_NORMAL_MINUTE]
            }
        } ?: arrayListOf()
    }

    private fun initStyle() {
        findViewById<WheelView>(R.id.dayView).setDefaultStyle()
        findViewById<WheelView>(R.id.hourView).setDefaultStyle()
        findViewById<WheelView>(R.id.minuteView).setDefaultStyle()
    }

    /**
     * The day cascade is posted instead of run at once because setData installs the selection
     * listeners only after this method returns, so the posted onItemSelected reaches them.
     */
    private fun setDefaultDayView(start: DateTime, end: DateTime, selectedDateTime: DateTime) {
        val startYear = start.year
        val endYear = end.year
        dayData = DateWheelData.generateTimeDaysData(start, end, supportToday, minuteStep)
        val currentDayIndex = getCurrentDayIndex(dayData, startYear, endYear, selectedDateTime)
        dayAdapter.items = getDayAdapterData(dayData)
        findViewById<WheelView>(R.id.dayView).adapter = dayAdapter
        if (supportToday && selectedFlag == FLAG_NOW) {
            findViewById<WheelView>(R.id.dayView).currentItem = 0
        } else {
            findViewById<WheelView>(R.id.dayView).currentItem = currentDayIndex
        }
        post {
            findViewById<WheelView>(R.id.dayView).onItemSelected()
        }
    }

    /**
     * setData passes a FLAG_NORMAL Day here, so the now list is never chosen at this step; the
     * posted day cascade sets the index again later.
     */
    private fun setDefaultHourView(selectedDay: Day, start: DateTime, end: DateTime) {
        hourAdapter.items = getHourAdapterData(selectedDay, start, end)
        val currentHourIndex = if (selectedFlag == FLAG_NOW) {
            0
        } else {
            findSelectedHourIndex(selectedDay.dateTime)
        }
        findViewById<WheelView>(R.id.hourView).currentItem = currentHourIndex
        findViewById<WheelView>(R.id.hourView).adapter = hourAdapter
    }

    /**
     * No minute index is set here; the posted cascade sets it through
     * updateMinuteViewSelectedIndex while moveWheelAction is 0.
     */
    private fun setDefaultMinuteView(selectedDateTime: DateTime, start: DateTime, end: DateTime) {
        val minutes = if (supportToday && selectedFlag == FLAG_NOW) {
            minuteDataMap[DATA_EMPTY_MINUTE]
        } else {
            getMinuteData(
                selectedDateTime.dayOfYear,
                selectedDateTime.hourOfDay,
                start,
                end
            )
        }
        minuteData = minutes ?: arrayListOf()
        minuteAdapter.items = getMinuteAdapterData(minuteData)
        findViewById<WheelView>(R.id.minuteView).adapter = minuteAdapter
    }

    private fun WheelView.setDefaultStyle() {
        setCyclic(false)
        setLineSpacingMultiplier(2F)
        setTextSize(16F)
        setCenterTextSize(17F)
        setAlphaGradient(true)
        setTextColorCenter(ContextCompat.getColor(this@DateWheelView.context, R.color.color_333333))
        setItemsVisibleCount(this@DateWheelView.itemsVisibleCount)
    }

    /**
     * Runs on each day selection with the new day index, rebuilds the hour wheel for that day and
     * chooses its index. It reads the hour shown before the rebuild and returns without change if
     * that wheel index or the day index falls outside its list.
     */
    private fun updateHourViewSelectedIndex(
        startTime: DateTime,
        endTime: DateTime,
        index: Int
    ) {
        // Must be read before getHourAdapterData replaces hourData; afterwards this index would
        // point into the new list.
        val hourTempSelectedIndex = findViewById<WheelView>(R.id.hourView).currentItem
        val userSelectedHour = if (!DateWheelData.indexOutOfBounds(hourData, hourTempSelectedIndex)) {
            hourData[hourTempSelectedIndex]
        } else {
            return
        }
        if (DateWheelData.indexOutOfBounds(dayData, index)) {
            return
        }
        val hours = getHourAdapterData(dayData[index], startTime, endTime)
        hourAdapter.items = hours
        findViewById<WheelView>(R.id.hourView).adapter = hourAdapter
        val selectedIndex = if (isDraggedHourByUser) {
            when {
                // After a user drag, the last recorded userTempSelectedHour is preferred if it is
                // offered for the new day. Otherwise the position of the previous hour value is
                // used, or 0.
                hourData.contains(userSelectedHour) || userSelectedHour.flag == FLAG_NOW -> {
                    if (hourData.contains(userTempSelectedHour)) {
                        val findIndex =
                            hourData.indexOfFirst { it.hour == userTempSelectedHour?.hour }
                        if (findIndex == -1) {
                            findViewById<WheelView>(R.id.hourView).currentItem = -1
                            return
                        }
                        findIndex
                    } else {
                        val findIndex =
                            hourData.indexOfFirst { it.hour == userSelectedHour.hour }
                        if (findIndex == -1) {
                            0
                        } else {
                            findIndex
                        }
                    }
                }
                // An old hour past the new list's end selects the last row; for example 22 against
                // rows 0..20 gives index 20. An old hour before the list start, such as 5 against
                // rows starting at 9, gives 0.
                hourData.first().hour <= userSelectedHour.hour
                        && hourData.last().hour < userSelectedHour.hour -> {
                    hourData.size - 1
                }
                else -> {
                    0
                }
            }
        } else {
            // When the day wheel moved without a drag on the hour wheel, defaultSelectedHour is
            // looked up as an hour value, falling back to the first entry when it is not offered.
            if (moveWheelAction != 0) {
                val firstHour = hourData.first()
                // For example, on the first day with rows starting at 14 and defaultSelectedHour
                // 8, the index is 0; on a later day, 8 is looked up.
                if ((index != 0 || firstHour.hour < defaultSelectedHour) && firstHour.flag != FLAG_NOW) {
                    max(hourData.indexOfFirst { it.hour == defaultSelectedHour }, 0)
                } else {
                    0
                }
            } else {
                // With no touch yet, the target from setData or updateSelectedTime decides, and a
                // now selection always takes index 0.
                if (supportToday && FLAG_NOW == selectedFlag) {
                    0
                } else {
                    findSelectedHourIndex(selectedDateTime)
                }
            }
        }
        findViewById<WheelView>(R.id.hourView).currentItem = selectedIndex
    }

    /**
     * Runs on each hour selection with the hour index and rebuilds the minute wheel for that hour.
     * The local named day holds an Hour row. A now row gets the single empty minute entry and
     * nothing else changes.
     */
    private fun updateMinuteViewSelectedIndex(
        startTime: DateTime,
        endTime: DateTime,
        index: Int
    ) {
        val day = if (!DateWheelData.indexOutOfBounds(hourData, index)) {
            hourData[index]
        } else {
            return
        }
        if (day.flag == FLAG_NOW) {
            minuteAdapter.items = getMinuteAdapterData(minuteDataMap[DATA_EMPTY_MINUTE] ?: arrayListOf())
            findViewById<WheelView>(R.id.minuteView).adapter = minuteAdapter
            return
        }
        // Before any touch, the list follows selectedDateTime's day and the index comes from
        // DateWheelData.findLatestMinute, or 0 when that minute is absent.
        if (moveWheelAction == 0) {
            minuteData = getMinuteData(selectedDateTime.dayOfYear, day.hour, startTime, endTime)
            minuteAdapter.items = getMinuteAdapterData(minuteData)
            findViewById<WheelView>(R.id.minuteView).adapter = minuteAdapter
            val latestMinute = DateWheelData.findLatestMinute(selectedDateTime, minuteStep)
            val currentItem = max(minuteData.indexOf(latestMinute), 0)
            findViewById<WheelView>(R.id.minuteView).currentItem = currentItem
            return
        }
        // Read before the adapter swap so that the same position can be kept in the new list.
        val currentItem = findViewById<WheelView>(R.id.minuteView).currentItem

        val dayTempSelectedIndex = findViewById<WheelView>(R.id.dayView).currentItem
        val dayOfYear = if (!DateWheelData.indexOutOfBounds(dayData, dayTempSelectedIndex)) {
            dayData[findViewById<WheelView>(R.id.dayView).currentItem].dateTime.dayOfYear
        } else {
            return
        }
        // A hour row reached through a day change is not recorded, so userTempSelectedHour keeps
        // the user's own pick.
        if (moveWheelAction != MOVE_DAY_WHEEL) {
            userTempSelectedHour = day
        }
        minuteData = getMinuteData(dayOfYear, day.hour, startTime, endTime)
        minuteAdapter.items = getMinuteAdapterData(minuteData)
        findViewById<WheelView>(R.id.minuteView).adapter = minuteAdapter
        // Keeps the old position clamped to the new list; index 4 with a new list of three rows
        // gives 2.
        findViewById<WheelView>(R.id.minuteView).currentItem =
            if (currentItem >= minuteData.size) {
                minuteData.size - 1
            } else {
                currentItem
            }
    }

    /**
     * Divider color and the center typeface below are not part of setDefaultStyle, so setting
     * itemsVisibleCount does not reset them.
     */
    fun setDividerColor(color: Int) {
        findViewById<WheelView>(R.id.dayView).setDividerColor(color)
        findViewById<WheelView>(R.id.hourView).setDividerColor(color)
        findViewById<WheelView>(R.id.minuteView).setDividerColor(color)
    }

    fun setLineSpacingMultiplier(lineSpacingMultiplier: Float) {
        findViewById<WheelView>(R.id.dayView).setLineSpacingMultiplier(lineSpacingMultiplier)
        findViewById<WheelView>(R.id.hourView).setLineSpacingMultiplier(lineSpacingMultiplier)
        findViewById<WheelView>(R.id.minuteView).setLineSpacingMultiplier(lineSpacingMultiplier)
    }

    fun setTextSize(textSize: Float) {
        findViewById<WheelView>(R.id.dayView).setTextSize(textSize)
        findViewById<WheelView>(R.id.hourView).setTextSize(textSize)
        findViewById<WheelView>(R.id.minuteView).setTextSize(textSize)
    }

    fun setTextSizeCenter(textSize: Float) {
        findViewById<WheelView>(R.id.dayView).setCenterTextSize(textSize)
        findViewById<WheelView>(R.id.hourView).setCenterTextSize(textSize)
        findViewById<WheelView>(R.id.minuteView).setCenterTextSize(textSize)
    }

    fun setTextStyleCenter(typeface: Typeface) {
        findViewById<WheelView>(R.id.dayView).setTextStyleCenter(typeface)
        findViewById<WheelView>(R.id.hourView).setTextStyleCenter(typeface)
        findViewById<WheelView>(R.id.minuteView).setTextStyleCenter(typeface)
    }

    /**
     * Combines the last day with the last hour and last minute of the lists currently loaded,
     * which belong to the selected day and hour. Negative now and empty rows clamp to 0, and an
     * empty day list returns the current time.
     */
    fun getMaxTime(): DateTime {
        if (dayData.isEmpty()) {
            return DateTime.now()
        }
        if (hourData.isEmpty()) {
            return dayData.last().dateTime.withTime(0, 0, 0, 0)
        }
        return if (minuteData.isEmpty()) {
            dayData.last().dateTime.withTime(
                max(hourData.last().hour, 0),
                0, 0, 0
            )
        } else {
            dayData.last().dateTime.withTime(
                max(hourData.last().hour, 0),
                max(minuteData.last(), 0),
                0,
                0
            )
        }
    }

    /**
     * The values are epoch milliseconds converted in Joda's default zone, and the flag stays
     * FLAG_NORMAL.
     */
    fun setData(
        startTime: Long,
        endTime: Long,
        selectedTime: Long = startTime
    ) {
        setData(
            DateTime(startTime),
            DateTime(endTime),
            DateTime(selectedTime)
        )
    }

    /**
     * The order of steps is required because setDefaultHourView reads hourDataMap and
     * setDefaultMinuteView reads minuteDataMap, so each must follow its generator. Each call
     * replaces all listeners, which capture this call's start and end. If the rounded start is
     * after endTime, nothing changes.
     */
    fun setData(
        startTime: DateTime,
        endTime: DateTime,
        selectedTime: DateTime = startTime,
        selectedFlag: Int = FLAG_NORMAL
    ) {
        val realStartTime = ceilDateTime(startTime)
        val realSelectedTime = ceilDateTime(selectedTime)
        if (realStartTime.isAfter(endTime)) {
            return
        }
        selectedDateTime = realSelectedTime
        this.selectedFlag = selectedFlag
        var realStartTime2 =
            checkDiffDayTime(realStartTime, startTimeInterval)
        // A selection before the shifted start or after the end is moved to the shifted start.
        if (realStartTime2.millis > selectedDateTime.millis || selectedDateTime.millis > endTime.millis) {
            selectedDateTime = realStartTime2
        }
        // Steps up to the next multiple of minuteStep through checkDiffDayTime. With step 5, 10:58
        // needs 2 minutes and becomes 11:00, while 10:52 needs 3, stays in the same hour and
        // remains 10:52.
        val timeInterval = if (selectedDateTime.minuteOfHour % minuteStep == 0) {
            0
        } else {
            minuteStep - selectedDateTime.minuteOfHour % minuteStep
        }
        selectedDateTime = checkDiffDayTime(
            selectedDateTime,
            timeInterval
        )

        setDefaultDayView(realStartTime2, endTime, selectedDateTime)
        generateHours(realStartTime2, endTime)
        setDefaultHourView(Day(FLAG_NORMAL, selectedDateTime), realStartTime2, endTime)
        generateMinutes(realStartTime2, endTime)
        setDefaultMinuteView(selectedDateTime, realStartTime2, endTime)
        //时间点选中监听
        findViewById<WheelView>(R.id.dayView).setOnTouchListener { _, _ ->
            moveWheelAction = MOVE_DAY_WHEEL
            false
        }
        findViewById<WheelView>(R.id.hourView).setOnTouchListener { _, _ ->
            moveWheelAction = MOVE_HOUR_WHEEL
            isDraggedHourByUser = true
            false
        }
        // Rebuilds the hours and fires the hour selection before dayStrategy writes the day into
        // time.
        findViewById<WheelView>(R.id.dayView).setOnItemSelectedListener {
            updateHourViewSelectedIndex(realStartTime2, endTime, it)
            findViewById<WheelView>(R.id.hourView).onItemSelected()
            if (DateWheelData.indexOutOfBounds(dayData, it)) {
                return@setOnItemSelectedListener
            }
            val selectedDay = dayData[it]
            dayStrategy.onSelectedTime(selectedDay, time)
        }
        findViewById<WheelView>(R.id.hourView).setOnItemSelectedListener {
            updateMinuteViewSelectedIndex(realStartTime2, endTime, it)
            findViewById<WheelView>(R.id.minuteView).onItemSelected()
            if (DateWheelData.indexOutOfBounds(hourData, it)) {
                return@setOnItemSelectedListener
            }
            val selectedHour = hourData[it]
            hourStrategy.onSelectedTime(selectedHour, time)
        }
        // The only place where callback fires, after the minute is written into time.
        findViewById<WheelView>(R.id.minuteView).setOnItemSelectedListener {
            if (DateWheelData.indexOutOfBounds(minuteData, it)) {
                return@setOnItemSelectedListener
            }
            val selectedMinute = minuteData[it]
            minuteStrategy.onSelectedTime(selectedMinute, time)
            callback?.invoke(time)
        }
    }

    /**
     * Requires a non-empty day list from an earlier setData, because dayData[0] is read. It clears
     * the touch state so that the cascade chooses the hour through findSelectedHourIndex and the
     * minute through findLatestMinute; selectedFlag keeps its value from setData.
     */
    fun updateSelectedTime(selectedDateTime: DateTime) {
        moveWheelAction = 0
        isDraggedHourByUser = false
        this@DateWheelView.selectedDateTime = selectedDateTime

        val startYear = dayData[0].dateTime.year
        val endYear = dayData.last().dateTime.year
        val currentDayIndex = getCurrentDayIndex(dayData, startYear, endYear, selectedDateTime)
        findViewById<WheelView>(R.id.dayView).currentItem = currentDayIndex
        findViewById<WheelView>(R.id.dayView).onItemSelected()
    }

    /**
     * Mutable holder that the three strategies write into and that callback receives.
     */
    data class Time(
        var dateTime: MutableDateTime = MutableDateTime(),
        var flag: Int = FLAG_NORMAL
    )

}
