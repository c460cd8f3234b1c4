/*
 * Draws one bar-chart column per weekday. Each cell gets a dashed vertical separator at its right
 * edge, three horizontal grid lines, a bar sized by the day's mileage against the stored maximum,
 * and the Chinese weekday name below. The dashed bitmap is decoded once in the constructor and
 * stretched for every cell. Scheme and selection drawing are empty.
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
 * 默认周视图
 */
 public final class DefaultWeekView extends WeekView {

    private Paint mTextPaint = new Paint();
    private Paint mSchemeBasicPaint = new Paint();
    private Bitmap bitmap;

    public DefaultWeekView(Context context) {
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
    }

    /**
     * Maps 1 to 6 to 周一 through 周六; 0 and any other value, including out-of-range ones, give 周日.
     */
    private String getWeekNameByIndex(int index){
        String weekName;
        switch (index){
            case 1:
                weekName = "周一";
                break;
            case 2:
                weekName = "周二";
                break;
            case 3:
                weekName = "周三";
                break;
            case 4:
                weekName = "周四";
                break;
            case 5:
                weekName = "周五";
                break;
            case 6:
                weekName = "周六";
                break;
            case 0:
            default:
                weekName = "周日";
                break;
        }
        return weekName;
    }

    @Override
    protected void onDrawText(Canvas canvas, LocalCalendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // The chart uses the top 92% of the cell and the label goes below h; for example, a 200px
        // cell gives h = 184.
        int h = (int) (mItemHeight * 0.92);
        int w =  mItemWidth + x;
        // Snaps the right edge to the view width when it is within 50px of it. For example, with
        // view width 720, x 600 and mItemWidth 100, w is 700, and since 750 > 720 it becomes 720.
        if (w+50>getWidth()){
            w =getWidth() ;
        }
        float top =0;
        // Makes a 1px-wide strip from the top down to h - 1, which turns the bitmap into a
        // vertical separator.
        float left = w-1;
        float bottom =  h-1;
        float right =   w;
        canvas.drawBitmap(bitmap,null,new RectF(left , top,   right, bottom), mSelectTextPaint);
        // Draws grid lines at the top, the middle and the chart baseline; the baseline uses the
        // other-month text paint instead of the scheme paint.
        canvas.drawLine(x + 0  , 0  , right , 0 , mSchemeBasicPaint );
        canvas.drawLine(x + 0  , h / 2  , right , h / 2 , mSchemeBasicPaint );
        canvas.drawLine(x + 0 , h  , right, h , mOtherMonthTextPaint );
        int i = mItemWidth;
        // Insets the bar by 10% of the cell width on each side, truncated to int; for example,
        // 100px gives 10px.
        int W =(int) (i* 0.1);
        // A day without an entity keeps chart height 0 and gets a zero-height bar.
        float chartHeight = 0;
        if (calendar.getCalendarEntity() != null) {
            float maxMileage = calendar.getCalendarEntity().getMaxMileage();
            chartHeight =  CalendarUtil.getChartHeight(calendar.getCalendarEntity().getOutSideMileage(), maxMileage);
        }
        // chartHeight scales h; for example, 0.5 with h 184 gives a 92px bar rising from the
        // baseline.
        float i1 = chartHeight * h;
        RectF rectF = new RectF(x + W, h-i1, mItemWidth + x - W, h);
        canvas.drawRoundRect(rectF, 10, 10, mSelectTextPaint);
        // Covers the bottom 10px with a square rect so only the top corners look rounded. It is
        // skipped for an empty bar, which would otherwise show a 10px stub.
        if (i1!=0) {
            canvas.drawRect(new RectF(x + W, h - 10, mItemWidth + x - W, h), mSelectTextPaint);
        }
        int weekFormCalendar = CalendarUtil.getWeekFormCalendar(calendar);
        // The label is shifted left by half the select paint's text size, not by its measured
        // width, and sits one text size below h.
        canvas.drawText(getWeekNameByIndex(weekFormCalendar), x +mItemWidth / 2 -mSelectTextPaint.getTextSize() /2 , h + mSelectTextPaint.getTextSize(), mTextPaint);
    }

    /**
     * Draws no selection state and returns true.
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, LocalCalendar calendar, int x, boolean isSelected) {
        return true;
    }



}
