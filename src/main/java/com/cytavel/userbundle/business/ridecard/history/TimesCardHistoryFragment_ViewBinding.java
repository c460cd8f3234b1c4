/*
 * Ties the fragment's list and empty-text fields to views found by id under a given root, and
 * clears them on unbind.
 */
package com.cytavel.userbundle.business.ridecard.history;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.view.PullListView;

public class TimesCardHistoryFragment_ViewBinding implements Unbinder {

    private TimesCardHistoryFragment target;

    public TimesCardHistoryFragment_ViewBinding(TimesCardHistoryFragment target, View source) {
        this.target = target;
        // The lookup fails if the id is missing or the view is of another type; the quoted field
        // name appears in that error.
        target.detailListView = Utils.findRequiredViewAsType(source, R.id.card_detail_lv, "field 'detailListView'", PullListView.class);
        target.emptyTxtView = Utils.findRequiredViewAsType(source, R.id.detail_empty_tv, "field 'emptyTxtView'", TextView.class);
    }

    @Override
    public void unbind() {
        TimesCardHistoryFragment target = this.target;
        // The first unbind nulls target, so any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.detailListView = null;
        target.emptyTxtView = null;
    }
}
