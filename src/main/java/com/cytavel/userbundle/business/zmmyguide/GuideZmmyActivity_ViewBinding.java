/*
 * Wires the guide screen's two views to the activity. The constructor finds apply_zmmy and
 * continue_deposit, stores the first in the activity field and gives both debounced click
 * listeners that call the activity's handlers. unbind reverses all of this and may run only once.
 */
package com.cytavel.userbundle.business.zmmyguide;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class GuideZmmyActivity_ViewBinding implements Unbinder {

    private GuideZmmyActivity target;
    private View applyZmmyView;
    private View continueDepositView;
    
    public GuideZmmyActivity_ViewBinding(GuideZmmyActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public GuideZmmyActivity_ViewBinding(final GuideZmmyActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is absent from the layout.
        view = Utils.findRequiredView(source, R.id.apply_zmmy, "field 'applyZmmy' and method 'onApplyZmmyClick'");
        target.applyZmmy = Utils.castView(view, R.id.apply_zmmy, "field 'applyZmmy'", TextView.class);
        applyZmmyView = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap calls
        // onApplyZmmyClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onApplyZmmyClick();
          }
        });
        // continue_deposit gets no field, only a listener, and the view is kept solely so unbind
        // can detach it.
        view = Utils.findRequiredView(source, R.id.continue_deposit, "method 'onContinueDepositClick'");
        continueDepositView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onContinueDepositClick();
          }
        });
    }

    @Override
    public void unbind() {
        GuideZmmyActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.applyZmmy = null;

        applyZmmyView.setOnClickListener(null);
        applyZmmyView = null;
        continueDepositView.setOnClickListener(null);
        continueDepositView = null;
    }
}
