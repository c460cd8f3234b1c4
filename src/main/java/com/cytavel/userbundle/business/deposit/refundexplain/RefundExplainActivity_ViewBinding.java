/*
 * Binds RefundExplainActivity's annotated fields and click handlers to views found by id, and
 * unbind undoes all of it. The single-argument constructor searches from the window's decor view,
 * and the two-argument one from any given root. Each lookup is required, so a layout missing one
 * of these ids fails at bind time instead of leaving a null field.
 */
package com.cytavel.userbundle.business.deposit.refundexplain;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class RefundExplainActivity_ViewBinding implements Unbinder {
  private RefundExplainActivity target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View viewBackTv;

  private View viewDepositReturnTv;

  public RefundExplainActivity_ViewBinding(RefundExplainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RefundExplainActivity_ViewBinding(final RefundExplainActivity target, View source) {
    this.target = target;

    View view;
    target.refundText = Utils.findRequiredViewAsType(source, R.id.refund_text, "field 'refundText'", TextView.class);
    target.layoutCardInfo = Utils.findRequiredViewAsType(source, R.id.layout_card_info, "field 'layoutCardInfo'", LinearLayout.class);
    target.cardInvalidTv = Utils.findRequiredViewAsType(source, R.id.card_invalid_tv, "field 'cardInvalidTv'", TextView.class);
    target.cardInfoTv = Utils.findRequiredViewAsType(source, R.id.card_info_tv, "field 'cardInfoTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_tv, "field 'backTv' and method 'onBackTvClicked'");
    target.backTv = Utils.castView(view, R.id.back_tv, "field 'backTv'", TextView.class);
    viewBackTv = view;
    // A debouncing listener ignores further clicks posted in quick succession, so a double tap
    // does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackTvClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.deposit_return_tv, "field 'depositReturnTv' and method 'onDepositReturnTvClicked'");
    target.depositReturnTv = Utils.castView(view, R.id.deposit_return_tv, "field 'depositReturnTv'", TextView.class);
    viewDepositReturnTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDepositReturnTvClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RefundExplainActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refundText = null;
    target.layoutCardInfo = null;
    target.cardInvalidTv = null;
    target.cardInfoTv = null;
    target.backTv = null;
    target.depositReturnTv = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    viewBackTv.setOnClickListener(null);
    viewBackTv = null;
    viewDepositReturnTv.setOnClickListener(null);
    viewDepositReturnTv = null;
  }
}
