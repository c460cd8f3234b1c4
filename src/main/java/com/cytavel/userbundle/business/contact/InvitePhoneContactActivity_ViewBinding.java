/*
 * Connects the activity's three annotated view fields to views found by id, and clears them again
 * on unbind.
 */
package com.cytavel.userbundle.business.contact;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.view.PullListView;

public class InvitePhoneContactActivity_ViewBinding implements Unbinder {
  private InvitePhoneContactActivity target;

  public InvitePhoneContactActivity_ViewBinding(InvitePhoneContactActivity target) {
    // Without an explicit root, the views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public InvitePhoneContactActivity_ViewBinding(InvitePhoneContactActivity target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong view type fails here instead of leaving a
    // null field.
    target.mPhoneContactsListView = Utils.findRequiredViewAsType(source, R.id.phone_contacts_listview, "field 'mPhoneContactsListView'", PullListView.class);
    target.mContactsEmptyView = Utils.findRequiredView(source, R.id.contacts_empty_view, "field 'mContactsEmptyView'");
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    InvitePhoneContactActivity target = this.target;
    // unbind works once; a second call throws, because the first call has already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneContactsListView = null;
    target.mContactsEmptyView = null;
    target.mEmptyTv = null;
  }
}
