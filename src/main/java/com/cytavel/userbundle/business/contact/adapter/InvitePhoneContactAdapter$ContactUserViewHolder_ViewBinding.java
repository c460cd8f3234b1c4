/*
 * Binds the contact row holder's name and invite text views from its row view, and clears both on
 * unbind.
 */
package com.cytavel.userbundle.business.contact.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class InvitePhoneContactAdapter$ContactUserViewHolder_ViewBinding implements Unbinder {
  private InvitePhoneContactAdapter.ContactUserViewHolder target;

  public InvitePhoneContactAdapter$ContactUserViewHolder_ViewBinding(
      InvitePhoneContactAdapter.ContactUserViewHolder target, View source) {
    this.target = target;

    // Both lookups are required, so a row layout that is missing either id, or uses a non-TextView
    // for it, fails at construction.
    target.contactInfoNameTv = Utils.findRequiredViewAsType(source, R.id.contact_info_user_name, "field 'contactInfoNameTv'", TextView.class);
    target.inviteContactTv = Utils.findRequiredViewAsType(source, R.id.invite_contact_tv, "field 'inviteContactTv'", TextView.class);
  }

  @Override
  public void unbind() {
    InvitePhoneContactAdapter.ContactUserViewHolder target = this.target;
    // Unbinding twice throws, because target is cleared on the first call before the fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactInfoNameTv = null;
    target.inviteContactTv = null;
  }
}
