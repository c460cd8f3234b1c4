/*
 * Click listener that holds a BindMobileForOffLineAction, a NewChangeBindMobileImpl, three strings
 * and a flag, all fixed at construction. On each click it passes them in that order, with the
 * clicked view, to a static handler on NewChangeBindMobileImpl. The fields are final, so every
 * click repeats the same call with the same values.
 */
package com.cytavel.userbundle.business.changemobile.bindmobile;

import android.view.View;

import com.cytavel.userbundle.business.changemobile.model.api.BindMobileForOffLineAction;

public final class _$$Lambda$NewChangeBindMobileImpl$pIhPy66e8OVGSxQo_h_EA9772Io implements View.OnClickListener {
    public final BindMobileForOffLineAction f$0;
    public final NewChangeBindMobileImpl f$1;
    public final String f$2;
    public final String f$3;
    public final String f$4;
    public final boolean f$5;

    public _$$Lambda$NewChangeBindMobileImpl$pIhPy66e8OVGSxQo_h_EA9772Io(BindMobileForOffLineAction bindMobileForOffLineAction, NewChangeBindMobileImpl impl, String first, String second, String third, boolean flag) {
        this.f$0 = bindMobileForOffLineAction;
        this.f$1 = impl;
        this.f$2 = first;
        this.f$3 = second;
        this.f$4 = third;
        this.f$5 = flag;
    }

    @Override
    public final void onClick(View view) {
        NewChangeBindMobileImpl._lambda$pIhPy66e8OVGSxQo_h_EA9772Io(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, view);
    }
}
