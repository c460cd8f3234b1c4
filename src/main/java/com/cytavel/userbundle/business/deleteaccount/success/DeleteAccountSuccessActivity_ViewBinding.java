/*
 * Connects DeleteAccountSuccessActivity's i_know_btn view to onClickIKnow through a debouncing
 * click listener, and undoes that link on unbind. The one-argument constructor searches the
 * activity's whole decor view. findRequiredView fails at bind time if the id is absent from the
 * layout.
 */
package com.cytavel.userbundle.business.deleteaccount.success;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class DeleteAccountSuccessActivity_ViewBinding implements Unbinder {
  private DeleteAccountSuccessActivity target;

  private View iKnowView;

  public DeleteAccountSuccessActivity_ViewBinding(DeleteAccountSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeleteAccountSuccessActivity_ViewBinding(final DeleteAccountSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.i_know_btn, "method 'onClickIKnow'");
    iKnowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickIKnow();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target marks the binding as spent, so a second unbind throws at once instead of
    // touching a view reference that is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    iKnowView.setOnClickListener(null);
    iKnowView = null;
  }
}
