// Stand-in for vlayout (com.alibaba.android.vlayout.layout): a section of one full-width item that vlayout keeps
// stuck at the top (offset below it) once scrolled past; here it scrolls with the list.
package com.alibaba.android.vlayout.layout;

public class StickyLayoutHelper extends BaseLayoutHelper {

    private int mOffset;

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public int getOffset() {
        return mOffset;
    }
}
