package com.cytavel.bundlelibrary.business.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * A list whose items stand side by side and scroll horizontally (drag, fling or
 * {@link #scrollTo(int)}). Only the items in view are children, from
 * {@link #getFirstVisiblePosition()} on; a tap on one goes to the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private int currentX;
    private int maxX;
    private int firstPosition;
    private final Queue<View> recycled = new LinkedList<>();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            currentX = 0;
            scroller.forceFinished(true);
            recycled.clear();
            removeAllViewsInLayout();
            requestLayout();
        }
    };

    private final Runnable continueScroll = this::requestLayout;

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                currentX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scroller.fling(currentX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        int position = firstPosition + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        dataObserver.onInvalidated();
    }

    /** No item is selected in this list: the items show their own state. */
    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls so that the item at the position starts at the left edge. */
    @Override
    public void setSelection(int position) {
        int left = 0;
        List<View> views = measureItems(Math.min(position, adapter == null ? 0 : adapter.getCount()));
        for (View view : views) {
            left += view.getMeasuredWidth();
            recycled.offer(view);
        }
        scrollTo(left);
    }

    @Override
    public int getFirstVisiblePosition() {
        return firstPosition;
    }

    /** Scrolls smoothly to the horizontal offset, kept within the list's extent. */
    public void scrollTo(int x) {
        scroller.forceFinished(true);
        scroller.startScroll(currentX, 0, x - currentX, 0);
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        return gestureDetector.onTouchEvent(ev) || handled;
    }

    private List<View> measureItems(int count) {
        List<View> views = new ArrayList<>(count);
        int heightSpec = MeasureSpec.makeMeasureSpec(Math.max(getHeight() - getPaddingTop() - getPaddingBottom(), 0),
                getHeight() > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, recycled.poll(), this);
            LayoutParams params = child.getLayoutParams();
            int widthSpec = params != null && params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, heightSpec);
            views.add(child);
        }
        return views;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        for (int i = getChildCount() - 1; i >= 0; i--) {
            recycled.offer(getChildAt(i));
        }
        removeAllViewsInLayout();

        List<View> views = measureItems(adapter.getCount());
        int total = 0;
        for (View view : views) {
            total += view.getMeasuredWidth();
        }
        int width = right - left;
        maxX = Math.max(total - width, 0);
        if (scroller.computeScrollOffset()) {
            currentX = scroller.getCurrX();
        }
        currentX = Math.max(0, Math.min(currentX, maxX));

        firstPosition = 0;
        int itemLeft = 0;
        boolean first = true;
        for (int i = 0; i < views.size(); i++) {
            View child = views.get(i);
            int itemWidth = child.getMeasuredWidth();
            if (itemLeft + itemWidth > currentX && itemLeft < currentX + width) {
                if (first) {
                    firstPosition = i;
                    first = false;
                }
                LayoutParams params = child.getLayoutParams();
                addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
                int childLeft = itemLeft - currentX;
                child.layout(childLeft, getPaddingTop(), childLeft + itemWidth, getPaddingTop() + child.getMeasuredHeight());
            } else {
                recycled.offer(child);
            }
            itemLeft += itemWidth;
        }
        if (!scroller.isFinished()) {
            post(continueScroll);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }
}
