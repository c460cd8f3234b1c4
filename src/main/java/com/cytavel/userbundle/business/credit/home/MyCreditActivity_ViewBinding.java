/*
 * ButterKnife binding for MyCreditActivity. The constructor looks up each annotated view in the
 * source view, assigns it to the activity's fields and wires the help button to openCreditHelp;
 * unbind undoes this by clearing the fields and detaching the listener.
 */
package com.cytavel.userbundle.business.credit.home;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hello.pet.R;
import com.cytavel.userbundle.business.credit.view.CreditScoreView;

public class MyCreditActivity_ViewBinding implements Unbinder {
  private MyCreditActivity target;

  private View creditHelpView;

  public MyCreditActivity_ViewBinding(MyCreditActivity target) {
    // With no source given, lookups run against the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MyCreditActivity_ViewBinding(final MyCreditActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, so the layout
    // and the field types must stay in step.
    target.creditScoreView = Utils.findRequiredViewAsType(source, R.id.credit_score_view, "field 'creditScoreView'", CreditScoreView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    target.errorReload = Utils.findRequiredViewAsType(source, R.id.error_reload_tv, "field 'errorReload'", TextView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.credit_help, "method 'openCreditHelp'");
    // Kept so unbind can detach the click listener later.
    creditHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openCreditHelp();
      }
    });
  }

  @Override
  public void unbind() {
    MyCreditActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.creditScoreView = null;
    target.tvNotice = null;
    target.errorReload = null;
    target.errorLayout = null;

    creditHelpView.setOnClickListener(null);
    creditHelpView = null;
  }
}
