/*
 * Connects CreditListActivity's refresh layout, list view and empty text to views found by id,
 * searching the window's decor view when no root is given. unbind clears all three fields. Each
 * lookup is required, so a missing view or one of the wrong type fails while binding.
 */
package com.cytavel.userbundle.business.credit.history;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class CreditListActivity_ViewBinding implements Unbinder {
    private CreditListActivity target;

    public CreditListActivity_ViewBinding(CreditListActivity target) {
        // The decor view is searched, so this has to run after the activity's content view is set.
        this(target, target.getWindow().getDecorView());
    }

    public CreditListActivity_ViewBinding(CreditListActivity target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.detail_refresh_srl, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.credit_list, "field 'listView'", ListView.class);
        target.emptyTxtView = Utils.findRequiredViewAsType(source, R.id.detail_empty_tv, "field 'emptyTxtView'", TextView.class);
    }

    @Override
    public void unbind() {
        CreditListActivity target = this.target;
        // Unbinding twice throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.listView = null;
        target.emptyTxtView = null;
    }
}
