package com.cytavel.userbundle.business.traveldata.view.calendar;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * 周视图翻页，一页一周（周日起），从范围起始日所在周到结束日所在周
 */
public final class WeekViewPager extends CalendarViewPager {

    public WeekViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    int getPageCount() {
        LocalCalendar first = CalendarUtil.getWeekStart(mDelegate.getMinDate());
        LocalCalendar last = CalendarUtil.getWeekStart(mDelegate.getMaxDate());
        return CalendarUtil.differ(last.toJavaCalendar(), first.toJavaCalendar()) / 7 + 1;
    }

    @Override
    BaseView createPageView(int position) {
        java.util.Calendar sunday = CalendarUtil.getWeekStart(mDelegate.getMinDate()).toJavaCalendar();
        sunday.add(java.util.Calendar.DAY_OF_MONTH, position * 7);
        DefaultWeekView view = new DefaultWeekView(getContext());
        view.setDelegate(mDelegate);
        view.setup(CalendarUtil.fromJavaCalendar(sunday));
        return view;
    }

    @Override
    String getDetailTab() {
        return "WEEK";
    }

    @Override
    void onPageShown(List<LocalCalendar> items) {
        if (mDelegate.mWeekChangeListener != null) {
            mDelegate.mWeekChangeListener.onWeekChange(items);
        }
    }
}
