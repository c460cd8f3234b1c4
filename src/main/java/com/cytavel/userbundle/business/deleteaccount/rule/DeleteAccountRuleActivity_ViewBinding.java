/*
 * Connects taps on delete_account_rule_read_tv to readRuleAndToDeleteAccount through a
 * DebouncingOnClickListener. It keeps the view so that unbind can detach the listener.
 */
package com.cytavel.userbundle.business.deleteaccount.rule;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class DeleteAccountRuleActivity_ViewBinding implements Unbinder {
    private DeleteAccountRuleActivity target;

    private View readRuleView;

    public DeleteAccountRuleActivity_ViewBinding(DeleteAccountRuleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeleteAccountRuleActivity_ViewBinding(DeleteAccountRuleActivity target, View source) {
        this.target = target;

        // Throws if the layout lacks this id; the message names the target method.
        readRuleView = Utils.findRequiredView(source, R.id.delete_account_rule_read_tv, "method 'readRuleAndToDeleteAccount'");
        readRuleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.readRuleAndToDeleteAccount();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws. Detaching the listener stops the view from calling into an
        // activity whose binding is cleared.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        readRuleView.setOnClickListener(null);
        readRuleView = null;
    }
}
