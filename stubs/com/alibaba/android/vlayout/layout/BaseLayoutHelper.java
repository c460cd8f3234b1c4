// Stand-in for vlayout (com.alibaba.android.vlayout.layout): a section with margins (outside its background),
// paddings (inside it), gaps between its items and a background colour or view.
package com.alibaba.android.vlayout.layout;

import android.graphics.Rect;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;

public abstract class BaseLayoutHelper extends LayoutHelper {

    protected int mPaddingLeft;
    protected int mPaddingRight;
    protected int mPaddingTop;
    protected int mPaddingBottom;
    protected int mMarginLeft;
    protected int mMarginRight;
    protected int mMarginTop;
    protected int mMarginBottom;
    private int mBgColor;
    private float mAspectRatio = Float.NaN;
    private Boolean mBindsLayoutView;

    public void setPadding(int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
        mPaddingLeft = leftPadding;
        mPaddingTop = topPadding;
        mPaddingRight = rightPadding;
        mPaddingBottom = bottomPadding;
    }

    public void setMargin(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        mMarginLeft = leftMargin;
        mMarginTop = topMargin;
        mMarginRight = rightMargin;
        mMarginBottom = bottomMargin;
    }

    public int getPaddingLeft() {
        return mPaddingLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        mPaddingLeft = paddingLeft;
    }

    public int getPaddingRight() {
        return mPaddingRight;
    }

    public void setPaddingRight(int paddingRight) {
        mPaddingRight = paddingRight;
    }

    public int getPaddingTop() {
        return mPaddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        mPaddingTop = paddingTop;
    }

    public int getPaddingBottom() {
        return mPaddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        mPaddingBottom = paddingBottom;
    }

    public int getMarginLeft() {
        return mMarginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        mMarginLeft = marginLeft;
    }

    public int getMarginRight() {
        return mMarginRight;
    }

    public void setMarginRight(int marginRight) {
        mMarginRight = marginRight;
    }

    public int getMarginTop() {
        return mMarginTop;
    }

    public void setMarginTop(int marginTop) {
        mMarginTop = marginTop;
    }

    public int getMarginBottom() {
        return mMarginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        mMarginBottom = marginBottom;
    }

    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
    }

    public int getBgColor() {
        return mBgColor;
    }

    /** Width to height of the section's rows; kept for the helpers that size rows by it. */
    public void setAspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
    }

    public float getAspectRatio() {
        return mAspectRatio;
    }

    /** Horizontal gap between two items of a row. */
    protected int getHorizontalGap() {
        return 0;
    }

    /** Vertical gap between two rows. */
    protected int getVerticalGap() {
        return 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, int spanIndex, int spanSize, int totalSpan,
                               boolean firstRow, boolean lastRow) {
        // Insets that keep every column equally wide: the edges get margin + padding, neighbours the gap.
        float edgeLeft = mMarginLeft + mPaddingLeft;
        float edgeRight = mMarginRight + mPaddingRight;
        float gap = getHorizontalGap();
        float start = spanIndex / (float) totalSpan;
        float end = (spanIndex + spanSize) / (float) totalSpan;
        outRect.left = Math.round(edgeLeft - start * (edgeLeft + edgeRight - gap));
        outRect.right = Math.round(gap - edgeLeft + end * (edgeLeft + edgeRight - gap));
        outRect.top = firstRow ? mMarginTop + mPaddingTop : getVerticalGap();
        outRect.bottom = lastRow ? mMarginBottom + mPaddingBottom : 0;
    }

    @Override
    public void getBackgroundBounds(Rect sectionBounds, boolean firstRow, boolean lastRow) {
        sectionBounds.left += mMarginLeft;
        sectionBounds.right -= mMarginRight;
        if (firstRow) {
            sectionBounds.top += mMarginTop;
        }
        if (lastRow) {
            sectionBounds.bottom -= mMarginBottom;
        }
    }

    @Override
    public boolean requireLayoutView() {
        if (mBgColor != 0) {
            return true;
        }
        if (mBindsLayoutView == null) {
            try {
                mBindsLayoutView = getClass().getMethod("bindLayoutView", View.class).getDeclaringClass()
                        != BaseLayoutHelper.class;
            } catch (NoSuchMethodException e) {
                mBindsLayoutView = false;
            }
        }
        return mBindsLayoutView;
    }

    @Override
    public void bindLayoutView(View layoutView) {
        layoutView.setBackgroundColor(mBgColor);
    }
}
