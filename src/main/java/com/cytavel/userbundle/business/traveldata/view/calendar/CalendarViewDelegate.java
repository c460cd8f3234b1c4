package com.cytavel.userbundle.business.traveldata.view.calendar;

import android.content.Context;

/**
 * 日历共享配置：可选范围、今天、选中日期与各监听
 */
final class CalendarViewDelegate {

    /**
     * 日历格子左右边距点击
     */
    interface OnClickCalendarPaddingListener {
        void onClickCalendarPadding(float x, float y, boolean isMonthView, LocalCalendar adjacentCalendar, Object obj);
    }

    LocalCalendar mSelectedCalendar;

    OnClickCalendarPaddingListener mClickCalendarPaddingListener;

    HBMonthCalendarView.OnCalendarSelectListener mCalendarSelectListener;

    HBMonthCalendarView.OnMonthChangeListener mMonthChangeListener;

    HBMonthCalendarView.OnWeekChangeListener mWeekChangeListener;

    YearViewPager.OnYearChangeListener mYearChangeListener;

    private final LocalCalendar mCurrentDay = new LocalCalendar();

    private LocalCalendar mMinDate;

    private LocalCalendar mMaxDate;

    private final int mItemHeight;

    CalendarViewDelegate(Context context, int itemHeightDp) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        mCurrentDay.setYear(now.get(java.util.Calendar.YEAR));
        mCurrentDay.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        mCurrentDay.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        mCurrentDay.setCurrentDay(true);
        mMinDate = mCurrentDay;
        mMaxDate = mCurrentDay;
        mItemHeight = CalendarUtil.dipToPx(context, itemHeightDp);
    }

    void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        mMinDate = CalendarUtil.create(minYear, minMonth, minDay);
        mMaxDate = CalendarUtil.create(maxYear, maxMonth, maxDay);
    }

    LocalCalendar getMinDate() {
        return mMinDate;
    }

    LocalCalendar getMaxDate() {
        return mMaxDate;
    }

    boolean isInRange(LocalCalendar calendar) {
        return calendar.compareTo(mMinDate) >= 0 && calendar.compareTo(mMaxDate) <= 0;
    }

    LocalCalendar getCurrentDay() {
        return mCurrentDay;
    }

    int getSelectMode() {
        return 0;
    }

    int getCalendarPadding() {
        return 0;
    }

    int getCalendarPaddingLeft() {
        return 0;
    }

    int getCalendarPaddingRight() {
        return 0;
    }

    int getItemHeight() {
        return mItemHeight;
    }
}
