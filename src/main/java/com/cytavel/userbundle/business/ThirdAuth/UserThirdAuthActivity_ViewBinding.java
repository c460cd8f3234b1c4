/*
 * Connects the activity's view fields to the views in its layout. The constructor looks up each id
 * in the source view and casts the result to the field's type. unbind clears the fields again, so
 * the activity no longer holds the views.
 */
package com.cytavel.userbundle.business.ThirdAuth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class UserThirdAuthActivity_ViewBinding implements Unbinder {
  private UserThirdAuthActivity target;

  /**
   * Uses the window's decor view as the root, so the content layout must already be set for the
   * lookups to succeed.
   */
  public UserThirdAuthActivity_ViewBinding(UserThirdAuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserThirdAuthActivity_ViewBinding(UserThirdAuthActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or wrong view type fails here rather than showing up
    // later as a null field.
    target.accountTv = Utils.findRequiredViewAsType(source, R.id.accountTv, "field 'accountTv'", TextView.class);
    target.thirdTv = Utils.findRequiredViewAsType(source, R.id.thirdTv, "field 'thirdTv'", TextView.class);
    target.authOkTv = Utils.findRequiredViewAsType(source, R.id.authOkTv, "field 'authOkTv'", TextView.class);
    target.authCancelTv = Utils.findRequiredViewAsType(source, R.id.authCancelTv, "field 'authCancelTv'", TextView.class);
    target.rightIv = Utils.findRequiredViewAsType(source, R.id.rightIv, "field 'rightIv'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.agreementTv = Utils.findRequiredViewAsType(source, R.id.agreementTv, "field 'agreementTv'", TextView.class);
  }

  @Override
  public void unbind() {
    UserThirdAuthActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountTv = null;
    target.thirdTv = null;
    target.authOkTv = null;
    target.authCancelTv = null;
    target.rightIv = null;
    target.recyclerView = null;
    target.agreementTv = null;
  }
}
