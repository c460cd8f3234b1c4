/*
 * Binds the two choice buttons of DeleteAccountSelectActivity to its handler methods with
 * ButterKnife debouncing listeners, on top of the activity's own time check. It keeps both views
 * so that unbind can detach their listeners.
 */
package com.cytavel.userbundle.business.deleteaccount.rule;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class DeleteAccountSelectActivity_ViewBinding implements Unbinder {
    private DeleteAccountSelectActivity target;


    private View hitchView;
    private View usrView;

    public DeleteAccountSelectActivity_ViewBinding(DeleteAccountSelectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeleteAccountSelectActivity_ViewBinding(DeleteAccountSelectActivity target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent, naming the handler method in the message.
        hitchView = Utils.findRequiredView(source, R.id.delete_account_hitch, "method 'DeleteAccountHitch'");
        hitchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.DeleteAccountHitch();
            }
        });

        usrView = Utils.findRequiredView(source,R.id.delete_account_usr, "method 'DeleteAccountUsr'");
        usrView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.DeleteAccountUsr();
            }
        });

    }

    /**
     * Fails on a second call because target is already null. Clearing both listeners keeps the
     * buttons from calling into the activity after unbinding.
     */
    @Override
    public void unbind() {
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        hitchView.setOnClickListener(null);
        hitchView = null;
        usrView.setOnClickListener(null);
        usrView = null;
    }



}
