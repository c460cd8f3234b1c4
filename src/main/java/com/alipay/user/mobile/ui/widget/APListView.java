/*
 * A ListView that reroutes every item click listener through
 * APViewEventHelper.wrapItemClickListener before storing it. It logs and swallows
 * IndexOutOfBoundsException while filling in accessibility info, and posts a redraw after each
 * layout pass.
 */
package com.alipay.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.ListView;

public class APListView extends ListView implements APViewInterface {

    public APListView(Context context) {
        super(context);
    }

    public APListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        // An IndexOutOfBoundsException here is logged instead of crashing; info then holds
        // whatever the superclass filled in before the throw.
        try {

            super.onInitializeAccessibilityNodeInfo(info);

        } catch (IndexOutOfBoundsException e) {
            Log.e("commonui APListView", "onInitializeAccessibilityNodeInfo: ", e);
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed,l,t,r,b);
        // Requests a redraw after every layout pass; postInvalidate can also be called from
        // threads other than the UI thread.
        postInvalidate();
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener(APViewEventHelper.wrapItemClickListener(listener));
    }
}
