/*
 * Ties the activity's indicator and pager fields to views found by id, and nulls them when the
 * bindings are cleared.
 */
package com.cytavel.userbundle.business.ridecard.history;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;
import com.cytavel.userbundle.business.ridecard.buy.view.PageTitleIndicator;

public class RideCardHistoryActivity_ViewBinding implements Unbinder {

    private RideCardHistoryActivity target;

    public RideCardHistoryActivity_ViewBinding(RideCardHistoryActivity target) {
        // Uses the window's decor view as the root, so both ids are searched across the whole
        // window content.
        this(target, target.getWindow().getDecorView());
    }

    public RideCardHistoryActivity_ViewBinding(RideCardHistoryActivity target, View source) {
        this.target = target;
        // Throws if either id is missing or has another view type; the quoted field name goes into
        // that exception's message.
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", PageTitleIndicator.class);
        target.detailViewPager = Utils.findRequiredViewAsType(source, R.id.detail_vp, "field 'detailViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        RideCardHistoryActivity target = this.target;
        // Bindings can be cleared only once. target is nulled below, so a repeated unbind fails
        // here instead of nulling fields on an object that is already unbound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.indicator = null;
        target.detailViewPager = null;
    }
}
