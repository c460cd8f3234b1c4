/*
 * Draws the same bar-chart cell as the week view, one per month: a separator, grid lines, a
 * mileage bar scaled against the stored maximum, and the month number below. It differs in
 * snapping the separator to the view edge within 30px. It also sets the scheme paint's colour from
 * the calendar in onDrawScheme.
 */
package com.cytavel.userbundle.business.traveldata.view.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.hello.pet.R;

/**
 * 默认年视图
 */
public class DefaultYearView extends YearView {

    private Paint mTextPaint = new Paint();

    private Paint mSchemeBasicPaint = new Paint();

    private Bitmap bitmap;
    public DefaultYearView(Context context) {
        super(context);

        mTextPaint.setTextSize(CalendarUtil.dipToPx(context, 12));
        mTextPaint.setColor(Color.parseColor("#879099"));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);
        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setColor(0xFFF0F3F5);
        mSchemeBasicPaint.setFakeBoldText(true);
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_bg_dash_line);
    }

    private float getTextWidth(String text) {
        return mTextPaint.measureText(text);
    }

    @Override
    protected void onDrawScheme(Canvas canvas, LocalCalendar calendar, int x) {
        // The grid lines in onDrawText share this paint, so they take whichever scheme colour was
        // set last.
        mSchemeBasicPaint.setColor( calendar.getSchemeColor());
    }

    @Override
    protected void onDrawText(Canvas canvas, LocalCalendar calendar, int x, boolean hasScheme, boolean isSelected) {


        // The chart fills the top 92% of the cell; for example, a 150px cell gives h = 138.
        int h = (int) (mItemHeight * 0.92);
        int w = mItemWidth + x;
        // Snaps to the view width within 30px. For example, with view 720, x 600 and mItemWidth
        // 100, w is 700, and since 730 > 720 it becomes 720.
        if (w+30>getWidth()){
            w = getWidth();
        }
        float top = 0;
        float left = w-1;
        float right = w;
        float bottom = h-1 ;
        canvas.drawBitmap(bitmap,null,new RectF(left , top,   right, bottom), mSelectTextPaint);
        canvas.drawLine(x + 0  , 0  , right , 0 , mSchemeBasicPaint );
        canvas.drawLine(x + 0  , h / 2  , right , h / 2 , mSchemeBasicPaint );
        canvas.drawLine(x + 0 , h  , right, h , mOtherMonthTextPaint );
        int i = mItemWidth;
        int W = (int) (i * 0.1);
        float chartHeight = 0;
        if (calendar.getCalendarEntity() != null) {
            float maxMileage = calendar.getCalendarEntity().getMaxMileage();
            chartHeight = CalendarUtil.getChartHeight(calendar.getCalendarEntity().getOutSideMileage(), maxMileage);
        }
        float i1 = chartHeight * h;

        // The bar is inset by 10% of the width on each side and is chartHeight * h tall; a month
        // without an entity gets height 0.
        canvas.drawRoundRect(new RectF(x + W, h-i1, mItemWidth + x - W, h), 10, 10, mSelectTextPaint);

        // Squares off the bottom 10px so only the top is rounded; skipped when the bar is empty.
        if (i1!=0) {
            canvas.drawRect(new RectF(x + W, h - 10, mItemWidth + x - W, h), mSelectTextPaint);
        }
        // Draws the month number, shifted left by half the select paint's text size and placed one
        // text size below the baseline.
        canvas.drawText(String.valueOf(calendar.getMonth()), x +mItemWidth / 2 -mSelectTextPaint.getTextSize() /2 , h + mSelectTextPaint.getTextSize(), mTextPaint);

    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, LocalCalendar calendar, int x, boolean isSelected) {
        return true;
    }

}
