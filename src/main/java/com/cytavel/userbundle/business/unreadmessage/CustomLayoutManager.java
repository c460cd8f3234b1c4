package com.cytavel.userbundle.business.unreadmessage;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A linear layout manager whose vertical scrolling moves the list by a set share of each scroll
 * step, so a drag or fling travels that much less far.
 */
public class CustomLayoutManager extends LinearLayoutManager {

    private double scrollScale = 1d;

    public CustomLayoutManager(Context context) {
        super(context);
    }

    public void setScrollScale(double scrollScale) {
        this.scrollScale = scrollScale;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scaled = (int) (dy * scrollScale);
        int consumed = super.scrollVerticallyBy(scaled, recycler, state);
        // The whole step counts as consumed when the scaled part was, so the list does not read
        // the shortfall as having hit its end.
        return consumed == scaled ? dy : consumed;
    }
}
