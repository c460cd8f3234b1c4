/*
 * Snap behaviour for a horizontally scrolling LinearLayoutManager list, such as the coupon grid. A
 * fling moves by a number of positions estimated from the fling distance and the average item
 * width, capped by how many items fit across the list. The target item's decorated start is then
 * lined up with the padded start edge. findSnapView picks the item after the first visible one,
 * findTargetSnapPosition counts from it, and the scroller from createScroller reuses
 * calculateDistanceToFinalSnap in onTargetFound. The scroller reads the recyclerView field, which
 * only attachToRecyclerView sets.
 */
package com.cytavel.userbundle.business.coupon.homepage.snaphelper;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class GallerySnapHelper extends SnapHelper {

    /**
     * Created for the first layout manager passed in and reused after that, even if a different
     * manager is passed later.
     */
    private OrientationHelper horizontalHelper;
    private RecyclerView recyclerView;
    /**
     * Scroll speed in milliseconds per inch; at 480 dpi, calculateSpeedPerPixel gives 40 / 480,
     * about 0.083 ms per pixel.
     */
    private static final float MILLISECONDS_PER_INCH = 40f;
    /**
     * Fallback average item size when nothing can be measured; such a small size makes the
     * estimated jump count large, and findTargetSnapPosition then caps it.
     */
    private static final float DEFAULT_PIXELS_PER_ITEM = 0.2f;


    protected LinearSmoothScroller createLinearScroller(final RecyclerView.LayoutManager layoutManager) {

        // Without scroll vectors no scroller is made, and null is returned to SnapHelper.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }

            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                if (recyclerView.getLayoutManager() == null) {
                    return;
                }

                // Only the horizontal distance is ever filled in, so dy is always 0.
                final int[] snapDistances =
                        calculateDistanceToFinalSnap(recyclerView.getLayoutManager(), targetView);
                if (snapDistances == null || snapDistances.length == 0) {
                    return;
                }

                final int dx = snapDistances[0];
                final int dy = snapDistances[1];

                // The duration comes from the longer axis; an item already in place gives no
                // positive time and leaves the action unchanged.
                final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }
        };
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView)
            throws IllegalStateException {
        // Stored before super runs because the scroller later reads its context and layout manager
        // from this field.
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(
            @NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // Index 1 stays 0; for a manager that cannot scroll horizontally both entries are 0, so
        // nothing moves.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            // For example, a decorated start of 130px with 12px start padding gives 118px to
            // scroll.
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }
        return out;
    }


    private int estimatePositionsToScroll(
            RecyclerView.LayoutManager layoutManager,
            OrientationHelper helper, int velocity) {
        int offset = 0;
        // Index 0 of the result is the horizontal fling distance for this velocity; offset serves
        // both as that index and as the zero returned when no size is known.
        int[] deltaDistances = calculateScrollDistance(velocity, offset);
        float averageItemSize = computeAverageItemSize(layoutManager, helper);
        if (averageItemSize <= 0) {
            return offset;
        }
        float distance = deltaDistances[offset];
        // Math.ceil rounds positive distances up and negative ones toward zero: 250 / 100 gives 3,
        // but -250 / 100 gives -2.
        int deltaJumps = (int) Math.ceil(distance / averageItemSize);
        return deltaJumps;
    }

    /**
     * distanceBefore and distanceAfter hold the smallest and largest attached adapter positions,
     * not distances. The average is the pixel span of those two children over the count of
     * positions, for example a span of 800px over positions 4 to 7 gives 200px.
     */
    private float computeAverageItemSize(RecyclerView.LayoutManager layoutManager,
                                         OrientationHelper helper) {
        View closestChildBeforeCenter = null;
        int distanceBefore = Integer.MAX_VALUE;
        View closestChildAfterCenter = null;
        int distanceAfter = Integer.MIN_VALUE;
        final int childCount = layoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            // A null child ends the scan; children already seen still count.
            if (child == null) break;
            final int position = layoutManager.getPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            if (position < distanceBefore) {
                distanceBefore = position;
                closestChildBeforeCenter = child;
            }
            if (position > distanceAfter) {
                distanceAfter = position;
                closestChildAfterCenter = child;
            }
        }
        if (closestChildBeforeCenter == null || closestChildAfterCenter == null) {
            return DEFAULT_PIXELS_PER_ITEM;
        }
        final int distance = Math.max(helper.getDecoratedEnd(closestChildBeforeCenter),
                helper.getDecoratedEnd(closestChildAfterCenter))
                - Math.min(helper.getDecoratedStart(closestChildBeforeCenter),
                helper.getDecoratedStart(closestChildAfterCenter));
        if (distance == 0) {
            return DEFAULT_PIXELS_PER_ITEM;
        }
        float avg = distance * 1f / (distanceAfter - distanceBefore + 1);
        return avg;
    }

    private OrientationHelper getHorizontalHelper(
            @NonNull RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    /**
     * Returns the view one position after the first visible item. It returns null when nothing is
     * visible, when the last item is already fully visible, or for managers other than
     * LinearLayoutManager.
     */
    private View getNextPartiallyVisibleView(
            @Nullable RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

            if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
                return null;
            }

            if (linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    == layoutManager.getItemCount() - 1) {
                return null;
            }
            return layoutManager.findViewByPosition(firstVisibleItemPosition + 1);
        } else {
            return null;
        }

    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return getNextPartiallyVisibleView(layoutManager);
    }

    @Override
    protected RecyclerView.SmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
        return createLinearScroller(layoutManager);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager lm, int velocityX, int velocityY) {
        if (!(lm instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return RecyclerView.NO_POSITION;
        }
        final int itemCount = lm.getItemCount();
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }
        final View currentView = findSnapView(lm);
        if (currentView == null) {
            return RecyclerView.NO_POSITION;
        }
        final int currentPosition = lm.getPosition(currentView);
        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider =
                (RecyclerView.SmoothScroller.ScrollVectorProvider) lm;
        // deltaJumps sign comes from the velocity which may not match the order of children in
        // the LayoutManager. To overcome this, we ask for a vector from the LayoutManager to
        // get the direction.
        PointF vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
        if (vectorForEnd == null) {
            return RecyclerView.NO_POSITION;
        }

        OrientationHelper orientationHelper = getHorizontalHelper(lm);
        // Holds the full width, so distanceToCenter / sized is how many items fit. With a width of
        // 1000 and an item of 300 that is 3: jumps of 3 or more become 4, and jumps below -3
        // become -3.
        int distanceToCenter = lm.getWidth();
        int sized = orientationHelper.getDecoratedMeasurement(currentView);

        int deltaJumps;
        if (lm.canScrollHorizontally()) {
            deltaJumps = estimatePositionsToScroll(lm, getHorizontalHelper(lm), velocityX);
            if (deltaJumps >= distanceToCenter / sized) {
                deltaJumps = (int) (distanceToCenter / sized) + 1;
            } else if (deltaJumps < -(distanceToCenter / sized)) {
                deltaJumps = (int) (-(distanceToCenter / sized));
            }

            // A negative x vector toward the last item marks a reversed layout, so the jump
            // direction is flipped.
            if (vectorForEnd.x < 0) {
                deltaJumps = -deltaJumps;
            }
        } else {
            deltaJumps = 0;
        }

        // NO_POSITION gives no fling target, leaving the fling to SnapHelper's default handling.
        if (deltaJumps == 0) {
            return RecyclerView.NO_POSITION;
        }

        // Counted from the item after the first visible one, then clamped to 0 through itemCount -
        // 1.
        int targetPos = currentPosition + deltaJumps;
        if (targetPos < 0) {
            targetPos = 0;
        }
        if (targetPos >= itemCount) {
            targetPos = itemCount - 1;
        }
        return targetPos;
    }

    /**
     * Positive when the item starts after the padded start edge, negative when it has scrolled
     * past it.
     */
    private int distanceToStart(View targetView, OrientationHelper helper) {
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }
}
