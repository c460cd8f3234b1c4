// Stand-in for vlayout (com.alibaba.android.vlayout.layout): vlayout's grid whose sub-ranges can carry styles of
// their own (GridRangeStyle); here the whole section is one grid.
package com.alibaba.android.vlayout.layout;

public class RangeGridLayoutHelper extends GridLayoutHelper {

    public RangeGridLayoutHelper(int spanCount) {
        super(spanCount);
    }

    /** The style of a sub-range of a range grid. */
    public static class GridRangeStyle {
    }
}
