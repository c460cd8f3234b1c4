package com.cytavel.vehicle.ui.widget.datepicker.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.cytavel.vehicle.ui.widget.datepicker.wheelview.adapter.WheelAdapter;
import com.cytavel.vehicle.ui.widget.datepicker.wheelview.listener.OnItemSelectedListener;

/**
 * A vertical picker wheel: the adapter's items in rows, the centre row is the selected one. A drag
 * or fling moves the rows and settles on the nearest row, then the listener hears its index.
 */
public class WheelView extends View {

    private WheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;

    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();

    private float textSize;
    private float centerTextSize;
    private float lineSpacingMultiplier = 1.6f;
    private int itemsVisibleCount = 5;
    private boolean cyclic = true;
    private boolean alphaGradient;

    private int currentItem;
    /** Scroll in pixels from the top of row 0 to the centre row; snaps to whole rows. */
    private float scrollY;
    private float lastY;
    private boolean dragging;

    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        textSize = sp(16);
        centerTextSize = sp(17);
        outerPaint.setColor(0xFFA8A8A8);
        centerPaint.setColor(0xFF2A2A2A);
        dividerPaint.setColor(0xFFD5D5D5);
        dividerPaint.setStrokeWidth(1f);
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public final void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(count - 1, 0);
        }
        scrollY = currentItem * itemHeight();
        requestLayout();
        invalidate();
    }

    public final WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public final void setCurrentItem(int currentItem) {
        int count = getItemsCount();
        this.currentItem = count == 0 ? 0 : Math.max(0, Math.min(currentItem, count - 1));
        scroller.forceFinished(true);
        scrollY = this.currentItem * itemHeight();
        invalidate();
    }

    public final int getCurrentItem() {
        return currentItem;
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * Tells the listener the index now in the centre.
     */
    public final void onItemSelected() {
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(currentItem);
        }
    }

    public final void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public final void setTextSize(float size) {
        if (size > 0) {
            textSize = sp(size);
            scrollY = currentItem * itemHeight();
            requestLayout();
            invalidate();
        }
    }

    public final void setCenterTextSize(float size) {
        if (size > 0) {
            centerTextSize = sp(size);
            scrollY = currentItem * itemHeight();
            requestLayout();
            invalidate();
        }
    }

    public final void setTextColorCenter(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public final void setTextStyleCenter(Typeface typeface) {
        centerPaint.setTypeface(typeface);
        invalidate();
    }

    public final void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public final void setLineSpacingMultiplier(float multiplier) {
        if (multiplier > 0) {
            lineSpacingMultiplier = multiplier;
            scrollY = currentItem * itemHeight();
            requestLayout();
            invalidate();
        }
    }

    /**
     * Rows shown at once; an even count gets one more so the selected row stays in the middle.
     */
    public final void setItemsVisibleCount(int count) {
        if (count > 0) {
            itemsVisibleCount = count % 2 == 0 ? count + 1 : count;
            requestLayout();
            invalidate();
        }
    }

    public final void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        invalidate();
    }

    public final int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return Math.max(textSize, centerTextSize) * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(itemHeight() * itemsVisibleCount);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float rowHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float top = centerY - rowHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, dividerPaint);
        canvas.drawLine(0, top + rowHeight, getWidth(), top + rowHeight, dividerPaint);

        int centerRow = Math.round(scrollY / rowHeight);
        int half = itemsVisibleCount / 2 + 1;
        for (int row = centerRow - half; row <= centerRow + half; row++) {
            int index = row;
            if (cyclic) {
                index = ((row % count) + count) % count;
            } else if (row < 0 || row >= count) {
                continue;
            }
            float rowCenter = centerY + row * rowHeight - scrollY;
            float distance = Math.abs(rowCenter - centerY) / rowHeight;
            Paint paint = distance < 0.5f ? centerPaint : outerPaint;
            paint.setTextSize(distance < 0.5f ? centerTextSize : textSize);
            int alpha = 255;
            if (alphaGradient) {
                alpha = (int) (255 * Math.max(0.2f, 1f - distance / half));
            }
            paint.setAlpha(alpha);
            String text = String.valueOf(adapter.getItem(index));
            paint.getTextBounds(text, 0, text.length(), textBounds);
            float x = (getWidth() - paint.measureText(text)) / 2f;
            float y = rowCenter + textBounds.height() / 2f;
            canvas.drawText(text, x, y, paint);
        }
        outerPaint.setAlpha(255);
        centerPaint.setAlpha(255);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(lastY - event.getY());
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    fling(-velocity);
                } else {
                    settle();
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void scrollBy(float dy) {
        scrollY += dy;
        if (!cyclic) {
            float max = (getItemsCount() - 1) * itemHeight();
            scrollY = Math.max(0f, Math.min(scrollY, max));
        }
    }

    private void fling(float velocity) {
        int start = Math.round(scrollY);
        int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
        int max = cyclic ? Integer.MAX_VALUE / 2 : Math.round((getItemsCount() - 1) * itemHeight());
        scroller.fling(0, start, 0, Math.round(velocity), 0, 0, min, max);
        int rowHeight = Math.round(itemHeight());
        // land the fling on a whole row
        int end = Math.round((float) scroller.getFinalY() / rowHeight) * rowHeight;
        end = Math.max(min, Math.min(end, max));
        scroller.forceFinished(true);
        scroller.springBack(0, start, 0, 0, end, end);
        postInvalidateOnAnimation();
    }

    private void settle() {
        float rowHeight = itemHeight();
        int target = Math.round(Math.round(scrollY / rowHeight) * rowHeight);
        scroller.startScroll(0, Math.round(scrollY), 0, target - Math.round(scrollY), 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollY = scroller.getCurrY();
            invalidate();
            if (scroller.isFinished()) {
                onSettled();
            }
        } else if (!dragging && scroller.isFinished() && Math.abs(scrollY - currentItem * itemHeight()) > 0.5f) {
            onSettled();
        }
    }

    private void onSettled() {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float rowHeight = itemHeight();
        int row = Math.round(scrollY / rowHeight);
        int index = cyclic ? ((row % count) + count) % count : Math.max(0, Math.min(row, count - 1));
        scrollY = (cyclic ? row : index) * rowHeight;
        if (cyclic) {
            // keep the offset small so long use never overflows
            scrollY = index * rowHeight;
        }
        invalidate();
        if (index != currentItem) {
            currentItem = index;
            onItemSelected();
        }
    }
}
