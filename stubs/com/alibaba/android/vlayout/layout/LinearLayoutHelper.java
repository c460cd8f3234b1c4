// Stand-in for vlayout (com.alibaba.android.vlayout.layout): a section of full-width rows with a divider height
// between them.
package com.alibaba.android.vlayout.layout;

public class LinearLayoutHelper extends BaseLayoutHelper {

    private int mDividerHeight;

    public LinearLayoutHelper() {
        this(0);
    }

    public LinearLayoutHelper(int dividerHeight) {
        mDividerHeight = dividerHeight;
    }

    public void setDividerHeight(int dividerHeight) {
        mDividerHeight = Math.max(0, dividerHeight);
    }

    public int getDividerHeight() {
        return mDividerHeight;
    }

    @Override
    protected int getVerticalGap() {
        return mDividerHeight;
    }
}
