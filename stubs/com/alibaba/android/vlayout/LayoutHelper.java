// Stand-in for vlayout (com.alibaba.android.vlayout): the layout of one section of a VirtualLayoutManager list.
// A helper covers a range of adapter positions; it says how wide each item is (in the manager's spans) and which
// insets its items get; BaseLayoutHelper and its subclasses do the work.
package com.alibaba.android.vlayout;

import android.graphics.Rect;
import android.util.Range;
import android.view.View;

public abstract class LayoutHelper {

    private int mStart = -1;
    private int mEnd = -1;
    private int mItemCount;
    private VirtualLayoutManager mLayoutManager;

    void attachLayoutManager(VirtualLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    /** The manager that lays this helper's section out, or null before it got one. */
    protected VirtualLayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    /** Sets the adapter positions [start, end] that this helper lays out. */
    public void setRange(int start, int end) {
        mStart = start;
        mEnd = end;
        onRangeChange(start, end);
    }

    public Range<Integer> getRange() {
        return new Range<>(mStart, Math.max(mStart, mEnd));
    }

    public int getStartPosition() {
        return mStart;
    }

    public int getEndPosition() {
        return mEnd;
    }

    public boolean isOutOfRange(int position) {
        return mStart < 0 || mItemCount == 0 || position < mStart || position > mEnd;
    }

    public void setItemCount(int itemCount) {
        mItemCount = itemCount;
    }

    public int getItemCount() {
        return mItemCount;
    }

    /** Called when the range changes, so that subclasses can drop what they worked out for the old one. */
    protected void onRangeChange(int start, int end) {
    }

    /** The number of columns this section lays its rows out in. */
    public int getColumnCount() {
        return 1;
    }

    /** The spans of totalSpan that the item at position takes; rows of one section never hold another's items. */
    public int getSpanSize(int position, int totalSpan) {
        return totalSpan;
    }

    /** The insets around the item at position: margins, paddings and gaps of the section. */
    public abstract void getItemOffsets(Rect outRect, int position, int spanIndex, int spanSize, int totalSpan,
                                        boolean firstRow, boolean lastRow);

    /**
     * The bounds of the section's background, given the bounds of its visible items with their insets and whether
     * its first and last rows are among them.
     */
    public abstract void getBackgroundBounds(Rect sectionBounds, boolean firstRow, boolean lastRow);

    /** Whether the section draws a background view behind its items. */
    public abstract boolean requireLayoutView();

    /** Binds the view drawn behind the section's items. */
    public abstract void bindLayoutView(View layoutView);
}
