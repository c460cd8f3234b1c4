package com.cytavel.userbundle.business.traveldata.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 月日历：可选范围内按月翻页
 */
public class HBMonthCalendarView extends FrameLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(LocalCalendar calendar);

        void onCalendarSelect(LocalCalendar calendar, boolean isClick);

        /**
         * x and y are the touch point inside the page view.
         */
        void onCalendarSelect(View view, int x, int y, LocalCalendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(List<LocalCalendar> monthCalendars);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<LocalCalendar> weekCalendars);
    }

    private final CalendarViewDelegate mDelegate;

    private final MonthViewPager mMonthViewPager;

    public HBMonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDelegate = new CalendarViewDelegate(context, 56);
        mMonthViewPager = new MonthViewPager(context, null);
        addView(mMonthViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mMonthViewPager.setup(mDelegate);
    }

    public MonthViewPager getMonthViewPager() {
        return mMonthViewPager;
    }

    /**
     * Months are 1 to 12. The pages are whole months, so the range runs from the first day of the
     * first month to the last day of the last month, whatever the days given.
     */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        int lastDay = CalendarUtil.create(maxYear, maxMonth, 1).toJavaCalendar().getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        mDelegate.setRange(minYear, minMonth, 1, maxYear, maxMonth, lastDay);
        mMonthViewPager.notifyRangeChanged();
    }

    public void scrollToCurrent() {
        mMonthViewPager.scrollToCurrent();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mDelegate.mMonthChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mDelegate.mCalendarSelectListener = listener;
    }
}
