/*
 * A RecyclerView nested in a scrolling parent that decides, on each move, whether the parent may
 * intercept the gesture. It measures the drag against the down point, keeps the gesture while it
 * can still scroll that way, and releases it otherwise. At block index 0 it also turns off the
 * shared pull-to-refresh on down and back on at up or cancel. At that index it also keeps downward
 * vertical drags for itself.
 */
package com.hello.pet.livefeed.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.pet.livefeed.PetLiveTabServiceInstance;

public class RecyclerviewAtViewPager2 extends RecyclerView {
    private int startX, startY;
    /**
     * Defaults to 0, so the refresh toggling and the downward-drag capture apply until
     * setPositionInBlockList sets another index.
     */
    private int positionInBlockList = 0;

    public RecyclerviewAtViewPager2(@NonNull Context context) {
        super(context);
    }

    public RecyclerviewAtViewPager2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerviewAtViewPager2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startX = (int) ev.getX();
                startY = (int) ev.getY();
                // 按下时先禁止父布局拦截
                getParent().requestDisallowInterceptTouchEvent(true);

                if (positionInBlockList == 0) {
                    PetLiveTabServiceInstance.INSTANCE.enableRefreshPull(false);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();

                // Ties go to the vertical branch, e.g. dx 20 and dy 20 are treated as vertical.
                if (Math.abs(moveX - startX) > Math.abs(moveY - startY)) {
                    // 横向滑动：自身还能横向滚动时禁止父布局拦截
                    getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(startX - moveX));
                } else {
                    // At index 0, a downward or flat vertical drag stays with this list even at
                    // its top, where canScrollVertically would report false; e.g. startY 100 and
                    // moveY 140 keep the parent out.
                    if (positionInBlockList == 0 && moveY >= startY) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        // startY - moveY is positive for an upward finger drag, which checks
                        // whether content can still scroll toward the end; e.g. startY 300 and
                        // moveY 200 gives 100.
                        getParent().requestDisallowInterceptTouchEvent(canScrollVertically(startY - moveY));
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                getParent().requestDisallowInterceptTouchEvent(false);
                // The refresh pull is turned back on only if the index is still 0, mirroring the
                // disable at down.
                if (positionInBlockList == 0) {
                    PetLiveTabServiceInstance.INSTANCE.enableRefreshPull(true);
                }
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setPositionInBlockList(int positionInBlockList) {
        this.positionInBlockList = positionInBlockList;
    }
}
