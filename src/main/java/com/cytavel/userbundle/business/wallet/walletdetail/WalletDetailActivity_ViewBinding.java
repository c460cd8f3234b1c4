/*
 * Binds WalletDetailActivity's list and empty-text fields to their views under a root view, and
 * unbind clears both fields.
 */
package com.cytavel.userbundle.business.wallet.walletdetail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.view.PullListView;

public class WalletDetailActivity_ViewBinding implements Unbinder {
    private WalletDetailActivity target;

    public WalletDetailActivity_ViewBinding(WalletDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WalletDetailActivity_ViewBinding(WalletDetailActivity target, View source) {
        this.target = target;

        // Throws if either required view is missing or has the wrong type.
        target.detailListView = Utils.findRequiredViewAsType(source, R.id.wallet_detail_lv, "field 'detailListView'", PullListView.class);
        target.emptyTxtView = Utils.findRequiredViewAsType(source, R.id.detail_empty_tv, "field 'emptyTxtView'", TextView.class);
    }

    @Override
    public void unbind() {
        WalletDetailActivity target = this.target;
        // A second unbind throws, because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.detailListView = null;
        target.emptyTxtView = null;
    }
}
