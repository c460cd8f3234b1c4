/*
 * Connects DepositPaySuccessActivity's fields to views in its layout, routes taps on the go button
 * to onViewClicked, and undoes both in unbind. Each lookup throws if the id is missing or the view
 * has the wrong type.
 */
package com.cytavel.userbundle.business.deposit.paysuccess;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class DepositPaySuccessActivity_ViewBinding implements Unbinder {
  private DepositPaySuccessActivity target;

  private View viewDepositPayGo;

  public DepositPaySuccessActivity_ViewBinding(DepositPaySuccessActivity target) {
    // Uses the window's decor view as the root, so the lookup covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public DepositPaySuccessActivity_ViewBinding(final DepositPaySuccessActivity target,
      View source) {
    this.target = target;

    View view;
    target.depositPaySuccessLogo = Utils.findRequiredViewAsType(source, R.id.deposit_pay_success_logo, "field 'depositPaySuccessLogo'", ImageView.class);
    target.depositPaySuccessMsg = Utils.findRequiredViewAsType(source, R.id.deposit_pay_success_msg, "field 'depositPaySuccessMsg'", TextView.class);
    target.depositExplain = Utils.findRequiredViewAsType(source, R.id.deposit_explain, "field 'depositExplain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.deposit_pay_go, "field 'depositPayGo' and method 'onViewClicked'");
    target.depositPayGo = Utils.castView(view, R.id.deposit_pay_go, "field 'depositPayGo'", TextView.class);
    // Kept here so unbind can still remove the listener after the activity field has been cleared.
    viewDepositPayGo = view;
    // ButterKnife's debouncing listener drops repeated taps that arrive in quick succession, so a
    // double tap does not run onGoClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DepositPaySuccessActivity target = this.target;
    // A second unbind fails here instead of clearing an already cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.depositPaySuccessLogo = null;
    target.depositPaySuccessMsg = null;
    target.depositExplain = null;
    target.depositPayGo = null;

    viewDepositPayGo.setOnClickListener(null);
    viewDepositPayGo = null;
  }
}
