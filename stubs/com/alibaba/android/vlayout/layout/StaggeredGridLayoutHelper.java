// Stand-in for vlayout (com.alibaba.android.vlayout.layout): a section of lanes. vlayout puts each item in the
// shortest lane; here the items fill the lanes row by row, as a grid of `lane` columns.
package com.alibaba.android.vlayout.layout;

public class StaggeredGridLayoutHelper extends GridLayoutHelper {

    private int mLaidOutCount = -1;

    public StaggeredGridLayoutHelper() {
        this(1);
    }

    public StaggeredGridLayoutHelper(int lanes) {
        super(lanes);
    }

    public void setLane(int lane) {
        setSpanCount(lane);
    }

    public int getLane() {
        return getSpanCount();
    }

    @Override
    public int getSpanSize(int position, int totalSpan) {
        mLaidOutCount = getItemCount();
        return super.getSpanSize(position, totalSpan);
    }

    /**
     * Lays the list out again when the lanes were laid out for fewer or more items than the section has now
     * (items came or went without a layout since), which leaves gaps at the end of the lanes.
     */
    private boolean checkForGaps() {
        if (mLaidOutCount < 0 || mLaidOutCount == getItemCount() || getLayoutManager() == null) {
            return false;
        }
        getLayoutManager().requestLayout();
        return true;
    }
}
