package com.pet.circle.main.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Long-press callback for RecyclerView items, passing the holder, its adapter position and the
 * pressed view.
 */
public interface OnItemLongClickListener {
    /**
     * callback method to be invoked when an item in this view has been
     * long clicked
     *
     * @param viewHolder the ViewHolder which has been clicked
     * @param position The position of the view int the adapter
     * @param view
     */
    void onItemLongClick(final RecyclerView.ViewHolder viewHolder, int position, View view);
}
