/*
 * Shared base for the year chart row. It holds the LocalCalendar items built in setup, fills them
 * with server mileage data in setupNetData, tracks the current and selected item, and maps touch
 * points back to an item. setup has to run first, because the data, selection and touch methods
 * all read mItems. setupNetData and updateCurrentDate do nothing to the items while mItems is
 * null. Subclasses do the drawing; this class only prepares each item's CalendarEntity and calls
 * invalidate so they redraw.
 */
package com.cytavel.userbundle.business.traveldata.view.calendar;

import android.content.Context;
import android.view.View;

import com.cytavel.library.lego.api.model.ModuleEntity;
import com.cytavel.userbundle.business.traveldata.model.entity.CalendarEntity;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 年视图绘制基类
 */
public abstract class BaseYearView  extends BaseView {

    protected int mPadding;

    public BaseYearView(Context context) {
        super(context);
    }

    /**
     * In select mode 1, only the delegate's own selected calendar may become current, and any
     * other calendar is ignored. Otherwise mCurrentItem becomes the calendar's position in mItems,
     * or -1 when the calendar is not in the list.
     */
    final void setSelectedCalendar(LocalCalendar calendar) {
        if (mDelegate.getSelectMode() == 1 &&
                !calendar.equals(mDelegate.mSelectedCalendar)) {
            return;
        }
        mCurrentItem = mItems.indexOf(calendar);
    }

    final void setup(LocalCalendar calendar) {
        // Rebuilds the item list from calendar through the delegate and redraws. setupNetData must
        // run after this to attach mileage to the new items.
        this.mItems = CalendarUtil.initCalendarForYearView(calendar, mDelegate);
        invalidate();
    }

    /**
     * Copies the year totals and monthly mileage from the first module's data into the items'
     * CalendarEntity objects. It then stamps the year's highest monthly mileage on every item that
     * has an entity. timeLineList must hold at least one module whose data is a LinkedHashMap, and
     * bizType must not be null.
     */
    final void setupNetData(String bizType, List<ModuleEntity> timeLineList) {
        // 司机与乘客的数据字段前缀不同
        String keyPrefix;
        // Keys are this prefix plus a suffix. For example, "driverY" + "earDetail" gives
        // "driverYearDetail" when bizType contains "driver", and "y" + "earDetail" gives
        // "yearDetail" otherwise. The match is a case-sensitive substring test.
        if (bizType.contains("driver")) {
            keyPrefix = "driverY";
        } else {
            keyPrefix = "y";
        }
        if (mItems != null && mItems.size() > 0) {
            ModuleEntity entity = timeLineList.get(0);
            LinkedHashMap<String, Object> data = (LinkedHashMap<String, Object>) entity.getModuleData();
            LinkedHashMap<String, Object> yearDetail = (LinkedHashMap<String, Object>) data.get(keyPrefix + "earDetail");
            // With no year detail map nothing is attached, and the method returns before
            // invalidate, so no redraw is requested.
            if (yearDetail == null){
                return;
            }
            // Running maximum of the monthly mileage. Because it starts at 0, a year with no month
            // entries leaves every max at 0.
            float maxMileageCurYear=0f;
            for (int i = 0; i < mItems.size(); i++) {
                // Only the first item carries the year totals (description, order count, order
                // days, mileage, carbon, calories, earnings), read as strings under the same
                // prefix. It always gets a fresh entity, replacing any earlier one.
                if (i==0){
                    CalendarEntity calendarEntity;
                    calendarEntity = new CalendarEntity();
                    final String orderCount,orderDays,mileage,carbonEmission,burnCalories,makeMoney;
                    orderCount = (String) data.get(keyPrefix + "earOrderCount");
                    orderDays = (String) data.get(keyPrefix + "earOrderDays");
                    mileage = (String) data.get(keyPrefix + "earMileage");
                    carbonEmission = (String) data.get(keyPrefix + "earCarbonEmission");
                    burnCalories = (String) data.get(keyPrefix + "earBurnCalories");
                    makeMoney = (String)data.get(keyPrefix + "earMakeMoney");
                    calendarEntity.setYearDesc((String) data.get(keyPrefix + "earDesc"));
                    calendarEntity.setYearBurnCalories(burnCalories);
                    calendarEntity.setYearCarbonEmission(carbonEmission);
                    calendarEntity.setYearMileage(mileage);
                    calendarEntity.setYearOrderDays(orderDays);
                    calendarEntity.setYearOrderCount(orderCount);
                    calendarEntity.setYearMakeMoney(makeMoney);
                    mItems.get(i).setCalendarEntity(calendarEntity);
                }
                // Months are looked up by each item's toMonthString(). Items without an entry are
                // skipped and keep whatever entity they had; for the first item, that is the
                // totals set just above.
                LinkedHashMap<String, Object> monthDetail = (LinkedHashMap<String, Object>)yearDetail.get((mItems.get(i).toMonthString()));
                if (monthDetail == null) {
                    continue;
                }
                LocalCalendar calendar = mItems.get(i);
                CalendarEntity calendarEntity;
                // Reusing an existing entity keeps the first item's year totals when its month
                // mileage is added.
                if (calendar.getCalendarEntity() == null){
                    calendarEntity = new CalendarEntity();
                } else {
                    calendarEntity = calendar.getCalendarEntity();
                }
                // The value must be a numeric string; a null or unparsable one makes
                // Float.parseFloat throw before invalidate. For example, months parsing to 12.5,
                // 30 and 8 leave the maximum at 30.
                float mileage = Float.parseFloat((String)monthDetail.get("mileage"));
                calendarEntity.setOutSideMileage(mileage);
                calendar.setCalendarEntity(calendarEntity);
                if (mileage>=maxMileageCurYear){
                    maxMileageCurYear=mileage;
                }
            }
            // Done after the loop because the maximum is only known once every month has been
            // read. Items still without an entity are left untouched.
            for (LocalCalendar item : mItems) {
                if (item.getCalendarEntity()!=null){
                    item.getCalendarEntity().setMaxMileage(maxMileageCurYear);
                }

            }
        }
        invalidate();
    }

    /**
     * 更新当前日期
     */
    @Override
    void updateCurrentDate() {
        if (mItems == null) {
            return;
        }
        // Flags are cleared and the one matching item is marked only when the delegate's current
        // day is in this list; otherwise the existing flags stay. A redraw is requested either
        // way.
        if (mItems.contains(mDelegate.getCurrentDay())) {
            for (LocalCalendar item : mItems) {
                item.setCurrentDay(false);
            }
            int index = mItems.indexOf(mDelegate.getCurrentDay());
            mItems.get(index).setCurrentDay(true);
        }
        invalidate();
    }

    /**
     * Requests a redraw and changes no state.
     */
    final void updateShowMode() {
        invalidate();
    }

    /**
     * Clears the current item to -1 and redraws only when the delegate's selected calendar is not
     * among these items; otherwise mCurrentItem is kept.
     */
    final void updateSingleSelect() {
        if (!mItems.contains(mDelegate.mSelectedCalendar)) {
            mCurrentItem = -1;
            invalidate();
        }
    }

    @Override
    protected void onPreviewHook() {
        // Refreshes mPadding from the delegate; it changes only when this hook runs.
        this.mPadding = mDelegate.getCalendarPadding();
    }

    /**
     * Taps on or inside the side padding go to onClickCalendarPadding and yield null. The column
     * is an integer division of the offset by mItemWidth, clamped to 11: with left padding 20 and
     * mItemWidth 50, mX 145 gives 125 / 50 = 2. The position is row * 7 + column, and a position
     * outside mItems gives null.
     */
    protected LocalCalendar getIndex() {
        if (mX <= mDelegate.getCalendarPaddingLeft() ||
                mX >= getWidth() - mDelegate.getCalendarPaddingRight()) {
            onClickCalendarPadding();
            return null;
        }

        int indexX = (int) (mX - mDelegate.getCalendarPaddingLeft()) / mItemWidth;
        if (indexX >= 12) {
            indexX = 11;
        }
        int indexY = (int) mY / mItemHeight;
        int position = indexY * 7 + indexX;
        LocalCalendar model = null;
        if (position >= 0 && position < mItems.size()) {
            model = mItems.get(position);
        }

        return model;
    }

    /**
     * 点击日期边界
     */
    private void onClickCalendarPadding() {
        // Reports a side-padding tap only when a listener is set, using 12 columns per row with
        // the column clamped to 11. For example, with mItemHeight 100, mY 150 and a tap far right,
        // the result is row 1, column 11, position 23. A position outside mItems sends nothing.
        if (mDelegate.mClickCalendarPaddingListener == null) {
            return;
        }
        int indexX = (int) (mX - mDelegate.getCalendarPaddingLeft()) / mItemWidth;
        if (indexX >= 12) {
            indexX = 11;
        }
        int indexY = (int) mY / mItemHeight;
        int position = indexY * 12 + indexX;
        LocalCalendar model = null;
        if (position >= 0 && position < mItems.size()) {
            model = mItems.get(position);
        }
        if (model == null) {
            return;
        }
        mDelegate.mClickCalendarPaddingListener.onClickCalendarPadding(mX, mY, false, model, getClickCalendarPaddingObject(mX, mY, model));
    }

    /**
     * Hook for subclasses to attach an extra object to the padding-click callback; by default it
     * passes null.
     */
    protected Object getClickCalendarPaddingObject(float x, float y, LocalCalendar calendar){
        return null;
    }

    @Override
    protected void onDestroy() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the height to exactly mItemHeight, whatever the parent asks, and passes the width
        // spec through unchanged.
        int measureHeight = View.MeasureSpec.makeMeasureSpec(mItemHeight, View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, measureHeight);
    }


    /**
     * Empty hook; the base class does nothing with x.
     */
    protected void onLoopStart(int x) {

    }
}
