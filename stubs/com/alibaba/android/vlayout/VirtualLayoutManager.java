// Stand-in for vlayout (com.alibaba.android.vlayout): VirtualLayoutManager lays a list out in sections, one
// LayoutHelper per section. Here it is a vertical GridLayoutManager whose span count is a common multiple of the
// sections' column counts: each helper says how many spans its items take (a section's rows never hold another
// section's items) and an item decoration adds the sections' margins, paddings and gaps and draws their
// background views. Sticky sections scroll with the list here.
package com.alibaba.android.vlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class VirtualLayoutManager extends GridLayoutManager {

    public static final int VERTICAL = RecyclerView.VERTICAL;

    private List<LayoutHelper> mHelpers = new ArrayList<>();
    private final SectionDecoration mDecoration = new SectionDecoration();

    public VirtualLayoutManager(@NonNull Context context) {
        this(context, VERTICAL, false);
    }

    public VirtualLayoutManager(@NonNull Context context, int orientation) {
        this(context, orientation, false);
    }

    public VirtualLayoutManager(@NonNull Context context, int orientation, boolean reverseLayout) {
        super(context, 1, orientation, reverseLayout);
        SpanSizeLookup lookup = new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                LayoutHelper helper = findLayoutHelperByPosition(position);
                int total = getSpanCount();
                if (helper == null) {
                    return total;
                }
                return Math.max(1, Math.min(total, helper.getSpanSize(position, total)));
            }
        };
        lookup.setSpanIndexCacheEnabled(true);
        lookup.setSpanGroupIndexCacheEnabled(true);
        setSpanSizeLookup(lookup);
    }

    public void setLayoutHelpers(List<LayoutHelper> helpers) {
        mHelpers = helpers == null ? new ArrayList<>() : new ArrayList<>(helpers);
        int total = 1;
        for (LayoutHelper helper : mHelpers) {
            helper.attachLayoutManager(this);
            total = lcm(total, Math.max(1, helper.getColumnCount()));
        }
        if (total != getSpanCount()) {
            setSpanCount(total);
        }
        getSpanSizeLookup().invalidateSpanIndexCache();
        getSpanSizeLookup().invalidateSpanGroupIndexCache();
        requestLayout();
    }

    @NonNull
    public List<LayoutHelper> getLayoutHelpers() {
        return Collections.unmodifiableList(mHelpers);
    }

    public LayoutHelper findLayoutHelperByPosition(int position) {
        for (LayoutHelper helper : mHelpers) {
            if (!helper.isOutOfRange(position)) {
                return helper;
            }
        }
        return null;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.removeItemDecoration(mDecoration);
        view.addItemDecoration(mDecoration);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeItemDecoration(mDecoration);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static int lcm(int a, int b) {
        int x = a, y = b;
        while (y != 0) {
            int t = x % y;
            x = y;
            y = t;
        }
        return a / x * b;
    }

    /** Insets and backgrounds of the sections. */
    private final class SectionDecoration extends RecyclerView.ItemDecoration {

        private final Map<LayoutHelper, View> mLayoutViews = new IdentityHashMap<>();

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            outRect.setEmpty();
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            LayoutHelper helper = findLayoutHelperByPosition(position);
            if (helper == null) {
                return;
            }
            int total = getSpanCount();
            SpanSizeLookup lookup = getSpanSizeLookup();
            int spanIndex = lookup.getSpanIndex(position, total);
            int spanSize = lookup.getSpanSize(position);
            int group = lookup.getSpanGroupIndex(position, total);
            boolean firstRow = group == lookup.getSpanGroupIndex(helper.getStartPosition(), total);
            boolean lastRow = group == lookup.getSpanGroupIndex(helper.getEndPosition(), total);
            helper.getItemOffsets(outRect, position, spanIndex, spanSize, total, firstRow, lastRow);
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            Map<LayoutHelper, Rect> bounds = new IdentityHashMap<>();
            Map<LayoutHelper, int[]> positions = new IdentityHashMap<>();
            Rect decorated = new Rect();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                LayoutHelper helper = position == RecyclerView.NO_POSITION ? null : findLayoutHelperByPosition(position);
                if (helper == null || !helper.requireLayoutView()) {
                    continue;
                }
                getDecoratedBoundsWithMargins(child, decorated);
                decorated.offset(Math.round(child.getTranslationX()), Math.round(child.getTranslationY()));
                Rect section = bounds.get(helper);
                if (section == null) {
                    bounds.put(helper, new Rect(decorated));
                    positions.put(helper, new int[]{position, position});
                } else {
                    section.union(decorated);
                    int[] range = positions.get(helper);
                    range[0] = Math.min(range[0], position);
                    range[1] = Math.max(range[1], position);
                }
            }
            mLayoutViews.keySet().retainAll(mHelpers);
            for (Map.Entry<LayoutHelper, Rect> entry : bounds.entrySet()) {
                LayoutHelper helper = entry.getKey();
                Rect section = entry.getValue();
                int[] range = positions.get(helper);
                int total = getSpanCount();
                SpanSizeLookup lookup = getSpanSizeLookup();
                boolean firstRow = lookup.getSpanGroupIndex(range[0], total)
                        == lookup.getSpanGroupIndex(helper.getStartPosition(), total);
                boolean lastRow = lookup.getSpanGroupIndex(range[1], total)
                        == lookup.getSpanGroupIndex(helper.getEndPosition(), total);
                helper.getBackgroundBounds(section, firstRow, lastRow);
                if (section.isEmpty()) {
                    continue;
                }
                View layoutView = mLayoutViews.get(helper);
                if (layoutView == null) {
                    layoutView = new View(parent.getContext());
                    mLayoutViews.put(helper, layoutView);
                }
                helper.bindLayoutView(layoutView);
                layoutView.measure(View.MeasureSpec.makeMeasureSpec(section.width(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(section.height(), View.MeasureSpec.EXACTLY));
                layoutView.layout(0, 0, section.width(), section.height());
                int saved = c.save();
                c.translate(section.left, section.top);
                layoutView.draw(c);
                c.restoreToCount(saved);
            }
        }
    }

    public static class LayoutParams extends GridLayoutManager.LayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(RecyclerView.LayoutParams source) {
            super(source);
        }
    }
}
