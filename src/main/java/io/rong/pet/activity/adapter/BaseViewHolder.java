package io.rong.pet.activity.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base class for a RecyclerView holder that redraws itself from one data item and a group mode.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Binds one row; groupMode is passed through from the adapter so holders can change how they
     * draw without a new holder.
     */
    public abstract void update(T data, int groupMode);

    /**
     * Ignores the groupMode argument and always forwards 0 to the abstract update.
     */
    public void update(int groupMode, T data) {
        update(data,0);
    }

    /**
     * Change the selected state of itemView
     *
     * @param checked Whether the {@link View} has been checked
     */
    public void setChecked(boolean checked) {

    }
}
