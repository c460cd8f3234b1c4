/*
 * Links a CreditListAdapter.ViewHolder to its row views. The constructor looks up the title, time
 * and point TextViews by id in source and stores them in the holder's fields. unbind clears those
 * fields so the holder stops holding the views.
 */
package com.cytavel.userbundle.business.credit.history.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class CreditListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CreditListAdapter.ViewHolder target;

  public CreditListAdapter$ViewHolder_ViewBinding(CreditListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field when the id is missing
    // from source or the view is not a TextView.
    target.creditTitle = Utils.findRequiredViewAsType(source, R.id.credit_title, "field 'creditTitle'", TextView.class);
    target.creditTime = Utils.findRequiredViewAsType(source, R.id.credit_time, "field 'creditTime'", TextView.class);
    target.creditPointTV = Utils.findRequiredViewAsType(source, R.id.credit_point, "field 'creditPointTV'", TextView.class);
  }

  @Override
  public void unbind() {
    CreditListAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.creditTitle = null;
    target.creditTime = null;
    target.creditPointTV = null;
  }
}
