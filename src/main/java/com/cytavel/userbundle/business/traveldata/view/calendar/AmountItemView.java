package com.cytavel.userbundle.business.traveldata.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 总计视图中的一年：按共同最大里程缩放的柱子与年份
 */
public class AmountItemView extends View {

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private LocalCalendar mCalendar;

    public AmountItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarPaint.setColor(Color.parseColor("#0084FF"));
        mTextPaint.setColor(Color.parseColor("#879099"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(CalendarUtil.dipToPx(context, 12));
    }

    public void setCalendar(LocalCalendar calendar) {
        mCalendar = calendar;
        invalidate();
    }

    public LocalCalendar getCalendar() {
        return mCalendar;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCalendar == null) {
            return;
        }
        // Bars use 92% of the height, the year goes below, as in the year view.
        int h = (int) (getHeight() * 0.92);
        int inset = (int) (getWidth() * 0.1);
        float chartHeight = 0;
        if (mCalendar.getCalendarEntity() != null) {
            chartHeight = CalendarUtil.getChartHeight(mCalendar.getCalendarEntity().getOutSideMileage(),
                    mCalendar.getCalendarEntity().getMaxMileage());
        }
        float barHeight = chartHeight * h;
        if (barHeight > 0) {
            canvas.drawRoundRect(new RectF(inset, h - barHeight, getWidth() - inset, h), 10, 10, mBarPaint);
        }
        canvas.drawText(String.valueOf(mCalendar.getYear()), getWidth() / 2f, h + mTextPaint.getTextSize(), mTextPaint);
    }
}
