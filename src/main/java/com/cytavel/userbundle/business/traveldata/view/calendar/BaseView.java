package com.cytavel.userbundle.business.traveldata.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.cytavel.library.lego.api.model.ModuleEntity;

import java.util.List;

/**
 * 日历页视图基类：一页的格子、点击与出行数据
 */
public abstract class BaseView extends View {

    CalendarViewDelegate mDelegate;

    public List<LocalCalendar> mItems;

    protected int mCurrentItem = -1;

    protected float mX;

    protected float mY;

    protected int mItemWidth;

    protected int mItemHeight;

    /**
     * Bars, icons and mileage labels.
     */
    protected Paint mSelectTextPaint = new Paint();

    /**
     * The chart's base line and the dash under days without data.
     */
    protected Paint mOtherMonthTextPaint = new Paint();

    /**
     * Day numbers.
     */
    protected Paint mCurMonthTextPaint = new Paint();

    /**
     * Set once this page's travel data has been applied.
     */
    boolean mDataLoaded;

    public BaseView(Context context) {
        super(context);
        mSelectTextPaint.setColor(Color.parseColor("#0084FF"));
        mSelectTextPaint.setTextAlign(Paint.Align.CENTER);
        mSelectTextPaint.setTextSize(CalendarUtil.dipToPx(context, 10));
        mOtherMonthTextPaint.setColor(Color.parseColor("#C8CDD2"));
        mOtherMonthTextPaint.setTextAlign(Paint.Align.CENTER);
        mCurMonthTextPaint.setColor(Color.parseColor("#333333"));
        mCurMonthTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    final void setDelegate(CalendarViewDelegate delegate) {
        mDelegate = delegate;
        mItemHeight = delegate.getItemHeight();
        onPreviewHook();
    }

    /**
     * Columns across the page: 7 days or 12 months.
     */
    protected int getColumnCount() {
        return 7;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemWidth = w / getColumnCount();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mX = event.getX();
            mY = event.getY();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mItems != null && mItemWidth > 0) {
            mX = event.getX();
            mY = event.getY();
            LocalCalendar calendar = getIndex();
            if (calendar != null) {
                onItemClick(calendar);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void onItemClick(LocalCalendar calendar) {
        HBMonthCalendarView.OnCalendarSelectListener listener = mDelegate.mCalendarSelectListener;
        if (!mDelegate.isInRange(calendar)) {
            if (listener != null) {
                listener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        mDelegate.mSelectedCalendar = calendar;
        mCurrentItem = mItems.indexOf(calendar);
        invalidate();
        if (listener != null) {
            listener.onCalendarSelect(calendar, true);
            listener.onCalendarSelect(this, (int) mX, (int) mY, calendar, true);
        }
    }

    /**
     * The item under (mX, mY), or null.
     */
    protected abstract LocalCalendar getIndex();

    /**
     * Puts the travel data of this page (the modules the page request returned) on its items.
     */
    abstract void setupNetData(String bizType, List<ModuleEntity> timeLineList);

    /**
     * Marks today among the page's items.
     */
    void updateCurrentDate() {
        if (mItems == null) {
            return;
        }
        for (LocalCalendar item : mItems) {
            item.setCurrentDay(item.equals(mDelegate.getCurrentDay()));
        }
        invalidate();
    }

    protected void onPreviewHook() {
    }

    protected abstract void onDestroy();

    /**
     * Puts each item's entry of a period's detail map (keyed by the day, e.g. 20240315) on it, and
     * returns the largest mileage among them.
     */
    final float applyPeriodDetail(java.util.Map<String, Object> detail) {
        float max = 0f;
        if (detail != null) {
            for (LocalCalendar item : mItems) {
                java.util.Map<String, Object> day = (java.util.Map<String, Object>) detail.get(item.toString());
                if (day != null) {
                    max = Math.max(max, applyDayDetail(item, day));
                }
            }
        }
        return max;
    }

    /**
     * Reads a "mileage"/"imageType"/"outTitle" entry of a day map onto the item.
     */
    static float applyDayDetail(LocalCalendar item, java.util.Map<String, Object> dayDetail) {
        com.cytavel.userbundle.business.traveldata.model.entity.CalendarEntity entity = item.getCalendarEntity();
        if (entity == null) {
            entity = new com.cytavel.userbundle.business.traveldata.model.entity.CalendarEntity();
        }
        Object mileage = dayDetail.get("mileage");
        float value = mileage == null ? 0f : Float.parseFloat(mileage.toString());
        entity.setOutSideMileage(value);
        Object imageType = dayDetail.get("imageType");
        if (imageType != null) {
            entity.setImageType((int) Float.parseFloat(imageType.toString()));
        }
        Object title = dayDetail.get("outTitle");
        if (title != null) {
            entity.setOutTitle(title.toString());
        }
        item.setCalendarEntity(entity);
        return value;
    }
}
