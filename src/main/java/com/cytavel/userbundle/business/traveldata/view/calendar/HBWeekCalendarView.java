package com.cytavel.userbundle.business.traveldata.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 周日历：可选范围内按周翻页
 */
public class HBWeekCalendarView extends FrameLayout {

    private final CalendarViewDelegate mDelegate;

    private final WeekViewPager mWeekViewPager;

    public HBWeekCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDelegate = new CalendarViewDelegate(context, 150);
        mWeekViewPager = new WeekViewPager(context, null);
        addView(mWeekViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mWeekViewPager.setup(mDelegate);
    }

    public WeekViewPager getWeekViewPager() {
        return mWeekViewPager;
    }

    /**
     * Months are 1 to 12.
     */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        mDelegate.setRange(minYear, minMonth, minDay, maxYear, maxMonth, maxDay);
        mWeekViewPager.notifyRangeChanged();
    }

    public void scrollToCurrent() {
        mWeekViewPager.scrollToCurrent();
    }

    public void setOnWeekChangeListener(HBMonthCalendarView.OnWeekChangeListener listener) {
        mDelegate.mWeekChangeListener = listener;
    }

    public void setOnCalendarSelectListener(HBMonthCalendarView.OnCalendarSelectListener listener) {
        mDelegate.mCalendarSelectListener = listener;
    }
}
