/*
 * Draws one month-grid cell per day. A day with positive outside mileage shows a transport icon
 * chosen by image type, its mileage with a 公里 suffix, and a star when that mileage equals the
 * stored maximum. Other days show a filled circle with the day number and a dash underneath.
 * Scheme and selection drawing are empty, so all visible output comes from onDrawText. The
 * inherited paints are made anti-aliased and bold once in the constructor, and their text size is
 * reset to 16dp on every draw.
 */
package com.cytavel.userbundle.business.traveldata.view.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.hello.pet.R;

/**
 * 默认月视图
 */

public final class DefaultMonthView extends MonthView {

    /**
     * Fill paint for the light circle behind days without mileage.
     */
    private Paint mTextPaint = new Paint();
    private Paint mSchemeBasicPaint = new Paint();

    public DefaultMonthView(Context context) {
        super(context);

        mTextPaint.setTextSize(CalendarUtil.dipToPx(context, 8));
        mTextPaint.setColor(Color.parseColor("#F7F9FA"));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);
        mSelectTextPaint.setAntiAlias(true);
        mSelectTextPaint.setFakeBoldText(true);
        mOtherMonthTextPaint.setAntiAlias(true);
        mOtherMonthTextPaint.setFakeBoldText(true);
        mCurMonthTextPaint.setAntiAlias(true);
        mCurMonthTextPaint.setFakeBoldText(true);
    }
    /**
     * Returns how far below a vertical centre the baseline must sit for text to look centred: half
     * the ascent-to-descent height minus the descent. For example, ascent -20 and descent 6 give
     * 26 / 2 - 6 = 7, so text drawn at cy + 7 is centred on cy.
     */
    public static float getBaseline(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
    }

    private float getTextWidth(String text) {
        return mTextPaint.measureText(text);
    }


    @Override
    protected void onDrawScheme(Canvas canvas, LocalCalendar calendar, int x, int y) {

    }

    @Override
    protected void onDrawText(Canvas canvas, LocalCalendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // mItemWidth / 2 and mItemHeight / 2 are integer divisions, so odd cell sizes round down.
        float cx = mItemWidth / 2 + x;
        float cy = mItemHeight / 2 +  y;
        mCurMonthTextPaint.setTextSize(CalendarUtil.dipToPx(getContext(),16));
        mOtherMonthTextPaint.setTextSize(CalendarUtil.dipToPx(getContext(),16));
        // Integer arithmetic: a 94px cell gives 94 * 19 / 47 = 38, a little over 40% of the width.
        float radius = mItemWidth * 19 / 47;
        if (calendar.getCalendarEntity() != null && calendar.getCalendarEntity().getOutSideMileage() > 0) {
            String mileage =  CalendarUtil.formatMonthFloatToStr(calendar.getCalendarEntity().getOutSideMileage());
            Bitmap bitmap;
            // Types 1, 2 and 3 pick the bike, e-bike and taxi icons, 4 and 5 share the driver
            // icon, and any other value falls back to the hitch icon. The bitmap is decoded from
            // resources on every draw of every cell.
            switch (calendar.getCalendarEntity().getImageType()){
                case 1:
                    bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_travel_calendar_bike);
                    break;
                case 2:
                    bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_travel_calendar_ebike);
                    break;
                case 3:
                    bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_travel_calendar_taxi);
                    break;
                case 4:
                case 5:
                    bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_travel_calendar_driver);
                    break;
                default:
                    bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_travel_calendar_hitch);
                    break;
            }
            //底图
            canvas.drawBitmap(bitmap,
                            null,
                            new RectF(cx - radius, cy - radius,
                                    cx + radius, cy + radius), mSelectTextPaint);
            String sb = mileage + "公里";
            // Places the mileage label's baseline 5px above the cell's bottom edge.
            float yOffset = y + mItemHeight -5;

            canvas.drawText(sb, cx,yOffset ,
                    mSelectTextPaint);
            // Uses exact float equality, so every day that ties the maximum shows a star. The star
            // sits top right, from 16/47 of the width in from the right edge, between 1.2 and 0.4
            // radii above centre. With a 94px cell and radius 38 that spans x + 62 to x + 94 and
            // cy - 45.6 to cy - 15.2.
            if (calendar.getCalendarEntity().getOutSideMileage()==calendar.getCalendarEntity().getMaxMileage()){
                float left = x + mItemWidth - (mItemWidth * 16 / 47);
                float top = cy - 1.2f * radius;
                float right = x + mItemWidth;
                float bottom = cy - radius * 0.4f;
                RectF rectF = new RectF(left, top, right, bottom);
                Bitmap bitmap2 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_travel_calendar_star);
                canvas.drawBitmap(bitmap2,null,rectF,mSelectTextPaint);
            }
        } else {
            // Reached when there is no entity or the mileage is 0 or less. Draws the circle, the
            // day number centred with getBaseline, and a dash 2px below the cell's bottom edge.
            canvas.drawCircle(cx, cy, radius, mTextPaint);
            String text = String.valueOf(calendar.getDay());
            canvas.drawText(text, cx, cy + getBaseline(mCurMonthTextPaint), mCurMonthTextPaint);
            canvas.drawText("—", cx, y + mItemHeight+2, mOtherMonthTextPaint);
        }


    }

    /**
     * Draws no selection state and returns true.
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, LocalCalendar calendar, int x, int y, boolean isSelected) {
        return true;
    }
}
