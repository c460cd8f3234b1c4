/*
 * Links EmptyCardView's fields to its child views by id; unbind releases them again.
 */
package com.cytavel.userbundle.business.ridecard.view;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class EmptyCardView_ViewBinding implements Unbinder {
  private EmptyCardView target;

  public EmptyCardView_ViewBinding(EmptyCardView target) {
    // Uses the view itself as the root to search for its children.
    this(target, target);
  }

  public EmptyCardView_ViewBinding(EmptyCardView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or if the view found is of another type.
    target.rlCard = Utils.findRequiredViewAsType(source, R.id.cl_card, "field 'rlCard'", RelativeLayout.class);
    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tvPrompt'", TextView.class);
    target.bOperate = Utils.findRequiredViewAsType(source, R.id.b_operate, "field 'bOperate'", Button.class);
  }

  @Override
  public void unbind() {
    EmptyCardView target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCard = null;
    target.tvPrompt = null;
    target.bOperate = null;
  }
}
