/*
 * Draws a vertical strip of letters and reports which letter a finger is on. A touch's y
 * coordinate is divided by a per-row height to pick a row, and the same row height places each
 * letter in onDraw, so touched rows and drawn rows line up. On press, and again each time the
 * finger moves into a different valid row, the listener gets that row's letter and the row is
 * highlighted. Lifting or cancelling clears the highlight and the pressed background.
 */
package com.mpaas.mriver.jsapi.city.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mpaas.mriver.jsapi.R;

public class BladeView extends View {

    /**
     * Receives the string of the touched row, taken from the current letters array.
     */
    public interface OnItemClickListener {
        void onItemClick(String section);
    }

    /**
     * These are the default entries, and setLetters can replace them; row count and row height
     * follow this array's length.
     */
    String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * A value of -1 means no row is highlighted. It is set back to -1 on up or cancel, so the next
     * press always notifies for any valid row.
     */
    int selectedIndex = -1;
    Paint paint = new Paint();
    /**
     * This is true from ACTION_DOWN until up or cancel, and onDraw fills the background while it
     * is set.
     */
    boolean touching = false;
    /**
     * Caps each row at twice the large text dimension, so a short list is not spread over a tall
     * view.
     */
    int maxItemHeight = 0;

    private OnItemClickListener onItemClickListener;

    public BladeView(Context context) {
        super(context);
        initSizes();
    }

    public BladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes();
    }

    public BladeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSizes();
    }

    private void initSizes() {
        maxItemHeight = (int) (2 * getResources().getDimension(R.dimen.MR_BL_LARGE));
    }

    /**
     * Callers check that index is within letters before calling this.
     */
    private void notifyItemClick(int index) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(letters[index]);
        }
    }

    /**
     * Returning true for every event keeps the whole gesture on this view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldIndex = selectedIndex;
        // Uses the same reduced height and cap as drawing, so hit rows match drawn rows.
        int itemHeight = (getHeight() - 100) / letters.length;
        if (itemHeight > maxItemHeight) {
            itemHeight = maxItemHeight;
        }
        // For example, a height of 1400 gives (1400-100)/26 = 50 if under the cap, so y = 120 maps
        // to index 2, "C". A y just above the top truncates to 0.
        int index = (int) (y / itemHeight);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (oldIndex != index) {
                    if (index >= 0 && index < letters.length) {
                        notifyItemClick(index);
                        selectedIndex = index;
                        invalidate();
                    }
                }
                break;
            // A move notifies only when it enters a different in-range row. Moving outside the
            // strip keeps the last selection unchanged.
            case MotionEvent.ACTION_MOVE:
                if (oldIndex != index) {
                    if (index >= 0 && index < letters.length) {
                        notifyItemClick(index);
                    } else {
                        break;
                    }
                } else {
                    break;
                }
                selectedIndex = index;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touching = false;
                selectedIndex = -1;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touching) {
            canvas.drawColor(Color.parseColor("#D7D7D7"));
        }

        int height = getHeight() - 100;
        int width = getWidth();
        int singleHeight = height / letters.length;
        if (singleHeight > maxItemHeight) {
            singleHeight = maxItemHeight;
        }

        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.parseColor("#8e8e8e"));
            // Picks the text size from the usable height, with 400 px as the cut-off between small
            // and large.
            if (height < 400) {
                paint.setTextSize(getResources().getDimension(R.dimen.MR_BL_SMALL));
            } else {
                paint.setTextSize(getResources().getDimension(R.dimen.MR_BL_LARGE));
            }
            paint.setAntiAlias(true);
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
            }
            // Centers each letter horizontally. The baseline sits at the bottom of row i, so row 0
            // draws at y = singleHeight.
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
        }
        // Clears the paint after drawing; every row sets its color, size and anti-aliasing again
        // on each pass.
        paint.reset();
    }

    /**
     * Does not invalidate, so the new array shows on the next draw and is used from the next touch
     * event.
     */
    public void setLetters(String[] letters) {
        this.letters = letters;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
