/*
 * Keeps a header view drawn over the top of the list, with its content, position and opacity
 * chosen by the adapter. onMeasure sizes the header and onLayout places it at the top. onLayout
 * then calls configureHeaderView with the first visible position, and the adapter's state for that
 * position either hides the header, shows it at the top, or slides it up and fades it as the first
 * row scrolls away. dispatchDraw paints the header after the rows, so it sits above them.
 */
package com.alipay.user.mobile.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

/**
 * 带headerview的 ListView
 */
public class APPinnedHeaderListView extends APListView {
    /**
     * The list adapter itself, cast in setAdapter; it supplies the header state and fills the
     * header's content.
     */
    private PinnedHeaderAdapter pinnedHeaderAdapter;
    private View pinnedHeaderView;
    private boolean pinnedHeaderVisible;
    /**
     * Measured header size stored by onMeasure and used as the layout bounds in onLayout and
     * configureHeaderView.
     */
    private int pinnedHeaderWidth;
    private int pinnedHeaderHeight;

    /**
     * Contract for the list adapter: getPinnedHeaderState returns one of the three constants for a
     * position, and configurePinnedHeader fills the header for that position with an alpha value,
     * where 255 is used whenever the header is not fading.
     */
    public static interface PinnedHeaderAdapter {

        static final int PINNED_HEADER_GONE = 0;
        static final int PINNED_HEADER_VISIBLE = 1;
        static final int PINNED_HEADER_PUSHED_UP = 2;

        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    public APPinnedHeaderListView(Context context) {
        super(context);
    }

    public APPinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public APPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void configureHeaderView(int position) {
        if (pinnedHeaderView == null) {
            return;
        }

        int state = pinnedHeaderAdapter.getPinnedHeaderState(position);
        // A state outside the three constants matches no case, so header visibility keeps its
        // previous value.
        switch (state) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE: {
                pinnedHeaderVisible = false;
                break;
            }

            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE: {
                pinnedHeaderAdapter.configurePinnedHeader(pinnedHeaderView, position, 255);
                // Lays the header out again only when it has moved, which avoids an extra layout
                // on every call.
                if (pinnedHeaderView.getTop() != 0) {
                    pinnedHeaderView.layout(0, 0, pinnedHeaderWidth, pinnedHeaderHeight);
                }
                pinnedHeaderVisible = true;
                break;
            }

            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP: {
                View firstView = getChildAt(0);
                int bottom = firstView.getBottom();
                int headerHeight = pinnedHeaderView.getHeight();
                int y;
                int alpha;
                // Once the first row's bottom is above the header's bottom, the header shifts up
                // by the overlap and its alpha scales with the part still shown; e.g. a height of
                // 40 and a bottom of 30 give y = -10 and alpha 255*30/40 = 191.
                if (bottom < headerHeight) {
                    y = (bottom - headerHeight);
                    alpha = 255 * (headerHeight + y) / headerHeight;
                } else {
                    y = 0;
                    alpha = 255;
                }
                pinnedHeaderAdapter.configurePinnedHeader(pinnedHeaderView, position, alpha);
                if (pinnedHeaderView.getTop() != y) {
                    pinnedHeaderView.layout(0, y, pinnedHeaderWidth, pinnedHeaderHeight + y);
                }
                pinnedHeaderVisible = true;
                break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        try {
            if (pinnedHeaderVisible && pinnedHeaderView != null) {
                // Drawn after super.dispatchDraw so the header covers the rows; any failure while
                // drawing the header is swallowed.
                drawChild(canvas, pinnedHeaderView, getDrawingTime());
            }
        } catch (Throwable t) {}
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (pinnedHeaderView != null) {
            // Resets the header to the top before configureHeaderView shifts it for the current
            // scroll position.
            pinnedHeaderView.layout(0, 0, pinnedHeaderWidth, pinnedHeaderHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (pinnedHeaderView != null) {
            // The header is measured with the list's own specs, so it can span the list's width.
            measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
            pinnedHeaderWidth = pinnedHeaderView.getMeasuredWidth();
            pinnedHeaderHeight = pinnedHeaderView.getMeasuredHeight();
        }

    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);

        // This cast throws ClassCastException unless the adapter also implements
        // PinnedHeaderAdapter.
        this.pinnedHeaderAdapter = (PinnedHeaderAdapter) adapter;
    }

    public void setPinnedHeaderView(View view) {
        pinnedHeaderView = view;

        if (pinnedHeaderView != null) {
            // Fading edges are turned off while a header is pinned; requestLayout then triggers
            // onMeasure and onLayout to size and place the new header.
            setFadingEdgeLength(0);
        }

        requestLayout();
    }
}
