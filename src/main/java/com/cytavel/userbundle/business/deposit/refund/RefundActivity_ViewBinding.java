/*
 * Fills RefundActivity's nine view fields from its layout and wires three clickable views:
 * layout_footer_balance and deposit_return_tv both call onRefundSubmit, and back_tv calls
 * onBackTvClicked. The clickable views are kept in their own fields so unbind can detach their
 * listeners after the activity fields are nulled. Every lookup throws if its id is missing or the
 * view is not of the expected type, so the layout must contain all ten ids.
 */
package com.cytavel.userbundle.business.deposit.refund;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hello.pet.R;
import com.cytavel.userbundle.business.deposit.view.CheckListView;

public class RefundActivity_ViewBinding implements Unbinder {
  private RefundActivity target;

  private View viewDepositReturnTv;

  private View viewLayoutFooterBalance;

  private View viewBackTv;

  public RefundActivity_ViewBinding(RefundActivity target) {
    // Searches from the window's decor view, so views anywhere in the activity layout are found.
    this(target, target.getWindow().getDecorView());
  }

  public RefundActivity_ViewBinding(final RefundActivity target, View source) {
    this.target = target;

    View view;
    target.checkListView = Utils.findRequiredViewAsType(source, R.id.refund_check_lv, "field 'checkListView'", CheckListView.class);
    target.ruleTxtView = Utils.findRequiredViewAsType(source, R.id.refund_rule_tv, "field 'ruleTxtView'", TextView.class);
    target.priceTxtView = Utils.findRequiredViewAsType(source, R.id.refund_price_tv, "field 'priceTxtView'", TextView.class);
    target.refundScrollView = Utils.findRequiredViewAsType(source, R.id.refund_scroll_sv, "field 'refundScrollView'", ScrollView.class);
    target.layoutHeadBalance = Utils.findRequiredViewAsType(source, R.id.layout_head_balance, "field 'layoutHeadBalance'", LinearLayout.class);
    target.layoutHeadDeposit = Utils.findRequiredViewAsType(source, R.id.layout_head_deposit, "field 'layoutHeadDeposit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_footer_balance, "field 'layoutFooterBalance' and method 'onRefundSubmit'");
    // The view must be a TextView, or castView throws.
    target.layoutFooterBalance = Utils.castView(view, R.id.layout_footer_balance, "field 'layoutFooterBalance'", TextView.class);
    viewLayoutFooterBalance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefundSubmit();
      }
    });
    target.layoutFooterDeposit = Utils.findRequiredViewAsType(source, R.id.layout_footer_deposit, "field 'layoutFooterDeposit'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.deposit_return_tv, "field 'depositReturnTv' and method 'onRefundSubmit'");
    target.depositReturnTv = Utils.castView(view, R.id.deposit_return_tv, "field 'depositReturnTv'", TextView.class);
    viewDepositReturnTv = view;
    // Uses the same submit handler as the balance footer, so both forms submit through one path;
    // the debouncing listener drops quick repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefundSubmit();
      }
    });
    // back_tv has no field in the activity, only this click binding.
    view = Utils.findRequiredView(source, R.id.back_tv, "method 'onBackTvClicked'");
    viewBackTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackTvClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RefundActivity target = this.target;
    // Calling unbind twice throws here rather than touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkListView = null;
    target.ruleTxtView = null;
    target.priceTxtView = null;
    target.refundScrollView = null;
    target.layoutHeadBalance = null;
    target.layoutHeadDeposit = null;
    target.layoutFooterBalance = null;
    target.layoutFooterDeposit = null;
    target.depositReturnTv = null;

    // Listeners are removed so the views no longer hold the anonymous listeners that capture the
    // activity.
    viewLayoutFooterBalance.setOnClickListener(null);
    viewLayoutFooterBalance = null;
    viewDepositReturnTv.setOnClickListener(null);
    viewDepositReturnTv = null;
    viewBackTv.setOnClickListener(null);
    viewBackTv = null;
  }
}
