/*
 * Keeps a single selection among the children of a LinearLayout. Clicking a child selects it by
 * its position in the layout, marks the previous child unselected and notifies one listener. The
 * constructor selects index 0 before any listener can be set, so that first selection is never
 * reported, and an empty layout stays at -1.
 */
package com.alibaba.ariver.commonability.map.app.ui.debug;

import android.view.View;
import android.widget.LinearLayout;

import com.cytavel.atlas.utils.DoubleTapCheck;

public class H5MapDebugTab {

    protected LinearLayout mLayout;
    /**
     * -1 means nothing is selected; any other value is a child index.
     */
    protected int mSelectedIndex = -1;
    protected OnSelectedChangeListener mListener;

    public H5MapDebugTab(LinearLayout layout) {
        mLayout = layout;
        init();
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    protected void init() {
        int childCount = mLayout.getChildCount();
        if (childCount == 0) {
            return;
        }
        setSelectIndex(0);
        for (int i = 0; i < childCount; i++) {
            View child = mLayout.getChildAt(i);
            child.setOnClickListener(new View.OnClickListener() {
                private final DoubleTapCheck doubleTap = new DoubleTapCheck();

                @Override
                public void onClick(View view) {
                    if(!doubleTap.checkNotDoubleTap()){
                        return;
                    }
                    setSelectIndex(mLayout.indexOfChild(view));
                }
            });
        }
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        mListener = listener;
    }

    /**
     * Ignores indices outside the children and a reselect of the current index, so the listener
     * fires only when the selection really changes.
     */
    public void setSelectIndex(int index) {
        if (index < 0 || index >= mLayout.getChildCount()) {
            return;
        }
        if (mSelectedIndex == index) {
            return;
        }
        if (mSelectedIndex != -1) {
            View lastSelectedChild = mLayout.getChildAt(mSelectedIndex);
            lastSelectedChild.setSelected(false);
        }
        mSelectedIndex = index;
        View currentSelectedChild = mLayout.getChildAt(mSelectedIndex);
        currentSelectedChild.setSelected(true);
        if (mListener != null) {
            mListener.onChanged(mSelectedIndex);
        }
    }

    public interface OnSelectedChangeListener {
        void onChanged(int index);
    }
}
