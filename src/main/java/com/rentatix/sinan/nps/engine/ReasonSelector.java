/*
 * Connects a GridView to a ReasonListAdapter and tracks which reasons the user has picked. Each
 * accepted tap flips the tapped cell's holder between the selected and unselected styles and adds
 * or removes its reason in selectedReasons. The same list is then passed to the callback.
 * setReasons clears the selection before swapping the data, because the adapter redraws all cells
 * unselected.
 */
package com.rentatix.sinan.nps.engine;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.rentatix.sinan.nps.engine.network.model.ReasonInfo;

import java.util.ArrayList;
import java.util.List;

public class ReasonSelector {

    private List<ReasonInfo> selectedReasons = new ArrayList<>();
    private ReasonListAdapter adapter;

    public ReasonSelector(Context context, GridView gridView, List<ReasonInfo> reasonInfos, ReasonSelectCallback reasonSelectCallback) {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long index) {
                // Returns early when DoubleTapCheck rejects the tap; a single check instance
                // serves every cell of this grid.
                if (!doubleTapCheck.checkNotDoubleTap()) {
                    return;
                }
                ReasonListAdapter.ReasonViewHolder holder = (ReasonListAdapter.ReasonViewHolder) view.getTag();
                // The holder's checked flag, not the list contents, decides whether this tap
                // selects or deselects.
                if (holder.checked) {
                    holder.label.setTextColor(view.getResources().getColor(R.color.nps_unselected));
                    holder.label.setBackgroundResource(R.drawable.nps_shape_bg_gray_4_radius);
                    // List.remove matches by equals and drops only the first matching entry.
                    selectedReasons.remove(holder.reason);
                } else {
                    holder.label.setTextColor(view.getResources().getColor(R.color.nps_selected));
                    holder.label.setBackgroundResource(R.drawable.nps_shape_bg_blue_4_radius);
                    selectedReasons.add(holder.reason);
                }
                holder.checked = !holder.checked;
                if (reasonSelectCallback != null) {
                    // The live list is passed rather than a copy, so later taps and setReasons
                    // change what the receiver holds.
                    reasonSelectCallback.onReasonsSelected(selectedReasons);
                }
            }
        });

        adapter = new ReasonListAdapter(context, reasonInfos);
        gridView.setAdapter(adapter);
    }

    public void setReasons(List<ReasonInfo> reasonInfos){
        // Cleared first because the adapter rebinds every cell as unselected; keeping old entries
        // would leave selected reasons with no highlighted cell.
        selectedReasons.clear();
        adapter.setReasons(reasonInfos);
    }
}
