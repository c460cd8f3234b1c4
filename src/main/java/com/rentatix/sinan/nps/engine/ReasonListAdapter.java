/*
 * Grid adapter that shows NPS reason names as fixed-size cells in three columns. The constructor
 * derives the cell width from the screen width and the cell height from a fixed 30:109 ratio.
 * getView reuses a ReasonViewHolder kept in each view's tag, truncates names to eight characters
 * and redraws every cell unselected. ReasonSelector reads and toggles that holder on clicks, so
 * the holder fields are state shared between the two classes.
 */
package com.rentatix.sinan.nps.engine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.hello.pet.R;
import com.rentatix.sinan.nps.engine.network.model.ReasonInfo;

import java.util.List;

class ReasonListAdapter extends BaseAdapter {

    private static final int MAX_LABEL_LENGTH = 8;
    private static final int COLUMN_COUNT  = 3;

    private List<ReasonInfo> reasons;
    private LayoutInflater inflater;
    private int itemWidth;
    private int itemHeight;

    ReasonListAdapter(Context context, List<ReasonInfo> reasons) {
        super();
        this.reasons = reasons;
        this.inflater = LayoutInflater.from(context);
        // Takes the screen width minus 16dp on each side and one more 16dp, then splits it across
        // three columns. For example, 1080px at density 3 gives (1080 - 96 - 48) / 3 = 312px.
        this.itemWidth = (context.getResources().getDisplayMetrics().widthPixels - dpToPx(context, 16 * 2)- dpToPx(context, 16))/COLUMN_COUNT;
        // Height keeps a 30:109 ratio to width using integer division, e.g. 312 * 30 / 109 = 9360
        // / 109 = 85px.
        this.itemHeight = (this.itemWidth * 30)/109;
    }

    private int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 5dp at density 1.5
        // gives 7.5 + 0.5 = 8.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Swaps in the new list and notifies the grid so it rebinds every cell, which also redraws
     * each one as unselected in getView.
     */
    void setReasons(List<ReasonInfo> reasonInfos){
        this.reasons = reasonInfos;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ReasonViewHolder holder;
        if (view == null) {
            // Inflated without a parent, so the layout params are set by hand to the computed cell
            // size.
            view = inflater.inflate(R.layout.nps_cons_reason_item, null);
            AbsListView.LayoutParams layoutParams =
                    new AbsListView.LayoutParams(itemWidth, itemHeight);
            view.setLayoutParams(layoutParams);

            holder = new ReasonViewHolder();
            holder.label = view.findViewById(R.id.btn_reason);
            view.setTag(holder);
        } else {
            holder = (ReasonViewHolder) view.getTag();
        }
        // A blank name skips the update, leaving a recycled view's label text and holder reason as
        // they were.
        if (reasons != null && reasons.size() > 0) {
            String label = reasons.get(position).name;
            if (!StringUtils.isEmpty(label)){
                // Names longer than MAX_LABEL_LENGTH keep only their first eight characters, e.g.
                // a 10-character name keeps characters 0 to 7.
                if (label.length() > MAX_LABEL_LENGTH) {
                    label = label.substring(0, MAX_LABEL_LENGTH);
                }
                holder.label.setText(label);
                holder.reason = reasons.get(position);
            }
        }

        // Every bind draws the cell unselected and clears checked, so a recycled view never
        // carries another position's highlight.
        holder.label.setTextColor(view.getResources().getColor(R.color.nps_unselected));
        holder.label.setBackgroundResource(R.drawable.nps_shape_bg_gray_4_radius);
        holder.checked = false;
        return view;
    }

    /**
     * Per-view state that ReasonSelector's click listener reads and toggles: the label, the bound
     * reason and whether the cell is highlighted.
     */
    class ReasonViewHolder {
        TextView label;
        ReasonInfo reason;
        boolean checked = false;
    }
}
