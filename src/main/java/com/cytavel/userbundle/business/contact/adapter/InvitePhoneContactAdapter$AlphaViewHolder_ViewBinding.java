/*
 * Binds the letter header holder's text view from its row view and clears it on unbind.
 */
package com.cytavel.userbundle.business.contact.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class InvitePhoneContactAdapter$AlphaViewHolder_ViewBinding implements Unbinder {
  private InvitePhoneContactAdapter.AlphaViewHolder target;

  public InvitePhoneContactAdapter$AlphaViewHolder_ViewBinding(
      InvitePhoneContactAdapter.AlphaViewHolder target, View source) {
    this.target = target;

    // Fails at construction if the row layout lacks invite_contact_alpha or that view is not a
    // TextView.
    target.alphaTv = Utils.findRequiredViewAsType(source, R.id.invite_contact_alpha, "field 'alphaTv'", TextView.class);
  }

  @Override
  public void unbind() {
    InvitePhoneContactAdapter.AlphaViewHolder target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alphaTv = null;
  }
}
