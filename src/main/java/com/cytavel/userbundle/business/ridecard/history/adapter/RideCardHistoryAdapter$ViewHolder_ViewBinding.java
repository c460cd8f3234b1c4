/*
 * Binds the five view fields of RideCardHistoryAdapter.ViewHolder to the views of one inflated
 * history row, and clears them again. ButterKnife.bind(holder, view), called in
 * RideCardHistoryAdapter.createHolder, finds this class from the holder's binary class name plus
 * _ViewBinding and runs its constructor. unbind undoes that work.
 */
package com.cytavel.userbundle.business.ridecard.history.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class RideCardHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RideCardHistoryAdapter.ViewHolder target;

    /**
     * Each lookup goes through findRequiredViewAsType, which throws an exception naming the field
     * if the id is missing from the row or the view has another type. A row layout without any one
     * of these ids therefore cannot be bound.
     */
    public RideCardHistoryAdapter$ViewHolder_ViewBinding(RideCardHistoryAdapter.ViewHolder target, View view) {
        this.target = target;
        target.titleTxtView = Utils.findRequiredViewAsType(view, R.id.item_card_title, "field 'titleTxtView'", TextView.class);
        target.timeTxtView = Utils.findRequiredViewAsType(view, R.id.item_card_time, "field 'timeTxtView'", TextView.class);
        target.subtitleTxtView = Utils.findRequiredViewAsType(view, R.id.item_card_subtitle, "field 'subtitleTxtView'", TextView.class);
        target.subtimeTxtView = Utils.findRequiredViewAsType(view, R.id.item_card_subtime, "field 'subtimeTxtView'", TextView.class);
        target.rightsContainer = Utils.findRequiredViewAsType(view, R.id.item_card_rights_container, "field 'rightsContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The target reference is set to null before the fields are cleared, so a second unbind
        // call finds null and throws.
        RideCardHistoryAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.titleTxtView = null;
            target.timeTxtView = null;
            target.subtitleTxtView = null;
            target.subtimeTxtView = null;
            target.rightsContainer = null;
        }
    }
}
