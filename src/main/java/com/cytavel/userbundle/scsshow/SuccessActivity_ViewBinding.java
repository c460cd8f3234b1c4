/*
 * Wires SuccessActivity's annotated fields and click handlers to views found in a source view
 * hierarchy, following the ButterKnife binding contract. The constructor looks up each required
 * view and casts it to the field type. For the four clickable views it installs a debouncing
 * listener that calls the matching activity method, and keeps the view so unbind can detach its
 * listener. unbind clears every bound field and listener and may run only once.
 */
package com.cytavel.userbundle.scsshow;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hello.pet.R;
import com.cytavel.userbundle.business.ridecard.buy.view.JointCardRightsListView;
import com.cytavel.userbundle.scsshow.view.ResultCardView;

public class SuccessActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private SuccessActivity target;

  /**
   * Clickable views are kept only so unbind can remove their listeners; the views themselves
   * belong to the activity's layout.
   */
  private View confirmClickView;

  private View creditNoticeClickView;

  private View timesCardBuyClickView;

  private View luckyDrawClickView;

  public SuccessActivity_ViewBinding(SuccessActivity target) {
    // Uses the window's decor view as the root, so every id below must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public SuccessActivity_ViewBinding(final SuccessActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view is not
    // of the requested class; the description string goes into that message.
    target.successTitle = Utils.findRequiredViewAsType(source, R.id.success_title, "field 'successTitle'", TextView.class);
    target.successMessage = Utils.findRequiredViewAsType(source, R.id.success_message, "field 'successMessage'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.success_showinfo_confirm, "field 'confirmView' and method 'onSuccessShowConfirmClick'");
    target.confirmView = Utils.castView(view, R.id.success_showinfo_confirm, "field 'confirmView'", TextView.class);
    confirmClickView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a quick double tap calls onSuccessShowConfirmClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSuccessShowConfirmClick();
      }
    });
    target.resultCardView = Utils.findRequiredViewAsType(source, R.id.result_card_view, "field 'resultCardView'", ResultCardView.class);
    target.zmmyLogoView = Utils.findRequiredViewAsType(source, R.id.zmmy_logo_view, "field 'zmmyLogoView'", ImageView.class);
    target.jointCardRightsListView = Utils.findRequiredViewAsType(source, R.id.joint_card_rights_list_view, "field 'jointCardRightsListView'", JointCardRightsListView.class);
    target.creditNoticeLl = Utils.findRequiredViewAsType(source, R.id.credit_notice_ll, "field 'creditNoticeLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.credit_notice_iv, "field 'creditNoticeIv' and method 'onCreditNoticeClick'");
    target.creditNoticeIv = Utils.castView(view, R.id.credit_notice_iv, "field 'creditNoticeIv'", ImageView.class);
    creditNoticeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreditNoticeClick();
      }
    });
    target.tvTimesCardTitle = Utils.findRequiredViewAsType(source, R.id.tv_times_card_title, "field 'tvTimesCardTitle'", TextView.class);
    target.tvTimesCardSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_times_card_subtitle, "field 'tvTimesCardSubtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.b_times_card_buy, "field 'bTimesCardBuy' and method 'onBTimesCardBuyClick'");
    target.bTimesCardBuy = Utils.castView(view, R.id.b_times_card_buy, "field 'bTimesCardBuy'", TextView.class);
    timesCardBuyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBTimesCardBuyClick();
      }
    });
    // Bound as plain View without a cast, because the activity only toggles their visibility.
    target.clTimesCard = Utils.findRequiredView(source, R.id.cl_times_card, "field 'clTimesCard'");
    target.rlLuckyDraw = Utils.findRequiredView(source, R.id.rl_lucky_draw, "field 'rlLuckyDraw'");
    // b_lucky_draw has no field; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.b_lucky_draw, "method 'onBLuckyDawClick'");
    luckyDrawClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBLuckyDawClick();
      }
    });
  }

  @Override
  public void unbind() {
    SuccessActivity target = this.target;
    // Clearing target first makes any second call fail here instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.successTitle = null;
    target.successMessage = null;
    target.confirmView = null;
    target.resultCardView = null;
    target.zmmyLogoView = null;
    target.jointCardRightsListView = null;
    target.creditNoticeLl = null;
    target.creditNoticeIv = null;
    target.tvTimesCardTitle = null;
    target.tvTimesCardSubtitle = null;
    target.bTimesCardBuy = null;
    target.clTimesCard = null;
    target.rlLuckyDraw = null;

    // Removing the listeners drops the anonymous listeners, which capture the activity, from the
    // views.
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
    creditNoticeClickView.setOnClickListener(null);
    creditNoticeClickView = null;
    timesCardBuyClickView.setOnClickListener(null);
    timesCardBuyClickView = null;
    luckyDrawClickView.setOnClickListener(null);
    luckyDrawClickView = null;
  }
}
