/*
 * Fills the credit history activity's view fields by looking up ids and clears them again. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches
 * whatever root is passed in. Each lookup is required, so a missing view or one of the wrong type
 * fails while binding instead of at first use. unbind nulls all five fields.
 */
package com.cytavel.userbundle.business.credit.history;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CreditHistoryActivity_ViewBinding implements Unbinder {
    private CreditHistoryActivity target;

    public CreditHistoryActivity_ViewBinding(CreditHistoryActivity target) {
        // Uses the decor view as the search root, so the content layout must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    public CreditHistoryActivity_ViewBinding(CreditHistoryActivity target, View source) {
        this.target = target;

        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.errorReload = Utils.findRequiredViewAsType(source, R.id.error_reload_tv, "field 'errorReload'", TextView.class);

        // The activity's relativeLayout field is the error layout, which also contains the reload
        // text bound above.
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'relativeLayout'", RelativeLayout.class);
        target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    }

    @Override
    public void unbind() {
        CreditHistoryActivity target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recycler = null;
        target.refreshLayout = null;
        target.errorReload = null;
        target.relativeLayout = null;
        target.tvNotice = null;
    }
}
