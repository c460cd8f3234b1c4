package com.cytavel.userbundle.business.traveldata.view.calendar;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * 月视图翻页，一页一个月，从范围起始月到结束月
 */
public final class MonthViewPager extends CalendarViewPager {

    public MonthViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    int getPageCount() {
        return CalendarUtil.differMonth(mDelegate.getMaxDate().toJavaCalendar(), mDelegate.getMinDate().toJavaCalendar()) + 1;
    }

    @Override
    BaseView createPageView(int position) {
        java.util.Calendar month = mDelegate.getMinDate().toJavaCalendar();
        month.set(java.util.Calendar.DAY_OF_MONTH, 1);
        month.add(java.util.Calendar.MONTH, position);
        DefaultMonthView view = new DefaultMonthView(getContext());
        view.setDelegate(mDelegate);
        view.setup(month.get(java.util.Calendar.YEAR), month.get(java.util.Calendar.MONTH) + 1);
        return view;
    }

    @Override
    String getDetailTab() {
        return "MONTH";
    }

    @Override
    void onPageShown(List<LocalCalendar> items) {
        if (mDelegate.mMonthChangeListener != null) {
            mDelegate.mMonthChangeListener.onMonthChange(items);
        }
    }
}
