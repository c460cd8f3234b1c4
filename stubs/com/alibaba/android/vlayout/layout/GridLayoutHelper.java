// Stand-in for vlayout (com.alibaba.android.vlayout.layout): a section laid out in spanCount columns, with
// gaps, a span size per item and rows whose last item takes the space left (always on the section's last row,
// and on every row while auto-expand is on).
package com.alibaba.android.vlayout.layout;

public class GridLayoutHelper extends BaseLayoutHelper {

    private int mSpanCount;
    private int mHGap;
    private int mVGap;
    private boolean mIsAutoExpand = true;
    private SpanSizeLookup mSpanSizeLookup = new DefaultSpanSizeLookup();
    /** Per item of the range: its first column and its width in columns; worked out on demand. */
    private int[] mColumnStart;
    private int[] mColumnWidth;

    public GridLayoutHelper(int spanCount) {
        setSpanCount(spanCount);
    }

    public void setSpanCount(int spanCount) {
        mSpanCount = Math.max(1, spanCount);
        mColumnStart = null;
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    public void setHGap(int hGap) {
        mHGap = Math.max(0, hGap);
    }

    public int getHGap() {
        return mHGap;
    }

    public void setVGap(int vGap) {
        mVGap = Math.max(0, vGap);
    }

    public int getVGap() {
        return mVGap;
    }

    public void setAutoExpand(boolean isAutoExpand) {
        mIsAutoExpand = isAutoExpand;
        mColumnStart = null;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        if (spanSizeLookup != null) {
            spanSizeLookup.setStartPosition(getStartPosition());
            mSpanSizeLookup = spanSizeLookup;
            mColumnStart = null;
        }
    }

    public SpanSizeLookup getSpanSizeLookup() {
        return mSpanSizeLookup;
    }

    @Override
    protected void onRangeChange(int start, int end) {
        mSpanSizeLookup.setStartPosition(start);
        mColumnStart = null;
    }

    @Override
    public int getColumnCount() {
        return mSpanCount;
    }

    @Override
    protected int getHorizontalGap() {
        return mHGap;
    }

    @Override
    protected int getVerticalGap() {
        return mVGap;
    }

    @Override
    public int getSpanSize(int position, int totalSpan) {
        int index = position - getStartPosition();
        if (index < 0 || index >= getItemCount()) {
            return totalSpan;
        }
        if (mColumnStart == null || mColumnStart.length != getItemCount()) {
            layoutColumns();
        }
        int unit = totalSpan / mSpanCount;
        return mColumnWidth[index] * unit;
    }

    private void layoutColumns() {
        int count = getItemCount();
        mColumnStart = new int[count];
        mColumnWidth = new int[count];
        int column = 0;
        for (int i = 0; i < count; i++) {
            int width = Math.max(1, Math.min(mSpanCount, mSpanSizeLookup.getSpanSize(getStartPosition() + i)));
            if (column + width > mSpanCount) {
                if (mIsAutoExpand && i > 0) {
                    mColumnWidth[i - 1] = mSpanCount - mColumnStart[i - 1];
                }
                column = 0;
            }
            mColumnStart[i] = column;
            mColumnWidth[i] = width;
            column += width;
        }
        if (count > 0) {
            // the next section starts on a row of its own
            mColumnWidth[count - 1] = mSpanCount - mColumnStart[count - 1];
        }
    }

    /** How many columns an item takes; positions are those of the whole list. */
    public static abstract class SpanSizeLookup {

        protected int mStartPosition = 0;

        public abstract int getSpanSize(int position);

        public void setStartPosition(int startPosition) {
            this.mStartPosition = startPosition;
        }

        public int getStartPosition() {
            return mStartPosition;
        }
    }

    public static final class DefaultSpanSizeLookup extends SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    }
}
