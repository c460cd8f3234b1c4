/*
 * Fills TimesCardView's five annotated fields with subviews of its inflated layout and nulls them
 * on unbind. ButterKnife.bind in TimesCardView's init reaches this class after inflation.
 */
package com.cytavel.userbundle.business.ridecard.view;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class TimesCardView_ViewBinding implements Unbinder {
  private TimesCardView target;

  public TimesCardView_ViewBinding(TimesCardView target) {
    this(target, target);
  }

  public TimesCardView_ViewBinding(TimesCardView target, View source) {
    this.target = target;

    // Each lookup throws if the view is absent or not of the given type; rlCard comes from the id
    // cl_card.
    target.rlCard = Utils.findRequiredViewAsType(source, R.id.cl_card, "field 'rlCard'", RelativeLayout.class);
    target.tvPastTimes = Utils.findRequiredViewAsType(source, R.id.tv_past_times, "field 'tvPastTimes'", TextView.class);
    target.tvPastDate = Utils.findRequiredViewAsType(source, R.id.tv_past_date, "field 'tvPastDate'", TextView.class);
    target.bOperate = Utils.findRequiredViewAsType(source, R.id.b_operate, "field 'bOperate'", Button.class);
    target.tvUnUse = Utils.findRequiredViewAsType(source, R.id.tv_un_use, "field 'tvUnUse'", TextView.class);
  }

  @Override
  public void unbind() {
    TimesCardView target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterward, setVTimesCard and setVTimesCardGoodsDisplay fail with a NullPointerException.
    target.rlCard = null;
    target.tvPastTimes = null;
    target.tvPastDate = null;
    target.bOperate = null;
    target.tvUnUse = null;
  }
}
