package com.cytavel.userbundle.business.traveldata.view.calendar;

import android.content.Context;
import android.graphics.Canvas;

import com.cytavel.library.lego.api.model.ModuleEntity;
import com.cytavel.userbundle.business.traveldata.model.entity.CalendarEntity;

import java.util.List;
import java.util.Map;

/**
 * 月视图：一个月的日子按周排成行，首行从 1 号所在的星期列开始
 */
public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    final void setup(int year, int month) {
        mItems = CalendarUtil.initCalendarForMonthView(year, month, mDelegate);
        requestLayout();
        invalidate();
    }

    private int getFirstColumn() {
        return CalendarUtil.getWeekFormCalendar(mItems.get(0));
    }

    private int getRowCount() {
        return (getFirstColumn() + mItems.size() + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = mItems == null ? 5 : getRowCount();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rows * mItemHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItems == null || mItemWidth == 0) {
            return;
        }
        int first = getFirstColumn();
        for (int i = 0; i < mItems.size(); i++) {
            int cell = first + i;
            int x = (cell % 7) * mItemWidth;
            int y = (cell / 7) * mItemHeight;
            LocalCalendar calendar = mItems.get(i);
            boolean isSelected = i == mCurrentItem;
            onDrawSelected(canvas, calendar, x, y, isSelected);
            onDrawScheme(canvas, calendar, x, y);
            onDrawText(canvas, calendar, x, y, false, isSelected);
        }
    }

    @Override
    protected LocalCalendar getIndex() {
        int cell = (int) (mY / mItemHeight) * 7 + Math.min(6, (int) (mX / mItemWidth));
        int position = cell - getFirstColumn();
        if (position < 0 || position >= mItems.size()) {
            return null;
        }
        return mItems.get(position);
    }

    /**
     * Month totals go on day 1 from "monthXxx" ("driverMonthXxx" for drivers); each day takes its
     * entry of the month detail map keyed by the day (e.g. 20240315). The month's largest mileage
     * goes on every day that has data.
     */
    @Override
    final void setupNetData(String bizType, List<ModuleEntity> timeLineList) {
        if (mItems == null || mItems.isEmpty() || timeLineList == null || timeLineList.isEmpty()) {
            return;
        }
        String prefix = bizType.contains("driver") ? "driverM" : "m";
        Map<String, Object> data = (Map<String, Object>) timeLineList.get(0).getModuleData();
        if (data == null) {
            return;
        }
        CalendarEntity total = new CalendarEntity();
        total.setMonthDesc(asString(data.get(prefix + "onthDesc")));
        total.setMonthMileage(asString(data.get(prefix + "onthMileage")));
        total.setMonthOrderDays(asString(data.get(prefix + "onthOrderDays")));
        total.setMonthOrderCount(asString(data.get(prefix + "onthOrderCount")));
        total.setMonthBurnCalories(asString(data.get(prefix + "onthBurnCalories")));
        total.setMonthCarbonEmission(asString(data.get(prefix + "onthCarbonEmission")));
        total.setMonthMakeMoney(asString(data.get(prefix + "onthMakeMoney")));
        mItems.get(0).setCalendarEntity(total);
        float max = applyPeriodDetail((Map<String, Object>) data.get(prefix + "onthDetail"));
        for (LocalCalendar item : mItems) {
            if (item.getCalendarEntity() != null) {
                item.getCalendarEntity().setMaxMileage(max);
            }
        }
        invalidate();
    }

    static String asString(Object value) {
        return value == null ? "0" : value.toString();
    }

    @Override
    protected void onDestroy() {
    }

    protected abstract void onDrawScheme(Canvas canvas, LocalCalendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, LocalCalendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    protected abstract boolean onDrawSelected(Canvas canvas, LocalCalendar calendar, int x, int y, boolean isSelected);
}
