/*
 * Hosts a month calendar whose range runs from the registration month to the current month, capped
 * at six months, and handles its callbacks. Selecting a day whose calendar entity carries an
 * outTitle opens a short-lived popup with that title above the tapped cell and records a click
 * event. Month page changes go to an OnCalendarPageChange set through setPageChangeListener. The
 * key is handed to the pager at construction and also decides the tracked identity.
 */
package com.cytavel.userbundle.business.traveldata.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.hello.pet.R
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.userbundle.business.traveldata.view.calendar.CalendarUtil
import com.cytavel.userbundle.business.traveldata.view.calendar.HBMonthCalendarView
import com.cytavel.userbundle.business.traveldata.view.calendar.LocalCalendar
import com.cytavel.userbundle.utils.DateUtil

import java.util.Calendar
import kotlin.math.max

/**
 * 月历选择
 */
class MonthChartView @JvmOverloads constructor(
    var key: String, var registerDate: String, context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), HBMonthCalendarView.OnCalendarSelectListener,
    HBMonthCalendarView.OnMonthChangeListener {

    /**
     * Receives month changes; until setPageChangeListener is called it stays null and month
     * changes are ignored.
     */
    var mCalendarListener: OnCalendarPageChange? = null
    var mHBCalendarView: HBMonthCalendarView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.user_travel_chart_month_view, this)
        mHBCalendarView = findViewById(R.id.hb_calendarview)
        mHBCalendarView?.monthViewPager?.setPageKey(this.key)

        // An empty registration date falls back to the current time in milliseconds. A non-empty
        // value must be a numeric millisecond string, because toLong below throws otherwise.
        if (TextUtils.isEmpty(this.registerDate)) {
            this.registerDate = System.currentTimeMillis().toString()
        }

        val dateTime = DateUtil.formatYYMM(this.registerDate.toLong())
        val formatYYMM2 = DateUtil.formatYYMM(System.currentTimeMillis())

        var minCalendar = Calendar.getInstance().apply { time = DateUtil.parseYYMM(dateTime) }
        var maxCalendar = Calendar.getInstance().apply { time = DateUtil.parseYYMM(formatYYMM2) }
        // When differMonth reports six or more, the minimum becomes five months before the current
        // month. For example, with registration in January and a current month of October, the
        // range starts in May.
        if (CalendarUtil.differMonth(maxCalendar, minCalendar) >= 6) {
            Calendar.getInstance().apply {
                time = DateUtil.parseYYMM(formatYYMM2)
                add(Calendar.MONTH, -5)
            }.also { minCalendar = it }
        }

        // Calendar.MONTH is zero-based, so one is added to pass months as 1 to 12.
        mHBCalendarView?.setRange(
            minCalendar.get(Calendar.YEAR), minCalendar.get(Calendar.MONTH) + 1, minCalendar.get(Calendar.DATE),
            maxCalendar.get(Calendar.YEAR), maxCalendar.get(Calendar.MONTH) + 1, maxCalendar.get(Calendar.DATE)
        )

        mHBCalendarView?.apply {
            scrollToCurrent()
            setOnMonthChangeListener(this@MonthChartView)
            setOnCalendarSelectListener(this@MonthChartView)
        }
    }

    override fun onCalendarOutOfRange(calendar: LocalCalendar?) {

    }


    /**
     * 获取文本占位宽度
     */
    fun measureTextWidth(str: String, textView: TextView): Float {
        // A fresh Paint takes only the TextView's text size, so the width is measured with the
        // Paint's default typeface.
        val paint = Paint()
        paint.textSize = textView.textSize
        return paint.measureText(str)
    }

    @SuppressLint("ClickableViewAccessibility", "InflateParams")
    override fun onCalendarSelect(view: View, x: Int, y: Int, calendar: LocalCalendar?, isClick: Boolean) {
        // Only a day with a calendar entity and a non-empty outTitle shows the popup and records a
        // click; other days are ignored.
        if (calendar?.calendarEntity != null) {
            val title = calendar.calendarEntity!!.outTitle
            if (!title.isNullOrEmpty()) {//存在投放或者上下线
                showPopupView(
                    calendar.calendarEntity!!.outTitle.toString(), view, x, y
                )

                // The tracked identity is driver when the key contains "driver", otherwise user.
                val identity = if (key.contains("driver")) "driver" else "user"
                trackClickDetailEvent(TravelChartView.TAB_MONTH, identity)
            }
        }
    }


    /**
     * 展示投放、上下线详情窗口
     */
    @SuppressLint("InflateParams")
    fun showPopupView(title: String, view: View, x: Int, y: Int) {
        val contentView = View.inflate(context, R.layout.user_travel_calendar_popup, null)
        val imageView = contentView.findViewById<ImageView>(R.id.triangleImg)
        val llRoot = contentView.findViewById<RelativeLayout>(R.id.rootRl)
        val textView = contentView.findViewById<TextView>(R.id.titleTv)
        textView.text = title

//获取文字宽度
        var txtWidth = if (title.contains("\n")) {
            val temp = title.split("\n")
            try {
                max(measureTextWidth(temp[0], textView), measureTextWidth(temp[1], textView))
            } catch (ex: Exception) {
                measureTextWidth(title, textView)
            }
        } else {
            measureTextWidth(title, textView)
        }
        val widthOffset = resources.getDimension(R.dimen.padding_4)
        // Three padding_4 units are added to the width, and a two-line title gets 1.8 times the
        // single-line height.
        txtWidth += widthOffset * 3
        var txtHeight = resources.getDimension(R.dimen.padding_28)
        if (title.contains("\n")) {
            txtHeight *= 1.8f
        }
        val layoutParams = textView.layoutParams
//在右侧显示位置不够时左移
        var margLeft = if((view.width - x) < txtWidth){
            x - (txtWidth-(view.width - x).toFloat()).toInt() -10
        }else{
            x
        }
        var margTop = y + txtHeight.toInt()/2 + widthOffset.toInt()
        if(title.contains("\n")){
            margTop -= widthOffset.toInt()/2
        }
        (layoutParams as RelativeLayout.LayoutParams).setMargins(margLeft, margTop, 0, 0)
        textView.layoutParams = layoutParams

        // The triangle sits at x plus one fourteenth of the view width minus padding_5, and below
        // the text top by its height plus three padding_4 units.
        val layoutParamsTriangle = imageView.layoutParams
        (layoutParamsTriangle as RelativeLayout.LayoutParams).setMargins(
            x + view.width / 14 - view.resources.getDimension(R.dimen.padding_5).toInt(),
            y + txtHeight.toInt() + (widthOffset * 3).toInt(),
            0, 0
        )
        imageView.layoutParams = layoutParamsTriangle

        val w = view.width
        val h = view.height
        // The window takes the tapped view's size and is shown at that view's window position,
        // raised by the text height. Clipping is off, so it may extend past the window edges.
        val popupWindow = PopupWindow(contentView, w, h)
        // 设置进出动画
        popupWindow.animationStyle = R.style.popupAnimation
        popupWindow.isClippingEnabled = false
        // 设置此参数获得焦点，否则无法点击
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true

        val location = IntArray(2)
// 获取view在窗口中的位置，location结果是这样的：location[0] =
// x，location[1] = y
        view.getLocationInWindow(location)

        popupWindow.showAtLocation(view, Gravity.LEFT or Gravity.TOP, location[0], location[1] - txtHeight.toInt())

//点击任意处返回
        llRoot.setOnClickListener {
            popupWindow.dismiss()
        }
//延时2秒后自动消失
        llRoot.postDelayed(
            {
                // The window closes itself after 2000 ms; the isShowing check skips the dismiss
                // when a tap has already closed it.
                if (popupWindow != null && popupWindow.isShowing) {
                    popupWindow.dismiss() // 关闭窗口
                }
            }, 2000
        )

    }


    override fun onCalendarSelect(calendar: LocalCalendar?, isClick: Boolean) {

    }

    fun trackClickDetailEvent(dataTab: String, dataIdentity: String) {
        ClickButtonEvent(
            "platform",
            "app_TravelDataInside",
            "TravelDataInside_dataTabDetailClick"
        ).run {
            putBusinessInfo("dataTab", dataTab)
            putBusinessInfo("dataIdentity", dataIdentity)
            HiUBT.getInstance().trackEvent(this)
        }
    }

    /**
     * Only the first calendar of the list is forwarded, so the list must not be empty.
     */
    override fun onMonthChange(monthCalendars: List<LocalCalendar>) {
        if (mCalendarListener != null && mCalendarListener != null) {
            mCalendarListener?.monthChange(monthCalendars[0])
        }
    }


    fun setPageChangeListener(onCalendarPageChange: OnCalendarPageChange) {
        mCalendarListener = onCalendarPageChange
    }

    fun notifyCurrentPage(){
        mHBCalendarView?.monthViewPager?.notifyCurrentPage()
    }
}
