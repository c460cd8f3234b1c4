package com.cytavel.userbundle.business.traveldata.view.calendar;

import android.content.Context;
import android.graphics.Canvas;

import com.cytavel.library.lego.api.model.ModuleEntity;
import com.cytavel.userbundle.business.traveldata.model.entity.CalendarEntity;

import java.util.List;
import java.util.Map;

/**
 * 周视图：一周七天（周日起）的柱状图
 */
public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    final void setup(LocalCalendar sunday) {
        mItems = CalendarUtil.initCalendarForWeekView(sunday, mDelegate);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItems == null || mItemWidth == 0) {
            return;
        }
        for (int i = 0; i < mItems.size(); i++) {
            int x = i * mItemWidth;
            boolean isSelected = i == mCurrentItem;
            onDrawSelected(canvas, mItems.get(i), x, isSelected);
            onDrawScheme(canvas, mItems.get(i), x);
            onDrawText(canvas, mItems.get(i), x, false, isSelected);
        }
    }

    @Override
    protected LocalCalendar getIndex() {
        int position = Math.min(6, (int) (mX / mItemWidth));
        if (position < 0 || position >= mItems.size()) {
            return null;
        }
        return mItems.get(position);
    }

    /**
     * Week totals go on the first day from "weekXxx" ("driverWeekXxx" for drivers); each day takes
     * its entry of the week detail map keyed by the day. The week's largest mileage goes on every
     * day, so the chart always has its scale.
     */
    @Override
    final void setupNetData(String bizType, List<ModuleEntity> timeLineList) {
        if (mItems == null || mItems.isEmpty() || timeLineList == null || timeLineList.isEmpty()) {
            return;
        }
        String prefix = bizType.contains("driver") ? "driverW" : "w";
        Map<String, Object> data = (Map<String, Object>) timeLineList.get(0).getModuleData();
        if (data == null) {
            return;
        }
        CalendarEntity total = new CalendarEntity();
        total.setWeekDesc(MonthView.asString(data.get(prefix + "eekDesc")));
        total.setWeekMileage(MonthView.asString(data.get(prefix + "eekMileage")));
        total.setWeekOrderDays(MonthView.asString(data.get(prefix + "eekOrderDays")));
        total.setWeekOrderCount(MonthView.asString(data.get(prefix + "eekOrderCount")));
        total.setWeekBurnCalories(MonthView.asString(data.get(prefix + "eekBurnCalories")));
        total.setWeekCarbonEmission(MonthView.asString(data.get(prefix + "eekCarbonEmission")));
        total.setWeekMakeMoney(MonthView.asString(data.get(prefix + "eekMakeMoney")));
        mItems.get(0).setCalendarEntity(total);
        float max = applyPeriodDetail((Map<String, Object>) data.get(prefix + "eekDetail"));
        for (LocalCalendar item : mItems) {
            if (item.getCalendarEntity() == null) {
                item.setCalendarEntity(new CalendarEntity());
            }
            item.getCalendarEntity().setMaxMileage(max);
        }
        invalidate();
    }

    @Override
    protected void onDestroy() {
    }

    protected abstract void onDrawScheme(Canvas canvas, LocalCalendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, LocalCalendar calendar, int x, boolean hasScheme, boolean isSelected);

    protected abstract boolean onDrawSelected(Canvas canvas, LocalCalendar calendar, int x, boolean isSelected);
}
