/*
 * Shows a travel-statistics card that hosts four chart panels (week, month, year, total) in one
 * frame and swaps them when a tab is tapped. The four-argument constructor sets the key, date and
 * default tab, then calls init, which builds all four charts, registers this view as their
 * page-change listener and adds the default chart through initTab. Each chart reports its visible
 * period back through the OnCalendarPageChange callbacks, which refill the shared summary fields
 * and hide the floating tip. A column click lands in onClickItem, which places the floating
 * mileage tip, and all tab clicks, detail clicks and first views of a period are reported through
 * HiUBT.
 */
package com.cytavel.userbundle.business.traveldata.view

import android.content.Context
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.ui.model.entity.TypefacesType
import com.cytavel.ui.util.HMUITypefacesTool
import com.cytavel.userbundle.business.traveldata.view.calendar.CalendarUtil
import com.cytavel.userbundle.business.traveldata.view.calendar.FloatItemVIew
import com.cytavel.userbundle.business.traveldata.view.calendar.LocalCalendar

class TravelChartView : LinearLayout,OnCalendarPageChange {

    /**
     * The four chart fields stay null until init runs; only the four-argument constructor calls
     * init, so the other constructors leave them null and the frame empty.
     */
    var weekChartView : WeekChartView? = null
    var monthChartView : MonthChartView? = null
    var yearChartView :  YearChartView? = null
    var amountChartView: AmountChartView? = null
    /**
     * Set to KEY_DRIVER or KEY_USER by the four-argument constructor and passed to every chart
     * constructor, so it must be set before init.
     */
    var pageKey = ""
    var registerDate = ""
    var defaultTab : String = DEFAULT_TAB_VALUE_MONTH
    /**
     * Sent as dataIdentity with every tracking event: TRACK_KEY_DRIVER (0) or TRACK_KEY_USER (1).
     */
    var dataIdentity = TravelChartView.TRACK_KEY_USER
    /**
     * Holds the last reported calendar string plus a period suffix, so an exposure event fires
     * once per distinct period; reporting the same month twice fires once, but week and month
     * views of the same calendar string each fire because their suffixes differ.
     */
    var currentCalendar = ""

    constructor(context: Context):this(context,null)

    constructor(context: Context, attrs: AttributeSet?):this(context, attrs,0)


    /**
     * Passed as the first argument to leftPowerView.setData: 3 for driver pages, 1 for user pages,
     * while rightPowerView is always given 2.
     */
    var type = 1

    /**
     * The key is matched by substring, so any key containing "driver" selects the driver setup and
     * everything else, including an empty key, selects the user setup; init is called last because
     * the chart constructors read pageKey and registerDate.
     */
    constructor(date : String,key : String,tab : String,context: Context):this(context,null){
        registerDate = date
        defaultTab = tab
        if(key.contains("driver")){
            pageKey = KEY_DRIVER
            type = 3
            dataIdentity = TravelChartView.TRACK_KEY_DRIVER
        }else{
            pageKey = KEY_USER
            type = 1
            dataIdentity = TravelChartView.TRACK_KEY_USER
        }
        init()
    }


    /**
     * Inflates the card into this view, then empties the chart frame so that only the chart added
     * later by initTab or onTabSelected appears.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr){
        LayoutInflater.from(context).inflate(R.layout.user_travel_chart_card,this)
        findViewById<FrameLayout>(R.id.date_framelayout).removeAllViews()
    }

    /**
     * The charts must exist before initTab runs, because initTab adds one of them to the frame.
     */
    fun init(){
        weekChartView = WeekChartView(pageKey,registerDate,context,null,0)
        monthChartView = MonthChartView(pageKey,registerDate,context,null,0)
        yearChartView = YearChartView(pageKey,registerDate,context,null,0)
        amountChartView = AmountChartView(pageKey,registerDate,context,null,0)
        weekChartView?.setPageChangeListener(this)
        yearChartView?.setPageChangeListener(this)
        monthChartView?.setPageChangeListener(this)
        amountChartView?.setPageChangeListener(this)
        // The three summary numbers share one typeface; the callbacks below write every period's
        // figures into these same three views.
        val typeFace = HMUITypefacesTool.getTypeface(context, TypefacesType.DIN_ALTERNATE)
        findViewById<TextView>(R.id.weekMileageTv).typeface = typeFace
        findViewById<TextView>(R.id.weekDaysTv).typeface = typeFace
        findViewById<TextView>(R.id.weekTimesTv).typeface = typeFace
        // The default tab is shown before any listener is attached, so it produces no tab-click
        // tracking event.
        initTab(defaultTab)
        // Each tab handler selects its own tab, clears the other three, swaps the chart, sets the
        // three dividers and then reports the tab click, with positions 0 to 3 matching the
        // onTabSelected branches.
        findViewById<TextView>(R.id.weekTv).setOnClickListener {
            it.isSelected = true
            findViewById<TextView>(R.id.monthTv).isSelected = false
            findViewById<TextView>(R.id.yearTv).isSelected = false
            findViewById<TextView>(R.id.totalTv).isSelected = false
            onTabSelected(0)
            findViewById<View>(R.id.div1).visibility = View.GONE
            findViewById<View>(R.id.div2).visibility = View.VISIBLE
            findViewById<View>(R.id.div3).visibility = View.VISIBLE
            trackClickTabEvent(TAB_WEEK,dataIdentity)
        }
        findViewById<TextView>(R.id.monthTv).setOnClickListener {
            it.isSelected = true
            findViewById<TextView>(R.id.weekTv).isSelected = false
            findViewById<TextView>(R.id.yearTv).isSelected = false
            findViewById<TextView>(R.id.totalTv).isSelected = false
            onTabSelected(1)
            findViewById<View>(R.id.div1).visibility = View.GONE
            findViewById<View>(R.id.div2).visibility = View.GONE
            findViewById<View>(R.id.div3).visibility = View.VISIBLE
            trackClickTabEvent(TAB_MONTH,dataIdentity)
        }
        findViewById<TextView>(R.id.yearTv).setOnClickListener {
            it.isSelected = true
            findViewById<TextView>(R.id.weekTv).isSelected = false
            findViewById<TextView>(R.id.monthTv).isSelected = false
            findViewById<TextView>(R.id.totalTv).isSelected = false
            onTabSelected(2)
            findViewById<View>(R.id.div1).visibility = View.VISIBLE
            findViewById<View>(R.id.div2).visibility = View.GONE
            findViewById<View>(R.id.div3).visibility = View.GONE
            trackClickTabEvent(TAB_YEAR,dataIdentity)
        }
        findViewById<TextView>(R.id.totalTv).setOnClickListener {
            it.isSelected = true
            findViewById<TextView>(R.id.weekTv).isSelected = false
            findViewById<TextView>(R.id.monthTv).isSelected = false
            findViewById<TextView>(R.id.yearTv).isSelected = false
            onTabSelected(3)
            findViewById<View>(R.id.div1).visibility = View.VISIBLE
            findViewById<View>(R.id.div2).visibility = View.VISIBLE
            findViewById<View>(R.id.div3).visibility = View.GONE
            trackClickTabEvent(TAB_TOTAL,dataIdentity)
        }
    }

    /**
     * Comparison is exact and case-sensitive, so "week" or an empty string falls through to the
     * month chart. It adds a chart without clearing the frame, so it relies on the frame left
     * empty by the constructor.
     */
    fun initTab(tab : String){
        if(tab.isNotEmpty()){
            if(tab == DEFAULT_TAB_VALUE_WEEK){
                findViewById<FrameLayout>(R.id.date_framelayout).addView(weekChartView)
                findViewById<TextView>(R.id.weekTv).isSelected = true
                findViewById<View>(R.id.div1).visibility = View.GONE
                findViewById<View>(R.id.div2).visibility = View.VISIBLE
                findViewById<View>(R.id.div3).visibility = View.VISIBLE
                return
            }else if(tab == DEFAULT_TAB_VALUE_YEAR){
                findViewById<FrameLayout>(R.id.date_framelayout).addView(yearChartView)
                findViewById<TextView>(R.id.yearTv).isSelected = true
                findViewById<View>(R.id.div1).visibility = View.VISIBLE
                findViewById<View>(R.id.div2).visibility = View.GONE
                findViewById<View>(R.id.div3).visibility = View.GONE
                return
            }else if(tab == DEFAULT_TAB_VALUE_TOTAL){
                findViewById<FrameLayout>(R.id.date_framelayout).addView(amountChartView)
                findViewById<TextView>(R.id.totalTv).isSelected = true
                findViewById<View>(R.id.div1).visibility = View.VISIBLE
                findViewById<View>(R.id.div2).visibility = View.VISIBLE
                findViewById<View>(R.id.div3).visibility = View.GONE
                return
            }
        }
        // Empty or unknown tab falls back to the month view
        findViewById<FrameLayout>(R.id.date_framelayout).addView(monthChartView)
        findViewById<TextView>(R.id.monthTv).isSelected = true
        findViewById<View>(R.id.div1).visibility = View.GONE
        findViewById<View>(R.id.div2).visibility = View.GONE
        findViewById<View>(R.id.div3).visibility = View.VISIBLE
    }

    /**
     * The floating tip is hidden because its position belongs to the chart being replaced. The
     * frame is emptied before adding because an Android view that already has a parent cannot be
     * added again. A position outside 0 to 3 leaves the frame empty.
     */
    fun onTabSelected(position: Int) {
        findViewById<FloatItemVIew>(R.id.floatItemView).visibility = View.GONE
        findViewById<FrameLayout>(R.id.date_framelayout).removeAllViews()
        when(position){
            0 -> {
                findViewById<FrameLayout>(R.id.date_framelayout).addView(weekChartView)
                weekChartView?.notifyCurrentPage()
            }
            1 -> {
                findViewById<FrameLayout>(R.id.date_framelayout).addView(monthChartView)
                monthChartView?.notifyCurrentPage()
            }
            2 -> {
                findViewById<FrameLayout>(R.id.date_framelayout).addView(yearChartView)
                yearChartView?.notifyCurrentPage()
            }
            3 -> {
                findViewById<FrameLayout>(R.id.date_framelayout).addView(amountChartView)
                // Only the total chart is asked to fetch its data when selected, before it reports
                // its current page.
                amountChartView?.getNetData()
                amountChartView?.notifyCurrentPage()
            }
        }
    }

    /**
     * When the calendar has no entity, the title is built from the week string and every figure is
     * set to "0".
     */
    override fun weekChange(localCalendar: LocalCalendar) {
        if(currentCalendar != localCalendar.toString() + "week"){
            currentCalendar = localCalendar.toString() + "week"
            trackWeekExpose()
        }
        findViewById<FloatItemVIew>(R.id.floatItemView).visibility = View.GONE
        var entity = localCalendar.calendarEntity
        if(entity != null){
            findViewById<TextView>(R.id.titleTv).text = entity.weekDesc
            var weekMileage = entity.weekMileage
            formatNumbStrWithUnit(weekMileage,findViewById(R.id.weekMileageTv))
            findViewById<TextView>(R.id.weekDaysTv).text = entity.weekOrderDays
            findViewById<TextView>(R.id.weekTimesTv).text = entity.weekOrderCount
            findViewById<ChartExpendPowerView>(R.id.leftPowerView).setData(type,entity.weekBurnCalories,entity.weekMakeMoney)
            findViewById<ChartExpendPowerView>(R.id.rightPowerView).setData(2,entity.weekCarbonEmission)
        }else{
            findViewById<TextView>(R.id.titleTv).text = "${localCalendar.toWeekString()}出行数据"
            findViewById<TextView>(R.id.weekMileageTv).text = "0"
            findViewById<TextView>(R.id.weekDaysTv).text = "0"
            findViewById<TextView>(R.id.weekTimesTv).text = "0"
            findViewById<ChartExpendPowerView>(R.id.leftPowerView).setData(type,"0","0")
            findViewById<ChartExpendPowerView>(R.id.rightPowerView).setData(2,"0")
        }
    }

    /**
     * With no entity the title is a fixed no-data text, not a date, since the total view has no
     * single period to name.
     */
    override fun amountChange(localCalendar: LocalCalendar) {
        if(currentCalendar != localCalendar.toString() + "total"){
            currentCalendar = localCalendar.toString() + "total"
            trackTotalExpose()
        }
        findViewById<FloatItemVIew>(R.id.floatItemView).visibility = View.GONE
        var entity = localCalendar.calendarEntity
        if(entity != null){
            findViewById<TextView>(R.id.titleTv).text = entity.totalDesc
            val totalMileage = entity.totalMileage
            formatNumbStrWithUnit(totalMileage,findViewById<TextView>(R.id.weekMileageTv))
            findViewById<TextView>(R.id.weekDaysTv).text = entity.totalOrderDays
            findViewById<TextView>(R.id.weekTimesTv).text = entity.totalOrderCount
            findViewById<ChartExpendPowerView>(R.id.leftPowerView).setData(type,entity.totalBurnCalories,entity.totalMakeMoney)
            findViewById<ChartExpendPowerView>(R.id.rightPowerView).setData(2,entity.totalCarbonEmission)
        }else{
            findViewById<TextView>(R.id.titleTv).text = "暂无出行数据"
            findViewById<TextView>(R.id.weekMileageTv).text = "0"
            findViewById<TextView>(R.id.weekDaysTv).text = "0"
            findViewById<TextView>(R.id.weekTimesTv).text = "0"
            findViewById<ChartExpendPowerView>(R.id.leftPowerView).setData(type,"0","0")
            findViewById<ChartExpendPowerView>(R.id.rightPowerView).setData(2,"0")

        }
    }

    /**
     * Same flow as weekChange, reading the month fields; with no entity the title comes from
     * toMonthStringWithUnit.
     */
    override fun monthChange(localCalendar: LocalCalendar) {
        if(currentCalendar != localCalendar.toString() + "month"){
            currentCalendar = localCalendar.toString() + "month"
            trackMonthExpose()
        }
        findViewById<FloatItemVIew>(R.id.floatItemView).visibility = View.GONE
        var entity = localCalendar.calendarEntity
        if(entity != null){
            findViewById<TextView>(R.id.titleTv).text = entity.monthDesc
            var monthMileage = entity.monthMileage
            formatNumbStrWithUnit(monthMileage,findViewById<TextView>(R.id.weekMileageTv))
            findViewById<TextView>(R.id.weekDaysTv).text = entity.monthOrderDays
            findViewById<TextView>(R.id.weekTimesTv).text = entity.monthOrderCount
            findViewById<ChartExpendPowerView>(R.id.leftPowerView).setData(type,entity.monthBurnCalories,entity.monthMakeMoney)
            findViewById<ChartExpendPowerView>(R.id.rightPowerView).setData(2,entity.monthCarbonEmission)
        }else{
            findViewById<TextView>(R.id.titleTv).text = "${localCalendar.toMonthStringWithUnit()} 出行数据"
            findViewById<TextView>(R.id.weekMileageTv).text = "0"
            findViewById<TextView>(R.id.weekDaysTv).text = "0"
            findViewById<TextView>(R.id.weekTimesTv).text = "0"

            findViewById<ChartExpendPowerView>(R.id.leftPowerView).setData(type,"0","0")
            findViewById<ChartExpendPowerView>(R.id.rightPowerView).setData(2,"0")
        }
    }

    /**
     * Same flow as weekChange, reading the year fields; with no entity the title shows only the
     * year number.
     */
    override fun yearChange(localCalendar: LocalCalendar) {
        if(currentCalendar != localCalendar.toString() + "year"){
            currentCalendar = localCalendar.toString() + "year"
            trackYearExpose()
        }
        findViewById<FloatItemVIew>(R.id.floatItemView).visibility = View.GONE
        var entity = localCalendar.calendarEntity
        if(entity != null){
            findViewById<TextView>(R.id.titleTv).text = entity.yearDesc
            var yearMileage = entity.yearMileage
            formatNumbStrWithUnit(yearMileage,findViewById<TextView>(R.id.weekMileageTv))
            findViewById<TextView>(R.id.weekDaysTv).text = entity.yearOrderDays
            findViewById<TextView>(R.id.weekTimesTv).text = entity.yearOrderCount
            findViewById<ChartExpendPowerView>(R.id.leftPowerView).setData(type,entity.yearBurnCalories,entity.yearMakeMoney)
            findViewById<ChartExpendPowerView>(R.id.rightPowerView).setData(2, entity.yearCarbonEmission)
        }else{
            findViewById<TextView>(R.id.titleTv).text = "${localCalendar.year} 出行数据"
            findViewById<TextView>(R.id.weekMileageTv).text = "0"
            findViewById<TextView>(R.id.weekDaysTv).text = "0"
            findViewById<TextView>(R.id.weekTimesTv).text = "0"

            findViewById<ChartExpendPowerView>(R.id.leftPowerView).setData(type,"0","0")
            findViewById<ChartExpendPowerView>(R.id.rightPowerView).setData(2, "0")
        }
    }

    // Non-numeric values carry a trailing unit character, which is shown at half the text size
    fun formatNumbStrWithUnit(numbStr : String?,textView: TextView){
        // Null text or text that CalendarUtil.isNumeric accepts is shown unchanged. Otherwise the
        // last character is shrunk: with a 48 px text size, "120万" gets a 24 px span over index 2
        // to 3.
        if(numbStr == null || CalendarUtil.isNumeric(numbStr)){
            textView.text = numbStr
            return
        }
        val length = numbStr.length
        // A single non-numeric character is not styled, and the TextView keeps whatever text it
        // showed before.
        if(length - 1 > 0){
            val spannableString = SpannableString(numbStr)
            // textSize is in pixels and dip is false, so the span size is also read as pixels.
            val absoluteSizeSpan = AbsoluteSizeSpan((textView.textSize / 2).toInt(),false)
            spannableString.setSpan(absoluteSizeSpan,length - 1,length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            textView.text = spannableString
        }
    }

    // Positions the floating mileage tip above the clicked chart column; a second click on the same column hides it
    override fun onClickItem(currentPosition: Int,size : Int,data : String,dataTab : String) {
        // The detail click is tracked before the position check, so a click with a negative
        // position is still reported.
        trackClickDetailEvent(dataTab,dataIdentity)
        if(currentPosition < 0){
            if(findViewById<FloatItemVIew>(R.id.floatItemView).visibility == View.VISIBLE){
                findViewById<FloatItemVIew>(R.id.floatItemView).visibility = View.GONE
            }
            return
        }
        // data must parse as a float, because toFloat throws NumberFormatException otherwise.
        val formatFloatToStr = CalendarUtil.formatFloatToStr(data.toFloat())
        val str = "$formatFloatToStr 公里"
        findViewById<FloatItemVIew>(R.id.floatItemView).setData(str)
        val floatItemPadding = context.resources.getDimensionPixelSize(R.dimen.padding_12)
        // The label's drawn width is measured with the tip's own text size, and padding_10 is
        // added to get the tip width.
        val paint = Paint()
        paint.textSize = findViewById<FloatItemVIew>(R.id.floatItemView).textSize
        val textWidth = paint.measureText(str)
        val floatViewHalfPadding = context.resources.getDimensionPixelSize(R.dimen.padding_10)
        val floatViewWidth = textWidth + floatViewHalfPadding
        var mLeftpadding = 0
        var isPinnedRight = false
        // The usable chart width is the row width minus padding_12; the row must already be laid
        // out, or width is 0.
        val chartWidth = findViewById<LinearLayout>(R.id.floatLl).width - floatItemPadding
        // Integer division runs before the conversion, so the column width is truncated, and size
        // must be positive.
        var xFloat = (chartWidth / size).toFloat()
        // currentPosition - 0.5 puts the tip's centre over the middle of a 1-based column.
        // Example: chartWidth 700, size 7, tip width 80, position 3 gives xFloat 100 and tipOffset
        // 100 * 2.5 - 40 = 210; with a padding of 36, mLeft becomes 246.
        val tipOffset = (xFloat * (currentPosition - 0.5f) - floatViewWidth / 2).toInt()
        var mLeft = floatItemPadding + tipOffset
        // Tips that would run past the right edge are pinned there; in the example, anything past
        // 620 becomes 36 + 620 - 2 = 654, and isPinnedRight is set.
        if(mLeft > chartWidth - floatViewWidth){
            mLeft = floatItemPadding + (chartWidth - floatViewWidth).toInt() - 2
            isPinnedRight = true
        }
        // A negative offset from the first columns is clamped to the left edge; the mLeft == 0
        // branch below handles this case.
        if(mLeft < 0){
            mLeft = 0
        }
        // The tip's current left padding stores its last position, so a second click that produces
        // the same offset while the tip is shown hides it instead.
        if(mLeft == findViewById<FloatItemVIew>(R.id.floatItemView).paddingLeft && findViewById<FloatItemVIew>(R.id.floatItemView).visibility == View.VISIBLE){
            findViewById<FloatItemVIew>(R.id.floatItemView).visibility = View.GONE
            return
        }
        findViewById<FloatItemVIew>(R.id.floatItemView).setPadding(mLeft,0,0,0)
        val tipsLeftDis = floatItemPadding/3
        // The mileageLl padding is measured inside the tip and depends on how the tip was placed.
        // Centred example: 80 / 2 - 12 = 28 with tipsLeftDis 12. Pinned example with size 7 at
        // position 7: 80 - 50 - 12 - 0 = 18, so the offset tracks the clicked column, not the tip
        // centre.
        if(isPinnedRight){
            mLeftpadding = (floatViewWidth - (chartWidth / size)/2 - tipsLeftDis - xFloat*(size - currentPosition)).toInt()
        }else if(mLeft == 0){
            mLeftpadding = (floatItemPadding + xFloat/2 - tipsLeftDis).toInt()
        }else{
            mLeftpadding = (floatViewWidth / 2 - tipsLeftDis).toInt()
        }
        findViewById<LinearLayout>(R.id.mileageLl).setPadding(mLeftpadding,0,0,0)
        findViewById<FloatItemVIew>(R.id.floatItemView).visibility = View.VISIBLE
    }

    /**
     * Reports a click on a chart column with the tab value passed by the chart and the page
     * identity.
     */
    fun trackClickDetailEvent(dataTab: String,dataIdentity: Int) {
        val buttonEvent = ClickButtonEvent("platform","app_TravelDataInside",
            "TravelDataInside_dataTabDetailClick")
        buttonEvent.putBusinessInfo("dataTab",dataTab)
        buttonEvent.putBusinessInfo("dataIdentity",dataIdentity)
        HiUBT.getInstance().trackEvent(buttonEvent)
    }

    /**
     * The four exposure trackers differ only in the event name; each is fired from its change
     * callback only when currentCalendar changes.
     */
    fun trackMonthExpose() {
        val buttonEvent = ExposeEvent("platform","app_TravelDataInside",
            "TravelDataInside_mouthDataExposure","TravelDataInside_mouthDataExposure",1)
        buttonEvent.putBusinessInfo("dataIdentity",dataIdentity)
        HiUBT.getInstance().trackEvent(buttonEvent)
    }

    fun trackWeekExpose() {
        val buttonEvent = ExposeEvent("platform","app_TravelDataInside",
            "TravelDataInside_weekDataExposure","TravelDataInside_weekDataExposure",1)
        buttonEvent.putBusinessInfo("dataIdentity",dataIdentity)
        HiUBT.getInstance().trackEvent(buttonEvent)
    }

    fun trackTotalExpose() {
        val buttonEvent = ExposeEvent("platform","app_TravelDataInside",
            "TravelDataInside_wholeDataExposure","TravelDataInside_wholeDataExposure",1)
        buttonEvent.putBusinessInfo("dataIdentity",dataIdentity)
        HiUBT.getInstance().trackEvent(buttonEvent)
    }

    fun trackYearExpose() {
        val buttonEvent = ExposeEvent("platform","app_TravelDataInside",
            "TravelDataInside_yearDataExposure","TravelDataInside_yearDataExposure",1)
        buttonEvent.putBusinessInfo("dataIdentity",dataIdentity)
        HiUBT.getInstance().trackEvent(buttonEvent)
    }


    /**
     * Reports a tab tap using the TAB_* value of the selected tab.
     */
    fun trackClickTabEvent(dataTab: String,dataIdentity: Int) {
        val buttonEvent = ClickButtonEvent("platform","app_TravelDataInside",
            "TravelDataInside_dataTabClick")
        buttonEvent.putBusinessInfo("dataTab",dataTab)
        buttonEvent.putBusinessInfo("dataIdentity",dataIdentity)
        HiUBT.getInstance().trackEvent(buttonEvent)
    }





    companion object{

        @JvmStatic
        val KEY_DRIVER = "driver_detail_module"
        @JvmStatic
        val KEY_USER = "user_detail_module"


        /**
         * String tab codes sent as dataTab in tracking, in the same order as the onTabSelected
         * positions.
         */
        @JvmStatic
        val TAB_WEEK = "0"
        @JvmStatic
        val TAB_MONTH = "1"
        @JvmStatic
        val TAB_YEAR = "2"
        @JvmStatic
        val TAB_TOTAL = "3"

        /**
         * Accepted values for defaultTab in initTab; anything else, including MONTH itself, shows
         * the month chart.
         */
        val DEFAULT_TAB_VALUE_WEEK = "WEEK"
        val DEFAULT_TAB_VALUE_MONTH = "MONTH"
        val DEFAULT_TAB_VALUE_YEAR = "YEAR"
        val DEFAULT_TAB_VALUE_TOTAL = "TOTAL"

        /**
         * dataIdentity values sent with tracking; the constructor sets 0 for driver keys and 1
         * otherwise.
         */
        @JvmStatic
        val TRACK_KEY_DRIVER = 0
        @JvmStatic
        val TRACK_KEY_USER = 1

    }

}
