package com.cytavel.userbundle.business.traveldata.view.calendar;

import android.content.Context;
import android.graphics.Canvas;

/**
 * 年视图：十二个月的柱状图
 */
public abstract class YearView extends BaseYearView {

    public YearView(Context context) {
        super(context);
    }

    @Override
    protected int getColumnCount() {
        return 12;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItems == null || mItemWidth == 0) {
            return;
        }
        for (int i = 0; i < mItems.size(); i++) {
            int x = mPadding + i * mItemWidth;
            boolean isSelected = i == mCurrentItem;
            onDrawSelected(canvas, mItems.get(i), x, isSelected);
            onDrawScheme(canvas, mItems.get(i), x);
            onDrawText(canvas, mItems.get(i), x, false, isSelected);
        }
    }

    protected abstract void onDrawScheme(Canvas canvas, LocalCalendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, LocalCalendar calendar, int x, boolean hasScheme, boolean isSelected);

    protected abstract boolean onDrawSelected(Canvas canvas, LocalCalendar calendar, int x, boolean isSelected);
}
