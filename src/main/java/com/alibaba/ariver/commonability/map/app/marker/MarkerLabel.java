/*
 * Renders a map marker as a single bitmap with a rounded text bubble, a small tail under it, and
 * the marker icon below it. bindData reads text, colours and sizes from JSON into fields and
 * configures the text paint. measure derives the bubble and overall sizes from the text bounds.
 * getBitmapImpl then draws into a bitmap of the measured size, so bindData and measure must run
 * before it.
 */
package com.alibaba.ariver.commonability.map.app.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.fastjson.JSONObject;

/**
 * <p>
 * 在Marker上添加自定义的气泡文本
 */
public class MarkerLabel extends MarkerStyle {
    private Bitmap mMarkerIcon;
    private Paint mTextPaint;
    private String mContent;
    private int mTextColor;
    private int mFontSize;
    private int mBorderRadius;
    private int mBgColor;
    private int mPadding;
    private int mTopBottomPadding;
    /**
     * Set by measure; the bubble height includes the tail, so the rounded body is mBubbleHeight
     * minus mBubbleTailSize.
     */
    private int mBubbleWidth;
    private int mBubbleHeight;
    private int mBubbleTailSize;
    private int mBubbleMargin;
    private int mMarkerWidth;
    private int mMarkerHeight;

    /**
     * A null icon counts as zero size, so the layout falls back to the bubble alone.
     */
    MarkerLabel(H5MapContainer mapContainer, Bitmap markerIcon) {
        super(mapContainer);
        mMarkerIcon = markerIcon;
        if (mMarkerIcon != null) {
            mMarkerWidth = mMarkerIcon.getWidth();
            mMarkerHeight = mMarkerIcon.getHeight();
        } else {
            mMarkerWidth = mMarkerHeight = 0;
        }

        mTextPaint = new Paint();
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(DimensionUtil.dip2px(getContext(), 1.5f));
    }

    /**
     * 绘制bubble背景
     *
     * @param canvas 画布
     */
    private void drawBubble(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(mBgColor);
        paint.setAlpha(255);

        RectF rectF = new RectF();
        rectF.set(0, 0, mBubbleWidth, mBubbleHeight - mBubbleTailSize);

        // Centres the bubble when the icon is wider, e.g. a 100px icon and a 60px bubble give an
        // offset of 20.
        final int offsetX = mBubbleWidth >= mMarkerWidth ? 0 : (mMarkerWidth - mBubbleWidth) / 2;
        int saveCount = canvas.save();
        canvas.translate(offsetX, 0);

        canvas.drawRoundRect(rectF, mBorderRadius, mBorderRadius, paint);

        final int x = mBubbleWidth / 2;
        // A square of side 2*tail rotated 45 degrees has a half-diagonal of tail*√2, so its lowest
        // corner lands exactly at mBubbleHeight; with tail 8, y is h-11 and the corner is at about
        // h.
        final int y = mBubbleHeight - (int)(mBubbleTailSize * Math.sqrt(2));
        rectF.set(x - mBubbleTailSize, y - mBubbleTailSize, x + mBubbleTailSize,
                y + mBubbleTailSize);

        int tailCount = canvas.save();
        canvas.rotate(45, rectF.centerX(), rectF.centerY());
        canvas.drawRoundRect(rectF, 2, 2, paint);
        canvas.restoreToCount(tailCount);

        canvas.restoreToCount(saveCount);
    }

    /**
     * 绘制Marker图标
     *
     * @param canvas 画布
     */
    private void drawMarkerIcon(Canvas canvas) {
        if (mMarkerIcon == null) {
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // Mirrors the bubble offset so the narrower of icon and bubble is centred; the icon starts
        // below the bubble plus the margin.
        final int offsetX = mMarkerWidth >= mBubbleWidth ? 0 : (mBubbleWidth - mMarkerWidth) / 2;
        int saveCount = canvas.save();
        canvas.translate(offsetX, mBubbleHeight + mBubbleMargin);
        canvas.drawBitmap(mMarkerIcon, 0, 0, paint);
        canvas.restoreToCount(saveCount);
    }

    /**
     * 绘制Marker文本
     *
     * @param canvas 画布
     */
    private void drawText(Canvas canvas) {
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // Moves the baseline so the midpoint of the font's top and bottom lies at the centre of
        // the bubble body, which excludes the tail.
        int baseY = (int)((mBubbleHeight - mBubbleTailSize) / 2 - top / 2 - bottom / 2);

        // Uses the same offset as drawBubble, so the text starts mPadding inside the shifted
        // bubble.
        final int offsetX = mBubbleWidth >= mMarkerWidth ? 0 : (mMarkerWidth - mBubbleWidth) / 2;
        canvas.drawText(mContent, offsetX + mPadding, baseY, mTextPaint);
    }

    @Override
    MarkerStyle bindData(JSONObject content) {
        Context context = getContext();
        // Without a context no pixel sizes can be computed, so the style is returned with its
        // fields left as they were.
        if (context == null) {
            return this;
        }

        mContent = content.getString("content");
        mTextColor = H5MapUtils.convertRGBAColor(content.getString("color"));
        mFontSize = DimensionUtil.dip2px(context,
                H5MapUtils.getFloatValue(content, "fontSize", 14));
        mBorderRadius = DimensionUtil.dip2px(context,
                H5MapUtils.getFloatValue(content, "borderRadius", 20));
        mBgColor = H5MapUtils.convertRGBAColor(content.getString("bgColor"), Color.WHITE);
        mPadding = DimensionUtil.dip2px(context,
                H5MapUtils.getFloatValue(content, "padding", 10));
        // The vertical padding is half the font size, e.g. a 14dp font gives 7dp above and below.
        mTopBottomPadding = mFontSize / 2;
        mBubbleTailSize = DimensionUtil.dip2px(context, 4);
        mBubbleMargin = DimensionUtil.dip2px(context, 5);

        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mFontSize);

        return this;
    }

    @Override
    void getBitmapImpl(Callback callback) {
        // Uses the sizes computed by measure, so measure must have run first.
        Bitmap finalBitmap = Bitmap.createBitmap(mMeasuredWidth, mMeasuredHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        // Draw order matters: the text is painted over the bubble, and the icon goes below both.
        drawBubble(canvas);
        drawText(canvas);
        drawMarkerIcon(canvas);
        callback.call(finalBitmap, 0);
    }

    @Override
    boolean measure() {
        Rect rect = new Rect();
        mTextPaint.getTextBounds(mContent, 0, mContent.length(), rect);

        // For 80px of text and 10px padding, the bubble is 100px wide.
        mBubbleWidth = rect.width() + mPadding * 2;
        mBubbleHeight = rect.height() + mTopBottomPadding * 2 + mBubbleTailSize;

        // The width is the wider of bubble and icon; the height stacks bubble, tail, margin and
        // icon.
        mMeasuredWidth = Math.max(mBubbleWidth, mMarkerWidth);
        mMeasuredHeight = rect.height() + mTopBottomPadding * 2 + mBubbleTailSize
                + mMarkerHeight + mBubbleMargin;

        return true;
    }
}
