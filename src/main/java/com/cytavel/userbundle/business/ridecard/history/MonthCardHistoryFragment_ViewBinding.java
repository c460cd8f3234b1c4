/*
 * Ties the fragment's list and empty-text fields to views found by id under a given root, and
 * clears both fields again on unbind.
 */
package com.cytavel.userbundle.business.ridecard.history;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.view.PullListView;

public class MonthCardHistoryFragment_ViewBinding implements Unbinder {

    private MonthCardHistoryFragment target;

    public MonthCardHistoryFragment_ViewBinding(MonthCardHistoryFragment target, View source) {
        this.target = target;
        // The lookup fails if the id is absent or the view has another type; the quoted text names
        // the field in that error.
        target.detailListView = Utils.findRequiredViewAsType(source, R.id.card_detail_lv, "field 'detailListView'", PullListView.class);
        target.emptyTxtView = Utils.findRequiredViewAsType(source, R.id.detail_empty_tv, "field 'emptyTxtView'", TextView.class);
    }

    @Override
    public void unbind() {
        MonthCardHistoryFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.detailListView = null;
        target.emptyTxtView = null;
    }
}
