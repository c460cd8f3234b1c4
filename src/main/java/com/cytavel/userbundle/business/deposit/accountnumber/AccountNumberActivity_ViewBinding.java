/*
 * Binds the two EditText fields of AccountNumberActivity and wires account_submit_tv to
 * onAccountSubmit through a debouncing listener. findRequiredViewAsType throws if a view is
 * missing or has another type, so a mismatched layout is caught at bind time rather than on first
 * use.
 */
package com.cytavel.userbundle.business.deposit.accountnumber;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class AccountNumberActivity_ViewBinding implements Unbinder {
  private AccountNumberActivity target;

  private View submitView;

  public AccountNumberActivity_ViewBinding(AccountNumberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountNumberActivity_ViewBinding(final AccountNumberActivity target, View source) {
    this.target = target;

    View view;
    target.nameEdtView = Utils.findRequiredViewAsType(source, R.id.account_name_edt, "field 'nameEdtView'", EditText.class);
    target.numberEdtView = Utils.findRequiredViewAsType(source, R.id.account_number_edt, "field 'numberEdtView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.account_submit_tv, "method 'onAccountSubmit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAccountSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled; nulling it first is
    // what makes a second unbind throw.
    AccountNumberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEdtView = null;
    target.numberEdtView = null;

    // Removing the listener drops the view's hold on the anonymous listener, which captures the
    // activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
