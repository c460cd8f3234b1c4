package com.cytavel.userbundle.business.traveldata.view.calendar;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * 年视图翻页，一页一年，从范围起始年到结束年
 */
public final class YearViewPager extends CalendarViewPager {

    public interface OnYearChangeListener {
        void onYearChange(List<LocalCalendar> yearCalendars);
    }

    public YearViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(new CalendarViewDelegate(context, 120));
    }

    public void setRange(int minYear, int maxYear) {
        mDelegate.setRange(minYear, 1, 1, maxYear, 12, 31);
        notifyRangeChanged();
        scrollToCurrent();
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mDelegate.mYearChangeListener = listener;
    }

    public void setOnCalendarSelectListener(HBMonthCalendarView.OnCalendarSelectListener listener) {
        mDelegate.mCalendarSelectListener = listener;
    }

    @Override
    int getPageCount() {
        return mDelegate.getMaxDate().getYear() - mDelegate.getMinDate().getYear() + 1;
    }

    @Override
    BaseView createPageView(int position) {
        DefaultYearView view = new DefaultYearView(getContext());
        view.setDelegate(mDelegate);
        view.setup(CalendarUtil.create(mDelegate.getMinDate().getYear() + position, 1, 1));
        return view;
    }

    @Override
    String getDetailTab() {
        return "YEAR";
    }

    @Override
    void onPageShown(List<LocalCalendar> items) {
        if (mDelegate.mYearChangeListener != null) {
            mDelegate.mYearChangeListener.onYearChange(items);
        }
    }
}
