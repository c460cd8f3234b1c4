/*
 * Fills a RideCardView's annotated fields with the subviews of its inflated layout, and nulls them
 * again on unbind. ButterKnife.bind in RideCardView's init reaches this class after inflation,
 * which the lookups need because each one requires its view to exist with the stated type.
 */
package com.cytavel.userbundle.business.ridecard.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class RideCardView_ViewBinding implements Unbinder {
  private RideCardView target;

  public RideCardView_ViewBinding(RideCardView target) {
    // The view is its own root, so it serves as both target and search source.
    this(target, target);
  }

  public RideCardView_ViewBinding(RideCardView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // field name goes into that error message.
    target.cardBuyDescTv = Utils.findRequiredViewAsType(source, R.id.card_buy_desc_tv, "field 'cardBuyDescTv'", TextView.class);
    target.cardNameTv = Utils.findRequiredViewAsType(source, R.id.card_name_tv, "field 'cardNameTv'", TextView.class);
    target.cardTimeTv = Utils.findRequiredViewAsType(source, R.id.card_time_tv, "field 'cardTimeTv'", TextView.class);
    target.cardAutoPayTv = Utils.findRequiredViewAsType(source, R.id.card_auto_pay_tv, "field 'cardAutoPayTv'", TextView.class);
    target.cardStateTv = Utils.findRequiredViewAsType(source, R.id.card_state_tv, "field 'cardStateTv'", TextView.class);
    target.cardRightContainer = Utils.findRequiredViewAsType(source, R.id.card_right_container, "field 'cardRightContainer'", LinearLayout.class);
    target.cardUnUseTv = Utils.findRequiredViewAsType(source, R.id.card_un_use_tv, "field 'cardUnUseTv'", TextView.class);
    target.cardOperationTv = Utils.findRequiredViewAsType(source, R.id.card_operation_tv, "field 'cardOperationTv'", TextView.class);
    target.cardRltView = Utils.findRequiredViewAsType(source, R.id.card_status_rlt, "field 'cardRltView'", RelativeLayout.class);
    target.cardApp = Utils.findRequiredViewAsType(source, R.id.card_app, "field 'cardApp'", TextView.class);
  }

  @Override
  public void unbind() {
    RideCardView target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, any RideCardView method touching these fields, such as setVMonthCard,
    // throws a NullPointerException.
    target.cardBuyDescTv = null;
    target.cardNameTv = null;
    target.cardTimeTv = null;
    target.cardAutoPayTv = null;
    target.cardStateTv = null;
    target.cardRightContainer = null;
    target.cardUnUseTv = null;
    target.cardOperationTv = null;
    target.cardRltView = null;
    target.cardApp = null;
  }
}
